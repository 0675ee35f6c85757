/*
 * Shows guidelines or news in a bottom-navigation screen, swapping a new fragment into the content
 * container and logging an analytics event for each tab tap. onCreate attaches the listener before
 * showInitialFragment runs, so a deep link that selects the guidelines item follows the same path
 * as a tap. onNewsAction opens a detail activity with the news item encoded as JSON.
 */
package com.melsanex.pages.covid

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.news.analytics.NewsAnalytics
import com.melsanex.news.model.response.News
import com.melsanex.news.listener.NewsListener
import com.melsanex.uiassets.ui.BaseActivity2
import com.melsanex.util.JsonUtils
import com.google.android.material.bottomnavigation.BottomNavigationView

class CovidActivity : BaseActivity2(), NewsListener {

    /**
     * Returns true only for the two known ids, which lets the bar mark them as selected; any other
     * id returns false and leaves the selection unchanged.
     */
    private val navigationListener = object : BottomNavigationView.OnNavigationItemSelectedListener {
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when (item.itemId) {
                R.id.navigation_guidelines -> {
                    val guidelinesFragment: CovidGuidelinesFragment = CovidGuidelinesFragment()
                    commitFragment(guidelinesFragment)
                    NewsAnalytics(TrackerRegistry()).trackGuidelinesClick()
                    return true
                }
                R.id.navigation_news -> {
                    val newsFragment: CovidNewsFragment = CovidNewsFragment()
                    commitFragment(newsFragment)
                    NewsAnalytics(TrackerRegistry()).trackTabClick()
                    return true
                }
            }
            return false
        }
    }

    /**
     * replace removes whatever fragment is in R.id.content, so only one tab fragment is attached
     * at a time; it is tagged with its simple class name.
     */
    private fun commitFragment(fragment: Fragment) {
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(
                R.anim.design_bottom_sheet_slide_in,
                R.anim.design_bottom_sheet_slide_out
            )
            .replace(R.id.content, fragment, fragment.javaClass.simpleName)
            .commit()
    }

    /**
     * A null data string becomes empty and yields false; otherwise the result is a
     * case-insensitive substring match against the string resource.
     */
    private fun isGuidelinesDeepLink(): Boolean {
        var isGuidelinesRequest = false
        val deepLinkUrl = intent.dataString ?: ""
        if (deepLinkUrl.isNotEmpty()) {
            val deepLinkPath = getString(R.string.resources)
            isGuidelinesRequest = deepLinkUrl.contains(deepLinkPath, true)
        }
        return isGuidelinesRequest
    }

    /**
     * When news is null, only the source extra is sent.
     */
    override fun onNewsAction(news: News?, type: String?) {
        val intent = Intent(this, NewsBriefActivity::class.java)
        intent.putExtra("source", type)
        if (news != null)
            intent.putExtra("news", JsonUtils.toJson(news))
        startActivity(intent)
    }

    /**
     * Setting selectedItemId fires navigationListener, which commits the guidelines fragment and
     * also records a guidelines click.
     */
    fun showInitialFragment() {
        if (!isFinishing) {
            if (isGuidelinesDeepLink()) {
                val navigationView = findViewById<BottomNavigationView>(R.id.covid_bottom_navigation_view)
                navigationView.selectedItemId = R.id.navigation_guidelines
            } else {
                val newsFragment = CovidNewsFragment()
                commitFragment(newsFragment)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.covid_activity_main)
        val navigation = findViewById<BottomNavigationView>(R.id.covid_bottom_navigation_view)
        navigation.setOnNavigationItemSelectedListener(navigationListener)
        val title = getString(R.string.pmh_covid)
        setToolbarTitle(title)
        setupToolbar()
        showInitialFragment()
    }

    /**
     * Only the home icon is tracked, and every item is still passed to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.homeIcon)
            NewsAnalytics(TrackerRegistry()).trackHomeClick()
        return super.onOptionsItemSelected(item)
    }

}
