/*
 * Shows the drug list held in the activity-scoped BugsAndDrugsViewModel and sends toolbar taps
 * either to home tracking or to BugsAndDrugsInfoActivity. onCreateView fetches the view model and
 * binds the layout to it. onViewCreated turns on the options menu, records the screen and fills
 * the RecyclerView. It builds the list once, from whatever drugItems holds at that moment. Taps on
 * list items reach this fragment through the BugsAndDrugsAdapter click listener it implements.
 */
package com.melsanex.bugsanddrugs.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.bugsanddrugs.adapter.BugsAndDrugsAdapter
import com.melsanex.antibiogram.Bug
import com.melsanex.antibiogram.Organism
import com.melsanex.antibiogram.OtherDrug
import com.melsanex.antibiogram.ZipCode
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsViewModel
import com.melsanex.databinding.FragmentBugsAndDrugsDrugListBinding
import com.melsanex.uiassets.ui.BaseFragment

class BugsAndDrugsDrugFragment : BaseFragment(), BugsAndDrugsAdapter.BugsAndDrugsClickListener {

    /**
     * Set in onCreateView. Every later callback depends on that, so nothing may use it before the
     * view is created.
     */
    lateinit var bugsAndDrugsViewModel: BugsAndDrugsViewModel
    private lateinit var detailActivity: BugsAndDrugsDetailActivity
    /**
     * Serves both as the screen name for tracking and as the "Source" extra that
     * BugsAndDrugsInfoFragment reads and passes to trackInfoView.
     */
    private val sourceName = "Drug screen"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Scoping the view model to the activity gives this fragment the same instance as any
        // other holder using that activity, so drugItems is shared with them.
        bugsAndDrugsViewModel = ViewModelProviders.of(
            requireActivity()
        ).get(
            BugsAndDrugsViewModel::class.java
        )
        // The cast throws a ClassCastException if this fragment is placed in any other activity.
        detailActivity = requireActivity() as BugsAndDrugsDetailActivity
        val zipBinding = FragmentBugsAndDrugsDrugListBinding.inflate(inflater, container, false)
        zipBinding.viewModel = bugsAndDrugsViewModel
        // Lets data-binding expressions in the layout observe LiveData while this fragment is
        // alive.
        zipBinding.lifecycleOwner = this
        return zipBinding.root
    }

    /**
     * Returns the base result for every item, so neither branch marks the tap as consumed here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.homeIcon -> {
                bugsAndDrugsViewModel.trackHomeClick(
                    sourceName
                )
            }
            R.id.infoIcon -> {
                val infoIntent = Intent(
                    requireActivity(),
                    BugsAndDrugsInfoActivity::class.java
                )
                infoIntent.putExtra(
                    "Source",
                    sourceName
                )
                startActivity(infoIntent)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without this call the fragment receives no onOptionsItemSelected callbacks.
        setHasOptionsMenu(true)
        // The name is stored on the shared view model before the screen-view tracking call runs.
        bugsAndDrugsViewModel.screenName = sourceName
        bugsAndDrugsViewModel.trackDrugScreenView()

        // The list is read once with no observer. If drugItems is null at this point, no adapter
        // or layout manager is set and the list stays blank.
        bugsAndDrugsViewModel.drugItems.value?.let {
            val adapter = BugsAndDrugsAdapter(requireContext(), it, this)
            requireView().findViewById<RecyclerView>(ResourceIds.drugListRV)
                .layoutManager = LinearLayoutManager(context)
            requireView().findViewById<RecyclerView>(ResourceIds.drugListRV)
                .adapter = adapter
            adapter.notifyDataSetChanged()
        }
    }

    override fun onOrganismClick(organism : Organism) {
        super.onOrganismClick(organism)
    }

    override fun onOtherDrugClick(drug : OtherDrug) {
        super.onOtherDrugClick(drug)
    }

    override fun onZipCodeClick(zipCode : ZipCode){
        super.onZipCodeClick(zipCode)
    }

    override fun onBugClick(organism: Bug) {
        super.onBugClick(organism)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
