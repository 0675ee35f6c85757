/*
 * Shows the diseases list, either top-level or inside one category, using a DxListViewModel scoped
 * to the host activity, so the fragment and activity share title and selection state. After the
 * view exists, it sets a default title, loads items for the selected category into a
 * DxListAdapter, and wires a search box. Category taps open another DxListActivity with the
 * category id as an extra; topic taps record an analytics event and open the disease monograph.
 */
package com.melsanex.activities.list.dx.view

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.activities.list.dx.view.DxListAdapter.DxListClickListener
import com.melsanex.activities.monograph.dxmonograph.view.DxMonographActivity
import com.melsanex.activities.search.SearchActivity
import com.melsanex.data.model.dx.DxListRecyclerItem
import com.melsanex.uiassets.ui.BaseFragment

class DxListFragment :BaseFragment(), DxListClickListener {
    private lateinit var dxListViewModel: DxListViewModel

    private lateinit var dxList:List<DxListRecyclerItem>
    private lateinit var dxListAdapter:DxListAdapter

    override fun onTopicClick(id:String,topicName:String) {
        val selectedCategory = dxListViewModel.getCategorySelectedState()
        // Tracking happens only when a category is selected, but navigation to the monograph
        // always happens.
        if (selectedCategory != null) {
            dxListViewModel.trackDiseaseSelect(selectedCategory, id, topicName)
        }
        //navigate to monograph of selected disease
        val i = Intent(activity, DxMonographActivity::class.java)
        i.putExtra("Source", "Specialty Select")
        i.data = dxListViewModel.getMonographUri(id)
        startActivity(i)
    }

    override fun onCategoryClick(id: String) {
        // Each category tap starts a new activity holding the id, rather than replacing this list.
        val i = Intent(activity, DxListActivity::class.java)
        i.putExtra("id", id)
        startActivity(i)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Throws if the fragment has no activity, because the ViewModel must come from the
        // activity scope.
        dxListViewModel = activity?.let {
            ViewModelProviders.of(it).get(DxListViewModel::class.java)
        }?: throw Exception("Invalid Activity")
        return inflater.inflate(R.layout.fragment_dx_list, container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // This default title is set first so that setupSearchBox can replace it with the category
        // name.
        dxListViewModel.setTitle(getString(R.string.pmh_diseases))
        setupList()
    }

    private fun setupList() {
        // The item list is read once, so later changes in the ViewModel are not shown unless
        // setupList runs again.
        dxList = dxListViewModel.getDxListItems(dxListViewModel.getCategorySelectedState())
        dxListAdapter = DxListAdapter(dxListViewModel.getApplication<Application>(), dxList, this)
        val lm = LinearLayoutManager(requireContext())
        requireView().findViewById<RecyclerView>(ResourceIds.dxListView).apply {
            layoutManager = lm
        }
        requireView().findViewById<RecyclerView>(ResourceIds.dxListView)?.adapter = dxListAdapter
        dxListAdapter.notifyDataSetChanged()
        setupSearchBox()
    }

    private fun setupSearchBox(){
        val searchboxDx: EditText? = requireView().findViewById<EditText?>(ResourceIds.searchView)
        // The search box only opens the search screen, so it must not take focus.
        searchboxDx?.apply {
            isFocusable = false
            hint = getString(R.string.search_diseases)
        }
        val selectedCategory:String? = dxListViewModel.getCategorySelectedState()
        // A non-empty category means this is a sub-list: the search bar is hidden and the title
        // becomes the category name; the id must be numeric, or toInt throws
        // NumberFormatException.
        if ((selectedCategory != null) && (selectedCategory.isNotEmpty())) {
            requireView().findViewById<View?>(ResourceIds.search_layout)?.visibility = View.GONE

            dxListViewModel.setTitle( dxListViewModel.getCategoryName(selectedCategory.toInt()))
        }
        searchboxDx?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v:View) {

                launchSearch()
            }
        })
    }

    private fun launchSearch() {
        val i = Intent(activity, SearchActivity::class.java)
        // These extras tell the search screen to search diseases and which list URL it came from.
        i.putExtra("ont", "dx")
        i.putExtra("url", "epoc://dx/list")
        startActivity(i)
    }



}
