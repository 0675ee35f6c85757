/*
 * Shows the info sections in an ExpandableListView, or a blocking error dialog, depending on the
 * view model's emptyState. Dependencies are injected in onCreateView. onViewCreated then records
 * the view under the calling screen's name and starts observing. Back presses are logged as
 * "Cancel", and taps on sections after the first are logged as "Expand" or "Collapse".
 */
package com.melsanex.bugsanddrugs.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ExpandableListView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.bugsanddrugs.adapter.BugsAndDrugsInfoAdapter
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsInfoViewModel
import com.melsanex.uiassets.ui.BaseFragment
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class BugsAndDrugsInfoFragment : BaseFragment() {

    @Inject
    lateinit var bugsAndDrugsInfoViewModel: BugsAndDrugsInfoViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Injection happens here so that onViewCreated and handleBackPress, which both run later,
        // find the view model set.
        AndroidSupportInjection.inject(this)
        return inflater.inflate(R.layout.fragment_bugs_and_drugs_info, container, false)
    }

    override fun handleBackPress(): Boolean {
        // The cancel is logged with no section title before the base class handles the back press.
        bugsAndDrugsInfoViewModel.trackInfoClick("Cancel", null)
        return super.handleBackPress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The value is the screen name passed as "Source" by the drug or landing screen. It is
        // null if the starting intent carries no such extra.
        val source = requireActivity().intent.getStringExtra(
            "Source"
        )
        bugsAndDrugsInfoViewModel.trackInfoView(source)

        // Each false emission calls setupList again, which builds a fresh adapter and listener
        // from the current sections.
        bugsAndDrugsInfoViewModel.emptyState.observe(viewLifecycleOwner, Observer { error ->
            if (error) {
                showUpdateErrorDialog()
            } else {
                setupList()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setupList() {
        // The group order follows the iteration order of the sections map's keys. The adapter
        // receives that list of keys along with the map it uses to look them up.
        val adapter = BugsAndDrugsInfoAdapter(
            requireContext(),
            ArrayList(bugsAndDrugsInfoViewModel.sections.keys),
            bugsAndDrugsInfoViewModel.sections
        )
        requireView().findViewById<ExpandableListView>(ResourceIds.bugsAndDrugsInfoList).setAdapter(
            adapter
        )
        // The first section opens by default. Together with the click handler below, it is the
        // section that cannot be closed.
        requireView().findViewById<ExpandableListView>(ResourceIds.bugsAndDrugsInfoList).expandGroup(
            0
        )
        requireView().findViewById<ExpandableListView>(ResourceIds.bugsAndDrugsInfoList).setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(
                parent: ExpandableListView,
                clickedView: View,
                groupPosition: Int,
                id: Long
            ): Boolean {
                // The first group always stays expanded
                if (groupPosition == 0) {
                    parent.expandGroup(groupPosition)
                    return true
                }
                val titleText = parent.getExpandableListAdapter().getGroup(groupPosition).toString()
                // The state is read before the list applies the tap. A group that is open now is
                // logged as "Collapse", and a closed one as "Expand".
                val action: String = if (parent.isGroupExpanded(groupPosition)) {
                    "Collapse"
                } else {
                    "Expand"
                }
                bugsAndDrugsInfoViewModel.trackInfoClick(
                    action,
                    titleText
                )
                // Returning false lets ExpandableListView do its normal toggle of the group.
                return false
            }
        })
    }

    private fun showUpdateErrorDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(getString(R.string.error))
        builder.setMessage(getString(R.string.please_update_content))
        builder.setPositiveButton(getString(R.string.ok),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    requireActivity().finish()
                }
            })
        // Back and outside taps cannot dismiss the dialog, so OK, which finishes the activity, is
        // the only way out.
        builder.setCancelable(false)
        builder.show()
    }
}
