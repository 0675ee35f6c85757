/*
 * Shows a web form inside the fragment: after the layout is inflated, setupWebView enables
 * JavaScript, attaches a progress listener that reveals the WebView and hides the ProgressBar once
 * the page is done, then loads feedbackUrl.
 */
package com.melsanex.chemoregimen.ui.feedback

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.ProgressBar
import com.melsanex.chemoregimen.AppResources
import com.melsanex.uiassets.ui.BaseFragment

class ChemoRegimenFeedbackFragment: BaseFragment() {

        private val feedbackUrl = "https://docs.google.com/forms/d/e/FORM_ID/viewform"

        /**
         * Looked up from the fragment's view on every access, so reading this or progressBar while
         * the fragment has no view makes requireView throw IllegalStateException.
         */
        private val feedback_webView: WebView get() = requireView().findViewById(AppResources.Id.feedback_webView)

        private val progressBar: ProgressBar get() = requireView().findViewById(AppResources.Id.progressBar)

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            return inflater.inflate(AppResources.Layout.fragment_chemo_regimen_feedback, container, false)
        }

        override fun onActivityCreated(savedInstanceState: Bundle?) {
            super.onActivityCreated(savedInstanceState)
            // Runs after onCreateView has returned the layout, so the view lookups in setupWebView
            // can succeed.
            setupWebView()
        }

        @SuppressLint("SetJavaScriptEnabled")
        private fun setupWebView(){
            feedback_webView.settings.javaScriptEnabled = true

            feedback_webView.webChromeClient  = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, progress: Int) {
                    super.onProgressChanged(view, progress)
                    // Swap the spinner for the form once the page has fully loaded and the view still exists
                    if (progress == 100){
                        // Checks the nullable view instead of using the lookup properties, which
                        // call requireView and would throw if loading finishes after the view is
                        // gone.
                        if (this@ChemoRegimenFeedbackFragment.view != null) {
                            feedback_webView.visibility = View.VISIBLE
                            progressBar.visibility = View.INVISIBLE
                        }
                    }
                }
            }

            // Loading starts only after the client is attached, so it receives progress from the
            // start of the load.
            feedback_webView.loadUrl(feedbackUrl)
        }

}
