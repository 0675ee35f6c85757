/*
 * Shows one section of a monograph as HTML in a WebView and routes taps on its links. onCreateView
 * gets the shared DxMonographViewModel from the host activity. onViewCreated then reads the "view"
 * and "target_html" arguments, fills the header, loads the section HTML and installs a
 * WebViewClient. Every URL the WebView tries to open is first offered to model.handleUrl. An
 * observer on getLinkEvents turns each UrlRequest into an external viewer, a new
 * DxMonographActivity for another section or citation, or a NavigationManager call.
 */
package com.melsanex.activities.monograph.dxmonograph.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.api.request.UrlRequest
import com.melsanex.core.NavigationItem
import com.melsanex.core.NavigationManager
import com.melsanex.logging.EpocLogger
import com.melsanex.uiassets.ui.BaseFragment

class MonographDetailsFragment : BaseFragment() {

    lateinit var model: DxMonographViewModel
    private var targetHtml: String? = null
    /**
     * Cast in onCreateView, so the host must be a DxMonographActivity or a ClassCastException is
     * thrown. It serves as the context for NavigationManager.
     */
    private lateinit var mActivity: DxMonographActivity
    private var viewName: String? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val activity = this.activity
        if (activity != null) {
            model = ViewModelProviders.of(activity).get(DxMonographViewModel::class.java)
        } else {
            throw Exception("Invalid Activity")
        }

        this.mActivity = this.activity as DxMonographActivity

        return inflater.inflate(R.layout.fragment_monograph_details, container, false)
    }

    /**
     * Lets the back button step through the WebView's own history first. It returns true to mark
     * the press as consumed, and falls back to the base fragment's handling once there is nothing
     * left to go back to.
     */
    override fun handleBackPress(): Boolean {
        val webView = requireView().findViewById(R.id.monograph_webview) as WebView
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else {
            super.handleBackPress()
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        viewName = arguments?.getString("view")
        // Either argument may be null. getContentHtml receives both as they are.
        targetHtml = arguments?.getString("target_html")

        val supportActionBar = (this.activity as AppCompatActivity).supportActionBar
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        supportActionBar?.elevation = 0f

        populateHeader()

        val html = model.getContentHtml(viewName, targetHtml)
        val webview = view.findViewById(R.id.monograph_webview) as WebView

        val settings = webview.settings
        settings.javaScriptEnabled = true

        webview.loadData(html, "text/html; charset=utf-8", "UTF-8")

        // Returning true from shouldOverrideUrlLoading stops the WebView from loading the URL
        // itself, so any URL that model.handleUrl accepts never replaces the page. A false result
        // lets the WebView navigate normally.
        webview.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                EpocLogger.debug(" shouldOverrideUrlLoading WebViewClient()")
                return isInternalLink(url)
            }
        }

        // With the fragment's view as lifecycle owner, events arrive only while it is started.
        model.getLinkEvents().observe(viewLifecycleOwner, object : Observer<UrlRequest> {
            override fun onChanged(request: UrlRequest?) {
                request?.let {
                    when (it.extra) {
                        "externalView" ->  {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(it.url))
                            this@MonographDetailsFragment.startActivity(intent)
                            // Each handled case returns from onChanged so the generic navigation
                            // below does not also run.
                            return
                        }
                        "epoc://current?view=" -> {
                            val intent = Intent(this@MonographDetailsFragment.activity, DxMonographActivity::class.java)
                            // The new activity gets the model's current URI as its data, alongside
                            // the target view.
                            intent.data = model.getUri()
                            intent.putExtra("view", it.url.replace("epoc://current?view=", "", false))
                            this@MonographDetailsFragment.startActivity(intent)
                            return
                        }
                        "epoc://current?article=" -> {
                            val intent = Intent(this@MonographDetailsFragment.activity, DxMonographActivity::class.java)
                            intent.data = model.getUri()
                            intent.putExtra("view", "citations")
                            intent.putExtra("citationID", it.url.replace("epoc://current?article=", "", false))
                            this@MonographDetailsFragment.startActivity(intent)
                            return
                        }
                    }

                    // Any other extra, including null, falls through to generic navigation with
                    // the raw url.
                    val navManager = NavigationManager()
                    navManager.navigateTo(mActivity, NavigationItem(it.url))
                }

            }
        })
    }

    private fun isInternalLink(linkUrl : String) : Boolean {
        return model.handleUrl(linkUrl)
    }

    private fun populateHeader() {
        val sectionNameTextView = requireView().findViewById(R.id.sectionName) as TextView
        sectionNameTextView.text = model.getContentTitle()

        val diseaseNameTextView = requireView().findViewById(R.id.diseaseName) as TextView
        diseaseNameTextView.text = model.getTitle(model.dxMonographJSON)
        // The toolbar title is left empty, since the section and monograph names are shown in the
        // header views.
        this.setToolbarTitle("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
