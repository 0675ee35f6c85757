/*
 * Supplies ViewPager2 with one SpecialtyContentFragment per item, passing the item, its index and
 * the shared specialty string.
 */
package com.melsanex.specialitydocalerts.view

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.melsanex.rest.sdk.response.SpecialtyListResponse

class SpecialtyPagerAdapter(fragmentActivity: FragmentActivity, itemList: List<SpecialtyListResponse.SpecialtyItem>, specialty: String) :
    FragmentStateAdapter(fragmentActivity) {

    private var specialty : String
    var items : List<SpecialtyListResponse.SpecialtyItem>
        private set

    init {
        // Both fields are set once at construction; items has a private setter, but nothing here
        // reassigns it.
        this.items = itemList
        this.specialty = specialty
    }

    override fun createFragment(position: Int): Fragment {
        return SpecialtyContentFragment(items[position],position, specialty)
    }

    override fun getItemCount(): Int {
        return items.size
    }
}
