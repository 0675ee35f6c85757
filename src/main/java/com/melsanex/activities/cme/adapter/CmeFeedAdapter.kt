/*
 * Supplies the cards of one section's nested list. It binds each RecommendedCourseCard to a
 * CmeFeedCardViewHolder together with the shared listener and the mode value from the enclosing
 * section.
 */
package com.melsanex.activities.cme.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.activities.cme.adapter.CmeRebrandAdapter.CmeItemListener
import com.melsanex.rest.sdk.response.RecommendedCourseCard

class CmeFeedAdapter constructor(private val context: Context, private val cards: List<RecommendedCourseCard>, private val listener: CmeItemListener, private val mode: Int) :
    RecyclerView.Adapter<CmeFeedCardViewHolder>() {

    override fun onBindViewHolder(holder: CmeFeedCardViewHolder, position: Int) {
        // Context, listener and mode are the same for every position; only the card changes.
        holder.bindCard(context, listener, cards[position], mode)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CmeFeedCardViewHolder {
        // Every view type inflates this one layout, so types 101 and 102 only keep holders in
        // separate recycling pools.
        return CmeFeedCardViewHolder(LayoutInflater.from(context).inflate(R.layout.cme_feed_adapter_layout, parent, false))
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    // 101 for cards without an access code, 102 for cards with one
    override fun getItemViewType(position: Int): Int {
        val views = cards[position].accessCode
        return if (views.isNullOrEmpty()) {
            101
        } else {
            102
        }
    }


}
