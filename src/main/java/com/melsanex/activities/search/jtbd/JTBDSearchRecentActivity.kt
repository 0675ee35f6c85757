package com.melsanex.activities.search.jtbd

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.melsanex.R
import com.melsanex.ViewIds
import com.melsanex.activities.BaseActivity
import com.melsanex.util.IntentExtras
import com.melsanex.util.StringUtils
import java.util.HashMap

class JTBDSearchRecentActivity : BaseActivity(false){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.jtbd_search)
        initializeToolBar()
        val searchType = intent.getStringExtra(IntentExtras.SEARCH_TYPE)
        val relatesTo = intent.getStringExtra(IntentExtras.RELATES_TO)
        // A missing or empty search type gives a fragment with no search params. Otherwise both
        // extras are passed on, and relatesTo may still be null.
        if (searchType.isNullOrEmpty()) {
            val transaction = r().a()
            transaction.a(R.id.search_container, RecentSearchFragment())
            transaction.a()
        } else  {
            val transaction = r().a()
            val recentPageFragment = RecentSearchFragment()
            recentPageFragment.setSearchParams(searchType, relatesTo)
            transaction.a(R.id.search_container, recentPageFragment)
            transaction.a()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_ic_list, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            R.id.menu_item_melsanex_home -> run { navigateToHome(null) }
        }
        // The home item still falls through to the superclass, so its default handling runs after
        // navigating.
        return super.onOptionsItemSelected(item)
    }

    private fun initializeToolBar() {
        // The toolbar is looked up again on the next lines. Those lookups are served from the
        // cache.
        val rebrandsToolbar = findCachedView(ViewIds.melsanex_rebrand_toolbar) as Toolbar
        val toolbarTitle = rebrandsToolbar.findViewById<TextView>(ViewIds.toolbar_title)
        toolbarTitle.text = StringUtils.formatText(getString(R.string.recent_searches))
        a(findCachedView(ViewIds.melsanex_rebrand_toolbar) as Toolbar)
        (findCachedView(ViewIds.navigateUp) as ImageView).setOnClickListener {
            onBackPressed()
            }
    }

    // Views looked up by id, cached after the first lookup
    private var viewCache: HashMap<Int, View>? = null
    /**
     * The map is created on first use, and entries are never removed. A null result is looked up
     * again on the next call.
     */
    fun findCachedView(id: Int): View? {
        var cache = this.viewCache
        if (cache == null) {
            cache = HashMap()
            this.viewCache = cache
        }
        var value = cache[id]
        if (value == null) {
            value = this.findViewById<View>(id)
            cache[id] = value
        }
        return value
    }

}
