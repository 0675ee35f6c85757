/*
 * Builds the two ViewPager2 pages on demand and records an analytics view event each time
 * createFragment constructs one.
 */
package com.melsanex.pages.covid

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.news.analytics.NewsAnalytics

/**
 * Two fixed pages: position 0 is LatestNewsFragment, and every other position is CovidFavoritesFragment.
 */
class CovidPagerAdapter (
        fragmentManager: FragmentManager,
        requireContext: Context,
        lifecycle: Lifecycle
    ): FragmentStateAdapter(fragmentManager, lifecycle) {

    private val context = requireContext

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                // The event fires when the adapter builds the page, which need not match every
                // time the user opens the tab.
                NewsAnalytics(TrackerRegistry()).trackLatestTabView()
                LatestNewsFragment()
            }
            else -> {
                NewsAnalytics(TrackerRegistry()).trackFavoritesView()
                CovidFavoritesFragment()
            }
        }
    }

    /**
     * Every position of 1 or more falls to the else branch, so this count and the when must change
     * together.
     */
    override fun getItemCount(): Int = 2
}
