/*
 * Shows clinical guidelines in a WebView and routes link taps to the dialer, email, custom tabs or
 * in-app navigation. onCreateView takes the GuidelinesViewModel scoped to the host activity and
 * builds three proxy URLs from it. onViewCreated then runs setupSearchView, setupWebView and
 * handleIntentExtras, in that order, and the last of these chooses the first page from the
 * intent's "extraInfo". Page start and finish post loading status through the view model. The
 * fields goingBack, pendingUrl, lastUrl and loadUrlOpened carry state between WebView callbacks,
 * intent handling and back presses.
 */
package com.melsanex.activities.guidelines.views

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.search.SearchActivity
import com.melsanex.api.core.HttpClient
import com.melsanex.api.core.ResponseCallback
import com.melsanex.logging.EpocLogger
import com.melsanex.data.Constants
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.util.FeedbackEmailHelper
import com.melsanex.util.SearchConstants
import com.melsanex.util.UrlAnalyticsLogger
import java.util.Locale

class ClinicalGuidelinesFragment : BaseFragment() {
    /**
     * These three URLs are assigned in buildUrls during onCreateView, before any WebView callback
     * reads them.
     */
    private lateinit var landingUrl: String
    private lateinit var loadUrl: String
    private lateinit var guidelinesDetailsUrl: String
    lateinit var clinicalGuidelinesViewModel: GuidelinesViewModel
    /**
     * Set just before a history step back, and cleared by the next onPageFinished for a page that
     * is not the landing list.
     */
    private var goingBack = false
    /**
     * Holds the cid value that the view model returns, and is passed back into hasCidChanged and
     * resolveCid on the next page finish.
     */
    var pendingUrl: String? = null
    /**
     * The last URL handed to in-app navigation; a repeat tap on that same URL is swallowed. It is
     * reset on back presses and when the list reloads.
     */
    var lastUrl = ""
    /**
     * Becomes true once this screen has opened a detail URL itself. After that, further gid links
     * are no longer intercepted and load inside this WebView.
     */
    private var loadUrlOpened = false
    lateinit var mWebView: WebView

    private fun goBackInWebView() {
        goingBack = true
        mWebView.goBack()
    }

    private fun hideSearchLayout() {
        val searchLayout = requireView().findViewById<View>(R.id.search_layout)
        searchLayout.visibility = View.GONE
    }

    private fun buildUrls() {
        landingUrl =
            "https://${clinicalGuidelinesViewModel.getApplication<Epoc>().getAppPreferences().ecomProxy}/e/guidelines/list/view?cid=ListGuidelines"
        loadUrl =
            "https://${clinicalGuidelinesViewModel.getApplication<Epoc>().getAppPreferences().ecomProxy}/e/guidelines/gid/"

        guidelinesDetailsUrl =
            "https://${clinicalGuidelinesViewModel.getApplication<Epoc>().getAppPreferences().ecomProxy}/www/guidelines?query=guidelineDetail&gid="
    }

    private fun setupSearchView() {
        val searchExtension = requireView().findViewById<EditText>(R.id.searchView)
        // Not focusable, so a tap opens SearchActivity instead of the keyboard.
        searchExtension.isFocusable = false
        requireView().findViewById<EditText>(R.id.searchView).hint =
            getString(R.string.search_guidelines)
        requireView().findViewById<EditText>(R.id.searchView)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // When offline, the view model's showLoading is asked for instead, and any
                    // exception it throws is logged. The search click is tracked either way.
                    val networkUtils = Constants.NetworkInfo.isConnected()
                    if (networkUtils) {
                        val intent = Intent(activity, SearchActivity::class.java)
                        intent.putExtra("ont", "gl")
                        intent.putExtra("url", "")
                        startActivity(intent)
                    } else {
                        try {
                            clinicalGuidelinesViewModel.showLoading()
                        } catch (ex: java.lang.Exception) {
                            EpocLogger.error(ex)
                        }
                    }
                    clinicalGuidelinesViewModel.trackSearchClick()
                }
            })
        // setupWebView assigns the lateinit mWebView, so it has to run before handleIntentExtras
        // loads anything.
        setupWebView()
        handleIntentExtras()
    }

    private fun setupWebView() {
        mWebView = requireView().findViewById<View>(R.id.webview) as WebView
        val webSettings: WebSettings = mWebView.settings
        webSettings.javaScriptEnabled = true
        webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webSettings.setSupportZoom(false)
        mWebView.isHorizontalScrollBarEnabled = false
        mWebView.webViewClient = (object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Posting (false, "") clears the status raised in onPageStarted. After a back
                // step, the cid is resolved from the page. Otherwise a changed cid is tracked as a
                // guideline view and stored, and an unchanged one clears pendingUrl. If a back
                // step lands on the landing list, goingBack stays true until a later non-landing
                // page finishes.
                clinicalGuidelinesViewModel.postStatus(false, "")
                if (url != null) {
                    if (!url.contains(landingUrl)) {
                        if (goingBack) {
                            goingBack = false
                            pendingUrl = clinicalGuidelinesViewModel.resolveCid(url, pendingUrl)
                        } else {
                            if (clinicalGuidelinesViewModel.hasCidChanged(url, pendingUrl)) {
                                clinicalGuidelinesViewModel.trackGuidelineView(url, view?.title)
                                pendingUrl = clinicalGuidelinesViewModel.extractCid(url)
                            } else {
                                pendingUrl = null
                            }
                        }
                    }
                }
                super.onPageFinished(view, url)
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                showLoadingMessage(url)
                super.onPageStarted(view, url, favicon)
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                // The inline page is loaded as a data: URL, which is what handleBackPress looks
                // for.
                val html =
                    "<html><body><p>Network connection is required to view this content</p></body></html>"
                view?.loadData(html, "text/html", "UTF-8")
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // The checks run in this order: null, PDF prefixing, tel:, gid or PDF links, the
                // epoc scheme, then mailto:. Anything left goes to the default handling. Returning
                // true means the WebView does not load the URL itself.
                var url = url
                UrlAnalyticsLogger.logUrlError(this.javaClass.simpleName, url)
                EpocLogger.debug("url to override: $url")
                // Parsed before the PDF prefix is added, so the epoc scheme check sees the
                // original link.
                val parsedUri = Uri.parse(url)
                if (url == null) {
                    return true
                }
                // PDF links are opened through the viewer prefix
                if (clinicalGuidelinesViewModel.isPdfUrl(url)) {
                    url = SearchConstants.GVIEW_URL_PREFIX + url
                }
                if (url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    startActivity(intent)
                    return true
                }
                if ((url.startsWith(loadUrl) && !loadUrlOpened) || clinicalGuidelinesViewModel.isPdfUrl(url)) {
                    // Only the navigation branch records lastUrl, so tapping the same downloadable
                    // PDF again opens the custom tab again.
                    if (lastUrl != url) {
                        if (clinicalGuidelinesViewModel.isDownloadablePdf(url)) {
                            openCustomTab(url)
                        } else {
                            val navItem =
                                Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://guidelines")
                            if (navItem != null) {
                                Epoc.getInstance().getNavigationManager()
                                    .navigateWithExtraInfo(
                                        requireActivity() as ClinicalGuidelinesActivityV2,
                                        navItem,
                                        url
                                    )
                            }
                            lastUrl = url
                        }
                    }
                    // Returns true even when the URL repeats lastUrl, so the tap is consumed
                    // without loading.
                    return true
                }
                if (parsedUri.scheme == "epoc") {
                    val navigationItem =
                        Epoc.getInstance().getNavigationManager().getNavigationItem(parsedUri.toString())
                    if (navigationItem != null) {
                        Epoc.getInstance()
                            .navigationManager.navigateWithExtraInfo(
                                requireActivity() as ClinicalGuidelinesActivityV2,
                                navigationItem,
                                null
                            )
                    }
                    return true
                }

                if (url.startsWith("mailto:")) {
                    val email = url.substring(7)
                    sendFeedbackEmail(email)
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        })
    }

    private fun openCustomTab(url: String) {
        // Steps the WebView back first, or falls through to the base handling if there is no
        // history, and only then launches the tab.
        handleBackPress()
        val builder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()
        val actionColor: Int =
            ContextCompat.getColor(clinicalGuidelinesViewModel.getApplication<Application>(), R.color.plus_bg_body)
        builder.setToolbarColor(actionColor)
        val customTabsIntent: CustomTabsIntent = builder.build()
        val intent = customTabsIntent.intent
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        customTabsIntent.launchUrl(
            requireContext(),
            Uri.parse(Uri.parse(url).getQueryParameter("url"))
        )
    }

    private fun handleIntentExtras() {
        val intent = activity?.intent
        if (null != intent) {
            if (mWebView == null) {
                setupWebView()
            }
            val extra = intent.getStringExtra("extraInfo")
            val guidelineId = intent.getStringExtra("id")
            var urlToLoad: String?
            if (null != mWebView && null != extra && extra.isNotEmpty()) {
                // For "src:browse", the deep link is tracked, and with an id the details are
                // fetched asynchronously. Execution then also reaches the "src" branch below, so
                // the landing list loads at once and the detail page may load later over it.
                if (extra.equals("src:browse", ignoreCase = true)) {
                    val deepLinkUri = intent.data
                    if (deepLinkUri != null) {
                        clinicalGuidelinesViewModel.trackUniversalLink(deepLinkUri.toString(), guidelineId)
                    }
                    if (!TextUtils.isEmpty(guidelineId)) {
                        HttpClient(clinicalGuidelinesViewModel.getApplication()).get(
                            guidelinesDetailsUrl + guidelineId,
                            object : ResponseCallback() {
                                override fun onSuccess(statusCode: Int, responseString: String) {
                                    val urlToLoad = clinicalGuidelinesViewModel.buildGuidelineUrl(responseString, loadUrl)
                                    // WebView calls must run on the UI thread, so the result is
                                    // posted there. If the fragment has no activity by then, the
                                    // result is dropped.
                                    activity?.runOnUiThread {
                                        if (urlToLoad != null) {
                                            loadUrlOrCustomTab(urlToLoad)
                                        }
                                    }
                                }
                            })
                    }

                }
                // The branches are: "src…" loads the landing list; a full gid URL loads as is; a
                // viewer-prefixed PDF loads as is; anything else is treated as an id, so "123"
                // becomes buildUrl(loadUrl + "123", null). Every branch except the first hides the
                // search bar.
                if (extra.lowercase(Locale.getDefault()).startsWith("src")) {
                    urlToLoad = clinicalGuidelinesViewModel.buildUrl(landingUrl, null)
                } else if (extra.lowercase(Locale.getDefault()).startsWith(loadUrl)) {
                    urlToLoad = extra
                    loadUrlOpened = true
                    hideSearchLayout()
                } else if (extra.startsWith(SearchConstants.GVIEW_URL_PREFIX) && clinicalGuidelinesViewModel.isPdfUrl(extra)) {
                    urlToLoad = extra
                    hideSearchLayout()
                } else {
                    urlToLoad = clinicalGuidelinesViewModel.buildUrl("$loadUrl$extra", null)
                    loadUrlOpened = true
                    hideSearchLayout()
                }
                if (null != urlToLoad) {
                    EpocLogger.debug("LOAD URL: $urlToLoad")
                    loadUrlOrCustomTab(urlToLoad)
                }
            }
        }
    }

    /**
     * Downloadable PDFs go to a custom tab, and everything else loads in the WebView.
     */
    private fun loadUrlOrCustomTab(loadUrl: String) {
        if (mWebView != null) {
            if (clinicalGuidelinesViewModel.isDownloadablePdf(loadUrl)) {
                openCustomTab(loadUrl)
            } else {
                mWebView.loadUrl(loadUrl)
            }
        }
    }

    private fun sendFeedbackEmail(email: String) {
        val feedbackSubject = getString(R.string.melsanex_guidelines_feedback)
        var emailIntent: Intent
        emailIntent = FeedbackEmailHelper.createFeedbackIntent(requireActivity())
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, feedbackSubject)
        emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(email));
        // The email is sent only if some app can handle the intent; otherwise the tap does
        // nothing.
        if (emailIntent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(emailIntent)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity = activity
        if (activity != null) {
            // Scoped to the host activity, so this fragment and anything else using that
            // activity's provider share one instance. buildUrls needs it, so it is assigned first.
            val tempViewModel = ViewModelProviders.of(activity).get(GuidelinesViewModel::class.java)
            if (tempViewModel == null) throw Exception("Invalid Activity")
            clinicalGuidelinesViewModel = tempViewModel
            buildUrls()
            return inflater.inflate(R.layout.fragment_clinical_guidelines, container, false)
        }
        throw Exception("Invalid Activity")
    }

    override public fun onResume() {
        super.onResume()
        val url = mWebView.url
        // Returning to the list reloads it, and clearing lastUrl lets the same guideline be opened
        // again.
        if (url != null && url.contains("/e/guidelines/list/view?cid=ListGuidelines")) {
            lastUrl = ""
            mWebView.reload()
        }
    }

    override fun handleBackPress(): Boolean {
        lastUrl = ""
        if (mWebView.canGoBack()) {
            val url = mWebView.url
            // Both facts are read before goBack changes the history. For example, with two data:
            // error pages in a row, going back from the second one finishes the activity.
            val isData = url != null && url.startsWith("data:")
            val history = mWebView.copyBackForwardList()
            val previousUrl = history.getItemAtIndex(history.currentIndex - 1)?.url
            goBackInWebView()

            // Leave the screen when going back lands on another inline data page
            if (isData) {
                if (previousUrl != null && previousUrl.startsWith("data:")) {
                    activity?.finish()
                }
            }
            // Returns true when the WebView consumed the back press; otherwise the base fragment
            // decides.
            return true
        }
        return super.handleBackPress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSearchView()
    }

    fun showLoadingMessage(url: String?) {
        // getString needs an attached fragment, so a detached or finishing host skips the message.
        if (activity == null || activity?.isFinishing!! || !isAdded) {
            return
        }

        UrlAnalyticsLogger.logUrlError(
            this@ClinicalGuidelinesFragment::class.java.simpleName,
            url
        )

        // Offline, nothing is posted; otherwise the message is posted with status true, and
        // onPageFinished later posts false.
        if (Constants.NetworkInfo.isConnected()) {
            if (clinicalGuidelinesViewModel.isPdfUrl(url)) {
                val msg = getString(R.string.loading_pdf)
                clinicalGuidelinesViewModel.postStatus(true, msg)
            } else {
                val msg = getString(R.string.loading_guidelines)
                clinicalGuidelinesViewModel.postStatus(true, msg)
            }
        }
    }
}
