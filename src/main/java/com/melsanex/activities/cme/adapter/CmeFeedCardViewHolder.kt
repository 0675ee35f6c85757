/*
 * Fills one feed card by loading the thumbnail with Glide, setting the title, credits and duration
 * text, and sending clicks to the listener with the bound card. Every one of these is written on
 * each bind, because RecyclerView reuses the holder.
 */
package com.melsanex.activities.cme.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.rest.sdk.response.RecommendedCourseCard

class CmeFeedCardViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private var cmeRecommendedCourseCard: RecommendedCourseCard? = null

    fun bindCard(context: Context, listener: CmeRebrandAdapter.CmeItemListener, cmeRecommendedCourseCard: RecommendedCourseCard, mode: Int) {
        // mode 1 is the vertical list, where cards fill the width
        if (mode == 1) {
            // Only the width changes here; in other modes the holder keeps the width from the
            // inflated layout.
            val lp = itemView.layoutParams
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            itemView.layoutParams = lp
        }

        this.cmeRecommendedCourseCard = cmeRecommendedCourseCard
        cmeRecommendedCourseCard?.let { item ->
            Glide.with(context).load(item.thumbnailUrl).transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.default_cme_image).error(R.drawable.default_cme_image).into(itemView.findViewById<ImageView>(ResourceIds.cme_feed_image))
            itemView.findViewById<TextView>(ResourceIds.cme_feed_title).text = item.title
            itemView.findViewById<TextView>(ResourceIds.cme_feed_credits).text = item.creditText
            val duration = item.durationInMinutes
            // The minute count is both the plural quantity and the format argument, so 1 picks the
            // singular form and 45 the plural. A null duration writes an empty string, so a reused
            // holder drops the previous card's text.
            itemView.findViewById<TextView>(ResourceIds.cme_feed_duration).text = if (duration != null) context.resources.getQuantityString(R.plurals.cme_minute_label, duration.toInt(), duration.toInt()) else ""
            itemView.setOnClickListener { listener.onCourseCardClick(item) }
        }
    }
}
