/*
 * ViewPager2 adapter that shows one fragment per DocAlert from a mutable list supplied by the
 * caller. Item ids are built from the hash of scheduleId, so removing an alert can be animated
 * through DiffUtil, and an optional listener is told the removed index.
 */
package com.melsanex.activities.notification.carousel

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.melsanex.logging.EpocLogger
import com.melsanex.monograph3.DocAlert
import com.melsanex.widget.DocAlertCarouselFragment

class DocAlertCarouselAdapter(fragmentActivity: FragmentActivity, private val docAlerts: MutableList<DocAlert>) : FragmentStateAdapter(fragmentActivity) {

    private val logTag: String = "DocAlertCarouselStateAdapter"
    private var removalListener: ((index: Int) -> Unit)? = null

    override fun getItemCount(): Int {
        return docAlerts.size
    }

    override fun getItemId(i: Int): Long {
        // containsItem must use this same derivation, or FragmentStateAdapter will mismatch the
        // fragments it has saved.
        return docAlerts[i].scheduleId.hashCode().toLong()
    }

    override fun containsItem(itemId: Long): Boolean {
        return docAlerts.any { it.scheduleId.hashCode().toLong() == itemId }
    }

    override fun createFragment(position: Int): Fragment {
        return DocAlertCarouselFragment.newInstance(docAlerts[position])
    }

    fun getDocAlert(position: Int): DocAlert? {
        return docAlerts.getOrNull(position)
    }

    fun removeDocAlert(docAlert: DocAlert) {
        EpocLogger.debug(logTag, "removing DocAlert ${docAlert.headline}")
        // The index is taken before the list changes. For an alert that is not in the list it is
        // -1, nothing is removed, and the listener still gets -1.
        val index = docAlerts.indexOf(docAlert)
        val newDocAlerts = ArrayList(docAlerts)
        newDocAlerts.remove(docAlert)
        // The diff runs against the old contents before they are cleared.
        val diffCallback = DocAlertDiffCallback(docAlerts, newDocAlerts)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        // The list is changed in place, so the caller's reference sees the removal, and updates
        // are dispatched only once the counts match the new list.
        docAlerts.clear()
        docAlerts.addAll(newDocAlerts)
        diffResult.dispatchUpdatesTo(this)
        removalListener?.invoke(index)
    }

    fun setRemovalListener(listener: ((index: Int) -> Unit)?) {
        removalListener = listener
    }

}
