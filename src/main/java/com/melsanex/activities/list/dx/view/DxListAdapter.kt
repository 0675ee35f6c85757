/*
 * Drives a RecyclerView that mixes category rows, topic rows and a placeholder row, all inflated
 * from one item layout. getItemViewType reads each item's viewType, onCreateViewHolder picks a
 * holder for that type, and onBindViewHolder casts the item to the matching class before binding.
 * Each holder forwards taps to the listener with ids as strings, which is how the screen hosting
 * the list learns what was chosen.
 */
package com.melsanex.activities.list.dx.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.data.model.dx.DxListRecyclerItem
import com.melsanex.dx.dao.CategoryListDao
import com.melsanex.dx.dao.TopicsListDAO

class DxListAdapter(
        private val context: Context,
        private val dataList: List<DxListRecyclerItem>,
        private val dxListClickListener: DxListClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount():Int {
        return dataList.size
    }

    override fun getItemViewType(position: Int): Int {
        // Positions outside the list, or an empty list, map to VIEW_NO_DATA, which gets the
        // placeholder holder.
        return if (!(dataList.isEmpty() || dataList.size <= position)) {
            dataList[position].viewType
        } else DxListRecyclerItem.VIEW_NO_DATA
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DxListAdapter.CategoryViewHolder) {
            // The cast relies on every item whose viewType is VIEW_TYPE_CATEGORY being a
            // CategoryListDao, and every VIEW_TYPE_TOPIC item being a TopicsListDAO; otherwise a
            // ClassCastException is thrown.
            val item = dataList[position] as CategoryListDao
            holder.bind(item, dxListClickListener)
        } else if (holder is DxListAdapter.TopicViewHolder) {
            val item = dataList[position] as TopicsListDAO
            holder.bind(item, dxListClickListener)
        } else if (holder is DxListAdapter.EmptyViewHolder) {
            holder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v1: View = LayoutInflater.from(parent.context).inflate(R.layout.dx_navigation_list_item, parent,
                false)
        // Any view type other than category or topic, including VIEW_NO_DATA, gets the placeholder
        // holder.
        return if (viewType == DxListRecyclerItem.VIEW_TYPE_CATEGORY) {
            CategoryViewHolder(v1)
        } else if (viewType == DxListRecyclerItem.VIEW_TYPE_TOPIC) {
            TopicViewHolder(v1)
        } else {
            EmptyViewHolder(v1)
        }
    }

    class CategoryViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {
        fun bind(categoryListDao: CategoryListDao, dxListClickListener: DxListClickListener) {
            val textView = itemView.findViewById<TextView>(ResourceIds.itemText)
            textView.text = categoryListDao.categoryName
            // The listener is replaced on every bind, so a recycled row always reports the item it
            // currently shows.
            itemView.setOnClickListener(object:View.OnClickListener {
                        override fun onClick(view:View) {
                dxListClickListener.onCategoryClick(categoryListDao.id.toString())
            } })
        }

    }

    class TopicViewHolder (view: View ):
            RecyclerView.ViewHolder(view) {
        fun bind(topicsListDAO: TopicsListDAO , dxListClickListener: DxListClickListener ){
            val textView = itemView.findViewById<TextView>(ResourceIds.itemText)
            textView.text = topicsListDAO.topicName
            itemView.setOnClickListener(object:View.OnClickListener {
                        override fun onClick(view:View) {
                // The numeric topic id is sent as a string together with the topic name.
                dxListClickListener.onTopicClick(topicsListDAO.topicId.toString(),topicsListDAO.topicName)
            } })
        }
    }

    class EmptyViewHolder  (view: View ):
            RecyclerView.ViewHolder(view) {
        fun  bind( ){
            val textView = itemView.findViewById<TextView>(ResourceIds.itemText)
            // Hides only the text; the row view itself stays in the list.
            textView .visibility = View.GONE
        }
    }

    /**
     * Callbacks receive ids already converted to strings.
     */
    interface DxListClickListener {
        public fun onCategoryClick(id:String)
        public fun onTopicClick(id:String,topicName:String)

    }
}
