/*
 * Handles a broadcast whose "news" extra holds a JSON-encoded news item: it decodes the item,
 * records a share event, then passes it to NewsSharer. If the extra is missing or decoding yields
 * null, nothing happens.
 */
package com.melsanex.pages.covid

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.news.analytics.NewsAnalytics
import com.melsanex.news.model.response.News
import com.melsanex.util.JsonUtils
import com.melsanex.util.NewsSharer

class ShareBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        intent.getStringExtra("news")?.let { newsString ->
            val news = JsonUtils.fromJson(newsString, News::class.java)
            news?.let {
                NewsAnalytics(TrackerRegistry()).trackShare(it)
                NewsSharer.shareNews(context, it, true)
            }
        }
    }
}
