/*
 * The activity is injected in onCreate, and initActionBar then builds its pager with one
 * DocAlertFragment per alert in NotificationManager2's sorted list; each page is told only its
 * position. The two inflate methods fill a page's title and web view and record the view by page
 * index in itemViews. The companion's opening index and unread id list are static, so they must be
 * set before the activity starts, and they outlive any single instance.
 */
package com.melsanex.activities.notification

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.melsanex.R
import com.melsanex.activities.BaseActivity
import com.melsanex.livedata.viewmodel.ViewModelFactory
import com.melsanex.monograph3.DocAlert
import dagger.android.AndroidInjection
import dagger.android.DispatchingAndroidInjector
import javax.inject.Inject

/**
 * The DocAlert detail screen: one DocAlertFragment page per alert of NotificationManager2, opened
 * at the index the list stored with setSelectedIndex. The pages take their views from here.
 */
class NewsMessagesDetailActivity : BaseActivity(true) {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Activity>

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    var docAlerts: ArrayList<DocAlert>? = null
    var itemViews: Array<View?>? = null

    companion object {
        /**
         * Static, so the value given to setSelectedIndex before launch lasts until it is set
         * again.
         */
        private var openingIndex = 0
        /**
         * onDocAlertImpressed removes ids from whichever list was last passed to
         * setUnreadDocAlertIds. The list is kept by reference, so the caller's own list shrinks
         * too.
         */
        private var unreadDocAlertIds: MutableList<String> = ArrayList()

        @JvmStatic
        fun setSelectedIndex(index: Int) {
            openingIndex = index
        }

        @JvmStatic
        fun setUnreadDocAlertIds(ids: MutableList<String>) {
            unreadDocAlertIds = ids
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override fun initActionBar(savedInstanceState: Bundle?) {
        super.initActionBar(savedInstanceState)
        setContentView(R.layout.da_webview_pager)
        val alerts = NotificationManager2.getInstance().sortedItems
        docAlerts = alerts
        // One slot per alert, filled as page views are inflated; it is sized from the same list
        // the adapter counts, so page indexes 0 to alerts.size - 1 fit.
        itemViews = arrayOfNulls(alerts.size)
        val pager = findViewById<ViewPager>(R.id.pager)
        pager.adapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                val fragment = DocAlertFragment()
                val args = Bundle()
                // The page gets only its position under "fragIndex"; the alert itself stays in
                // this activity's docAlerts.
                args.putInt("fragIndex", position)
                fragment.arguments = args
                return fragment
            }

            override fun getCount(): Int = alerts.size
        }
        // Example: with 5 alerts, an opening index of 7 or -1 fails this check, and the pager
        // stays on page 0.
        if (openingIndex in 0 until alerts.size) {
            pager.currentItem = openingIndex
        }
    }

    /** Pages hold alerts only, so a page shows the alert of the same index. */
    fun getDocAlertIndex(pageIndex: Int): Int = pageIndex

    fun inflateDocAlertView(inflater: LayoutInflater, container: ViewGroup?, docAlert: DocAlert, pageIndex: Int): View {
        val view = inflater.inflate(R.layout.fragment_collection_object, container, false)
        view.findViewById<TextView>(R.id.da_title).text = docAlert.headline
        view.findViewById<WebView>(R.id.da_sp_webview).loadDataWithBaseURL(null, docAlert.content, "text/html", "UTF-8", null)
        // If itemViews is still null, the view is returned but not recorded; a pageIndex outside
        // the array throws.
        itemViews?.set(pageIndex, view)
        return view
    }

    /** A pinned alert shows the page it links to. */
    fun inflatePinnedDocAlertView(inflater: LayoutInflater, container: ViewGroup?, docAlert: DocAlert, pageIndex: Int): View {
        val view = inflater.inflate(R.layout.fragment_collection_object, container, false)
        view.findViewById<TextView>(R.id.da_title).text = docAlert.headline
        view.findViewById<WebView>(R.id.da_sp_webview).loadUrl(docAlert.link)
        itemViews?.set(pageIndex, view)
        return view
    }

    fun onDocAlertImpressed(docAlertId: String) {
        unreadDocAlertIds.remove(docAlertId)
    }

    fun onDocAlertRead(docAlert: DocAlert) {
        NotificationManager2.getInstance().notifyListeners()
    }
}
