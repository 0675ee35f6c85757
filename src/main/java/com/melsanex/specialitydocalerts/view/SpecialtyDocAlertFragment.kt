/*
 * Shows DocAlerts and specialty cards in a RecyclerView, builds the rows from the injected view
 * model's buildItemList, and handles row clicks, pull-to-refresh, scrolling and image updates.
 * onAttach injects the view model before onCreateView binds it. onViewCreated then creates the
 * adapter, registers the LiveData observers and swipe callbacks, and adds scroll tracking, so
 * onResume, onRefresh and the observers can use the adapter. Specialty loading and its observers
 * are set up only when showSpecialtyIfTargeted returns true for whether the "da_view_src" extra is
 * empty. The isOpeningAlert and isPendingRefresh flags block repeated alert opens and skip
 * tracking for reloads started by a pull refresh.
 */
package com.melsanex.specialitydocalerts.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.notification.BaseNotificationFragment
import com.melsanex.activities.notification.NotificationManager2
import com.melsanex.activities.notification.NewsMessagesDetailActivity
import com.melsanex.activities.notification.adapter.IntegerObserver
import com.melsanex.activities.notification.adapter.ScrollStopListener
import com.melsanex.activities.notification.adapter.SwipeRefreshObserver
import com.melsanex.activities.notification.docalert.DocAlertTracker
import com.melsanex.activities.notification.docalert.ScrollAnalyticsViewModel
import com.melsanex.monograph3.DocAlert
import com.melsanex.data.Constants
import com.melsanex.databinding.SpecialtyDocAlertListviewBinding
import com.melsanex.home.rebrand.EpocHomeActivity
import com.melsanex.home.rebrand.homescreen.HomeItem
import com.melsanex.identifiers.ViewId
import com.melsanex.logging.EpocLogger
import com.melsanex.rest.sdk.response.SpecialtyListResponse
import com.melsanex.home.tiles.SpecialtyDocAlertCardItem
import com.melsanex.home.tiles.SpecialtyDocAlertListViewModel
import com.melsanex.uiassets.ui.BaseActivity
import com.melsanex.uiassets.ui.ListItemState
import com.melsanex.uiassets.ui.SwipeToRefreshView
import com.google.android.material.appbar.AppBarLayout
import dagger.android.support.AndroidSupportInjection
import java.io.Serializable
import javax.inject.Inject

class SpecialtyDocAlertFragment : BaseNotificationFragment(), SpecialtyDocAlertAdapter.OnDocAlertClickListener,
    SwipeToRefreshView.ScrollChecker, SwipeToRefreshView.OnRefreshListener {

    @Inject
    lateinit var viewModel: SpecialtyDocAlertListViewModel

    /**
     * Created in setupRecyclerView, called from onViewCreated; every later use dereferences it and
     * would throw if setupContent had not run first.
     */
    private lateinit var specialtyDAListAdapter: SpecialtyDocAlertAdapter

    /**
     * Set when a DocAlert is opened and cleared in onResume, so further taps are ignored until the
     * fragment comes back to the foreground.
     */
    private var isOpeningAlert: Boolean = false

    /**
     * True when the host intent's "da_view_src" extra is null or "". It is stored so onRefresh
     * asks showSpecialtyIfTargeted the same question as the first setup.
     */
    private var isViewSourceEmpty: Boolean = false

    /**
     * Set by onRefresh just before it reloads specialties, so the next specialtyArticles emission
     * skips section-view and load-error tracking, and then cleared by that observer.
     */
    private var isPendingRefresh: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = SpecialtyDocAlertListviewBinding.inflate(
            inflater,
            container, false
        )
        binding.viewModel = viewModel
        // Lets binding expressions observe the view model's LiveData for as long as this fragment
        // is alive.
        binding.lifecycleOwner = this
        return binding.root
    }

    private fun setupRecyclerView() {
        // Seeded with the view model's current item list. Later changes go through updateItems.
        specialtyDAListAdapter = SpecialtyDocAlertAdapter(requireContext(), viewModel.buildItemList(), this)
        requireView().findViewById<RecyclerView>(R.id.specialityListView).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.specialityListView).layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
        requireView().findViewById<RecyclerView>(R.id.specialityListView).adapter = specialtyDAListAdapter
    }

    private fun setupContent(view: View?) {
        setupRecyclerView()
        val viewSource = activity?.intent?.extras?.getString("da_view_src")

        isViewSourceEmpty = viewSource.isNullOrEmpty()

        // When this returns false, the specialty load, both observers and swipe-direction tracking
        // are never set up, so errorText and specialtyArticles changes do not rebuild the list.
        if (viewModel.showSpecialtyIfTargeted(isViewSourceEmpty)) {
            loadSpecialties()
            observeViewModel()
            bindAdapterActions()
        } else {
            applyRefreshBackground(view)
        }
    }

    private fun bindAdapterActions() {
        specialtyDAListAdapter.directionListener = { direction: String, dueToFling: Boolean ->
            viewModel.trackSwipe(direction, dueToFling)
        }
    }

    private fun applyRefreshBackground(view: View?) {
        try {
            // Expects the root to be a ConstraintLayout whose child at index 1 is a
            // SwipeToRefreshView. Any mismatch throws, and the catch prints the error and leaves
            // the background unchanged.
            val constraintLayout = view as ConstraintLayout
            val v = constraintLayout.getChildAt(1)
            val swipeToRefreshView = v as SwipeToRefreshView
            val relativeLayout = swipeToRefreshView.refreshView.findViewById<RelativeLayout>(R.id.da_refresh_layout)
            relativeLayout.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.white))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onItemClick(position: Int, listItem: HomeItem, itemId: Int) {
        if (listItem is DocAlert) {
            if (isOpeningAlert) {
                return
            }
            // A tap during an active pull refresh is dropped without setting isOpeningAlert, so
            // the user can tap again once the refresh ends.
            if (isSwipeRefreshing()) {
                EpocLogger.error(logTag, "Disallow opening of DocAlert, because Pull-down sync is on going...")
                return
            }
            // store opening index
            NewsMessagesDetailActivity.setSelectedIndex(viewModel.indexOfDocAlert(listItem))
            isOpeningAlert = true

            // store unread doc alert ids
            val unreadIDs: MutableList<String> = ArrayList()
            val manager: NotificationManager2 = NotificationManager2.getInstance()
            // IDs are taken from NotificationManager2's unread items at the moment of the tap.
            for (unreadDocAlert in manager.unreadItems) {
                unreadIDs.add(unreadDocAlert.getId2())
            }
            NewsMessagesDetailActivity.setUnreadDocAlertIds(unreadIDs)
            // Missing extras fall back to empty strings, so buildDetailUrl always receives
            // non-null values.
            val layoutId: String = activity?.intent?.extras?.getString("home_layout") ?: ""
            val viewSource: String = activity?.intent?.extras?.getString("da_view_src") ?: ""
            openDocAlertUrl(viewModel.buildDetailUrl(listItem, layoutId, viewSource))

        } else if (listItem is SpecialtyDocAlertCardItem) {
            // A specialty card opens SpecialtyContentsViewActivity with the card's whole list and
            // the tapped position. The Serializable cast throws if the list type does not
            // implement it.
            val intent = Intent()
            intent.setClass(requireActivity(), SpecialtyContentsViewActivity::class.java)
            val specialtyList = listItem.listItem
            intent.putExtra(
                "keySpecialtyList",
                specialtyList as Serializable
            )
            intent.putExtra(
                "keySpecialtyClickedPosition",
                position
            )
            startActivity(intent)
        }
    }

    private fun openDocAlertUrl(url: String) {
        var detailUrl = url
        // Example: url "x?id=1" with a "source" extra of "home" becomes "x?id=1&source=home".
        // Without that extra the url is passed through unchanged.
        activity?.intent?.getStringExtra("source")?.let {
            detailUrl = "$detailUrl&source=$it"
        }
        val navigationManager = Epoc.getInstance().navigationManager
        // The cast throws if the host is not a BaseActivity.
        navigationManager.navigateWithExtraInfo(
            activity as BaseActivity,
            Epoc.getInstance().navigationManager.getNavigationItem(detailUrl),
            viewModel.clickLabel
        )
    }

    private fun observeViewModel() {
        // Any errorText change, including the offline message set by loadSpecialties, rebuilds the
        // item list.
        viewModel.errorText.observe(viewLifecycleOwner, Observer<String> {
            refreshAdapterAndScroll()
        })

        viewModel.specialtyArticles.observe(viewLifecycleOwner, Observer<List<SpecialtyListResponse.SpecialtyItem>?> {
            if (!isPendingRefresh) {
                // A null or empty list is tracked as a load error with no detail; a non-empty one
                // counts as a section view.
                if (!it.isNullOrEmpty())
                    viewModel.trackSectionView()
                else
                    viewModel.trackLoadError(null)
            }
            isPendingRefresh = false
            // After updateItems, only position 0 is notified as changed.
            refreshAdapterAndScroll()
        })
    }

    private fun bindDocAlertsAndLoad() {
        viewModel.startImageTasks()
    }

    override fun canScrollUp(position: Int): Boolean {
        // The value is passed as the direction argument of RecyclerView.canScrollVertically, where
        // a negative value checks upward scrolling and a positive one downward.
        return requireView().findViewById<RecyclerView>(R.id.specialityListView).canScrollVertically(position)
    }

    override fun onResume() {
        super.onResume()
        viewModel.onViewed(ViewId.NewsListView)
        isOpeningAlert = false
        EpocLogger.debug(logTag, "onResume() fired")
        // While an update is in progress, visibility tracking and the list rebuild are skipped,
        // but isOpeningAlert has already been cleared above.
        if (Epoc.getInstance().isUpdateInProgress()) {
            return
        }
        trackVisibleItems(
            viewModel,
            AlertVisibilityListener(viewModel, requireView().findViewById<RecyclerView>(R.id.specialityListView)),
            requireView().findViewById<RecyclerView>(R.id.specialityListView)
        )
        // Rebuilds the rows from the view model on every resume and redraws them all.
        specialtyDAListAdapter.updateItems(viewModel.buildItemList())
        specialtyDAListAdapter.notifyDataSetChanged()
    }

    class AlertVisibilityListener(
        private val viewModel: DocAlertTracker,
        private val alertList: RecyclerView
    ) : IntegerObserver() {

        /**
         * Receives adapter positions from trackVisibleItems and ScrollStopListener. It reports a
         * headline view only for rows whose view type is ITEM and whose item is a DocAlert, so
         * specialty cards and other rows are ignored.
         */
        override fun onIntValue(position: Int) {
            val adapter = alertList.adapter
            if (adapter != null && adapter.getItemViewType(position) == ListItemState.ITEM.stateCode) {
                val doc = (alertList.adapter as? SpecialtyDocAlertAdapter)?.getItem(position)
                if (doc is DocAlert) {
                    viewModel.trackHeadlineView(doc)
                }
            }
        }
    }

    override fun onRefresh() {

        // The close-header broadcast goes out on every refresh callback, even when the guard below
        // skips the rest.
        val intent = Intent("com.melsanex.intent.action.dav2.CLOSE_UP_DAV2_HEADER_VIEW")
        intent.putExtra("env", "dav2")
        Epoc.getAppContext().sendBroadcast(intent)

        // Skips the reload while a swipe refresh is already marked as running, so overlapping
        // refreshes do not stack loads.
        if (!isSwipeRefreshing()) {
            viewModel.trackNewDocAlerts()
            viewModel.refreshCounts()
            if (viewModel.showSpecialtyIfTargeted(isViewSourceEmpty)) {
                isPendingRefresh = true
                loadSpecialties()
            }
            specialtyDAListAdapter.updateItems(viewModel.buildItemList())
            specialtyDAListAdapter.notifyDataSetChanged()
        }
    }

    private fun refreshAdapterAndScroll() {
        specialtyDAListAdapter.updateItems(viewModel.buildItemList())
        specialtyDAListAdapter.notifyItemChanged(0)
    }

    private fun observeHomeBadge(activity: EpocHomeActivity) {
        // Every total-count change is pushed into the home activity's model, and this stops when
        // the view lifecycle ends.
        viewModel.totalCount.observe(viewLifecycleOwner, HomeTabBadgeObserver(activity))
    }

    private fun isSwipeRefreshing(): Boolean {
        val refreshView =
            view?.findViewById<SwipeToRefreshView>(R.id.swipe_view)
        // Returns false before the view exists or after it is destroyed, so click handling is not
        // blocked then.
        return refreshView != null && refreshView.getIsRefreshing()
    }

    private fun loadSpecialties() {
        // When offline, no request is made. errorText is set instead, and its observer rebuilds
        // the list.
        if (!Constants.NetworkInfo.isConnected()) {
            viewModel.errorText.setValue(getString(R.string.specialty_no_internet_error))
        } else {
            viewModel.loadSpecialtyList()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.trackViewNotifications()

        setupContent(view)

        // The fragment serves as both the scroll checker and the refresh listener for the swipe
        // view.
        requireView().findViewById<SwipeToRefreshView>(R.id.swipe_view).run {
            scrollView = this@SpecialtyDocAlertFragment
            onRefreshListener = this@SpecialtyDocAlertFragment
        }
        viewModel.createImageTask()
        // The scroll listener gets its own AlertVisibilityListener, separate from the one onResume
        // creates.
        requireView().findViewById<RecyclerView>(R.id.specialityListView)
            .addOnScrollListener(ScrollStopListener(this, viewModel, AlertVisibilityListener(viewModel, requireView().findViewById<RecyclerView>(R.id.specialityListView))))

        // A null map is ignored. Otherwise a mutable copy goes to the adapter and every row is
        // redrawn.
        viewModel.imageLiveData.observe(viewLifecycleOwner, Observer<Map<String, String>> {
            if (it != null) {
                specialtyDAListAdapter.updateImageMap(it.toMutableMap())
                specialtyDAListAdapter.notifyDataSetChanged()
                requireView().findViewById<RecyclerView>(R.id.specialityListView).requestLayout();
                requireView().findViewById<RecyclerView>(R.id.specialityListView).invalidate();
            }
        })
        // Image tasks start only after createImageTask and after imageLiveData is observed, so the
        // first image map is not missed.
        bindDocAlertsAndLoad()

        // The specialty toolbar and the badge observer are set up only when the host is
        // EpocHomeActivity.
        if (activity is EpocHomeActivity) {
            requireView().findViewById<AppBarLayout>(R.id.specialty_tabs_toolbar).visibility = View.VISIBLE
            observeHomeBadge(activity as EpocHomeActivity)
        } else {
            requireView().findViewById<AppBarLayout>(R.id.specialty_tabs_toolbar).visibility = View.GONE
        }
    }

    override fun onDocAlertClick(docAlertPosition: Int, homeRecyclerItem: HomeItem) {
        // The label is set before delegating, so openDocAlertUrl passes "Image Click" to
        // navigateWithExtraInfo.
        viewModel.clickLabel = "Image Click"
        onItemClick(docAlertPosition, homeRecyclerItem)
    }

    override fun onPullStart() {
        // Each pull start creates and subscribes a new SwipeRefreshObserver for the DOCALERT
        // section.
        val observer = SwipeRefreshObserver(
            requireContext(),
            requireView().findViewById<SwipeToRefreshView>(R.id.swipe_view),
            viewModel,
            requireActivity()
        )
        viewModel.subscribeAnalytics(observer, ScrollAnalyticsViewModel.Section2.DOCALERT)
    }

    override fun onAttach(context: Context) {
        // Injecting before super.onAttach ensures viewModel is set before onCreateView binds it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }
}
