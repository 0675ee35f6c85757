/*
 * Lets the user pick a zip code from search results held in a view model shared with the hosting
 * activity. The layout binds to that view model, and observers in onViewCreated mirror its state
 * on screen: the selected zip fills the text field and each new results value rebuilds the list.
 * Choosing a row logs the typed text and the chosen zip, stores the selection and pops this
 * screen. Going back logs the typed text, clears the results and hands the press to the activity.
 */
package com.melsanex.bugsanddrugs.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.ResourceIds
import com.melsanex.bugsanddrugs.adapter.BugsAndDrugsAdapter
import com.melsanex.antibiogram.Bug
import com.melsanex.antibiogram.Organism
import com.melsanex.antibiogram.OtherDrug
import com.melsanex.antibiogram.ZipCode
import com.melsanex.bugsanddrugs.view.BugsAndDrugsLandingActivity
import com.melsanex.bugsanddrugs.viewmodel.BugsAndDrugsGeoSearchViewModel
import com.melsanex.databinding.ZipCodeSearchFragmentBinding
import com.melsanex.uiassets.ui.BaseFragment

class BugsAndDrugsZipFragment : BaseFragment(), BugsAndDrugsAdapter.BugsAndDrugsClickListener {

    private lateinit var viewModel: BugsAndDrugsGeoSearchViewModel

    /**
     * Builds a new adapter from the current results on every emission; when the value is null the
     * list is left as it was.
     */
    private fun setupZipList() {
        viewModel.searchResults.value?.let { searchResults ->
            val adapter = BugsAndDrugsAdapter(requireContext(), searchResults, this)
            requireView().findViewById<RecyclerView>(ResourceIds.zipList).apply {
                layoutManager = LinearLayoutManager(this@BugsAndDrugsZipFragment.context)
                this.adapter = adapter
            }.run { adapter.notifyDataSetChanged() }
        }
    }

    /**
     * The view model is scoped to the activity, so the selection and results outlive this
     * fragment, and the binding's lifecycle owner lets layout expressions follow its LiveData.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = requireActivity().run {
            ViewModelProviders.of(this).get(BugsAndDrugsGeoSearchViewModel::class.java)
        }
        return ZipCodeSearchFragmentBinding.inflate(inflater, container, false).apply {
            zipSearchViewModel = viewModel
            lifecycleOwner = this@BugsAndDrugsZipFragment
        }.root
    }

    /**
     * Always returns true to consume the press; the typed text is logged before leaving, and
     * clearing results means a later visit starts with an empty list.
     */
    override fun handleBackPress(): Boolean = true.also {
        viewModel.clearSearchResults()
        requireView().findViewById<EditText>(ResourceIds.zipText).let {
            viewModel.trackZipCodeClick(it.text.toString(), "Back Arrow", null)
        }
        (activity as BugsAndDrugsLandingActivity).onBackPressed()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageView>(ResourceIds.backArrow).setOnClickListener {
            handleBackPress()
        }
        // A null selection sets empty text, so the clear button empties the field through this
        // observer.
        viewModel.selectedZip.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<EditText>(ResourceIds.zipText).setText(it?.zip ?: "")
        })
        requireView().findViewById<ImageView>(ResourceIds.clearButton).setOnClickListener {
            viewModel.selectZip(null)
        }
        viewModel.searchResults.observe(viewLifecycleOwner, Observer {
            setupZipList()
        })
    }

    override fun onBugClick(organism: Bug) = super.onBugClick(organism)

    override fun onOrganismClick(organism: Organism) = super.onOrganismClick(organism)

    override fun onOtherDrugClick(drug: OtherDrug) = super.onOtherDrugClick(drug)

    /**
     * The logged text is what was typed, and the chosen zip is passed separately; popping the back
     * stack returns to the previous screen once the shared selection is set.
     */
    override fun onZipCodeClick(zipCode: ZipCode) {
        requireView().findViewById<EditText>(ResourceIds.zipText).let {
            viewModel.trackZipCodeClick(it.text.toString(), "Select", zipCode.zip)
        }
        viewModel.selectZip(zipCode)
        fragmentManager?.popBackStack()
    }
}
