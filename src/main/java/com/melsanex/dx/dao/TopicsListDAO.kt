/*
 * Gson-mapped topic entry for the Dx list, carrying both a list index and a separate numeric topic
 * id.
 */
package com.melsanex.dx.dao

import com.melsanex.data.model.dx.DxListRecyclerItem
import com.google.gson.annotations.SerializedName

data class TopicsListDAO(
                     @SerializedName("index")
                     var id: Int,
                     @SerializedName("topicName")
                     var topicName: String,
                     @SerializedName("topicId")
                     var topicId: Int)
    : DxListRecyclerItem {
        /**
         * Marks this item as a topic row.
         */
        override val viewType
        get() = DxListRecyclerItem.VIEW_TYPE_TOPIC

}
