/*
 * Shows the recent-searches screen: it hosts a SearchRecentFragment in the search container
 * beneath a toolbar titled with the recent-searches string. onCreate sets the layout and builds
 * the toolbar before adding the fragment. It then reads two intent extras, and when the type extra
 * is present, both extras are handed to the fragment before it is added. Toolbar views are reached
 * through findCachedView, which keeps each view after its first lookup by id.
 */
package com.melsanex.activities.search.jtbd

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.melsanex.R
import com.melsanex.activities.BaseActivity
import com.melsanex.activities.search.SearchRecentFragment
import com.melsanex.util.SearchConstants
import com.melsanex.util.StringUtils2
import java.util.HashMap

class JTBDSearchRecentActivity : BaseActivity(false){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jtbd_search)
        initializeToolBar()
        val searchType = intent.getStringExtra(SearchConstants.ONT_TYPE)
        val relatesTo = intent.getStringExtra(SearchConstants.URL_KEY)
        // isNullOrEmpty sends both a missing extra and an empty string to the plain fragment; in
        // the other branch relatesTo may still be null.
        if (searchType.isNullOrEmpty()) {
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.search_container, SearchRecentFragment())
            transaction.commit()
        } else  {
            val transaction = supportFragmentManager.beginTransaction()
            val recentPageFragment = SearchRecentFragment()
            recentPageFragment.withSearchType(searchType, relatesTo)
            transaction.add(R.id.search_container, recentPageFragment)
            transaction.commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_ic_list, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            // After onNavigateUri runs, control still falls through to the super call, so the
            // result comes from the base class rather than being forced true here.
            R.id.menu_item_melsanex_home -> run { onNavigateUri(null) }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initializeToolBar() {
        val rebrandsToolbar = findCachedView(R.id.melsanex_rebrand_toolbar) as Toolbar
        val toolbarTitle = rebrandsToolbar.findViewById<TextView>(R.id.toolbar_title)
        toolbarTitle.text = StringUtils2.toTitleCase(getString(R.string.recent_searches))
        // The toolbar is fetched by id a second time, which the cache answers without another view
        // search.
        setSupportActionBar(findCachedView(R.id.melsanex_rebrand_toolbar) as Toolbar)
        (findCachedView(R.id.navigateUp) as ImageView).setOnClickListener {
            onBackPressed()
            }
    }

    // Views looked up by id, cached after the first lookup
    private var viewCache: HashMap<Int, View?>? = null
    fun findCachedView(id: Int): View? {
        var cache = this.viewCache
        if (cache == null) {
            cache = HashMap()
            this.viewCache = cache
        }
        var value = cache[id]
        // A null from findViewById is stored as null, which reads the same as a missing key, so an
        // id absent from the layout is searched again on every call.
        if (value == null) {
            value = this.findViewById<View>(id)
            cache[id] = value
        }
        return value
    }

}
