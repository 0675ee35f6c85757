/*
 * Shows formulary search results for the chosen state and plan filters, lets the user select
 * records and add them, and opens FilterFragment to change either filter. Both fragments get their
 * AddFormularyViewModel from the activity, so they share one instance and its filters. This
 * fragment mostly observes that ViewModel's LiveData and forwards clicks, search text and scroll
 * position back to it. Setup runs in onActivityCreated because every step looks up widgets through
 * requireView, which only works once onCreateView has returned the view.
 */
package com.melsanex.formulary.ui.add

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.formulary.data.network.FormularyRecord
import com.melsanex.formulary.binding.FragmentAddFormularyBinding
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.uiassets.ui.ProgressButton

class AddFormularyFragment : BaseFragment() {

    lateinit var addFormularyViewModel: AddFormularyViewModel
    private lateinit var formulariesAdapter: FormularyListAdapter

    companion object {
        /**
         * Builds a FilterFragment whose arguments carry the filter mode; filterTypeKey resolves
         * against the new FilterFragment, the receiver of apply, so both sides use the same key.
         */
        fun newInstance(type: String) = FilterFragment().apply {
            arguments = Bundle().apply {
                putString(filterTypeKey, type)
            }
        }
    }

    private fun setupAdapterClicks(){
        // The listener is stored on the adapter instance, so it has to be attached again whenever
        // setupResultsList creates a new adapter.
        formulariesAdapter.itemClickListener = {
            addFormularyViewModel.toggleRecordSelection(it)
        }
    }

    private fun setupFilterClicks(){
        // Both filter rows replace this fragment in fragment_container and add the change to the
        // back stack, so FilterFragment's popBackStack returns here.
        requireView().findViewById<LinearLayout>(R.id.state_filter_layout).setOnClickListener {
            (activity as AddFormularyActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container,newInstance("stateFilterType"))
                    .addToBackStack(AddFormularyFragment::class.simpleName)
                    .commit()
        }

        requireView().findViewById<LinearLayout>(R.id.formulary_filter_layout).setOnClickListener {
            (activity as AddFormularyActivity).supportFragmentManager.beginTransaction()
                    .replace(R.id.fragment_container,newInstance("formularyFilterType"))
                    .addToBackStack(AddFormularyFragment::class.simpleName)
                    .commit()
        }
    }

    /**
     * Returns true only if the active network has a cellular, Wi-Fi or Ethernet transport; no
     * active network or no capabilities gives false, and devices below API 23 use the older
     * activeNetworkInfo check.
     */
    private fun hasNetworkConnection(): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager.activeNetwork?.let { network ->
                manager.getNetworkCapabilities(network)?.let { networkCapability ->
                    return when {
                        networkCapability.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                        networkCapability.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                        networkCapability.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                        else -> false
                    }
                }
            }?: return false
        } else {
            return manager.activeNetworkInfo?.isConnectedOrConnecting ?: false
        }
    }

    private fun refreshAdapterItems(){
        formulariesAdapter.notifyDataSetChanged()
    }

    private fun setupAddButton(){
        observeLoadingAndFinish()
        requireView().findViewById<ProgressButton>(R.id.add_button).setOnClickListener {
            addFormularyViewModel.addSelectedFormularies()
        }
    }

    private fun observeMessages(){
        // Not an observer: it only sets planName once to the zero-selection message shown through
        // data binding.
        addFormularyViewModel.planName.value = getString(R.string.add_zero_message)
    }

    private fun observeSelectedState(){
        // Each newly selected state becomes planId and restarts the search with that state's code
        // and no plan type.
        addFormularyViewModel.selectedState.observe(viewLifecycleOwner, Observer {
            addFormularyViewModel.planId.value = it.name
            addFormularyViewModel.updateSearchFilters(it.code,null)
        })
    }

    private fun observeResults(){
        // An empty adapter is created first so formulariesAdapter is initialised before the
        // results observer below can use it.
        setupResultsList(ArrayList())
        addFormularyViewModel.formularyResults.observe(viewLifecycleOwner, Observer {
            addFormularyViewModel.hideProgress()
            // Non-empty results clear the search state and replace the list; empty results let the
            // ViewModel choose its search mode from current connectivity, which separates no
            // matches from being offline.
            if(it.isNotEmpty()){
                addFormularyViewModel.resetSearchState()
                formulariesAdapter.setItems(it)
                refreshAdapterItems()
            }else{
                addFormularyViewModel.setSearchMode(hasNetworkConnection())
            }
        })
    }

    private fun observeLoadingAndFinish(){
        addFormularyViewModel.inProgress.observe(viewLifecycleOwner, Observer {  loading ->
            requireView().findViewById<ProgressButton>(R.id.add_button).apply {
                if(loading) startProgress() else stopProgress()
            }
        })
        // The add click is tracked for every emission, but the activity closes only when the
        // status is true, so a failed add leaves the screen open.
        addFormularyViewModel.addCompleted.observe(viewLifecycleOwner, Observer {  status ->
            val intent = activity?.intent
            addFormularyViewModel.trackAddClick(intent?.extras)
            if(status) activity?.finish()
        })
    }

    private fun observeQuantityEvents(){
        addFormularyViewModel.recordSelection.observe(viewLifecycleOwner, Observer { pair ->
            pair?.let {
                val selectionCount = it.first
                val shouldShowDialog = it.second
                if(shouldShowDialog){
                    showQuantityDialog(selectionCount)
                }
            }
        })
    }

    private fun setupSearchBar(){
        val debounceTime = 500L
        requireView().findViewById<EditText>(R.id.search_bar).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Each edit posts its own query 500 ms later; earlier posts are not removed,
                    // so each edit still reaches updateQuery after the delay.
                    Handler().postDelayed({
                        addFormularyViewModel.updateQuery(s.toString())
                    },debounceTime)
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })

            setOnEditorActionListener { v, actionId, _ ->
                if(actionId == EditorInfo.IME_ACTION_DONE){
                    val intent = activity?.intent
                    addFormularyViewModel.trackSearchKeyword(intent?.extras)
                    hideKeyboard(requireView().findViewById(R.id.search_bar))
                }
                // Returning false leaves the editor action unconsumed, so the system's default
                // handling still runs after tracking and hiding the keyboard.
                false
            }
        }
    }

    private fun setupResultsList(formularyList : List<Pair<FormularyRecord,Boolean>>){
        requireView().findViewById<RecyclerView>(R.id.search_results_view).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        formulariesAdapter = FormularyListAdapter(requireContext(), formularyList, addFormularyViewModel)
        requireView().findViewById<RecyclerView>(R.id.search_results_view).adapter = formulariesAdapter
        setupAdapterClicks()
        // Loads the next page once the list cannot scroll further down
        requireView().findViewById<RecyclerView>(R.id.search_results_view).addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                when{
                    // canScrollVertically(1) is false at the bottom, so loadNextPage is called on
                    // each scroll callback that arrives while the list sits at its end.
                    !recyclerView.canScrollVertically(1) ->{
                        addFormularyViewModel.loadNextPage()
                    }
                }
            }
        })
    }

    private fun showQuantityDialog(selectionCount:Int){
        val builder = AlertDialog.Builder(requireContext(), R.style.AppTheme)
        // selectionCount both picks the plural form and fills the format argument, so 3 selects
        // the form for 3 and shows the number 3.
        builder.setMessage(resources.getQuantityString(R.plurals.title_text,selectionCount,selectionCount))
        builder.setPositiveButton(getString(R.string.positive_button)) { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View {
        // Scoping to requireActivity makes FilterFragment receive this same ViewModel instance,
        // which is how filter choices made there reach this screen.
        addFormularyViewModel = ViewModelProviders.of(requireActivity()).get(AddFormularyViewModel::class.java)
        val binding = FragmentAddFormularyBinding.inflate(inflater,container,false)
        binding.viewModel = addFormularyViewModel
        // Binding expressions read ViewModel LiveData such as planName and planId, so the binding
        // needs a lifecycle owner to update.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        observeSelectedState()
        observeMessages()
        setupFilterClicks()
        observeResults()
        observeQuantityEvents()
        setupAddButton()
        setupSearchBar()
        addFormularyViewModel.trackAddFormularyClick(activity?.intent?.extras)
    }
}
