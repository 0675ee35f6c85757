/*
 * Supplies four welcome cards to the pager. Each WelcomeCardFragment is built from the same index
 * in the headings array, the content array and a fixed list of drawables.
 */
package com.melsanex.home.firstrun.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.melsanex.R
import com.melsanex.home.firstrun.WelcomeCardFragment

class WelcomePagerAdapter(private val activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int = 4

    /**
     * The arrays are read again for each page. For example, position 2 gets the third heading, the
     * third content text and reference_illustration_main.
     */
    override fun createFragment(position: Int): Fragment {
        val titleTexts: Array<String> = activity.resources.getStringArray(R.array.welcome_headings)
        val contentTexts: Array<String> = activity.resources.getStringArray(R.array.welcome_content)
        val imageIds = arrayListOf(
            R.drawable.new_navigation_illo_1,
            R.drawable.home_feed_illo_2,
            R.drawable.reference_illustration_main,
            R.drawable.account_illo
        )
        return WelcomeCardFragment(titleTexts[position], contentTexts[position], imageIds[position])
    }


}
