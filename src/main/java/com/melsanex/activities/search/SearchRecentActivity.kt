/*
 * Hosts the recent searches screen. It sets up a toolbar with a title-cased heading and a back
 * icon, then places a SearchRecentFragment in the search container, configured from the launching
 * intent's search type and secondary term. The options menu adds a home action.
 */
package com.melsanex.activities.search

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.melsanex.R
import com.melsanex.activities.BaseActivity
import com.melsanex.util.SearchConstants
import com.melsanex.util.StringUtils2

class SearchRecentActivity : BaseActivity(false){

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.melsanex_rebrand_toolbar)
        val title =  toolbar.findViewById<TextView>(R.id.toolbar_title)
        title.text = StringUtils2.toTitleCase(getString(R.string.recent_searches))
        val recentTopItems = findViewById<Toolbar>(R.id.melsanex_rebrand_toolbar)

        setSupportActionBar(recentTopItems)

        val sideMenu = findViewById<ImageView>(R.id.back_icon)
        sideMenu.setOnClickListener { onBackPressed() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.search_recent_activity)
        setupToolbar()
        val searchType = intent.getStringExtra(SearchConstants.ONT_TYPE)
        val secondTerm = intent.getStringExtra(SearchConstants.URL_KEY)
        // A missing or empty search type leaves the fragment at its default type. Otherwise
        // withSearchType applies the type, and it ignores a null or empty secondary term.
        if(searchType == null || searchType.isEmpty())
            supportFragmentManager.beginTransaction()
                .replace(R.id.search_container, SearchRecentFragment())
                .commit()
        else  supportFragmentManager.beginTransaction()
            .replace(R.id.search_container,
                SearchRecentFragment().withSearchType(searchType,secondTerm))
            .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val inflater = menuInflater
        inflater.inflate(R.menu.menu_ic_list, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home navigates with no URI but still falls through to the superclass handler, whose
            // result is what gets returned.
            R.id.homeIcon -> onNavigateUri(null)
        }
        return super.onOptionsItemSelected(item)
    }
}
