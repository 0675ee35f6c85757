/*
 * Shows one news item in detail: thumbnail, source, title, relative publish time, an HTML
 * description and a link to the full article. The item and its source label arrive as intent
 * extras on the host NewsBriefActivity, with the item serialized as JSON. readArguments decodes
 * them in onCreateView, and onActivityCreated hands them to the activity-scoped NewsViewModel and
 * binds the views, but only when both are present. Tapping the article link opens either
 * NewsOriginalArticleActivity or a Custom Tab with a share action, depending on whether
 * ExternalLinkHandler returns a Custom Tabs package.
 */
package com.melsanex.pages.covid

import android.app.PendingIntent
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.melsanex.R
import com.melsanex.logging.EpocLogger
import com.melsanex.news.model.response.News
import com.melsanex.pages.covid.viewmodel.NewsViewModel
import com.melsanex.news.analytics.TimeUtils
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.util.JsonUtils
import com.melsanex.util.browser.ExternalLinkHandler

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class NewsBriefFragment : BaseFragment() {

    /**
     * Shadows Fragment.getActivity with the host cast to NewsBriefActivity; it is assigned in
     * onCreateView, so readArguments must run after that assignment.
     */
    private var activity: NewsBriefActivity? = null
    private var news: News? = null
    private lateinit var newsViewModel: NewsViewModel
    private var source: String? = null

    /**
     * Leaves news null when the news extra is absent and source null when its extra is absent;
     * with no activity or intent, neither field changes.
     */
    private fun readArguments() {
        activity?.intent?.let {
            it.getStringExtra("news")?.let { news = JsonUtils.fromJson(it, News::class.java) }
            source = it.getStringExtra("source")
        }
    }

    private fun bindNews(newsItem: News) {
        // Center-crops the thumbnail and then rounds its corners with a 20 pixel radius, in that
        // order so the rounding applies to the cropped image.
        Glide.with(requireContext()).load(newsItem.thumbnailImage)
            .apply(
                RequestOptions().transform(
                    CenterCrop(),
                    RoundedCorners((20))
                )
            )
            .into(requireView().findViewById<ImageView>(R.id.news_brief_image))
        // Only the first entry of the item's source list is shown.
        requireView().findViewById<TextView>(R.id.news_brief_source).text = newsItem.customFields.source[0]
        requireView().findViewById<TextView>(R.id.news_brief_title).text = newsItem.title
        try {
            // The published date is parsed as local time in the default locale; if it does not
            // match the pattern, the error is logged and the time field keeps its layout text.
            val date = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale
                    .getDefault()
            ).parse(newsItem.getPublishedDate())
            requireView().findViewById<TextView>(R.id.news_brief_time).text =
                TimeUtils.timeAgo(date.time)
        } catch (e: ParseException) {
            EpocLogger.error(e)
        }

        // The description is rendered as HTML in a WebView rather than as plain text.
        requireView().findViewById<WebView>(R.id.news_brief_description).loadData(
            newsItem.description,
            "text/html; charset=utf-8", "utf-8"
        )
        // The article link is hidden when the item has no source URL, so the click handler below
        // is attached only to items that had one at bind time.
        if (newsItem.getSourceUrl() == null || newsItem.getSourceUrl().isEmpty()) {
            requireView().findViewById<TextView>(R.id.news_brief_article).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.news_brief_article).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.news_brief_article).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    val empty = TextUtils.isEmpty(newsItem.getSourceUrl())
                    if (!empty) {
                        // An empty or null package result sends the user to
                        // NewsOriginalArticleActivity with the URL, the item as JSON and the
                        // source label; any other result opens the URL in a Custom Tab through
                        // shareNews. Either way, the view model is told which case applied.
                        val favIcon = ExternalLinkHandler.getCustomTabsPackage(requireContext(), newsItem.getSourceUrl())
                        newsViewModel?.trackFavourite(favIcon.isNullOrEmpty())
                        if (favIcon.isNullOrEmpty()) {
                            val intent = Intent(requireActivity(), NewsOriginalArticleActivity::class.java)
                            intent.putExtra("url", newsItem.getSourceUrl())
                            intent.putExtra("news", JsonUtils.toJson(newsItem))
                            intent.putExtra("source", source)
                            startActivity(intent)
                        } else {
                            shareNews()
                        }
                    } else {
                        Toast.makeText(requireActivity(), getString(R.string.empty_source_url), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    /**
     * Builds a Custom Tab tinted with the primary color, whose toolbar share button fires a
     * broadcast to ShareBroadcastReceiver carrying the current item as JSON, and then opens the
     * item's source URL. It reads the news field rather than a parameter, so it relies on bindNews
     * having been given that same item.
     */
    private fun shareNews() {
        val builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(ContextCompat.getColor(requireContext(), R.color.primary))
        val shareText = getString(R.string.share)
        val bitmap = BitmapFactory.decodeResource(resources, android.R.drawable.ic_menu_share)
        val intent = Intent(requireContext(), ShareBroadcastReceiver::class.java)
        news?.let { intent.putExtra("news", JsonUtils.toJson(it)) }
        // Request code 0 with FLAG_UPDATE_CURRENT: intents that differ only in extras match, so an
        // existing PendingIntent for this receiver is returned with its extras replaced.
        val pending = PendingIntent.getBroadcast(requireContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        builder.setActionButton(bitmap, shareText, pending, true)
        builder.setShowTitle(true)
        val share = builder.build()
        share.launchUrl(requireActivity(), Uri.parse(news?.getSourceUrl()))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A null host stays null and makes readArguments do nothing; a host of another type throws
        // here.
        activity = getActivity() as NewsBriefActivity?
        newsViewModel = ViewModelProviders.of(requireActivity()).get(NewsViewModel::class.java)
        val view: View = inflater.inflate(R.layout.news_brief_fragment, container, false)
        readArguments()
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Skipped entirely when either extra was missing, which leaves the layout unbound.
        if (news != null && source != null) {
            newsViewModel?.setNews(news!!, source!!)
            bindNews(news!!)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
