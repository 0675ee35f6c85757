/*
 * Shows the specialty alert list under a custom toolbar and forwards navigation and broadcast
 * events to the injected list view model. The view model is cast to DocAlertSearchViewModel and
 * DocAlertTracker in several places, so the injected object must implement both or those calls
 * throw ClassCastException. A search bar appears only when the launch intent's da_view_src extra
 * equals sourceTag.
 */
package com.melsanex.specialitydocalerts.view

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.activities.notification.ui.base.activity.BaseActivity
import com.melsanex.activities.notification.docalert.DocAlertSearchViewModel
import com.melsanex.activities.notification.docalert.DocAlertTracker
import com.melsanex.activities.search.SearchActivity
import com.melsanex.core.NavigationManager
import com.melsanex.home.tiles.SpecialtyDocAlertListViewModel
import com.melsanex.livedata.init.InitializerHolder
import com.google.android.material.appbar.AppBarLayout
import dagger.android.AndroidInjection
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.support.HasSupportFragmentInjector
import javax.inject.Inject

class SpecialtyDocAlertsListViewActivity : BaseActivity(), HasSupportFragmentInjector{
    @Inject
    lateinit var specialtyDocAlertListViewModel: SpecialtyDocAlertListViewModel
    @Inject lateinit var fragmentDispatchingAndroidInjector: DispatchingAndroidInjector<Fragment>
    /**
     * Value the launch extra must equal for the search bar to be shown.
     */
    private val sourceTag = "curtain"

    companion object {
        private const val DOCALERTSOURCE = "da_view_src"
    }

    private fun setupToolbar(){
        val toolbar: androidx.appcompat.widget.Toolbar = findViewById(ResourceIds.melsanex_rebrand_toolbar);
        // Blank system title, so only the custom toolbar_title TextView shows text.
        toolbar.title = ""
        setSupportActionBar(findViewById(ResourceIds.melsanex_rebrand_toolbar));

        // hide epoc home icon
        val homeIcon = findViewById<View>(R.id.homeIcon)
        // The null check tolerates a layout without a homeIcon view.
        homeIcon?.visibility = View.GONE

        // set title
        val title = findViewById<TextView>(ResourceIds.toolbar_title)
        title.text = getString(R.string.specialty_doc_alert_title);

        // If Search Widget is set
        intent?.extras?.getString(DOCALERTSOURCE)?.let {
            if(it == sourceTag){
                findViewById<AppBarLayout>(ResourceIds.rebrand_appBarLayout).outlineProvider = null
                findViewById<FrameLayout>(ResourceIds.searchLayout).visibility = View.VISIBLE
                findViewById<TextView>(ResourceIds.home_search_hint_text).text = (specialtyDocAlertListViewModel as DocAlertSearchViewModel).getSearchLabel()
                findViewById<RelativeLayout>(ResourceIds.home_search_layout).setOnClickListener(object: View.OnClickListener{
                    override fun onClick(view: View?) {
                        // The click is tracked before SearchActivity starts; this activity stays
                        // on the back stack.
                        specialtyDocAlertListViewModel.trackSearchClick("Notifications")
                        val intent = Intent(this@SpecialtyDocAlertsListViewActivity, SearchActivity::class.java)
                        startActivity(intent)
                    }
                })
            }
        }
    }

    private fun showListFragment(){
        supportFragmentManager.beginTransaction().replace(R.id.specialtyDocAlertLayout, SpecialtyDocAlertFragment()).commit()
    }

    override fun onHomeIconClicked() {
        (specialtyDocAlertListViewModel as DocAlertTracker).trackHomeClick()
        NavigationManager.clearToURI(null, this)
    }

    override fun handleBroadcastMessage(action: String?, value: String?): Boolean {
        // The base class handles the message first; its result is passed to the tracker, whose
        // return value becomes the final answer.
        val handled = super.handleBroadcastMessage(action, value);
        return (specialtyDocAlertListViewModel as DocAlertTracker).handleReceivedMessage(action, value, handled)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AndroidInjection.inject(this)
        // Injection precedes super.onCreate so the fragment injector is ready when restored
        // fragments ask for it.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_specialty_doc_alert_listview)
        setupToolbar()
        showListFragment()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_ic_list, menu);
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.homeIcon -> {
                (specialtyDocAlertListViewModel as DocAlertTracker).trackHomeClick()
                // initializer may be null, in which case only the tracking happens.
                InitializerHolder.initializer?.initialize(this)
            }
        }
        // super is still called for every item, including the two handled above, and its result is
        // returned.
        return super.onOptionsItemSelected(item)
    }

    override fun supportFragmentInjector(): AndroidInjector<Fragment> {
        return fragmentDispatchingAndroidInjector
    }

    override fun isToolbarHidden(): Boolean {
        // Always true; the visible toolbar is the one configured in setupToolbar.
        return true
    }

}
