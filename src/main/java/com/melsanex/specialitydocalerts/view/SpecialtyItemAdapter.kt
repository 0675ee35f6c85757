/*
 * Binds specialty items into cards and shows shimmering placeholder cards while the list is empty.
 * Each row uses one layout that holds both a placeholder card and the real item view, and bind
 * switches between them depending on whether items is empty. Rows are clickable only in the filled
 * state, and a click reports the adapter position to itemClickListener.
 */
package com.melsanex.specialitydocalerts.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.rest.sdk.response.SpecialtyListResponse
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.material.imageview.ShapeableImageView

class SpecialtyItemAdapter(private val context: Context, itemList : List<SpecialtyListResponse.SpecialtyItem>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reassigned by updateItems and read by the inner view holders at bind time.
     */
    private var items: List<SpecialtyListResponse.SpecialtyItem> = itemList

    var itemClickListener: ((Int) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.speciality_placeholder_card_view, parent, false)
        return ItemViewHolder(view)
    }

    fun updateItems(list: List<SpecialtyListResponse.SpecialtyItem>) {
        // Only swaps the reference; no notify call is made here, so rows already bound keep their
        // content until rebound.
        items = list
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(holder is ItemViewHolder)
            holder.bind(context)
    }

    override fun getItemCount(): Int {
        // An empty list still yields five rows: 0 items gives 5 shimmer cards, while 3 items gives
        // 3 real rows.
        return if (items.isNotEmpty()) items.size else 5
    }

    inner class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(context: Context) {
            if (items.isNotEmpty()) {
                itemView.findViewById<CardView>(ResourceIds.specialityCardView).visibility = View.GONE
                itemView.findViewById<View>(ResourceIds.specialityItemView).visibility = View.VISIBLE
                // Shimmer stops on filled rows and starts on placeholders because holders are
                // recycled between both states.
                itemView.findViewById<ShimmerFrameLayout>(ResourceIds.specialityShimmerLayout).stopShimmer()
                attachClickListener()
            } else {
                itemView.findViewById<CardView>(ResourceIds.specialityCardView).visibility = View.VISIBLE
                itemView.findViewById<View>(ResourceIds.specialityItemView).visibility = View.GONE
                itemView.findViewById<ShimmerFrameLayout>(ResourceIds.specialityShimmerLayout).startShimmer()
            }

            if (items.isNotEmpty()) {
                // adapterPosition indexes items directly, which holds only while the list is
                // non-empty and getItemCount equals items.size.
                val item = items[adapterPosition]
                itemView.findViewById<TextView>(ResourceIds.specialtyTitle).text = item.title
                val req: com.bumptech.glide.RequestBuilder<Drawable> = com.bumptech.glide.Glide.with(context)
                    .load(item.thumbnail_url).apply(
                        com.bumptech.glide.request.RequestOptions()
                            .placeholder(R.drawable.ic_epoc_end_of_stream_icon)
                    )
                req.into(itemView.findViewById<ShapeableImageView>(ResourceIds.specialtyThumbnail))
            }
        }
        private fun attachClickListener() {
            itemView.setOnClickListener {
                // The position is read at click time rather than bind time, so it reflects moves
                // made since binding.
                itemClickListener?.invoke(adapterPosition)
            }
        }
    }
}
