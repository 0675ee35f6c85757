package com.melsanex.interactioncheck.jtbd.adapter

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionGroupItem
import com.melsanex.interactioncheck.jtbd.viewmodel.ListItem

/**
 * Custom constraint layout for displaying "Other information" in Interaction Check
 */
class OtherICView(context: Context) : ConstraintLayout(context) {

    /**
     * Stored by setPosition; nothing in this class reads it.
     */
    private var position = 0

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // attachToRoot is true, so the template's views become children of this layout, which lets
        // bind find the RecyclerView with findViewById.
        inflater.inflate(R.layout.other_info_ic_template, this, true)
    }

    /**
     * Set interaction items to the Adapter and bind.
     */
    fun bind(
        otherICItem: InteractionGroupItem,
        listener: InteractionCheckAdapterBase.InteractionCheckCallback
    ) {

        // The adapter gets a new mutable list holding the group's items, not the otherInfoList
        // object itself.
        val icItems = arrayListOf<ListItem>()
        icItems.addAll(otherICItem.otherInfoList)
        // A fresh empty expandOrCollapse map on every bind, so no expanded rows carry over from an
        // earlier bind.
        val adapter = InteractionCheckAdapterBase(
            context = context, resultList = icItems, expandOrCollapse = HashMap<Int, Boolean>(), interactionResultClickListener = listener
        )

        // Every bind replaces both the layout manager and the adapter.
        findViewById<RecyclerView>(ResourceIds.jtbd_other_info_rv).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(ResourceIds.jtbd_other_info_rv).adapter = adapter

    }

    fun setPosition(position: Int) {
        this.position = position
    }

}
