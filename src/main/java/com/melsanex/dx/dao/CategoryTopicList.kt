/*
 * Gson-mapped category holding topic indexes as one string; all fields have defaults, and
 * sectorList starts null.
 */
package com.melsanex.dx.dao

import com.google.gson.annotations.SerializedName

data class CategoryTopicList(
        @SerializedName("index")
        var id: Int = 0,
        @SerializedName("categoryName")
        var categoryName: String = "",
        @SerializedName("topicIndexs")
        var topicIndexs: String = "",
        var sectorList : List<TopicsListDAO>? = null)
