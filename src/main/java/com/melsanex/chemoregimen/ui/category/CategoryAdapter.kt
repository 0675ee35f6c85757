/*
 * Shows items as one-line rows and reports taps. setItems swaps the list and the subcategory flag
 * together and redraws every row, and each bound row passes its item and that flag to the
 * listener.
 */
package com.melsanex.chemoregimen.ui.category

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.chemoregimen.AppResources
import com.melsanex.chemoregimen.data.database.Item

/**
 * One row per item; on a subcategory screen the row shows the item's sub_title.
 */
class CategoryAdapter(context: Context, private val listener: CategoryListener) :
        RecyclerView.Adapter<CategoryAdapter.ItemHolder>() {

    private val inflater = LayoutInflater.from(context)
    private var items: List<Item> = emptyList()
    /**
     * Only the value 1 switches rows to sub_title; null or any other value shows name.
     */
    private var isSubCategory: Int? = null

    fun setItems(items: List<Item>, isSubCategory: Int?) {
        this.items = items
        this.isSubCategory = isSubCategory
        // The flag changes how every row reads, so all rows are redrawn, not just the changed
        // ones.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(inflater.inflate(AppResources.Layout.item_chemo_regimen, parent, false))
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        val item = items[position]
        holder.name.text = if (isSubCategory == 1) item.sub_title else item.name
        // The click passes the flag on, so the listener can tell a subcategory tap from a category
        // tap.
        holder.itemView.setOnClickListener { listener.onItemClick(item, isSubCategory) }
    }

    class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(AppResources.Id.txt_name)
    }

    interface CategoryListener {
        fun onItemClick(item: Item, isSubCategory: Int?)
    }
}
