/*
 * A bottom sheet lists specimen filters and passes the user's choice back through FilterListener.
 * The caller supplies the IsolateFilter list and the listener. onActivityCreated fills the
 * RecyclerView with a SpecimenListAdapter that calls back onItemSelected, which forwards the
 * filter and closes the sheet. A cancel text view reports onFilterCancelled and also closes the
 * sheet.
 */
package com.melsanex.bugsanddrugs.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.bugsanddrugs.adapter.SpecimenListAdapter
import com.melsanex.bugsanddrugs.adapter.SpecimenListAdapter.SpecimenSelectionListener
import com.melsanex.antibiogram.IsolateFilter
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Both constructor values have defaults, so the system can build this fragment with no arguments;
 * such an instance has an empty list and a null listener.
 */
class FilterBottomSheetFragment(private val isolates: List<IsolateFilter> = emptyList(), val filterListener : FilterListener? = null) : BottomSheetDialogFragment(), SpecimenSelectionListener {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_specimen_filter_bottom_sheet, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The system re-creates an open sheet without arguments when the screen turns or the app is
        // restored. Such a sheet has no isolates or listener, so it closes; the filter opens it again.
        if (filterListener == null) {
            dismiss()
            return
        }
        requireView().findViewById<TextView>(R.id.additionalDrugFriendlyName).setOnClickListener {
            filterListener.onFilterCancelled()
            dismiss()
        }
        val adapter = SpecimenListAdapter(requireContext(), isolates, this)
        requireView().findViewById<RecyclerView>(R.id.specimenFilterRV).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.specimenFilterRV).adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onItemSelected(isolateFilter: IsolateFilter) {
        // With a null listener no callback runs, but the sheet still closes.
        filterListener?.onFilterSelected(isolateFilter)
        dismiss()
    }

    companion object {
    }
    // Declare filter listener interface
    interface FilterListener {
        /**
         * onFilterSelected receives the tapped filter and onFilterCancelled reports a tap on the
         * cancel text. Both calls come from this sheet's handlers, and each is followed by
         * dismiss.
         */
        fun onFilterSelected(isolate: IsolateFilter)
        fun onFilterCancelled()
    }
}
