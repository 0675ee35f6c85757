/*
 * Shows ICD10RecyclerItem rows in three layouts: notes entries as link-enabled text, and other
 * entries as chapter rows when showCategories is true or category rows when it is false.
 * getItemViewType chooses the type, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the item back and fills the holder. Chapter and category rows pass their
 * NavigationItem to clickListener when tapped.
 */
package com.melsanex.icd10.ui

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.core.NavigationItem
import com.melsanex.icd10.model.ICD10NotesData
import com.melsanex.icd10.model.ICD10RecyclerItem

/**
 * Every entry that is not ICD10NotesData must be a NavigationItem, because the chapter and
 * category holders cast to it when binding.
 */
class ICD10ListAdapter(
    private val showCategories: Boolean,
    private val dataList: List<ICD10RecyclerItem>,
    private val clickListener: (NavigationItem) -> Unit
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = dataList.size

    /**
     * The notes check comes first, so a notes item gets the notes type whatever showCategories
     * says, and the flag then decides for all remaining items.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            dataList[position] is ICD10NotesData -> ICD10RecyclerItem.VIEW_TYPE_NOTES_DATA
            showCategories -> ICD10RecyclerItem.VIEW_TYPE_CHAPTER_DATA
            else -> ICD10RecyclerItem.VIEW_TYPE_CATEGORY_DATA
        }
    }

    /**
     * Reads the item at holder.adapterPosition instead of the position argument.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is CategoryViewHolder -> {
                val item = dataList[holder.adapterPosition] as NavigationItem
                holder.bind(item, clickListener)
            }
            is NotesViewHolder -> {
                holder.bind(dataList[holder.adapterPosition] as ICD10NotesData)
            }
            is ChapterViewHolder -> {
                val item = dataList[holder.adapterPosition] as NavigationItem
                holder.bind(item, clickListener)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder: RecyclerView.ViewHolder
        // 104 inflates the notes layout, 103 the category layout, any other type the chapter layout
        when (viewType) {
            ICD10RecyclerItem.VIEW_TYPE_NOTES_DATA -> {
                viewHolder =
                    NotesViewHolder(
                        LayoutInflater.from(
                            parent.context
                        ).inflate(R.layout.list_item_icd_notes_data, parent, false)
                    )
            }
            ICD10RecyclerItem.VIEW_TYPE_CATEGORY_DATA -> {
                viewHolder =
                    CategoryViewHolder(
                        LayoutInflater.from(
                            parent.context
                        ).inflate(R.layout.list_item_icd_category_data, parent, false)
                    )
            }
            else -> {
                viewHolder =
                    ChapterViewHolder(
                        LayoutInflater.from(
                            parent.context
                        ).inflate(R.layout.list_item_icd_chapter_data, parent, false)
                    )
            }
        }
        return viewHolder
    }

    class ChapterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: NavigationItem, clickListener: (NavigationItem) -> Unit) {
            // Subcategory goes in chapterId and extra in chapterName, the reverse of the order in
            // the category row's text.
            itemView.findViewById<TextView>(R.id.chapterId).text = data.subcategory
            itemView.findViewById<TextView>(R.id.chapterName).text = data.extra

            // The listener is set on every bind, so a recycled row reports the item it shows now.
            itemView.setOnClickListener {
                clickListener(data)
            }
        }
    }

    class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: NavigationItem, clickListener: (NavigationItem) -> Unit) {
            // Example: extra "Abc" and subcategory "X1" give "Abc  X1", with startIndex 5 and
            // endIndex 7, so the spans cover just "X1".
            val fullText = "${data.extra}  ${data.subcategory}"
            val spannableString = SpannableString(fullText)

            // Adds 2 for the two spaces in fullText, so the span starts right after them.
            val startIndex = data.extra.length + 2
            val endIndex = spannableString.length
            val color = ContextCompat.getColor(itemView.context, R.color.ui_grey_semi)
            spannableString.setSpan(ForegroundColorSpan(color), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // A relative size of 1f leaves the text size unchanged, so only the grey colour marks
            // the subcategory.
            spannableString.setSpan(RelativeSizeSpan(1f), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            itemView.findViewById<TextView>(R.id.categoryInfo).text = spannableString
            itemView.setOnClickListener {
                clickListener(data)
            }
        }
    }

    /**
     * The notes layout's root view must be a TextView, because bind casts itemView to TextView
     * directly.
     */
    class NotesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: ICD10NotesData) {
            (itemView as TextView).apply {
                // Because the item is assigned as text, ICD10NotesData is a CharSequence, and
                // LinkMovementMethod makes link spans in it react to taps.
                text = data
                movementMethod = LinkMovementMethod.getInstance()
            }
        }
    }

}
