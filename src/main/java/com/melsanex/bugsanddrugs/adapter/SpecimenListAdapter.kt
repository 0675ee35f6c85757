/*
 * Shows a list of IsolateFilter entries, one row each, and reports a tapped row's entry to a
 * SpecimenSelectionListener. onCreateViewHolder inflates a specimen_list_item row into a
 * SpecimenViewHolder. onBindViewHolder then gives that holder the entry at its position, and bind
 * fills in the label and attaches a click listener that keeps that entry.
 */
package com.melsanex.bugsanddrugs.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.antibiogram.IsolateFilter

class SpecimenListAdapter(
    private val context: Context,
    private val dataList: List<IsolateFilter>,
    private val bottomSheetListener: SpecimenSelectionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int {
        return dataList.size
    }

    /**
     * This check always passes here because onCreateViewHolder builds only SpecimenViewHolder
     * rows; any other holder type would be left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SpecimenViewHolder) {
            holder.bind(context, dataList[position], bottomSheetListener)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.specimen_list_item, parent, false)
        return SpecimenViewHolder(view)
    }

    class SpecimenViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        fun bind(context: Context, isolateFilter: IsolateFilter, bottomSheetListener: SpecimenSelectionListener) {
            // The label comes from the specimen_count format string, filled with the specimen name
            // and the total isolate count.
            itemView.findViewById<TextView>(R.id.specimenType).text = context.getString(
                R.string.specimen_count,
                isolateFilter.specimenName, isolateFilter.totalIsolateCount
            )
            // Each bind sets a new listener, so a recycled row reports the entry it shows now, not
            // the one it was first bound to.
            itemView.setOnClickListener(SpecimenClickListener(bottomSheetListener, isolateFilter))
        }

        private class SpecimenClickListener(
            private val bottomSheetListener: SpecimenSelectionListener,
            private val isolateFilter: IsolateFilter
        ) : View.OnClickListener {
            override fun onClick(view: View?) {
                bottomSheetListener.onItemSelected(isolateFilter)
            }

        }

    }

    interface SpecimenSelectionListener {
        fun onItemSelected(isolateFilter: IsolateFilter)
    }

}
