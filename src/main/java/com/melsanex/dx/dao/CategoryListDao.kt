/*
 * Gson-mapped category entry for the Dx list; topicIds stays one unparsed string.
 */
package com.melsanex.dx.dao

import com.melsanex.data.model.dx.DxListRecyclerItem
import com.google.gson.annotations.SerializedName

data class CategoryListDao(
    @SerializedName("index")
    var id: Int,
        @SerializedName("categoryName")
        var categoryName: String,
        @SerializedName("topicIds")
        var topicIds: String)
    : DxListRecyclerItem {
        /**
         * Marks this item as a category row in the list.
         */
        override val viewType
        get() = DxListRecyclerItem.VIEW_TYPE_CATEGORY


}
