/*
 * Lists DrugInteractionItem values one per row, showing each item's drug name and info. A tap on
 * any row passes that item's drugId and drugName to the ConsiderationListener given at
 * construction.
 */
package com.melsanex.interactioncheck.jtbd.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.interactioncheck.jtbd.viewmodel.DrugInteractionItem

class AdditionalConsiderationAdapter(private val context: Context,
                                     private var dataList: List<DrugInteractionItem>,
                                     private val additionalConsiderationListener: ConsiderationListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class AdditionalConsiderationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @SuppressLint("SetTextI18n")
        fun bind(position:Int,otherInfoICItem: DrugInteractionItem, additionalConsiderationListener: ConsiderationListener) = with(itemView) {
            // Only the first row shows the section header
            val sectionTitle:TextView= findViewById(R.id.header)
            // Setting GONE on the other positions matters: a recycled holder that last showed row
            // 0 would otherwise keep the header visible.
            sectionTitle.visibility= if(position==0) View.VISIBLE else View.GONE
            val drugNameKey:TextView= findViewById(R.id.drugName)
            drugNameKey.text =otherInfoICItem.drugName
            // The click listener is replaced on each bind, so a recycled row reports the item it
            // now shows, not the one it was created for.
            setOnClickListener {
                additionalConsiderationListener.onConsiderationSelected(otherInfoICItem.drugId,otherInfoICItem.drugName)
            }
            val drugInfo:TextView= findViewById(R.id.drugInfo)
            drugInfo.text =otherInfoICItem.drugInfo
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only this holder type, whatever the
        // viewType.
        val interactionHolder = (holder as AdditionalConsiderationViewHolder)
        interactionHolder.bind(position,dataList[position],additionalConsiderationListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the adapter's context rather than parent.context, so rows take that
        // context's theme.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view =inflater.inflate(R.layout.additional_consideration_list_item, parent, false)
        return AdditionalConsiderationViewHolder(view)
    }

    interface ConsiderationListener{
        fun onConsiderationSelected(drugID:Int, drugName:String)
    }
}
