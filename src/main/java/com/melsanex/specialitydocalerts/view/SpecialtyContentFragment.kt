/*
 * Shows one specialty article: a header image loaded with Glide above the article's HTML
 * description in a WebView, with a view model bound to the layout. onAttach injects the view
 * model, onCreateView inflates and binds the layout, and onViewCreated sets up the WebView,
 * selects the item in the view model, then loads the image. Each link tapped in the WebView goes
 * to a custom WebViewClient that routes it by scheme, marker, suffix and host. The destinations
 * are the dialer, in-app navigation, an external app, an email app, a PDF viewer, the WebView
 * itself or a separate web activity.
 */
package com.melsanex.specialitydocalerts.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.notification.ExternalLinkPolicy
import com.melsanex.activities.notification.NewsMessageWebActivity
import com.melsanex.databinding.SpecialtyContentBinding
import com.melsanex.home.tiles.SpecialtyDocAlertContentViewModel
import com.melsanex.rest.sdk.response.SpecialtyListResponse
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.util.SearchConstants
import com.melsanex.util.browser.CustomTabLauncher
import com.melsanex.util.browser.ExternalLinkHandler
import com.google.android.material.imageview.ShapeableImageView
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * The page's article, index and specialty are kept in its arguments, which the system gives back to
 * the page it re-creates (without them) when the screen turns or the app is restored.
 */
class SpecialtyContentFragment(specialtyItem: SpecialtyListResponse.SpecialtyItem? = null, position: Int = 0, specialty: String = "") : BaseFragment() {
    /**
     * The getters below read from this Bundle rather than from the constructor parameters, so each
     * access returns whatever arguments the fragment currently holds.
     */
    init {
        arguments = Bundle().apply { putSerializable("specialtyItem", specialtyItem); putInt("position", position); putString("specialty", specialty) }
    }
    /**
     * Re-read and cast on every access, and requireArguments throws if the fragment has no
     * arguments.
     */
    private val specialtyItem get() = requireArguments().getSerializable("specialtyItem") as SpecialtyListResponse.SpecialtyItem
    private val position get() = requireArguments().getInt("position")
    /**
     * getString returns a nullable value, which is passed unchanged to link tracking.
     */
    private val specialty get() = requireArguments().getString("specialty")

    @Inject
    lateinit var viewModel: SpecialtyDocAlertContentViewModel

    /**
     * Passed to loadDataWithBaseURL so that relative references in the description resolve against
     * the app's bundled assets.
     */
    private val baseUrl: String = "file:///android_asset/htmlview.html";

    /**
     * The fallback for web links that no other branch of the WebView client handles.
     */
    private fun launchNewsMessage(url: String) {
        val intent = Intent(requireActivity(), NewsMessageWebActivity::class.java)
        intent.putExtra("com.melsanex.UrlToLoad", url)
        startActivity(intent)
    }

    /**
     * If the navigation manager finds no item for the URL, nothing happens, though the caller
     * still consumes the tap. The cast requires the host activity to be a
     * SpecialtyContentsViewActivity.
     */
    private fun openContentsView(url: String) {
        val item = Epoc.getInstance().getNavigationManager().getNavigationItem(url)
        if (item != null) {
            Epoc.getInstance().getNavigationManager().
                navigateWithExtraInfo(requireActivity() as SpecialtyContentsViewActivity, item, null)
        }
    }

    /**
     * On failure the image view is hidden, and returning true tells Glide the failure is handled.
     * Returning false on success lets Glide set the drawable itself. view? is used because the
     * callback can arrive after the view is gone.
     */
    private fun loadHeaderImage() {
        val requestListener = object : RequestListener<Drawable> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                view?.findViewById<ShapeableImageView>(R.id.specialtyContentImageView)?.visibility = View.GONE
                return true
            }

            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                return false
            }
        }
        // Glide.with(this) ties the request to the fragment's lifecycle.
        Glide.with(this).load(specialtyItem.image_url)
                .listener(requestListener).into(requireView().findViewById<ShapeableImageView>(R.id.specialtyContentImageView))
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        val htmlContentWebView: WebView = requireView().findViewById(R.id.descWebview)
        htmlContentWebView.loadDataWithBaseURL(baseUrl, specialtyItem.description, "text/html", "UTF-8", null)

        val settings = htmlContentWebView.settings
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.setSupportMultipleWindows(true)
        settings.javaScriptCanOpenWindowsAutomatically = true
        // Returning true stops the WebView from navigating. Only the contextual deep-link branch
        // returns the super result, so the page loads in place. The marker check runs before the
        // mailto and pdf checks, so a marked URL that ends in pdf still opens externally.
        htmlContentWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                val uri = Uri.parse(url)
                if (url.startsWith("tel:")) {
                    val intent = Intent(Intent.ACTION_DIAL, Uri.parse(url))
                    startActivity(intent)
                    return true
                } else if ("epoc" == uri.scheme) {
                    openContentsView(uri.toString())
                    return true
                } else {
                    if (ExternalLinkPolicy.containsMarker(url)) {
                        // The marker is removed so the external app receives the plain URL.
                        val strippedUrl: String = ExternalLinkPolicy.stripMarker(url)
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(strippedUrl))
                        startActivity(intent)
                        return true
                    } else if (url.startsWith("mailto:")) {
                        val emailAddress: String = url.substring(7)
                        val subject: String = getString(R.string.melsanex_guidelines_feedback)
                        val intent = createFeedbackEmail(emailAddress, subject)
                        // If no app can handle the intent, nothing is started, but the link is
                        // still consumed.
                        if (intent.resolveActivity(requireActivity().packageManager) != null) {
                            startActivity(intent)
                        }
                        return true
                    } else if (url.endsWith("pdf")) {
                        when (ExternalLinkHandler.getCustomTabsPackage(requireContext(), url)) {
                            null -> {
                                // With no Custom Tabs package available, the PDF is loaded in this
                                // WebView behind the prefix from SearchConstants.
                                view.loadUrl(SearchConstants.GVIEW_URL_PREFIX + url)
                            }
                            else -> {
                                // Open the PDF in the viewer
                                CustomTabLauncher.launchCustomTab(
                                    requireContext(), url, R.color.rebrand_primary_dark)
                                }
                            }
                        return true
                    } else {
                        // Track every link click
                        recordContentAccess(url)
                        // Melsanex deep links on a contextual path load inside the WebView
                        uri.host?.let {
                            // Only a matching host whose URL also passes both view-model checks
                            // stays in the WebView. A matching host that fails either check falls
                            // through to the routing below.
                            if (it.equals("online.melsanex.com", ignoreCase = true)) {
                                if (viewModel.isDeeplink(uri.toString()) && viewModel.isContextualPath(uri.toString())) {
                                    return super.shouldOverrideUrlLoading(view, url)
                                }
                            }
                        
                            // Links on other hosts, or online.melsanex.com links that are not
                            // contextual deep links, end up here.
                            if (viewModel.isContextualLink(uri.toString())) {
                                // Contextual links go through the navigation manager, as epoc
                                // links do; all other links open in the web activity.
                                openContentsView(uri.toString())
                            } else {
                                launchNewsMessage(url)
                            }
                            
                            return true
                        }
                        // Reached only when the URI has no host; the link is tracked and opened in
                        // the web activity.
                        launchNewsMessage(url)
                        return true
                    }
                }
            }
        }
    }

    /**
     * ACTION_SENDTO with bare "mailto:" data limits matching to email apps, and the recipient
     * travels in the EXTRA_EMAIL array.
     */
    private fun createFeedbackEmail(email: String, subject: String): Intent {
        return Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
            putExtra(Intent.EXTRA_SUBJECT, subject)
        }
    }

    private fun recordContentAccess(link: String) {
        // The position argument is zero-based; adding one reports it one-based, so index 0 is
        // tracked as 1.
        viewModel.trackLinkClick(specialtyItem.id, specialtyItem.title, link, position + 1, specialty)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding: SpecialtyContentBinding = SpecialtyContentBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        // The lifecycle owner lets LiveData bound in the layout refresh while the fragment is
        // active.
        binding.setLifecycleOwner(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupWebView and loadHeaderImage call requireView, so they must run here, after
        // onCreateView has returned the view.
        setupWebView()
        viewModel.selectSpecialty(specialtyItem)
        loadHeaderImage()
    }
    override fun onAttach(context: Context) {
        // The lateinit viewModel is injected here before super.onAttach, so it is set before any
        // later callback uses it.
        AndroidSupportInjection.inject(this)

        super.onAttach(context)
    }

}
