/*
 * Shows one DocAlert as a carousel page with a headline, a sponsorship line and an optional
 * rounded image. `newInstance` puts the alert into the arguments, `onCreate` reads it back, and
 * `onViewCreated` binds the views. Once the view is created, a one-time pre-draw check removes the
 * alert from the host's adapter if its headline wraps past four lines. Each `onResume` that passes
 * the display checks posts a content request and sends an impression event. The pre-draw check and
 * the impression both need a `HomeTileViewActivity` host.
 */
package com.melsanex.widget

import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.home.HomeTileViewActivity
import com.melsanex.logging.EpocLogger
import com.melsanex.monograph3.ContentRequest
import com.melsanex.monograph3.DocAlert

/**
 * Passing the layout id to Fragment makes it inflate that layout itself, so no onCreateView
 * override is needed.
 */
class DocAlertCarouselFragment : Fragment(R.layout.da_news_list_item_experiment) {

    lateinit var headlineText: TextView
    lateinit var sponsorshipText: TextView
    lateinit var headlineImage: ImageView
    val logTag = "DocAlertCarouselFragment"

    /**
     * Null means the arguments gave no DocAlert, and `onViewCreated` then shows the failure
     * message.
     */
    var docAlert: DocAlert? = null

    companion object {
        fun newInstance(docAlert: DocAlert): DocAlertCarouselFragment {
            val docAlertCarouselFragment = DocAlertCarouselFragment()

            // Pass the DocAlert to the fragment with a bundle
            val bundle = Bundle()
            // The "docAlert" key must match the one read in `onCreate`.
            bundle.putSerializable("docAlert", docAlert)
            docAlertCarouselFragment.arguments = bundle
            return docAlertCarouselFragment
        }
    }

    override fun onResume() {
        super.onResume()
        val hostActivity = activity as? HomeTileViewActivity
        if (null != hostActivity) {
            val lineCount = headlineText.lineCount
            // `lineCount` is 0 until the text has been laid out, and above 4 the pre-draw check
            // removes the alert, so only a laid-out headline of 1 to 4 lines is reported.
            if (lineCount in 1..4 &&
                Epoc.getInstance().getAppPreferences().daFirstLaunchOfTheDay.not() &&
                hostActivity.isHsmShowing.not()) {

                val localDocAlert = docAlert
                if (null != localDocAlert) {
                    EpocLogger.debug(logTag, "onResume for ${localDocAlert.headline}")

                    // Notify that this DocAlert is being shown
                    val rotationUrl = localDocAlert.docAlert.homeScreenRotationUrl
                    // Runs on every resume, so each return to this page posts another request and
                    // sends another event.
                    val contentRequest =
                        ContentRequest(1, rotationUrl, localDocAlert.docAlert)
                    Epoc.getInstance().eventBus.post(contentRequest)

                    //Report DA impressions analytics event
                    val analyticEvents = localDocAlert.buildAnalyticsParams("taxo508.0")
                    EpocLogger.debug(logTag, "Analytic ${localDocAlert.headline}")

                    val trackerRegistry = TrackerRegistry()
                    trackerRegistry.sendEvent("Notification - DocAlert -  DocAlert Headline - View", analyticEvents)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        headlineText = view.findViewById(R.id.da_title)
        sponsorshipText = view.findViewById(R.id.sponsored_view)
        headlineImage = view.findViewById(R.id.da_headline_image)

        val localDocAlert = docAlert
        // With no alert there is nothing to measure, so this skips the pre-draw listener, the
        // sponsorship formatting and the image load.
        if (null == localDocAlert) {
            headlineText.text = "Content failed to load, please try again later"
            sponsorshipText.text = ""
            headlineImage.visibility = View.GONE
            return
        }

        val hostActivity = activity as? HomeTileViewActivity
        if (null != hostActivity) {
            view.viewTreeObserver?.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    EpocLogger.debug(logTag, "onPreDraw for ${docAlert?.headline}")
                    // Removed at once so the check runs only before the first draw and not on
                    // every frame.
                    view.viewTreeObserver?.removeOnPreDrawListener(this)

                    // For example, a headline that wraps to 5 lines is dropped from the adapter
                    // and its view is hidden, and returning false cancels this draw; a 4-line
                    // headline draws normally.
                    if (headlineText.lineCount > 4) {
                        docAlert?.let { hostActivity.notificationAdapter.removeDocAlert(it) }
                        view.visibility = View.GONE
                        return false
                    }
                    return true
                }
            })
        }

        // A case-insensitive match shows the status as stored; any other status shows the
        // description inside the brand label format.
        if (localDocAlert.sponsorshipStatus.equals("sponsored", ignoreCase = true)) {
            sponsorshipText.text = localDocAlert.sponsorshipStatus
        } else {
            val localContext = context
            val fmt = localContext?.getString(R.string.docalert_brand_from_label)

            val sponsorText = localDocAlert.description ?: ""
            // If the context is gone, the format string is null and the bare description, or ""
            // when it is null, is shown.
            val formattedText = if (null != fmt) String.format(fmt, sponsorText) else sponsorText
            sponsorshipText.text = formattedText
        }

        headlineText.text = localDocAlert.headline

        // Protect against null images, or string like "null"
        val imageUrl = localDocAlert.link
                .orEmpty()
                .takeUnless { url -> url.isEmpty() || url.equals("null", true) }

        // The image stays hidden unless a URL exists and the fragment still has a context.
        headlineImage.visibility = View.GONE
        if (imageUrl != null) {
            context?.let { localContext ->
                headlineImage.visibility = View.VISIBLE
                val radiusPx = localContext.resources.getDimensionPixelSize(R.dimen.da_experiment_rounded_radius)
                // Crops to fill the view first, then rounds the corners by the dimension's pixel
                // radius, and cross-fades the image in.
                Glide.with(localContext)
                    .load(imageUrl)
                    .transform(CenterCrop(), RoundedCorners(radiusPx))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(headlineImage)
            }
        }
    }

    /**
     * This runs before `onViewCreated`, so the alert is ready when the views are bound. If the key
     * is missing or the value is not a DocAlert, the existing field value is kept.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        docAlert = (arguments?.getSerializable("docAlert") as? DocAlert) ?: docAlert
    }
}
