/*
 * Runs a drug search screen whose query, results, selection count and limit state all live in a
 * DrugSearchViewModel that the fragment shares with its host activity. onCreateView fetches that
 * model and binds it to the layout. onViewCreated then sets up the toolbar, list and click
 * listeners, and observes the model's results, can-check, count and limit LiveData; each observer
 * redraws one part of the screen. Tapping a row calls back through onDrugSelectionChanged into the
 * model. The check button saves the selection and finishes the activity with a load_results flag.
 */
package com.melsanex.interactioncheck.jtbd

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melsanex.R
import com.melsanex.databinding.JtbdIcAddDrugFragmentBinding
import com.melsanex.interactioncheck.jtbd.adapter.AddDrugAdapter
import com.melsanex.interactioncheck.jtbd.viewmodel.DrugSearchViewModel
import com.melsanex.interactioncheck.jtbd.viewmodel.ListItem
import com.melsanex.content.request.ComparableEntry
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.widget.CounterTextView

class JtbdIcAddDrugFragment: BaseFragment(), AddDrugAdapter.AddDrugListener {
    /**
     * Set in onCreateView by casting the host activity; the cast throws if any other activity type
     * hosts this fragment.
     */
    private lateinit var activity: JTBDICAddDrugActivity
    private lateinit var addDrugModel: DrugSearchViewModel

    /**
     * Only the layout manager is set here; showSearchResults attaches a fresh adapter each time
     * results arrive.
     */
    private fun setupRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.ic_add_drug_list_rv).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.ic_add_drug_list_rv).layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
    }

    private fun setupListeners() {
        // The cross button clears the query and hides itself, whereas searchClearLayout below
        // clears the query and hides the keyboard but leaves the cross visibility as it was.
        requireView().findViewById<ImageView>(R.id.add_drug_cross_button).setOnClickListener {
            requireView().findViewById<EditText>(R.id.add_drug_search_view).text.clear()
            requireView().findViewById<ImageView>(R.id.add_drug_cross_button).visibility = View.GONE
        }

        requireView().findViewById<RelativeLayout>(R.id.searchClearLayout).setOnClickListener {
            requireView().findViewById<EditText>(R.id.add_drug_search_view).text.clear()
            hideKeyboard(requireView().findViewById<EditText>(R.id.add_drug_search_view))
        }

        requireView().findViewById<Button>(R.id.check_for_interactions_btn).setOnClickListener {
            hideKeyboard(requireView().findViewById<Button>(R.id.check_for_interactions_btn))
            // The selection is saved before the activity returns RESULT_OK with load_results set
            // to true and finishes.
            addDrugModel.saveSelection()
            val intent = Intent().apply { putExtra("load_results", true)}
            requireActivity().setResult(Activity.RESULT_OK, intent)
            requireActivity().finish()
        }
    }

    private fun setupToolbar(){
        // An empty title keeps the support action bar from showing any title text; back is handled
        // by the separate backButton image.
        requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.jtbd_add_drug_toolbar).title = ""
        activity.setSupportActionBar(requireView().findViewById<androidx.appcompat.widget.Toolbar>(R.id.jtbd_add_drug_toolbar))
        requireView().findViewById<ImageView>(R.id.backButton).setOnClickListener { activity.onBackPressed() }
    }

    private fun setCounterValue(count: Int, highlight: Boolean){
        requireView().findViewById<CounterTextView>(R.id.counterText).updateCount(count,highlight)
    }

    /**
     * A null emission is ignored and keeps the current adapter. The cross button shows only when
     * there are results and the query is non-empty, so three results with an empty query still
     * hide it.
     */
    private fun showSearchResults(options: List<ListItem>?) {
        if (options != null) {
            if(options.isNullOrEmpty()){
                requireView().findViewById<ImageView>(R.id.add_drug_cross_button).visibility = View.GONE}else{
                requireView().findViewById<ImageView>(R.id.add_drug_cross_button).visibility = View.VISIBLE
            }
            if(requireView().findViewById<EditText>(R.id.add_drug_search_view).text.isEmpty()){
                requireView().findViewById<ImageView>(R.id.add_drug_cross_button).visibility = View.GONE
            }
            requireView().findViewById<RecyclerView>(R.id.ic_add_drug_list_rv).adapter = AddDrugAdapter(requireContext(),options, addDrugModel, this)
        }
    }



    /** Override Functions **/
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoped to the activity, so this fragment and its host get the same model instance.
        addDrugModel = ViewModelProviders.of(requireActivity()).get(DrugSearchViewModel::class.java)
        activity = getActivity() as JTBDICAddDrugActivity
        val binding = JtbdIcAddDrugFragmentBinding.inflate(inflater, container, false).apply {
            viewModel = addDrugModel
            // Needed so binding expressions in the layout can observe the model's LiveData.
            lifecycleOwner = this@JtbdIcAddDrugFragment
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        requireView().findViewById<EditText>(R.id.add_drug_search_view).hint = addDrugModel.getSearchHint()
        setupRecyclerView()
        setupListeners()
        addDrugModel.results.observe(this, Observer { showSearchResults(it) })
        // On true the footer is shown and slid in from below; on false it is hidden with no
        // animation.
        addDrugModel.getCanCheck.observe(this, Observer {
            if (it) {
                requireView().findViewById<RelativeLayout>(R.id.interaction_check_card_footer_lyt).visibility = View.VISIBLE
                requireView().findViewById<RelativeLayout>(R.id.interaction_check_card_footer_lyt).animateFooter()
            } else requireView().findViewById<RelativeLayout>(R.id.interaction_check_card_footer_lyt).visibility = View.GONE
        })
        // The state pair carries the count first and the highlight flag second; null states are
        // skipped.
        addDrugModel.getCountState().observe(this, Observer { it?.let { state -> setCounterValue(state.first, state.second) } })
        addDrugModel.getLimitReached.observe(this, Observer { reached ->
            if (reached != null && reached) {
                val alertDialog: AlertDialog.Builder =
                    AlertDialog.Builder(requireActivity())
                alertDialog.setTitle(getString(R.string.too_many_drugs))
                alertDialog.setMessage(getString(R.string.too_many_drugs_message))
                alertDialog.setPositiveButton(getString(R.string.ok), null)
                val dialog = alertDialog.create()
                dialog.setCanceledOnTouchOutside(false)
                dialog.show()
            }
        })
    }

    /**
     * Only ComparableEntry rows take effect; any other ListItem is ignored.
     */
    override fun onDrugSelectionChanged(recyclerItem: ListItem, position: Int, selected: Boolean) {
        if (recyclerItem is ComparableEntry) {
            // Clear the query shortly after a drug has been picked
            requireView().findViewById<EditText>(R.id.add_drug_search_view).postDelayed(
                {
                    // Uses the nullable view because the fragment's view may be gone after the 300
                    // ms delay, and requireView would then throw.
                    view?.findViewById<EditText>(R.id.add_drug_search_view)?.text?.clear()
                }, 300
            )
            // The model is told about the selection at once; only the clearing of the query waits
            // for the delay.
            addDrugModel.onDrugSelected(recyclerItem, selected)
        }
    }


}

/**
 * Slides the footer up into place from its own height below.
 */
private fun View.animateFooter() {
    // Moves the view down by its own height, then animates it back to 0. If the view has not been
    // laid out, its height is 0 and no slide is seen.
    translationY = height.toFloat()
    animate().translationY(0f).start()
}
