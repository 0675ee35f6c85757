/*
 * Shows one list of filter choices in a RecyclerView, either states or formulary type strings.
 * Which list is used is decided each time by whether states is non-empty, so counting, binding and
 * clicks all follow the same rule and report the tapped item through the matching callback.
 */
package com.melsanex.formulary.ui.add

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.formulary.FormularyIds
import com.melsanex.formulary.FormularyLayout
import com.melsanex.formulary.data.database.State

class FilterListAdapter(
    private val context: Context,
    private var states: List<State>,
    private var formularyTypes: List<String>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A null listener makes taps on state rows do nothing.
     */
    var stateClickListener: ((State) -> Unit)? = null
    var formularyTypeClickListener: ((String) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(context).inflate(FormularyLayout.filter_item, parent, false)
        return FilterViewHolder(view)
    }

    // Shows states when there are any, otherwise formulary types
    override fun getItemCount() =
        if (states.isNotEmpty()) states.size else formularyTypes.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FilterViewHolder -> {
                if (states.isNotEmpty()) {
                    holder.bind(states[position].name)
                } else {
                    holder.bind(formularyTypes[position])
                }

            }
        }
    }

    inner class FilterViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            // The listener reads adapterPosition at click time instead of capturing the bound
            // position, so it reports the item the row shows after the holder is reused.
            view.setOnClickListener {
                if (states.isNotEmpty()) {
                    stateClickListener?.invoke(states[adapterPosition])
                } else {
                    formularyTypeClickListener?.invoke(formularyTypes[adapterPosition])
                }
            }
        }

        fun bind(name: String) {
            // findViewById runs on every bind because the holder keeps no view reference.
            val txtName = itemView.findViewById<TextView>(FormularyIds.textName)
            txtName.text = name
        }
    }
}
