/*
 * Shows the organism list from a shared BugsAndDrugsViewModel and turns the user's actions into
 * view-model calls and tracking events. The view model comes from the activity and is bound into
 * the layout. Its LiveData drive the screen: organismItems rebuilds the list, errorMessage shows
 * an alert, and ready swaps in BugsAndDrugsDrugFragment. Tapping an organism or bug asks for its
 * drug list. The specimen filter opens a FilterBottomSheetFragment with this fragment as listener,
 * and a chosen filter reloads the organism list. onCreateView must run first, because every later
 * callback uses the view model it assigns.
 */
package com.melsanex.bugsanddrugs.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.bugsanddrugs.adapter.BugsAndDrugsAdapter
import com.melsanex.bugsanddrugs.adapter.BugsAndDrugsAdapter.BugsAndDrugsClickListener
import com.melsanex.antibiogram.Bug
import com.melsanex.antibiogram.IsolateFilter
import com.melsanex.antibiogram.ListItem
import com.melsanex.antibiogram.Organism
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel
import com.melsanex.databinding.BugsAndDrugsOrganismListBinding
import com.melsanex.uiassets.ui.BaseFragment

class BugsAndDrugsOrganismFragment : BaseFragment(), BugsAndDrugsClickListener,
        FilterBottomSheetFragment.FilterListener {

    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    lateinit var bugsAndDrugsViewModel: BugsAndDrugsViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to the activity, so other fragments of that activity that request this class get
        // the same instance and state.
        bugsAndDrugsViewModel =
            ViewModelProviders.of(requireActivity()).get(BugsAndDrugsViewModel::class.java)
        val binding = BugsAndDrugsOrganismListBinding.inflate(inflater, container, false)
        binding.viewModel = bugsAndDrugsViewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        // Gives the view model the screen name before the screen-view event is tracked.
        bugsAndDrugsViewModel.screenName = screenName
        bugsAndDrugsViewModel.trackBugScreenView()

        requireView().findViewById<RelativeLayout>(R.id.specimenTypeRemove).setOnClickListener {
            // Does nothing while bugs has no value. Otherwise that list becomes the sheet's
            // choices, and this fragment receives the selection or the cancel.
            bugsAndDrugsViewModel.bugs.value?.let {
                bugsAndDrugsViewModel.trackBugFilterClick(
                    "Open",
                    bugsAndDrugsViewModel.selectedSpecimen.value,
                    bugsAndDrugsViewModel.isolate.value
                )
                val bottomSheet = FilterBottomSheetFragment(it, this)
                bottomSheet.show(requireActivity().supportFragmentManager, "FilterBottomSheetFragment")
            }
        }
        observeViewModel()
    }

    private fun observeViewModel() {
        bugsAndDrugsViewModel.organismItems.observe(viewLifecycleOwner, Observer { organismList ->
            setupOrganismList(organismList)
        })
        bugsAndDrugsViewModel.errorMessage.observe(viewLifecycleOwner, Observer {
            showAlertDialog(it.first, it.second)
        })
        bugsAndDrugsViewModel.ready.observe(viewLifecycleOwner, Observer {
            if (it) {
                (activity as BugsAndDrugsDetailActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.fragmentContainer, BugsAndDrugsDrugFragment())
                        .addToBackStack(BugsAndDrugsDrugFragment::class.simpleName).commit()
                // Reset right after navigating. LiveData replays its last value to a new observer,
                // so a true left in place would push the drug screen again when this view is
                // re-created, for example on returning with Back.
                bugsAndDrugsViewModel.ready.value = false
            }
        })
    }

    private fun showAlertDialog(title: String, message: String?) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
        val dialog = builder.create()
        dialog.show()
    }

    private fun setupOrganismList(organismList: List<ListItem>) {
        // Builds a new adapter for each emission, so the whole list is replaced rather than
        // updated item by item.
        val adapter = BugsAndDrugsAdapter(requireContext(), organismList, this)
        requireView().findViewById<RecyclerView>(R.id.organismListRV).layoutManager =
            LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.organismListRV).adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun onOrganismClick(organism: Organism) {
        // Tracks the name and the isolate count as text before asking for the drug list keyed by
        // title; onBugClick does the same for a Bug.
        bugsAndDrugsViewModel.trackBugClick(organism.displayName, organism.isolateCount.toString())
        bugsAndDrugsViewModel.fetchDrugList(organism.title!!)
    }

    override fun onBugClick(organism: Bug) {
        bugsAndDrugsViewModel.trackBugClick(organism.displayName, organism.isolateCount.toString())
        bugsAndDrugsViewModel.fetchDrugList(organism.title!!)
    }

    override fun onFilterSelected(isolateFilter: IsolateFilter) {
        // Reloads organisms for the chosen specimen, then tracks the selection with its total
        // isolate count as text.
        bugsAndDrugsViewModel.fetchOrganismList(isolateFilter.specimenName!!)
        bugsAndDrugsViewModel.trackBugFilterClick(
            "Select",
            isolateFilter.specimenName,
            isolateFilter.totalIsolateCount.toString()
        )
    }

    override fun onFilterCancelled() {
        // Tracks the cancel with the specimen and isolate values that are still current, because
        // nothing was changed.
        bugsAndDrugsViewModel.trackBugFilterClick(
            "Cancel",
            bugsAndDrugsViewModel.selectedSpecimen.value,
            bugsAndDrugsViewModel.isolate.value
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.infoIcon -> {
                val bugFilterInfoIntent =
                    Intent(requireActivity(), BugsAndDrugsInfoActivity::class.java)
                bugFilterInfoIntent.putExtra("Source", screenName)
                startActivity(bugFilterInfoIntent)
            }

            R.id.homeIcon -> {
                bugsAndDrugsViewModel.trackHomeClick(screenName)
            }
        }
        // Every branch falls through to super's result, so this method never marks the item as
        // handled itself.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Set at construction, before any lifecycle callback reads it.
     */
    private val screenName = "Bug screen"
}
