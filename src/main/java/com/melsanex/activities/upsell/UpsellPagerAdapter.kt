/*
 * Pages through four upsell topics. Each page is a new UpsellValuePropFragment whose arguments
 * carry that topic's UpsellValueProp under the fragment's key.
 */
package com.melsanex.activities.upsell

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class UpsellPagerAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {

    /**
     * Page order comes from this list, not from enum declaration order; a position outside 0 to 3
     * throws.
     */
    private val upsellTypes = arrayListOf(UpsellTopic.ALT_MEDS, UpsellTopic.DISEASES, UpsellTopic.IDTX, UpsellTopic.LABS)

    override fun getItem(position: Int): Fragment {
        val fragment = UpsellValuePropFragment()
        val upsellArgs = Bundle()
        upsellArgs.putSerializable(UpsellValuePropFragment.key, upsellTypes[position].upsellValueProp)
        fragment.arguments = upsellArgs
        return fragment
    }

    override fun getCount(): Int {
            return upsellTypes.count()
    }

}
