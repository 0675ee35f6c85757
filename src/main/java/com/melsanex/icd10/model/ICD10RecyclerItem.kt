/*
 * Marks items a recycler can show. Each item reports one of the view type constants from 100 to
 * 104 declared here.
 */
package com.melsanex.icd10.model

interface ICD10RecyclerItem {
    fun getIcdViewType(): Int

    companion object {
        const val VIEW_TYPE_HEADING = 100
        const val VIEW_TYPE_DATA = 101
        const val VIEW_TYPE_CHAPTER_DATA = 102
        const val VIEW_TYPE_CATEGORY_DATA = 103
        const val VIEW_TYPE_NOTES_DATA = 104
    }


}
