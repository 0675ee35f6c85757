/*
 * Shows a mixed feed of HomeItem rows in a RecyclerView, picking a layout from each item's
 * viewType: doc alert rows, a horizontal specialty carousel, header and "all caught up" rows, or
 * an empty placeholder. Doc alert rows reuse the inherited NotificationAdapter bind, then adjust
 * minimum lines, read colour and headline image using imageMap, keyed by schedule id. The
 * specialty row hosts a nested horizontal RecyclerView backed by SpecialtyItemAdapter and reports
 * the swipe direction through directionListener when scrolling settles. updateItems swaps the list
 * without notifying, so the caller must refresh the adapter; updateImageMap refreshes by itself.
 */
package com.melsanex.specialitydocalerts.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.activities.notification.NotificationAdapter
import com.melsanex.monograph3.DocAlert
import com.melsanex.home.rebrand.adapters.HomeAdapter.EmptyHolder
import com.melsanex.home.rebrand.homescreen.HomeItem
import com.melsanex.rest.sdk.response.SpecialtyListResponse
import com.melsanex.home.tiles.SpecialtyDocAlertCardItem
import com.melsanex.util.HeadlineImageLoader

class SpecialtyDocAlertAdapter(
    context: Context?,
    items: List<HomeItem>,
    private val clickListener: NotificationAdapter.OnItemClickListener?,
    override val position: Int = 0,
    private var imageMap: MutableMap<String, String> = HashMap()
) : NotificationAdapter(context, clickListener) {
    /**
     * This is kept separately so context returns the value passed to this adapter.
     */
    override val context: Context? = context
    /**
     * Source of item count, view types and bound items; only updateItems replaces it.
     */
    var docAlerts: List<HomeItem> = items
        private set

    /**
     * Receives a direction label and whether the carousel's last card is visible, once per settled
     * horizontal scroll.
     */
    var directionListener: ((String, Boolean) -> Unit)? = null
    /**
     * A positive dx, scrolling toward later cards, is reported as leftDirection; a negative dx is
     * reported as rightDirection.
     */
    val leftDirection = "Left"
    val rightDirection = "Right"

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The cast needs context to be non-null whenever views are created.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Types 3, 4 and 5 share AllCaughtUpViewHolder with different layouts; any type not
        // listed, such as 1, gets an empty holder.
        if (viewType == 0) {
            val itemView = inflater.inflate(R.layout.specialty_da_news_list_item_experiment, parent, false)
            return DocAlertViewHolder(itemView)
        } else if (viewType == 2) {
            val itemView = inflater.inflate(R.layout.speciality_fragment_view, parent, false)
            return SpecialtyViewHolder(itemView)
        } else if (viewType == 3) {
            val itemView = inflater.inflate(R.layout.specialty_doc_alert_header, parent, false)
            return AllCaughtUpViewHolder(itemView)
        } else if (viewType == 4) {
            val itemView = inflater.inflate(R.layout.specialty_doc_alert_read_header, parent, false)
            return AllCaughtUpViewHolder(itemView)
        } else if (viewType == 5) {
            val itemView = inflater.inflate(R.layout.specialty_doc_alert_all_caught_up, parent, false)
            return AllCaughtUpViewHolder(itemView)
        } else {
            val itemView = inflater.inflate(R.layout.empty_lyt, parent, false)
            return EmptyHolder(itemView)
        }
    }

    override fun getItemCount(): Int {
        return docAlerts.size
    }

    /**
     * The view type also fixes the cast in binding: type 0 items must be DocAlert and type 2 items
     * SpecialtyDocAlertCardItem.
     */
    override fun getItemViewType(position: Int): Int {
        return docAlerts[position].viewType
    }

    fun getItem(position: Int): HomeItem {
        return docAlerts[position]
    }

    override val listener: OnItemClickListener?
        get() = clickListener

    /**
     * No notify call is made here, so the caller must trigger the redraw after replacing the list.
     */
    fun updateItems(listItems: List<HomeItem>) {
        docAlerts = listItems
    }

    /**
     * EmptyHolder rows fall through every branch and are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SpecialtyViewHolder) {
            holder.bind(context, getItem(position) as SpecialtyDocAlertCardItem)
        } else if (holder is DocAlertViewHolder) {
            bindDocAlert(context, position, holder)
        } else if (holder is AllCaughtUpViewHolder) {
            holder.showAllCaughtUp()
        }
    }

    /**
     * Fills the inherited sponsorLabel and headlineLabel so the base bind can populate them.
     */
    class DocAlertViewHolder(itemView: View) : NotificationViewHolder(itemView) {
        val headlineImage: ImageView

        init {
            headlineImage = itemView.findViewById(R.id.da_headline_image)
            sponsorLabel = itemView.findViewById(R.id.sponsored_view)
            headlineLabel = itemView.findViewById(R.id.da_title)
        }
    }

    /**
     * Redraws every row because both the minimum line count and the headline image depend on this
     * map.
     */
    fun updateImageMap(images: MutableMap<String, String>) {
        this.imageMap = images
        notifyDataSetChanged()
    }

    /**
     * Runs the inherited bind first, then applies the image-dependent minimum lines, the read
     * colour and the image.
     */
    private fun bindDocAlert(context: Context?, position: Int, holder: DocAlertViewHolder) {
        val item = getItem(position) as DocAlert
        bind(holder, item, position)
        holder.headlineLabel?.setMinLines(getMinLines(item))

        // Both branches set a colour because holders are recycled and would otherwise keep the
        // previous row's colour.
        if (item.isRead()) {
            context?.let {
                holder.headlineLabel?.setTextColor(ContextCompat.getColor(it, R.color.ui_grey_semi))
            }
        } else {
            context?.let {
                holder.headlineLabel?.setTextColor(ContextCompat.getColor(it, R.color.black))
            }
        }

        context?.let {
            HeadlineImageLoader.loadHeadline(it, holder.headlineImage, imageMap, item)
        }

        // The position is captured at bind time; the click does nothing unless the listener
        // implements OnDocAlertClickListener.
        holder.headlineImage.setOnClickListener {
            val listenerInstance = listener as? OnDocAlertClickListener
            listenerInstance?.onDocAlertClick(position, item)
        }
    }

    // Headlines without an image reserve two lines.
    private fun getMinLines(item: DocAlert): Int {
        val scheduleId = item.scheduleId
        // A missing or empty map entry gives 2 lines; a non-empty entry gives 0, which sets no
        // minimum.
        if (imageMap[scheduleId]?.isNotEmpty() == true) return 0
        return 2
    }

    interface OnDocAlertClickListener : OnItemClickListener {
        fun onDocAlertClick(position: Int, item: HomeItem)
    }

    /**
     * Inner so it can reach listener, directionListener and the direction labels of the adapter.
     */
    inner class SpecialtyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Set only by setupPager when context is non-null; bindSpecialties and setupCardClicks
         * need it to be set first.
         */
        private lateinit var specialtyCardAdapter: SpecialtyItemAdapter
        /**
         * Kept so that a rebind removes the previous listener before adding a new one, rather than
         * stacking listeners on a recycled holder.
         */
        private var scrollListener: RecyclerView.OnScrollListener? = null

        /**
         * Every bind installs a fresh empty card adapter and only then fills it from the item.
         */
        fun bind(context: Context?, item: SpecialtyDocAlertCardItem) {
            itemView.findViewById<TextView>(ResourceIds.specialityTextTitle).text = item.title
            itemView.findViewById<TextView>(ResourceIds.specialityTextSubTitle).text = item.subTitle
            setupPager(ArrayList())
            // When the subtitle equals either error string, the carousel is hidden and only the
            // title and subtitle text show.
            if (item.subTitle.equals(context?.resources?.getString(R.string.specialty_error)) ||
                item.subTitle.equals(context?.resources?.getString(R.string.specialty_no_internet_error))
            )
                itemView.findViewById<RecyclerView>(ResourceIds.specialityViewPager)?.visibility = View.GONE
            else
                itemView.findViewById<RecyclerView>(ResourceIds.specialityViewPager)?.visibility = View.VISIBLE
            itemView.findViewById<RecyclerView>(ResourceIds.specialityViewPager)?.isNestedScrollingEnabled = true

            // A null listItem leaves the carousel empty and installs no card click handler.
            item.listItem?.let {
                bindSpecialties(it)
                setupCardClicks(item)
            }
        }

        private fun setupCardClicks(item: SpecialtyDocAlertCardItem) {
            specialtyCardAdapter.itemClickListener = {
                listener?.onItemClick(it, item)
            }
        }

        private fun bindSpecialties(list: List<SpecialtyListResponse.SpecialtyItem>) {
            // An empty list leaves the fresh adapter empty and attaches no new scroll listener.
            if (list.isNotEmpty()) {
                specialtyCardAdapter.updateItems(list)
                specialtyCardAdapter.notifyDataSetChanged()
                attachScrollListener(itemView.findViewById(ResourceIds.specialityViewPager))
            }
        }

        private fun attachScrollListener(view: RecyclerView?) {
            // Shared by both callbacks: onScrolled records the sign of the latest non-zero dx, and
            // the idle state reports it once and then clears it. For example, a scroll with dx =
            // 12 followed by idle reports ("Left", visibility); a later idle with no scroll in
            // between reports nothing.
            var direction = ""
            view?.let {
                scrollListener?.let { old -> it.removeOnScrollListener(old) }
                val newListener = object : RecyclerView.OnScrollListener() {

                    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                        super.onScrollStateChanged(recyclerView, newState)
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            if (direction.isNotEmpty()) {
                                directionListener?.invoke(direction, isLastItemVisible(recyclerView))
                                direction = String()
                            }
                        }
                    }

                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        if (dx > 0) {
                            direction = leftDirection
                        } else if (dx < 0) {
                            direction = rightDirection
                        }
                    }
                }
                scrollListener = newListener
                it.addOnScrollListener(newListener)
            }
        }

        /**
         * Turning off clipping lets cards draw into the padding and past the RecyclerView's
         * bounds. The adapter's context is used here, not the bind parameter.
         */
        private fun setupPager(list: List<SpecialtyListResponse.SpecialtyItem>) {
            itemView.findViewById<RecyclerView>(ResourceIds.specialityViewPager).apply {
                clipToPadding = false
                clipChildren = false
            }

            if (context != null) {
                val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                itemView.findViewById<RecyclerView>(ResourceIds.specialityViewPager).layoutManager = layoutManager
                specialtyCardAdapter = SpecialtyItemAdapter(context, list)
                itemView.findViewById<RecyclerView>(ResourceIds.specialityViewPager).adapter = specialtyCardAdapter
            }
        }

        /**
         * With 5 cards, a last visible index of 4 gives 4 >= 4, which is true. With no adapter,
         * the count is 0, so the bound is -1 and even RecyclerView.NO_POSITION (-1) returns true.
         */
        fun isLastItemVisible(specialityViewPager: RecyclerView): Boolean {
            val layoutManager = specialityViewPager.layoutManager as LinearLayoutManager
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()
            val adapter = specialityViewPager.adapter
            return lastVisibleItemPosition >= (adapter?.itemCount ?: 0) - 1
        }

    }

    /**
     * Binds view types 3, 4 and 5. It changes the view only when this row is the whole list.
     */
    inner class AllCaughtUpViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun showAllCaughtUp() {
            // When it is the only item, the image is switched to the empty drawable and pinned to
            // all four parent edges, which centres it. clone copies the layout's current
            // constraints so the others stay in place, and applyTo writes the result back.
            if (docAlerts.size == 1) {
                context?.let {
                    itemView.findViewById<ImageView>(ResourceIds.allCaughtUpImage)
                        .setImageDrawable(ContextCompat.getDrawable(it, R.drawable.empty_da))
                    val layout = itemView.findViewById<ConstraintLayout>(R.id.allCaughtLayout)
                    val constraintSet = ConstraintSet()
                    constraintSet.clone(layout)
                    constraintSet.connect(
                        R.id.allCaughtUpImage,
                        ConstraintSet.RIGHT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.RIGHT,
                        0
                    )
                    constraintSet.connect(
                        R.id.allCaughtUpImage,
                        ConstraintSet.TOP,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP,
                        0
                    )
                    constraintSet.connect(
                        R.id.allCaughtUpImage,
                        ConstraintSet.LEFT,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.LEFT,
                        0
                    )
                    constraintSet.connect(
                        R.id.allCaughtUpImage,
                        ConstraintSet.BOTTOM,
                        ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM,
                        0
                    )
                    constraintSet.applyTo(layout)
                }
            }
        }

    }
}
