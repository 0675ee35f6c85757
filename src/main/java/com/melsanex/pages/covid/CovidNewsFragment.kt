/*
 * Hosts a two-page ViewPager2 of news lists with a TabLayout above it. onCreateView inflates the
 * layout and gives the pager a CovidPagerAdapter built on the child fragment manager and this
 * fragment's lifecycle. It then lets TabLayoutMediator create and label the tabs before widening
 * them with equal side margins. Once the activity exists, the status bar is recolored gray, but
 * only when the host is EpocHomeActivity.
 */
package com.melsanex.pages.covid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2

import com.melsanex.R
import com.melsanex.home.rebrand.EpocHomeActivity
import com.melsanex.uiassets.ui.BaseFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class CovidNewsFragment : BaseFragment() {

    private lateinit var viewPager: ViewPager2
    private lateinit var tabs: TabLayout

    /**
     * Reaches the tab strip as the TabLayout's first child and sets the same left and right margin
     * on every tab view whose layout params support margins; if that first child is not a
     * ViewGroup, nothing changes. requestLayout makes the new margins take effect.
     */
    private fun applyTabMargins(tabLayout: TabLayout, margin: Int) {
        val tabStrip = tabLayout.getChildAt(0)
        if (tabStrip is ViewGroup) {
            val tabCount = tabStrip.childCount
            for (i in 0 until tabCount) {
                val tabView = tabStrip.getChildAt(i)
                if (tabView.layoutParams is ViewGroup.MarginLayoutParams) {
                    (tabView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = margin
                    (tabView.layoutParams as ViewGroup.MarginLayoutParams).rightMargin = margin
                }
            }
            tabLayout.requestLayout()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_covid_news, container, false)
        viewPager = view.findViewById(R.id.viewpager_main)
        tabs = view.findViewById(R.id.tabs_main)
        viewPager.setAdapter(CovidPagerAdapter(childFragmentManager, requireContext(), lifecycle))
        // Position 0 is titled with the latest string and every other position with the saved
        // string.
        TabLayoutMediator(tabs, viewPager) { tab, position ->
            if (position == 0) {
                tab.setText(requireActivity().getString(R.string.latest))
            } else {
                tab.setText(requireActivity().getString(R.string.saved))
            }
        }.attach()

        // Runs after attach() because the mediator creates the tab views these margins are set on;
        // getDimensionPixelOffset truncates the dimension to whole pixels.
        applyTabMargins(tabs, resources.getDimensionPixelOffset(R.dimen.margin_45))
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (activity is EpocHomeActivity) {
            (activity as EpocHomeActivity).applyStatusBarColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.ui_gray
                )
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
