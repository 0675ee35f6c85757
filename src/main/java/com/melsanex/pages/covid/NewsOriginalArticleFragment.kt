/*
 * Loads an article URL from the host NewsOriginalArticleActivity's intent into a WebView while a
 * progress dialog is shown. Links that look like PDFs are loaded with
 * SearchConstants.GVIEW_URL_PREFIX in front of them instead of directly. The nested WebViewClient
 * shares the dialog with the fragment: it dismisses the dialog when a page finishes and reports
 * each started URL to UrlAnalyticsLogger. onDestroyView also dismisses the dialog if the view goes
 * first.
 */
package com.melsanex.pages.covid

import android.app.ProgressDialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.melsanex.R
import com.melsanex.databinding.NewsOriginalArticleBinding
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.util.SearchConstants
import com.melsanex.util.UrlAnalyticsLogger

class NewsOriginalArticleFragment : BaseFragment() {

    private lateinit var activity: NewsOriginalArticleActivity

    private var progressDialog: ProgressDialog? = null

    /**
     * Case-insensitive substring check anywhere in the URL, so both a path ending in .PDF and a
     * query containing .pdf return true, while null returns false.
     */
    private fun isPdfUrl(url: String?): Boolean {
        var isPdf = false
        url?.let {
            if (it.toLowerCase().contains(".pdf")) {
                isPdf = true
            }

        }
        return isPdf
    }

    private fun loadArticle() {
        // Shown before loading starts and dismissed by the client's onPageFinished or onDestroyView.
        val dialog = ProgressDialog(getActivity())
        progressDialog = dialog
        dialog.setMessage(requireActivity().getString(R.string.loading))
        if (!dialog.isShowing) {
            dialog.show()
        }
        // A missing url extra becomes an empty string, which isPdfUrl rejects, so an empty URL is
        // loaded.
        var articleURL = activity.intent.getStringExtra("url") ?: ""
        articleURL = if (isPdfUrl(articleURL)) {
            SearchConstants.GVIEW_URL_PREFIX + articleURL
        } else {
            articleURL
        }
        // JavaScript, automatic window opening and DOM storage are enabled before loadUrl, so the
        // first page load already uses them.
        requireView().findViewById<WebView>(R.id.news_original_article_webview).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.news_original_article_webview).settings.javaScriptCanOpenWindowsAutomatically = true
        requireView().findViewById<WebView>(R.id.news_original_article_webview).settings.domStorageEnabled = true
        requireView().findViewById<WebView>(R.id.news_original_article_webview).loadUrl(articleURL)
        requireView().findViewById<WebView>(R.id.news_original_article_webview).webViewClient = NewsOriginalArticleWebViewClient(dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: NewsOriginalArticleBinding =
            NewsOriginalArticleBinding.inflate(inflater, container, false)
        // A host that is not NewsOriginalArticleActivity throws a ClassCastException here.
        activity = getActivity() as NewsOriginalArticleActivity
        return view.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        loadArticle()
    }

    override fun onDestroyView() {
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroyView()
    }

    /**
     * Declared as a nested, non-inner class, so it holds only the dialog and no reference to the
     * fragment.
     */
    class NewsOriginalArticleWebViewClient(private val dialog: ProgressDialog?) : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            dialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            super.onPageFinished(view, url)
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            UrlAnalyticsLogger.logUrlError(
                NewsOriginalArticleWebViewClient::class.java.simpleName,
                url
            )
            super.onPageStarted(view, url, favicon)
        }
    }
}
