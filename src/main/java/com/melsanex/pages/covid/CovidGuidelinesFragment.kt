/*
 * Shows the guidelines page in a WebView whose address comes from remote config with the user id
 * appended, and switches to an error view with a retry button when offline. onActivityCreated
 * checks connectivity once, and reloadPage shows a progress dialog, hides the error view, then
 * builds the WebView through loadWebView. The WebViewClient sends phone, epoc, marked external,
 * mail and PDF links outside the normal load, and it dismisses the dialog when a page finishes.
 * Every path shares the dialog in pd, and each showing replaces it with a new one.
 */
package com.melsanex.pages.covid

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.AppCompatButton
import androidx.core.net.toUri
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.notification.ExternalLinkPolicy
import com.melsanex.data.Constants
import com.melsanex.remoteconfig.util.RemoteConfigManager
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.util.SearchConstants
import com.melsanex.util.browser.CustomTabLauncher
import com.melsanex.util.browser.ExternalLinkHandler

/**
 * This Responsible for displaying the Guidelines
 *
 */
class CovidGuidelinesFragment : BaseFragment(){
    /**
     * Created only by showProgressDialog, so code that can run before any dialog exists checks
     * isInitialized first.
     */
    lateinit var pd: ProgressDialog

    /**
     * Set in onActivityCreated by casting the host, so this fragment works only inside
     * CovidActivity; navigation for epoc links uses it as the starting activity.
     */
    lateinit var covidActivity: CovidActivity
    lateinit var remoteConfigManager: RemoteConfigManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_covid_guidelines, container, false)
    }

    override fun onDestroyView() {
        // The isInitialized guard covers an offline start, where no dialog was ever created;
        // dismissing here keeps a showing dialog from outliving the view.
        if (::pd.isInitialized && pd.isShowing) {
            pd.dismiss()
        }
        super.onDestroyView()
    }

    /**
     * Method was overriden to allow the webview back the user through
     * its history instead of closing the activity
     */
    override fun handleBackPress(): Boolean {
        val mWebView = requireView().findViewById<WebView>(R.id.mWebView)
        if (mWebView.canGoBack()) {
            mWebView.goBack()
            return true
        }
        return super.handleBackPress()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        covidActivity = activity as CovidActivity
        remoteConfigManager = RemoteConfigManager(Epoc.getInstance())
        // Only the retry label is set here; the click handler is attached in showNetworkError.
        val netWorkTryAgainButton = requireView().findViewById<AppCompatButton>(R.id.cancel_button)
        netWorkTryAgainButton.text = getString(R.string.network_error_try_again)

        // This fragment checks connectivity only here and in the retry button, so a connection
        // lost after loading does not bring back the error view.
        val isConnected = Constants.NetworkInfo.isConnected()
        if (isConnected) {
            reloadPage()
        } else if(!isConnected) {
            showNetworkError()
        }
    }

    private fun loadWebView() {
        val mWebView = requireView().findViewById<WebView>(R.id.mWebView)
        mWebView.visibility = View.VISIBLE

        // For example, a config URL ending in /guide becomes /guide?eid= followed by the user id,
        // while one already carrying ?lang=en gets &eid= added instead.
        val guidelinesUrl = appendUserId(remoteConfigManager.appRemoteConfig.covid19Url)
        mWebView.loadUrl(guidelinesUrl)
        val settings = mWebView.settings
        settings.javaScriptEnabled = true
        settings.setSupportZoom(false)
        settings.domStorageEnabled = true
        mWebView.isHorizontalScrollBarEnabled = false

        // Links are tested in order (tel, the epoc scheme, marked external links, mailto, then
        // anything containing pdf), and the first match wins.
        val webViewClient = object: WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // pd is always initialized here because loadWebView is reached only through
                // reloadPage, which shows the dialog first.
                if (pd.isShowing) {
                    requireActivity().runOnUiThread {
                        pd.dismiss()
                    }
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                val parsedUri = url.toUri()
                if (url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_DIAL, url.toUri())
                    startActivity(intent)
                    return true
                } else if ("epoc" == parsedUri.scheme) {
                    // An epoc link that does not resolve is still reported as handled, so the
                    // WebView neither navigates nor shows an error.
                    val concept = Epoc.getInstance().navigationManager.resolveNavigationItem(parsedUri.toString())
                    if (concept != null) {
                        Epoc.getInstance().navigationManager.navigateWithExtraInfo(covidActivity, concept, null)
                    }
                    return true
                } else if (ExternalLinkPolicy.containsMarker(url)) {
                    // launch any melsanex external links in the device's default browser
                    val intent = Intent(Intent.ACTION_VIEW, ExternalLinkPolicy.stripMarker(url).toUri())
                    startActivity(intent)
                    return true
                } else if (url.startsWith("mailto:")) {
                    // substring(7) drops the seven characters of "mailto:", so "mailto:name@host"
                    // yields "name@host"; any query part stays attached.
                    val email = url.substring(7)
                    val title = getString(R.string.melsanex_guidelines_feedback)
                    val emailIntent = buildMailIntent(email, title)

                    // If no app can send mail, nothing opens, but true is still returned so the
                    // WebView does not try to load the mailto URL itself.
                    if (emailIntent.resolveActivity(requireActivity().packageManager) != null) {
                        startActivity(emailIntent)
                    }
                    return true //Indicate that has been handled properly
                } else if (url.contains("pdf")) {
                    // open the pdf with the launcher when it resolves, otherwise load it through the viewer url prefix
                    if (ExternalLinkHandler.getCustomTabsPackage(requireContext(), url) == null) {
                        // When no Custom Tabs package is found, the PDF is shown inside the web view
                        // through the viewer prefix.
                        view.loadUrl(SearchConstants.GVIEW_URL_PREFIX + url)
                    } else {
                        // The PDF opens outside the WebView in a tab tinted with the primary dark
                        // color; the branch matches "pdf" anywhere in the URL, not only as an
                        // extension.
                        CustomTabLauncher.launchCustomTab(requireContext(), url, R.color.rebrand_primary_dark)
                    }
                    return true
                } else {
                    // Ordinary links show the dialog again and return the default result, which
                    // lets the WebView load the page itself; onPageFinished then dismisses the
                    // dialog.
                    showProgressDialog()
                    return super.shouldOverrideUrlLoading(view, url)
                }
            }
        }

        mWebView.webViewClient = webViewClient
    }

    private fun appendUserId(url: String) : String {
        if (url.contains("?")) {
            return url + "&eid=" + Epoc.getAuthCredentials().userIdObj
        }
        return url + "?eid=" + Epoc.getAuthCredentials().userIdObj
    }

    /**
     * This function builds an Email intent to be resolved
     *
     * @param email: the email to redirect the intents too
     * @param title: the email's subject
     * @return the built Email
     */
    private fun buildMailIntent(email: String, title: String): Intent {
        val intent = Intent(Intent.ACTION_SENDTO)
        // The bare mailto: data limits resolution to mail apps, while the recipient goes in
        // EXTRA_EMAIL as a one-element array.
        intent.data = "mailto:".toUri()
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
        intent.putExtra(Intent.EXTRA_SUBJECT, title)
        return intent
    }

    /**
     * This function shows an error message when the network connection
     * is not available
     */
    private fun showNetworkError(){
        val serverMessageLayout = requireView().findViewById<View>(R.id.network_error_view)
        serverMessageLayout.visibility = View.VISIBLE

        val netWorkTryAgainButton = requireView().findViewById<AppCompatButton>(R.id.cancel_button)
        // Tapping retry while still offline does nothing and leaves the error view showing.
        netWorkTryAgainButton.setOnClickListener {
            // Check for network connection
            val isConnected = Constants.NetworkInfo.isConnected()
            if (isConnected) {
                reloadPage()
            }
        }

        val mWebView = requireView().findViewById<WebView>(R.id.mWebView)
        // Hidden here and made visible again by loadWebView once a retry succeeds.
        mWebView.visibility = View.GONE
    }

    /**
     * This function shows the progress dialog
     */
    private fun showProgressDialog(){
        // Dismissing the old dialog before replacing the reference keeps at most one showing,
        // since the fragment holds only the newest.
        if (::pd.isInitialized && pd.isShowing) {
            pd.dismiss()
        }
        pd = ProgressDialog(requireActivity())
        pd.setMessage(getString(R.string.progress_dialog_text))
        pd.isIndeterminate = true
        // Because the dialog is cancelable, the user can close it with back while the page keeps
        // loading.
        pd.setCancelable(true)
        pd.show()
    }

    /**
     * This function shows the progress dialog and reloads the page
     */
    private fun reloadPage(){
        // Show the progress dialog
        showProgressDialog()
        val serverMessageLayout = requireView().findViewById<View>(R.id.network_error_view)
        serverMessageLayout.visibility = View.GONE
        loadWebView()
    }
}
