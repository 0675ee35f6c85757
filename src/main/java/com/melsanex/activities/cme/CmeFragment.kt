/*
 * Shows a CME list in a RecyclerView backed by an injected CmeViewModel, building a new adapter
 * each time cmeItems emits. Item taps, course-card taps, the refresh button and the empty state go
 * to the view model. Before asking for an event URI, those taps and the refresh path call
 * handleUnauthenticated, which shows an offline message when there is no connection. The view
 * model's formattedUri then opens in a custom tab. Visible items are reported when the fragment
 * resumes and when scrolling stops, and injection in onAttach must come before viewModel is read
 * in onCreateView.
 */
package com.melsanex.activities.cme

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.activities.cme.adapter.CmeRebrandAdapter
import com.melsanex.activities.cme.data.CmeData
import com.melsanex.activities.cme.source.CmeSection
import com.melsanex.activities.notification.BaseNotificationFragment
import com.melsanex.activities.notification.adapter.IntegerObserver
import com.melsanex.activities.notification.docalert.ScrollAnalyticsViewModel
import com.melsanex.databinding.FragmentCmeBinding
import com.melsanex.home.rebrand.EpocHomeActivity
import com.melsanex.rest.sdk.response.RecommendedCourseCard
import com.melsanex.uiassets.ui.SwipeToRefreshView
import com.melsanex.util.NetworkTypeHelper
import com.melsanex.util.browser.CustomTabLauncher
import com.melsanex.widget.SpacingItemDecoration
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class CmeFragment : BaseNotificationFragment(), CmeRebrandAdapter.CmeItemListener, SwipeToRefreshView.ScrollChecker,
    SwipeToRefreshView.OnRefreshListener {
    /**
     * The dialog is built only when the fragment has a context; without one every chained call is
     * skipped and nothing appears. The OK button has a null listener, so it only dismisses the
     * dialog.
     */
    private val showMessage = { message: String ->
        val alertDialogBuilder = context?.let { AlertDialog.Builder(it) }
        alertDialogBuilder?.setMessage(message)?.setPositiveButton(R.string.okay, null)
        alertDialogBuilder?.create()?.show()
    }
    /**
     * Only the connection type is checked. When it is "none", the offline message is shown and
     * true is returned, which tells callers to skip their network request.
     */
    private val handleUnauthenticated: () -> Boolean = {
        if (NetworkTypeHelper.getConnectionType(this.context) == "none") {
            viewModel.showOfflineMessage()
            true
        } else {
            false
        }
    }
    /**
     * The retry is signalled first, and the catalog request follows only when online. The lambda
     * ends in Unit so it fits both the click listener and onEmptyClick.
     */
    private val refreshCatalog = {
        viewModel.onRetry()
        if (!handleUnauthenticated()) viewModel.requestRieventUri(null, CmeSection.Catalog)
        Unit
    }

    /**
     * AndroidSupportInjection sets this in onAttach; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModel: CmeViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout gets the view model and this fragment as handler for its bindings.
        // attachToParent is false because the fragment manager adds the root itself.
        val binding: FragmentCmeBinding = FragmentCmeBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.handler = this
        return binding.root
    }

    /**
     * SwipeToRefreshView calls this to learn whether the list can still scroll. The answer comes
     * straight from RecyclerView.canScrollVertically for the given direction.
     */
    override fun canScrollUp(direction: Int): Boolean {
        return requireView().findViewById<RecyclerView>(ResourceIds.cmeItemList)
            .canScrollVertically(direction)
    }

    override fun onResume() {
        super.onResume()
        // Visible items are reported again each time the fragment comes back to the foreground.
        onVisibleItemsChanged()
    }

    override fun onCmeItemClick(cmeData: CmeData) {
        viewModel.onActivityClicked(cmeData)
        // The click is always reported, but the URI request is made only while attached and
        // online.
        if (context != null && !handleUnauthenticated()) {
            viewModel.requestRieventUri(cmeData, CmeSection.Activity)
        }
    }

    override fun trackVisibleItems(
        viewModel: ScrollAnalyticsViewModel,
        adapter: IntegerObserver?,
        recyclerView: RecyclerView,
    ) {
        // An empty list has no child at index 0, so nothing is tracked.
        if (recyclerView.getChildAt(0) != null) {
            val linearLayoutManager =
                recyclerView.layoutManager as LinearLayoutManager
            // findFirstVisibleItemPosition returns -1 when no position is found; max clamps that
            // to 0.
            val firstVisibleItem =
                Math.max(linearLayoutManager!!.findFirstVisibleItemPosition(), 0)
            val lastVisibleItem =
                Math.max(linearLayoutManager.findLastVisibleItemPosition(), 0)
            val topView = recyclerView.getChildAt(0)
            // Half the first child's height is the threshold at both ends. For a 200px first
            // child, topMargin is 100, and a top of -150 (below -100) means more than half is
            // scrolled off, so counting starts at the next item.
            val topMargin = topView!!.height / 2
            // Items at either edge count only when at least half of the first item's height is on screen
            val minposition = if (recyclerView.getChildAt(0).top < 0 - topMargin) {
                firstVisibleItem + 1
            } else {
                firstVisibleItem
            }
            // The last child counts only if more than topMargin pixels of it show. With a 1000px
            // list, a last child at top 950 and topMargin 100, 50 < 100 drops the last position.
            val maxposition =
                if (recyclerView.height - recyclerView.getChildAt(recyclerView.childCount - 1).top < topMargin) {
                    lastVisibleItem - 1
                } else {
                    lastVisibleItem
                }
            // If minposition ends up above maxposition, the range is empty and nothing is
            // reported.
            for (i in minposition..maxposition) {
                val holder: RecyclerView.ViewHolder? =
                    recyclerView.findViewHolderForAdapterPosition(i)

                if (holder != null) {
                    // Item rows go to onItemClicked and section cards to trackCardView, both with
                    // their position; other holder types are ignored. The casts hold when
                    // onVisibleItemsChanged passes this fragment's CmeViewModel.
                    when (holder) {
                        is CmeRebrandAdapter.CmeItemViewHolder -> {
                            (viewModel as CmeViewModel).onItemClicked(holder.getCmeDataItem(), i)
                        }
                        is CmeRebrandAdapter.SectionViewHolder -> {
                            (viewModel as CmeViewModel).trackCardView(holder.getCard(), i)
                        }
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let {
            // The background colour depends on the design flag: light grey when it is enabled,
            // white otherwise.
            val bgColor = if (viewModel.isDesignEnabled()) {
                ContextCompat.getColor(it, R.color.ui_grey_light)
            } else {
                ContextCompat.getColor(it, R.color.white)
            }
            requireView().findViewById<ConstraintLayout>(ResourceIds.cmeFragment).setBackgroundColor(bgColor)
        }

        val linearLayoutManager = HeadlineImpressionLayoutManager(requireContext(), RecyclerView.VERTICAL, false, this)

        requireView().findViewById<RecyclerView>(ResourceIds.cmeItemList)
            .layoutManager = linearLayoutManager
        val space = resources.getDimensionPixelSize(R.dimen.padding_15dp)
        val spacingItemDecoration =
            SpacingItemDecoration(space)
        requireView().findViewById<RecyclerView>(ResourceIds.cmeItemList)
            .addItemDecoration(spacingItemDecoration)

        requireView().findViewById<SwipeToRefreshView>(ResourceIds.mySwipeToRefreshView)
            .onRefreshListener = this
        requireView().findViewById<SwipeToRefreshView>(ResourceIds.mySwipeToRefreshView)
            .scrollView = this

        // The toolbar is shown only when the host is EpocHomeActivity.
        if (activity is EpocHomeActivity) {
            requireView().findViewById<Toolbar>(ResourceIds.cmeToolbar).visibility = View.VISIBLE
        } else {
            requireView().findViewById<Toolbar>(ResourceIds.cmeToolbar).visibility = View.GONE
        }

        viewModel.cmeItems.observe(viewLifecycleOwner) {
            val cmeRebrandAdapter =
                CmeRebrandAdapter(requireContext(), it, this, viewModel.isDesignEnabled())
            // Once an adapter exists, swapAdapter with false lets RecyclerView keep its current
            // views for the new adapter instead of removing them all.
            if (requireView().findViewById<RecyclerView>(ResourceIds.cmeItemList).adapter != null) {
                requireView().findViewById<RecyclerView>(ResourceIds.cmeItemList)
                    .swapAdapter(cmeRebrandAdapter, false)
            } else {
                requireView().findViewById<RecyclerView>(ResourceIds.cmeItemList)
                    .adapter = cmeRebrandAdapter
            }
        }

        requireView().findViewById<RecyclerView>(ResourceIds.cmeItemList)
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Tracking runs only once scrolling settles, so items passed during a fling
                    // are not reported.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        onVisibleItemsChanged()
                    }
                }
            })

        // Each emitted URI opens in a custom tab coloured with the primary colour; nothing opens
        // while detached.
        viewModel.formattedUri.observe(viewLifecycleOwner) {
            context?.let { ctx ->
                CustomTabLauncher.launchCustomTab(
                    ctx,
                    it,
                    R.color.primary
                )
            }
        }

        viewModel.loading.observe(viewLifecycleOwner){
            if(it){
                // When loading begins while the pull-to-refresh spinner is active, the spinner is
                // reset.
                if(requireView().findViewById<SwipeToRefreshView>(ResourceIds.mySwipeToRefreshView).getIsRefreshing()){
                    requireView().findViewById<SwipeToRefreshView>(ResourceIds.mySwipeToRefreshView).resetRefresh()
                }
            }

        }

        requireView().findViewById<View>(ResourceIds.refreshButton).setOnClickListener { refreshCatalog() }

        viewModel.errorMessage.observe(viewLifecycleOwner) {
            showMessage(it)
        }

        // For a deep link, the last path segment of the launching intent's data is taken as an
        // access code unless it is "cme". A link ending in /cme/ABC123 gives "ABC123", which is
        // opened and requested. The intent data is then cleared through EpocHomeActivity when that
        // is the host.
        var uri = activity?.intent?.data
        var accessCode = uri?.lastPathSegment

        if(accessCode != null && accessCode != "cme"){
            viewModel.openActivityCode(accessCode)
            viewModel.requestRieventUri(null, CmeSection.Activity, accessCode)
            (activity as? EpocHomeActivity)?.clearIntentData()
        }

        // This call shows the offline message on first display; its result is ignored.
        handleUnauthenticated()

    }

    /**
     * A manual refresh starts when the pull begins, which is why onRefresh has no body.
     */
    override fun onPullStart() {
        if (activity != null)
            viewModel.refreshManually()
    }

    /**
     * The scrolled section's card id is removed from the view model's visible items.
     */
    override fun onSectionScrolled(cardId: Int) {
        viewModel.removeVisibleItem(cardId)
    }

    override fun onRefresh() {

    }

    override fun onVisibleItemsChanged() {
        trackVisibleItems(
            viewModel,
            null,
            requireView().findViewById(ResourceIds.cmeItemList)
        )
    }

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so viewModel is set before any view creation reads
        // it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCourseCardClick(item: RecommendedCourseCard) {
        viewModel.onRecommendedCardClicked(item)
        if (context != null && !handleUnauthenticated()) {
            // Slashes are stripped from the course card's access code; a null code is passed on as
            // null.
            viewModel.requestRieventUri(null, CmeSection.Activity, item.accessCode?.let { it.replace("/", "") })
        }
    }

    override fun onEmptyClick() {
        refreshCatalog()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
