/*
 * DiffUtil callback that matches DocAlerts by scheduleId and counts two matched items as unchanged
 * when their headlines are equal.
 */
package com.melsanex.activities.notification.carousel

import androidx.recyclerview.widget.DiffUtil
import com.melsanex.monograph3.DocAlert

class DocAlertDiffCallback(private val oldSet: List<DocAlert>, private val newSet: List<DocAlert>) : DiffUtil.Callback() {

    override fun areContentsTheSame(oldIndex: Int, newIndex: Int): Boolean {
        // Only the headline is compared, so a change to any other field does not trigger a rebind.
        return oldSet[oldIndex].headline == newSet[newIndex].headline
    }

    override fun areItemsTheSame(oldIndex: Int, newIndex: Int): Boolean {
        return oldSet[oldIndex].scheduleId == newSet[newIndex].scheduleId
    }

    override fun getNewListSize(): Int {
        return newSet.size
    }

    override fun getOldListSize(): Int {
        return oldSet.size
    }
}
