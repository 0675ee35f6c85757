/*
 * Lists alternative drugs for a drug described by the host activity's intent extras, using an
 * AlternativesViewModel shared at activity scope. onViewCreated copies the extras into fields,
 * passes them to the model and observes the alternatives and formulary name. onResume asks the
 * model to load both, so they reload on every resume. Tapping an alternative tracks it, stores it
 * as the selection and finishes with RESULT_OK and load_results set.
 */
package com.melsanex.interactioncheck.jtbd

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.core.NavigationItem
import com.melsanex.interactioncheck.jtbd.adapter.HomeListAdapter
import com.melsanex.interactioncheck.jtbd.viewmodel.AlternativesViewModel
import com.melsanex.interactioncheck.jtbd.viewmodel.ListItem
import com.melsanex.uiassets.ui.BaseFragment

class JtbdIcAlternativesFragment: BaseFragment(), HomeListAdapter.OnHomeItemClickListener {
    /**
     * Cast to a nullable type, so it is null when there is no host activity, but it throws if the
     * host is another activity type.
     */
    private var activity: JTBDICAlternativesActivity? = null

    private lateinit var alternativeDrugModel: AlternativesViewModel
    /**
     * These stay empty when the matching extra is missing, and they are passed unchanged to
     * setDrugDetails and loadAlternatives.
     */
    private var drugId = ""
    private var navItemTitle = ""
    private var categoryName = ""
    private var drugCombination = ""
    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.jtbd_ic_alternatives_rv).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.jtbd_ic_alternatives_rv).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
    }

    private fun showAlternatives(alternatives: List<ListItem>?) {
        // Skips emissions while the fragment is detached or has no activity. An empty list also
        // leaves the current adapter in place.
        if (getActivity() != null && isAdded && alternatives != null) {
            if (!alternatives.isNullOrEmpty())
                requireView().findViewById<RecyclerView>(R.id.jtbd_ic_alternatives_rv).adapter = HomeListAdapter(requireActivity(), alternatives, this)
        }
    }

    private fun openFormularyInfo() {
        // Resolves the formulary info item from its URI and navigates to it from the host activity
        // with no extra info.
        Epoc.getInstance().getNavigationManager().navigateWithExtraInfo(
            activity,
            Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://prefs/formularyinfo"),
            null
        )
    }

    /** Override Functions **/
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        activity = getActivity() as JTBDICAlternativesActivity?
        alternativeDrugModel = ViewModelProviders.of(requireActivity()).get(AlternativesViewModel::class.java)
        return inflater.inflate(R.layout.jtbd_ic_alternative_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        activity?.intent?.let {
            it.getStringExtra("drugID")?.let {
                drugId = it}
            it.getStringExtra("navItemTitle")?.let {
                navItemTitle = it}
            it.getStringExtra("categoryName")?.let {
                categoryName = it}
            it.getStringExtra("drugCombination")?.let {
                drugCombination = it}
        }

        // The details are handed to the model before the observers are registered and before
        // onResume triggers loading.
        alternativeDrugModel.setDrugDetails(drugId, navItemTitle, categoryName, drugCombination)

        alternativeDrugModel.getAlternatives().observe(this, Observer{ showAlternatives(it) })
        alternativeDrugModel.getFormularyName().observe(this, Observer{
            requireView().findViewById<TextView>(R.id.ic_formulary_value).text = it
        })

        requireView().findViewById<RelativeLayout>(R.id.formularyLayout).setOnClickListener { openFormularyInfo() }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the formulary screen opened by
        // formularyLayout.
        alternativeDrugModel.loadAlternatives(drugId, navItemTitle)
        alternativeDrugModel.loadFormulary()
    }

    override fun onItemClick(recyclerItem: ListItem, position: Int) {
        if (recyclerItem is NavigationItem) {
            // Tracking happens only when the item has a drugId, but the selection is updated
            // either way.
            recyclerItem.drugId?.let { alternativeDrugModel.trackAlternativeClick(it) }
            alternativeDrugModel.updateSelection(recyclerItem)
            val intent = Intent().apply { putExtra("load_results", true) }
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }
    }


}
