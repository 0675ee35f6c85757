/*
 * Feeds the home screen RecyclerView. Each HomeItem's viewType number picks a layout and holder in
 * onCreateViewHolder; onBindViewHolder then casts the item at that position to the matching model
 * and passes it, with the shared HomeViewModel, context and listener, to that holder's bind.
 * Holders only set up views and click handlers, and every user action goes back through
 * HomeItemListener: either onItemClick with the item and its current adapter position, or
 * onQuickActionClick with a fixed view-type number. An empty list still yields one row whose type
 * comes from ViewType100Item.
 */
package com.melsanex.home.rebrand.adapters

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import androidx.viewpager.widget.ViewPager
import com.melsanex.R
import com.melsanex.monograph3.DocAlert
import com.melsanex.search.card.SearchResultsAdapter
import com.melsanex.core.NavigationItem
import com.melsanex.home.rebrand.homescreen.ViewType108Item
import com.melsanex.home.rebrand.homescreen.ViewType104Item
import com.melsanex.home.rebrand.homescreen.HomeItem
import com.melsanex.home.rebrand.homescreen.HomeViewModel
import com.melsanex.home.rebrand.homescreen.TitledItem
import com.melsanex.home.rebrand.homescreen.TileGroupItem
import com.melsanex.home.rebrand.homescreen.ViewType100Item
import com.melsanex.logging.EpocLogger
import com.melsanex.util.ToolTipHelper

/**
 * The viewModel, context and listener are shared by every holder; dataList supplies both the view
 * type and the model for each position.
 */
class HomeAdapter(
  private val homeViewModel: HomeViewModel,
  private val context: Context,
  private var dataList: List<HomeItem>,
  private val listener: HomeItemListener
) : RecyclerView.Adapter<ViewHolder>() {

  /**
   * Listener callback for item click events from Home List
   */
  interface HomeItemListener {
    /**
     * Callback for item click events from home view
     * @param item [HomeItem] selected for view interaction
     * @param position index of current item selected
     */
    fun onItemClick(item: HomeItem, position: Int)

    /**
     * Callback for clicks on cards and tiles, called with the view type of the clicked card
     */
    fun onQuickActionClick(position: Int)

    /**
     * Callback from Doc alert view for item click event
     * @param docAlert [DocAlert] item/message selected for view interaction
     * @param position index of the DocAlert item
     */
    fun onDocAlertClick(docAlert: DocAlert, position: Int) {
    }

    /**
     * Callback from DocAlert view for title click event.
     */
    fun onDocAlertMsgTitleClick(view: View?) {
    }

  }

  /**
   * Reports at least one row, so an empty list still renders a single row. Zero items gives a
   * count of 1, while five items gives 5.
   */
  override fun getItemCount() = if (dataList.isNullOrEmpty()) 1 else dataList.size

  /**
   * The bounds check covers the extra row reported for an empty list: position 0 with no data
   * falls outside 0..lastIndex (lastIndex is -1) and takes ViewType100Item's type.
   */
  override fun getItemViewType(position: Int) =
    if (position >= 0 && position <= dataList.lastIndex) {
      dataList[position].viewType
    } else {
      ViewType100Item().viewType
    }

  /**
   * The casts assume each item's viewType agrees with the holder chosen in onCreateViewHolder; for
   * example, a row of type 106 must hold a NavigationItem, or the cast throws ClassCastException.
   * EmptyHolder has no branch here, so its rows are never bound.
   */
  override fun onBindViewHolder(holder: ViewHolder, position: Int) {
    when (holder) {
      is BugsAndDrugsHolder -> holder.bind(
        homeViewModel,
        dataList[position] as ViewType108Item,
        listener
      )
      is CmeCardHolder -> holder.bind(listener)
      is TileHeaderHolder -> holder.bind(
        context,
        dataList[position] as TitledItem
      )
      is FeedbackCardHolder -> holder.bind(listener)
      is WelcomeCardHolder -> holder.bind(listener)
      is NotificationHolder -> holder.bind(homeViewModel, context, listener)
      is FavItemHolder -> holder.bind(
        homeViewModel,
        context,
        dataList[position] as NavigationItem,
        listener,
        position
      )
      is QuickTileHolder -> holder.bind(
        homeViewModel,
        context,
        dataList[position] as TileGroupItem,
        listener
      )
      is CovidHolder -> holder.bind(
        dataList[position] as ViewType104Item,
        listener
      )
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
    val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    // 105 and 109 share the notification layout and holder. 103 inflates an icon layout but uses
    // EmptyHolder, so it shows static content only. Any type not listed, including the empty-list
    // row when its type is not in this list, falls through to empty_lyt.
    return when (viewType) {
      101 -> {
        // Passing parent with attachToRoot false gives the view the RecyclerView's layout params,
        // while leaving attachment to the RecyclerView itself.
        val view = inflater.inflate(R.layout.rebrand_home_header_item, parent, false)
        TileHeaderHolder(view)
      }
      103 -> {
        val view = inflater.inflate(R.layout.rebrand_epoc_icon_item, parent, false)
        EmptyHolder(view)
      }
      104 -> {
        val view = inflater.inflate(R.layout.rebrand_covid_tile_item, parent, false)
        CovidHolder(view)
      }
      106 -> {
        val view = inflater.inflate(R.layout.rebrand_fav_list_item, parent, false)
        FavItemHolder(view)
      }
      102 -> {
        val view = inflater.inflate(R.layout.rebrand_home_quick_tile_item, parent, false)
        QuickTileHolder(view)
      }
      105,
      109 -> {
        val view =
          inflater.inflate(R.layout.rebrand_notification_b_tile_item, parent, false)
        NotificationHolder(view)
      }
      107 -> {
        val view = inflater.inflate(R.layout.rebrand_cme_card_layout, parent, false)
        CmeCardHolder(view)
      }
      108 -> {
        val view = inflater.inflate(R.layout.rebrand_bugs_and_drugs_card_item, parent, false)
        BugsAndDrugsHolder(view)
      }
      110 -> {
        val view = inflater.inflate(R.layout.rebrand_welcome_card_item, parent, false)
        WelcomeCardHolder(view)
      }
      111 -> {
        val view = inflater.inflate(R.layout.rebrand_feedback_card_item, parent, false)
        FeedbackCardHolder(view)
      }
      else -> {
        val view = inflater.inflate(R.layout.empty_lyt, parent, false)
        EmptyHolder(view)
      }
    }
  }

  /**
   * This is the viewHolder definition for header in the list
   */
  class TileHeaderHolder(view: View) : ViewHolder(view) {
    /**
     * function to bind header title on viewHolder view
     */
    fun bind(context: Context, tileHeaderItem: TitledItem) {
      itemView.findViewById<TextView>(R.id.rebrand_home_header_tv)
        .text = tileHeaderItem.title
      // The divider under the title follows the item's visible flag.
      itemView.findViewById<View>(R.id.rebrand_home_header_border).visibility =
        if (tileHeaderItem.visible) View.VISIBLE else View.GONE
      // A count of -1 means the header has no icon. The icon is hidden and the title moves its
      // left padding onto itself; otherwise the padding sits around the icon's parent. Every
      // branch sets both paddings because recycled views keep the values from their previous bind.
      if (tileHeaderItem.count == -1) {
        (itemView.findViewById<ImageView>(R.id.rebrand_home_header_icon)).visibility =
          View.GONE
        (itemView.findViewById<LinearLayout>(R.id.tile_header_title_view)).setPadding(
          context.resources.getDimensionPixelOffset(R.dimen.padding_12),
          context.resources.getDimensionPixelOffset(R.dimen.padding_14),
          0,
          context.resources.getDimensionPixelOffset(R.dimen.padding_10_dp)
        )
        (itemView.findViewById<ConstraintLayout>(R.id.epoc_plus_icon_parent_view)).setPadding(
          0,
          0,
          0,
          0
        )
      } else {
        (itemView.findViewById<LinearLayout>(R.id.tile_header_title_view)).setPadding(
          0,
          context.resources.getDimensionPixelOffset(R.dimen.padding_14),
          0,
          context.resources.getDimensionPixelOffset(R.dimen.padding_10_dp)
        )
        (itemView.findViewById<ConstraintLayout>(R.id.epoc_plus_icon_parent_view)).setPadding(
          context.resources.getDimensionPixelOffset(R.dimen.padding_14),
          0,
          context.resources.getDimensionPixelOffset(R.dimen.padding_14),
          0
        )
        (itemView.findViewById<ImageView>(R.id.rebrand_home_header_icon)).visibility =
          View.VISIBLE
        (itemView.findViewById<ImageView>(R.id.rebrand_home_header_icon)).setImageResource(
          tileHeaderItem.count
        )
        // When enabled, the plus icon replaces the drawable set from count just above, and tapping
        // it toggles a tooltip anchored below the icon.
        if (tileHeaderItem.enabled) {
          itemView.findViewById<ImageView>(R.id.rebrand_home_header_icon)
            .setImageResource(R.drawable.rebrand_melsanex_plus_icon)
          itemView.findViewById<ImageView>(R.id.rebrand_home_header_icon)
            .setOnClickListener(object : View.OnClickListener {
              override fun onClick(view: View?) {
                val tipView = (itemView.findViewById<ImageView>(R.id.rebrand_home_header_icon))
                val toolTipMessage = context.getString(R.string.tooltip_for_melsanex_plus_upgrade_msg)
                ToolTipHelper.toggleToolTip(context, tipView, Gravity.BOTTOM, toolTipMessage, 0L)
              }
            })
        } else {
          // Clearing the listener matters because a recycled header may still carry the tooltip
          // handler from an enabled bind.
          itemView.findViewById<ImageView>(R.id.rebrand_home_header_icon)
            .setOnClickListener(null)
        }
      }
    }
  }

  /**
   * Holds the type-104 tile, which forwards any tap on the whole card as an item click.
   */
  class CovidHolder(view: View) : ViewHolder(view) {
    /**
     * function to bind view item on covid viewHolder view
     */
    fun bind(covidItem: ViewType104Item, listener: HomeItemListener) {
      // adapterPosition is read when the click happens, not when the holder is bound.
      itemView.setOnClickListener {
        listener.onItemClick(
          covidItem,
          this.adapterPosition
        )
      }
    }
  }

  /**
   * Chooses between two presentations. A visible group shows a card with heading, footer and a
   * grid in home_quick_rv; a hidden one shows only the bare grid in home_reference_rv.
   */
  class QuickTileHolder(view: View) : ViewHolder(view) {
    /**
     * binds quick tile item viewHolder with view item from recycler view
     */
    fun bind(
      homeViewModel: HomeViewModel,
      context: Context,
      tileListItem: TileGroupItem,
      listener: HomeItemListener
    ) {
      // The visibility of all three containers is set in both branches, so a recycled holder
      // cannot show both grids at once.
      itemView.run {
        if (tileListItem.visible) {
          findViewById<LinearLayout>(R.id.quick_footer).visibility = View.VISIBLE
          findViewById<CardView>(R.id.home_cv).visibility = View.VISIBLE
          findViewById<RecyclerView>(R.id.home_reference_rv).visibility = View.GONE
          findViewById<TextView>(R.id.quickreference_heading).text = tileListItem.tileTitle
          // Here this.context is the item view's own context. The bare context on the next line is
          // the bind parameter, because a parameter shadows the receiver's property. Each bind
          // builds a fresh 4-column grid and a new TileListAdapter.
          findViewById<RecyclerView>(R.id.home_quick_rv).layoutManager = GridLayoutManager(this.context, 4)
          findViewById<RecyclerView>(R.id.home_quick_rv).adapter = TileListAdapter(homeViewModel, context, tileListItem, listener)
          this.findViewById<LinearLayout>(R.id.quick_footer).setOnClickListener{
            // The footer reports 102, the quick-tile row's own view type, rather than a position.
            listener.onQuickActionClick(102)
          }
        } else {
          findViewById<LinearLayout>(R.id.quick_footer).visibility = View.GONE
          findViewById<CardView>(R.id.home_cv).visibility = View.GONE
          findViewById<RecyclerView>(R.id.home_reference_rv).visibility = View.VISIBLE
          findViewById<RecyclerView>(R.id.home_reference_rv).layoutManager = GridLayoutManager(this.context, 4)
          findViewById<RecyclerView>(R.id.home_reference_rv).adapter = TileListAdapter(homeViewModel, context, tileListItem, listener)
        }
      }
    }
  }

  /**
   * Binds a favourite navigation item: its label, an enabled look, and an optional drug alert name
   * as a subtitle.
   */
  class FavItemHolder(view: View) : SearchResultsAdapter.SearchResultViewHolder(view) {
    /**
     * function to bind FavItem viewHolder with view item from the recycler view
     */
    fun bind(
      homeViewModel: HomeViewModel,
      context: Context,
      navItem: NavigationItem,
      listener: HomeItemListener,
      position: Int
    ) {
      val text = navItem.getLabel() as CharSequence
      itemView.findViewById<TextView>(R.id.fav_item_text).apply {
        // A label containing "font" in any letter case is treated as markup. It is wrapped in the
        // embed_html string resource and parsed in legacy mode; any other label is shown as plain
        // text.
        setText(if (text.toString().lowercase().contains("font")) {
          HtmlCompat.fromHtml(context.getString(R.string.embed_html, text), HtmlCompat.FROM_HTML_MODE_LEGACY)
        } else {
          text
        })
      }
      // The plus badge is always hidden for favourites.
      itemView.findViewById<ImageView>(R.id.rebrand_melsanex_plus_iv).visibility = View.GONE
      // Items the viewModel reports as disabled are drawn at half opacity but stay clickable.
      itemView.findViewById<TextView>(R.id.fav_item_text)
        .alpha = if (homeViewModel.isNavItemEnabled(navItem)) 1f else 0.5f
      val docId = navItem.subcategory
      // docId.toInt() throws NumberFormatException for a subcategory that is not numeric. The
      // catch logs it, and because the subtitle was already hidden, the row simply shows no
      // subtitle.
      try {
        if (docId != null) {
          // The subtitle is hidden first, so a recycled row shows it only when this item is a drug
          // item and an alert with that id exists.
          itemView.findViewById<TextView>(R.id.fav_sub_item_text).visibility = View.GONE
          if (homeViewModel.isDrugNavItem(navItem)) {
            homeViewModel.getDocAlertById(docId.toInt())?.run {
              itemView.findViewById<TextView>(R.id.fav_sub_item_text).text = this.name
              itemView.findViewById<TextView>(R.id.fav_sub_item_text).visibility = View.VISIBLE
            }
          }
        }
      } catch (e: Exception) {
        EpocLogger.error(e)
      }
      // adapterPosition is read at click time, so it follows later list changes.
      itemView.setOnClickListener {
        listener.onItemClick(
          navItem,
          this.adapterPosition
        )
      }
    }
  }

  /**
   * Shows either a call-to-action card when there are no unread doc alerts, or a ViewPager of them
   * that reports views and swipes to the viewModel.
   */
  class NotificationHolder(view: View) : ViewHolder(view) {
    /**
     * Kept across binds so the next bind can detach the listener it added before.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    /**
     * Page transformer which has no effect on list item views in the pager
     */
    object NoOpPageTransformer : ViewPager.PageTransformer {
      override fun transformPage(page: View, position: Float) {
      }
    }

    /**
     * page change listener that tracks views and swipes of the docAlert messages
     */
    private fun createPageChangeListener(
      docAlerts: List<DocAlert>,
      homeViewModel: HomeViewModel
    ): ViewPager.OnPageChangeListener {
      // Each listener starts at page 0, matching a pager freshly given a new adapter.
      return object : ViewPager.OnPageChangeListener {
        private var currentPosition = 0

        /**
         * Tracks a headline view of the first message while the pager rests on it
         */
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
          // onPageScrolled fires with a zero offset while the pager rests on a page, so the first
          // alert's headline view can be tracked more than once while the pager sits on it.
          if (currentPosition == 0 && positionOffset == 0f) {
            homeViewModel.trackDocAlertHeadlineView(docAlerts[currentPosition])
          }
        }

        /**
         * Callback from listener to track each document swipe activity and track the direction of swipe
         */
        override fun onPageSelected(position: Int) {
          homeViewModel.trackDocAlertHeadlineView(docAlerts[position])
          // Direction compares the previous page with the new one. Going from page 2 to 1 gives
          // "Left", from 0 to 1 gives "Right", and reselecting the same page gives an empty
          // string.
          val direction =
            when {
              currentPosition > position -> "Left"
              currentPosition < position -> "Right"
              else -> ""
            }
          homeViewModel.trackDocAlertSwipe(docAlerts[position], direction, position)
          // Updated after tracking, so the next selection is compared against this page.
          currentPosition = position
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
      }
    }

    /**
     * binds notification item viewHolder with view item from recycler view
     */
    fun bind(
      homeViewModel: HomeViewModel,
      context: Context,
      listener: HomeItemListener
    ) {
      itemView.run {
        // The empty card reports 105 even when the row was created for type 109.
        if (homeViewModel.loadUnreadDocAlerts().isNullOrEmpty()) {
          findViewById<CardView>(R.id.emptyNotificationCard).visibility = View.VISIBLE
          findViewById<CardView>(R.id.emptyNotificationCard).setOnClickListener {
            listener.onQuickActionClick(
              105
            )
          }
          findViewById<LinearLayout>(R.id.nonEmptyNotificationContainer).visibility = View.GONE
        } else {
          findViewById<CardView>(R.id.emptyNotificationCard).visibility = View.GONE
          findViewById<LinearLayout>(R.id.nonEmptyNotificationContainer).visibility = View.VISIBLE
          // loadUnreadDocAlerts is called again for the pager adapter. The page listener indexes
          // this list by pager position, so both calls must return the same alerts in the same
          // order.
          val docAlerts = homeViewModel.loadUnreadDocAlerts()
          findViewById<ViewPager>(R.id.notification_view_pager).adapter =
            DocAlertPagerAdapter(context, homeViewModel.loadUnreadDocAlerts(), homeViewModel, listener)
          // Keeps one page on each side of the current one alive.
          findViewById<ViewPager>(R.id.notification_view_pager).offscreenPageLimit = 1
          findViewById<ViewPager>(R.id.notification_view_pager).clipToPadding = true
          // ViewPager takes this margin in pixels.
          findViewById<ViewPager>(R.id.notification_view_pager).pageMargin = 12
          findViewById<ViewPager>(R.id.notification_view_pager)
            .setPageTransformer(false, NoOpPageTransformer)
          // Without removing the old listener, every rebind would add another one, and each swipe
          // would be tracked once per bind.
          pageChangeListener?.let {
            findViewById<ViewPager>(R.id.notification_view_pager).removeOnPageChangeListener(it)
          }
          val pageListener = createPageChangeListener(docAlerts, homeViewModel)
          pageChangeListener = pageListener
          findViewById<ViewPager>(R.id.notification_view_pager)
            .addOnPageChangeListener(pageListener)
        }
      }
    }
  }

  /**
   * Holds the type-107 card, which reports its own view type when tapped.
   */
  class CmeCardHolder(view: View) : ViewHolder(view) {
    /**
     * binds listener to the cme card viewItem from view holder
     */
    fun bind(listener: HomeItemListener) {
      itemView.setOnClickListener { listener.onQuickActionClick(107) }
    }
  }

  /**
   * BugsAndDrugs Card Holder
   */
  class BugsAndDrugsHolder(view: View) : ViewHolder(view) {
    fun bind(
      homeViewModel: HomeViewModel,
      bugsAndDrugsItem: ViewType108Item,
      listener: HomeItemListener
    ) {
      // Both branches set the label's visibility, so a recycled card never keeps a stale "new"
      // label.
      if (homeViewModel.isRecentlyLaunched()) {
        itemView.findViewById<TextView>(R.id.newLabel).visibility = View.VISIBLE
      } else {
        itemView.findViewById<TextView>(R.id.newLabel).visibility = View.GONE
      }
      itemView.setOnClickListener{
        // Passes the card's item along with the position it holds when tapped.
        listener.onItemClick(bugsAndDrugsItem, this.adapterPosition)
      }
    }
  }

  class FeedbackCardHolder(view: View) : ViewHolder(view) {
    /**
     * Binds listener to the feedback card when clicked.
     */
    fun bind(listener: HomeItemListener) {
      // Reports 111, the feedback card's view type.
      itemView.setOnClickListener { listener.onQuickActionClick(111)}
    }
  }

  class WelcomeCardHolder(view: View) : ViewHolder(view) {
    /**
     * binds listener to the welcome card when clicked.
     */
    fun bind(listener: HomeItemListener) {
      // Reports 110, the welcome card's view type.
      itemView.setOnClickListener { listener.onQuickActionClick(110) }
    }
  }

  /**
   * Empty ViewHolder
   */
  class EmptyHolder(view: View) : ViewHolder(view) {}
}
