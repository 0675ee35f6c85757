/*
 * Hosts a pager of document-alert tabs inside a pull-to-refresh view, with an injected
 * DocAlertTabbedViewModel supplying data and badge counts. onCreate wires the TabPagerAdapter, the
 * tab layout and the swipe view. The swipe view calls back into this activity to ask whether the
 * current page's list can still scroll, and to report pulls and refreshes. Two LiveData observers
 * set the tab badges, and the second tab's count also decides whether that tab and pager swiping
 * are enabled. onResume and onRefresh have the model update the tabs and then notify the adapter
 * so the pager re-queries its pages.
 */
package com.melsanex.activities.notification.tabbed_news_list

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.livedata.ViewIds
import com.melsanex.activities.notification.tabbed_news_list.ui.main.BaseDocAlertActivity
import com.melsanex.activities.notification.tabbed_news_list.ui.main.DocAlertTabType
import com.melsanex.activities.notification.tabbed_news_list.ui.main.DocAlertTabbedViewModel
import com.melsanex.activities.notification.tabbed_news_list.ui.main.TabPagerAdapter
import com.melsanex.activities.notification.tabbed_news_list.ui.main.widget.DocAlertTabLayout
import com.melsanex.activities.notification.adapter.SwipeRefreshObserver as TabRefreshCallback
import com.melsanex.logging.EpocLogger
import com.melsanex.uiassets.ui.PagingDisableViewPager
import com.melsanex.uiassets.ui.SwipeToRefreshView
import com.google.android.material.tabs.TabLayout
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class DocAlertTabbedActivity : BaseDocAlertActivity(), SwipeToRefreshView.ScrollChecker, SwipeToRefreshView.OnRefreshListener, HasSupportFragmentInjector {

    /**
     * Returned by supportFragmentInjector, so fragments under this activity are injected through
     * it.
     */
    @Inject
    lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>

    @Inject
    lateinit var viewModel: DocAlertTabbedViewModel

    private val TAG = "DocAlertTabbedActivity"

    // The pull is released past its height: the refresh starts.
    override fun onPullStart() {
        // The refresh targets whichever tab currentTab() reports as selected.
        viewModel.refresh(currentTab())
        viewModel.trackUpdateNotifications()
    }

    fun isRefreshing(): Boolean {
        return findViewById<SwipeToRefreshView>(ViewIds.swipe_view).getIsRefreshing()
    }

    override fun onMessageReceived(action: String?, data: String?): Boolean {
        EpocLogger.debug(TAG, "onMessageReceived(action, data) = ($action, $data)")
        // The base class handles the message first, and its result is passed to the model, whose
        // return value is the final answer.
        return viewModel.onMessageReceived(action, data, super.onMessageReceived(action, data))
    }

    override fun canScrollUp(direction: Int): Boolean {
        val viewPager: PagingDisableViewPager = findViewById<PagingDisableViewPager>(ViewIds.view_pager)
        // Each page root must be a ConstraintLayout whose child at index 1 is the scrolling list.
        // When no page spans the centre, the method returns false.
        val currentView: ConstraintLayout = currentPage(viewPager) as ConstraintLayout? ?: return false
        val swipeableListView = currentView.getChildAt(1)
        return swipeableListView.canScrollVertically(direction)
    }

    // The page shown is the attached child that spans the pager's visible centre.
    private fun currentPage(viewPager: PagingDisableViewPager): android.view.View? {
        // For example, scrollX 1080 and width 1080 give a centre of 1620, which matches the child
        // laid out from 1080 to 2160, the second page.
        val center = viewPager.scrollX + viewPager.width / 2
        for (i in 0 until viewPager.childCount) {
            val child = viewPager.getChildAt(i)
            // The left edge is inclusive and the right edge exclusive, so a centre on a boundary
            // belongs to exactly one page.
            if (center >= child.left && center < child.right) return child
        }
        return null
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }

    // The refresh view closes up.
    override fun onRefresh() {
        val intent = Intent("com.melsanex.intent.action.dav2.CLOSE_UP_DAV2_HEADER_VIEW")
        intent.putExtra("env", "dav2")
        val context: Context = Epoc.getAppContext()
        // The broadcast is sent through the application context, not this activity.
        context.sendBroadcast(intent)
        viewModel.onCloseHeader()
        viewModel.updateTabs()
        val viewPager: PagingDisableViewPager = findViewById<PagingDisableViewPager>(ViewIds.view_pager)
        val adapter: PagerAdapter? = viewPager.adapter
        // Only a TabPagerAdapter is notified here, whereas onResume notifies any adapter.
        if (adapter is TabPagerAdapter) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection has to come first because viewModel.onCreate is called on the next line,
        // before super.onCreate and before the layout exists.
        AndroidInjection.inject(this)
        viewModel.onCreate()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_doc_alert_tabbed)
        val adapter: TabPagerAdapter? = TabPagerAdapter(supportFragmentManager)

        // The swipe view's scroll checker is this activity, whose canScrollUp inspects the current
        // page's list.
        findViewById<SwipeToRefreshView>(ViewIds.swipe_view).scrollView = this

        //set view pager for the list fragment
        val viewPager: PagingDisableViewPager = findViewById<PagingDisableViewPager>(ViewIds.view_pager)
        viewPager.adapter = adapter

        viewPager.let { pager ->
            findViewById<DocAlertTabLayout>(ViewIds.tabs).setupWithViewPager(pager, false)
        }
        findViewById<DocAlertTabLayout>(ViewIds.tabs).setTabIndicatorFullWidth(false)

        // The pager starts disabled, and the tab-1 count observer enables it only when that count
        // is above zero.
        viewPager.isEnabled = false

        supportActionBar?.setDisplayHomeAsUpEnabled(false)

        findViewById<SwipeToRefreshView>(ViewIds.swipe_view).onRefreshListener = this

        viewModel.tab0Count().observe(this, Observer {
            // Null counts are ignored, and a non-null count sets badge 0 and then redraws the
            // badges.
            if (it != null) {
                findViewById<DocAlertTabLayout>(ViewIds.tabs).setBadgeCount(0, it)
                findViewById<DocAlertTabLayout>(ViewIds.tabs).updateBadges()
            }
        })
        viewModel.tab1Count().observe(this, Observer {
            if (it != null) {
                findViewById<DocAlertTabLayout>(ViewIds.tabs).setBadgeCount(1, it)

                findViewById<DocAlertTabLayout>(ViewIds.tabs).updateBadges()

                val docAlertTabLayout = findViewById<DocAlertTabLayout>(ViewIds.tabs)
                val view = docAlertTabLayout.getChildAt(0) as ViewGroup

                // Child 0 of the tab layout is the strip holding the tab views, and index 1 within
                // it is the second tab.
                val myTextTabView = view.getChildAt(1)
                // For example, a count of 3 makes the second tab clickable and enables the pager.
                // A count of 0 disables both and moves the selection back to the first tab.
                myTextTabView.isClickable = it > 0
                findViewById<PagingDisableViewPager>(ViewIds.view_pager).isEnabled = myTextTabView.isClickable
                if (it == 0) {
                    var tab: TabLayout.Tab? = findViewById<DocAlertTabLayout>(ViewIds.tabs).getTabAt(0)
                    tab?.select()
                }
            }
        })

        // This runs once the observers are attached, and onResume and onRefresh call it again.
        viewModel.updateTabs()
    }

    override fun onResume() {
        super.onResume()
        viewModel.onResumed()
        // Counts are refreshed before the sync starts for the current tab. The tabs are then
        // updated and the adapter notified.
        viewModel.refreshCounts()
        viewModel.startSync(currentTab())
        viewModel.updateTabs()
        val viewPager: PagingDisableViewPager = findViewById<PagingDisableViewPager>(ViewIds.view_pager)
        val adapter: PagerAdapter? = viewPager.adapter
        if (adapter != null) {
            adapter.notifyDataSetChanged()
        }
    }

    override fun resetViewContents() {
        val callback = TabRefreshCallback(this, findViewById<SwipeToRefreshView>(ViewIds.swipe_view), viewModel, this)
        // Reloads only the DOCALERT tab, passing the load a callback built over the swipe view and
        // the model.
        viewModel.loadTab(callback, DocAlertTabType.Type.DOCALERT)
    }

    override fun shouldHideToolbar(): Boolean {
        return false
    }
}
