/*
 * Styled notes text that also serves as a recycler item of the notes view type.
 */
package com.melsanex.icd10.model

import android.text.SpannableString

class ICD10NotesData(string: SpannableString) : SpannableString(string), ICD10RecyclerItem {
    override fun getIcdViewType() = ICD10RecyclerItem.VIEW_TYPE_NOTES_DATA
}
