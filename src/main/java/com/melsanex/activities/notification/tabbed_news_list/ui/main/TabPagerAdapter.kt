/*
 * Supplies the tabbed screen's ViewPager with a new DocAlert list fragment for each tab, titled
 * from DocAlertTabType.Type in enum order.
 */
package com.melsanex.activities.notification.tabbed_news_list.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.melsanex.specialitydocalerts.view.SpecialtyDocAlertFragment

/** One page a DocAlert tab, each this version's DocAlert list. */
class TabPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment = SpecialtyDocAlertFragment()

    /**
     * There is one page per enum constant, so positions 0 and 1 map to DOCALERT and PINNED.
     */
    override fun getCount(): Int = DocAlertTabType.Type.values().size

    override fun getPageTitle(position: Int): CharSequence = DocAlertTabType.Type.values()[position].title
}
