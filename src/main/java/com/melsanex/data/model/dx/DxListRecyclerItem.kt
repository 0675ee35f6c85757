package com.melsanex.data.model.dx

interface DxListRecyclerItem {

    val viewType: Int

    /**
     * Category rows, topic rows and the empty row are told apart by these values, so they must
     * differ.
     */
    companion object {
        const val VIEW_TYPE_CATEGORY = 101
        const val VIEW_TYPE_TOPIC = 102
        const val VIEW_NO_DATA = 103
    }
}
