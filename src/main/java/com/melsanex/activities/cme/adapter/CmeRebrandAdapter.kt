/*
 * Drives the top-level course list, where each CmeListItem's view type picks a course holder, a
 * section holder or an empty-state holder. A section holder hosts a nested RecyclerView fed by
 * CmeFeedAdapter. That list runs horizontally when the outer list has more than one entry and
 * vertically otherwise. The one CmeItemListener receives all clicks and recycle events, and it is
 * passed down into the nested adapters too.
 */
package com.melsanex.activities.cme.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.activities.cme.data.CmeData
import com.melsanex.activities.cme.data.CmeSectionItem
import com.melsanex.activities.cme.data.RecommendedCourseItem
import com.melsanex.activities.cme.model.CmeListItem
import com.melsanex.rest.sdk.response.RecommendedCourseCard
import com.melsanex.rest.sdk.response.Section
import com.melsanex.widget.SpacingItemDecoration

class CmeRebrandAdapter  constructor(private val context: Context, private val sections: List<CmeListItem>, private val listener: CmeRebrandAdapter.CmeItemListener, private val multiple: Boolean) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each time a holder is recycled the listener gets its adapter position. This can be
     * RecyclerView.NO_POSITION (-1) once the item is gone from the data set.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        super.onViewRecycled(holder)
        listener.onSectionScrolled(holder.adapterPosition)
    }

    /**
     * Shared by this adapter, the nested CmeFeedAdapter instances and their holders; card clicks
     * deliver the bound model, not a position.
     */
    interface CmeItemListener {
        fun onCourseCardClick(card: RecommendedCourseCard)
        fun onCmeItemClick(cmeData: CmeData)
        fun onSectionScrolled(position: Int)
        fun onEmptyClick()
        fun onVisibleItemsChanged()
    }

    /**
     * Shows CmeData promos and RecommendedCourseItem cards in one layout and keeps the last bound
     * item for getCmeDataItem.
     */
    class CmeItemViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var cmeDataItem: CmeListItem? = null

        fun getCmeDataItem(): CmeListItem? {
            return cmeDataItem
        }

        fun bindCmeData(context: Context, listener: CmeRebrandAdapter.CmeItemListener, cmeDataItem: CmeData) {
            this.cmeDataItem = cmeDataItem

            val radius = context.resources.getDimensionPixelSize(R.dimen.cme_cardview_corner_radius)
            // CenterCrop runs before RoundedCorners, so the corners are cut from the already
            // cropped image.
            Glide.with(context).load(cmeDataItem.image).placeholder(R.drawable.default_cme_image).error(R.drawable.default_cme_image)
                .transform(CenterCrop(), RoundedCorners(radius)).transition(DrawableTransitionOptions.withCrossFade()).into(itemView.findViewById<ImageView>(ResourceIds.cme_image))
            itemView.findViewById<TextView>(ResourceIds.cme_title).text = cmeDataItem.title
            itemView.findViewById<TextView>(ResourceIds.cme_credits).text = cmeDataItem.cmePromoObject.creditText
            itemView.findViewById<TextView>(ResourceIds.cme_duration).text = cmeDataItem.cmePromoObject.duration
            itemView.findViewById<TextView>(ResourceIds.cme_image_text).text = cmeDataItem.cmePromoObject.imageText

            itemView.setOnClickListener { listener.onCmeItemClick(cmeDataItem) }
        }

        fun bindCourseCard(context: Context, listener: CmeRebrandAdapter.CmeItemListener, cmeDataItem: RecommendedCourseItem) {
            this.cmeDataItem = cmeDataItem

            val item = cmeDataItem.recommendedCourseCard

            // When the item has no card nothing is written, and the views and click listener stay
            // as an earlier bind left them.
            if (item != null) {
                val radius = context.resources.getDimensionPixelSize(R.dimen.cme_cardview_corner_radius)
                Glide.with(context).load(item.thumbnailUrl).transition(DrawableTransitionOptions.withCrossFade()).placeholder(R.drawable.default_cme_image).error(R.drawable.default_cme_image)
                    .transform(CenterCrop(), RoundedCorners(radius)).transition(DrawableTransitionOptions.withCrossFade()).into(itemView.findViewById<ImageView>(ResourceIds.cme_image))
                itemView.findViewById<TextView>(ResourceIds.cme_title).text = item.title
                itemView.findViewById<TextView>(ResourceIds.cme_credits).text = item.creditText
                val duration = item.durationInMinutes
                itemView.findViewById<TextView>(ResourceIds.cme_duration).text =
                    if (duration != null) context.resources.getQuantityString(R.plurals.cme_minute_label, duration.toInt(), duration.toInt()) else ""
                // Only CmeData fills this label, so it is cleared here; otherwise a reused holder
                // would show a promo's text on a course card.
                itemView.findViewById<TextView>(ResourceIds.cme_image_text).text = ""
                itemView.setOnClickListener { listener.onCourseCardClick(item) }
            }
        }
    }

    class SectionViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private var card: RecommendedCourseCard? = null

        fun getCard(): RecommendedCourseCard? {
            return card
        }

        /**
         * Each bind creates a fresh layout manager and CmeFeedAdapter, while the snap helper and
         * spacing decoration are added to the nested list at most once.
         */
        fun bindSection(context: Context, listener: CmeRebrandAdapter.CmeItemListener, section: Section, multiple: Boolean) {
            itemView.findViewById<TextView>(ResourceIds.cme_section_title).text = section.title

            // With no activities the nested list drops its adapter and is hidden. The branch below
            // makes it visible again when the holder is reused for a section that has activities.
            if (section.activities == null) {
                val sectionList = itemView.findViewById<RecyclerView>(ResourceIds.cme_section_recycler)
                sectionList.adapter = null
                sectionList.visibility = View.GONE
            }
            section.activities?.let { activities ->
                val mLayoutManager = LinearLayoutManager(context, orientationFor(multiple), false)
                // The orientation constant doubles as the feed mode. VERTICAL equals 1, which
                // makes each card match the parent's width, while HORIZONTAL (0) keeps the
                // layout's width.
                val adapter = CmeFeedAdapter(context, activities, listener, orientationFor(multiple))
                val rv = itemView.findViewById<androidx.recyclerview.widget.RecyclerView>(ResourceIds.cme_section_recycler)
                rv.visibility = View.VISIBLE
                // attach a snap helper only once
                if (mLayoutManager.orientation == 0 && rv.onFlingListener == null) {
                    LinearSnapHelper().attachToRecyclerView(rv)
                }
                rv.setHasFixedSize(true)
                rv.layoutManager = mLayoutManager
                rv.adapter = adapter
                // Decorations persist across binds, so adding one on every bind would stack the
                // spacing.
                if (rv.itemDecorationCount == 0) {
                    rv.addItemDecoration(SpacingItemDecoration(context.resources.getDimensionPixelSize(R.dimen.cme_rebrand_margin)))
                }
            }
        }

        /**
         * The result sets both the layout manager's direction and the card mode.
         */
        fun orientationFor(multiple: Boolean): Int {
            return if (!multiple) {
                RecyclerView.VERTICAL
            } else {
                RecyclerView.HORIZONTAL
            }
        }
    }

    class EmptyViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindListener(listener: CmeRebrandAdapter.CmeItemListener) {
            itemView.setOnClickListener { listener.onEmptyClick() }
        }
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun getItemViewType(position: Int): Int {
        return sections[position].viewType
    }

    /**
     * The casts rely on each view type matching its item class. A holder made for 103 must receive
     * a CmeSectionItem, and a course holder a CmeData or RecommendedCourseItem; anything else
     * throws a ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SectionViewHolder) {
            // For example, three sections give horizontal carousels, while a single section lists
            // its cards vertically.
            holder.bindSection(context, listener, (sections[position] as CmeSectionItem).section, sections.size > 1)
        } else if (holder is CmeItemViewHolder) {

            val cmeListItem = sections[position]
            if (cmeListItem is CmeData) {
                holder.bindCmeData(context, listener, cmeListItem)
            } else {
                holder.bindCourseCard(context, listener, cmeListItem as RecommendedCourseItem)
            }
        } else {
            (holder as EmptyViewHolder).bindListener(listener)
        }
    }

    // 100 and 102: course items, 103: section, anything else: empty view
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val mInflater = LayoutInflater.from(context)
        return when {
            // Both numbers share one layout; the item's class decides later which bind method
            // runs, and the number plays no part in that.
            viewType == 100 || viewType == 102 -> CmeItemViewHolder(mInflater.inflate(R.layout.cme_adapter_layout, parent, false))
            viewType == 103 -> SectionViewHolder(mInflater.inflate(R.layout.cme_section_adapter_layout, parent, false))
            else -> EmptyViewHolder(mInflater.inflate(R.layout.cme_empty_layout, parent, false))
        }
    }
}
