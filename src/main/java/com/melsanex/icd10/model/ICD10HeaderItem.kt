/*
 * Base for recycler items that are drawn as headings, reporting the heading view type.
 */
package com.melsanex.icd10.model

open class ICD10HeaderItem : ICD10RecyclerItem {
    override fun getIcdViewType() = ICD10RecyclerItem.VIEW_TYPE_HEADING
}
