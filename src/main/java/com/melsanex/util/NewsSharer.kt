/*
 * Opens a share chooser with a plain-text message made of the news title, its source URL and a
 * fixed promotional line.
 */
package com.melsanex.util

import android.content.Context
import android.content.Intent
import com.melsanex.news.model.response.News

class NewsSharer {
    companion object {
        @JvmStatic
        fun shareNews(context: Context, news: News, isFromApp: Boolean) {
            val sharingIntent = Intent(Intent.ACTION_SEND)
            sharingIntent.type = "text/plain"
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Medisphere News for you")
            sharingIntent.putExtra(
                Intent.EXTRA_TEXT,
                news.title + "\n" + news.sourceUrl +
                        "\n\nDownload Medisphere, The #1 medical reference app.\nhttps://link.example/app"
            )
            val chooser = Intent.createChooser(sharingIntent, "Share url")
            // isFromApp adds FLAG_ACTIVITY_NEW_TASK, which startActivity requires when the context
            // is not an activity; assigning flags replaces any flags the chooser already had.
            if (isFromApp) {
                chooser.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(chooser)
        }
    }
}
