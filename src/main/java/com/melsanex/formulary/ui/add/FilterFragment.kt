/*
 * Shows a single-choice list for one of two filters, states or formulary plan types, picked by the
 * string stored under filterTypeKey in the arguments. Choosing an item writes the filter into the
 * activity-scoped AddFormularyViewModel shared with AddFormularyFragment, then pops the back stack
 * to return there. In state mode a search box filters the state list through the ViewModel; in
 * formulary mode the search layout is hidden. The list adapter is rebuilt on each LiveData
 * emission, and its click listener is attached after every rebuild.
 */
package com.melsanex.formulary.ui.add

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.formulary.data.database.State
import com.melsanex.formulary.binding.FormularySearchBinding
import com.melsanex.uiassets.ui.BaseFragment

class FilterFragment : BaseFragment() {

    lateinit var addFormularyViewModel: AddFormularyViewModel
    private lateinit var addFormularyFilterAdapter : FilterListAdapter
    val filterTypeKey = "filterType"

    private fun setupFormularyFilter(){
        addFormularyFilterAdapter.formularyTypeClickListener = {
            addFormularyViewModel.planName.value = it
            addFormularyViewModel.updatePlanType(if(it == getString(R.string.formulary_type_all)) null else it)
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun setupStateFilter(){
        addFormularyFilterAdapter.stateClickListener = { state ->
            addFormularyViewModel.planId.value = state.name
            addFormularyViewModel.planName.value = getString(R.string.formulary_type_all)
            addFormularyViewModel.updateSearchFilters(state.code,null)
            activity?.supportFragmentManager?.popBackStack()
        }
    }

    private fun observeFormularies(){
        addFormularyViewModel.planTypeOptions.observe(this, Observer {
            showFormularies(it)
        })
    }
    
    private fun readFilterType(){
      // Only the value stateFilterType selects state mode; any other value selects formulary mode,
      // and missing arguments set up nothing.
      arguments?.getString(filterTypeKey)?.let {
        if(it == "stateFilterType"){
            setSearchHint(getString(R.string.select_state))
            requireView().findViewById<EditText>(R.id.search_bar).hint = getString(R.string.search_hint_state)
            // States are requested before observing so the list arrives through stateList, and
            // search-text filtering is wired only in this mode.
            addFormularyViewModel.loadStates()
            observeStates()
            watchSearchText()
        }else{
            setSearchHint(getString(R.string.select_formulary))
            hideSearchLayout()
            observeFormularies()
        }
      }
    }

    private fun watchSearchText(){
        val debounceTime = 500L
        requireView().findViewById<EditText>(R.id.search_bar).addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                Handler().postDelayed({
                    // The text is filtered against the ViewModel's stateList, and the result is
                    // expected back through filteredStates.
                    addFormularyViewModel.filterStates(s.toString(),addFormularyViewModel.stateList)
                },debounceTime)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    private fun observeStates(){
        // The full list and the filtered list both render through showStates, so whichever
        // LiveData emits last decides what is shown.
        addFormularyViewModel.stateList.observe(this, Observer {
            showStates(it)
        })
        addFormularyViewModel.filteredStates.observe(this, Observer {
            showStates(it)
        })
    }

    private fun setSearchHint(title: String){
        // Despite its name, this pushes the title into the ViewModel through setTitle, where the
        // bound layout displays it.
        addFormularyViewModel.setTitle(title)
    }

    private fun hideSearchLayout(){
        requireView().findViewById<View>(R.id.searchLayout).visibility = View.GONE
    }

    private fun showFormularies(formularyList: List<String>){
        val list = formularyList.toMutableList()
        // The all option is inserted at index 0 so it always leads the list; setupFormularyFilter
        // recognises it by the same string.
        list.add(0,getString(R.string.formulary_type_all))
        requireView().findViewById<RecyclerView>(R.id.filterListView).layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        // The state list is passed empty here and the string list is passed empty in showStates,
        // so the adapter shows only one kind of item.
        addFormularyFilterAdapter = FilterListAdapter(requireContext(),ArrayList<State>(),list)
        requireView().findViewById<RecyclerView>(R.id.filterListView).adapter = addFormularyFilterAdapter
        addFormularyFilterAdapter.notifyDataSetChanged()
        // The listener belongs to the new adapter, so it must be set after the adapter replaces
        // the previous one.
        setupFormularyFilter()
    }

    private fun showStates(stateList: List<State>){
        requireView().findViewById<RecyclerView>(R.id.filterListView).layoutManager = LinearLayoutManager(context,RecyclerView.VERTICAL,false)
        addFormularyFilterAdapter = FilterListAdapter(requireContext(),stateList, ArrayList<String>())
        requireView().findViewById<RecyclerView>(R.id.filterListView).adapter = addFormularyFilterAdapter
        addFormularyFilterAdapter.notifyDataSetChanged()
        setupStateFilter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        addFormularyViewModel = ViewModelProviders.of(requireActivity()).get(AddFormularyViewModel::class.java)
        val binding = FormularySearchBinding.inflate(inflater,container,false)
        binding.viewModel = addFormularyViewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        readFilterType()
    }
}
