/*
 * Shows one level of the regimen browser: top-level categories, the regimens in a category, or the
 * regimens under one sub-category. The level is chosen from the id, name and isSubCategory extras
 * of the host activity's intent. Those extras go to CategoryViewModel.getItems, and each emitted
 * list is pushed into CategoryAdapter. Taps come back through onItemClick and open either another
 * category screen or the regimen table. Only the top-level screen starts a content sync, and only
 * when online; the view model's LoadState then switches between the progress bar and the content
 * layout.
 */
package com.melsanex.chemoregimen.ui.category

import androidx.lifecycle.Observer
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import com.melsanex.R
import com.melsanex.chemoregimen.data.database.Item
import com.melsanex.chemoregimen.ui.regimen.ChemoRegimenTableActivity
import com.melsanex.chemoregimen.ui.showContent
import com.melsanex.chemoregimen.ui.showLoading
import com.melsanex.uiassets.ui.BaseFragment
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class ChemoRegimenCategoryFragment : BaseFragment(), CategoryAdapter.CategoryListener {

    /**
     * Taken from the "Source" extra, or "Tile" when that extra is missing.
     */
    private var source: String? = null
    @Inject
    lateinit var viewModel: CategoryViewModel
    @Inject
    lateinit var connectivityManager: ConnectivityManager

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach, so both injected fields are set before later
        // callbacks use them.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_chemo_regimen_category, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // view is available here because onCreateView returns the inflated layout.
        val adapter = setupRecyclerView()
        source = activity?.intent?.getStringExtra("Source") ?: "Tile"
        val name = activity?.intent?.getStringExtra("name")
        name?.let { view!!.findViewById<TextView>(R.id.txt_section).text = name }
        val id = activity?.intent?.getStringExtra("id")
        // getIntExtra defaults to 0, so this is null only when there is no activity; 1 marks a
        // sub-category screen.
        val isSubCategory = activity?.intent?.getIntExtra("isSubCategory", 0)

        loadItems(id, name, isSubCategory, adapter)

        // Hidden up front; it reappears only when a sync reports RUNNING.
        view!!.findViewById<ProgressBar>(R.id.progress_indicator).visibility = View.GONE
        observeLoadState(id)
        setupSearchBox()
    }

    private fun observeLoadState(id: String?) {
        // Only the top-level screen (no id extra) syncs, and only with an active network; deeper
        // screens skip the sync.
        if (id.isNullOrEmpty()) {
            if (isNetworkConnected()) {
                viewModel.sync()
            }
        }

        // state has no value until sync() sets one, so without a sync this observer never fires
        // and the content stays visible.
        viewModel.state.observe(this, Observer {
            when (it) {
                LoadState.RUNNING -> showLoadingState()
                LoadState.SUCCESS -> showContentState()
                // A failed sync shows the content layout, just as success does.
                LoadState.FAILURE -> showContentState()
            }
        })

    }

    private fun showLoadingState() {
        this.view!!.findViewById<ProgressBar>(R.id.progress_indicator).visibility = View.VISIBLE
        this.view!!.findViewById<ConstraintLayout>(R.id.chemo_layout).visibility = View.GONE
        // Also passes the state on to the activity-level showLoading helper while the fragment is
        // attached.
        activity?.let {showLoading(it)}
    }

    private fun showContentState() {
        this.view!!.findViewById<ProgressBar>(R.id.progress_indicator).visibility = View.GONE
        this.view!!.findViewById<ConstraintLayout>(R.id.chemo_layout).visibility = View.VISIBLE
        activity?.let { showContent(it) }
    }

    private fun isNetworkConnected(): Boolean {
        // activeNetworkInfo is null when there is no active network, which counts as offline.
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    private fun loadItems(id: String?, name: String?, isSubCategory: Int?, adapter: CategoryAdapter) {
        // The observer is bound to this fragment's lifecycle and hands each emitted list to the
        // adapter together with the isSubCategory flag.
        viewModel.getItems(id, name, isSubCategory).observe(this, ItemsObserver(adapter, isSubCategory))
    }

    private fun setupRecyclerView(): CategoryAdapter {
        val recyclerView = view!!.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false)
        val adapter = CategoryAdapter(requireContext(), this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(context, LinearLayoutManager.VERTICAL))
        return adapter
    }

    private fun setupSearchBox() {
        view!!.findViewById<TextView>(R.id.search_box).setOnClickListener {
            // The search screen is looked up by class name at tap time and started with fixed
            // extras marking the chemo source.
            val intent = Intent(activity, Class.forName("com.melsanex.activities.search.SearchActivity"))
            intent.putExtra("ont", "rt")
            intent.putExtra("Source", "chemo")
            startActivity(intent)
        }
    }

    override fun onItemClick(item: Item, isSubCategory: Int?) {
        // Order matters: the category flag wins over the sub-category flag, and only items with
        // neither reach the table branches. On a sub-category screen (isSubCategory 1), the table
        // is titled with sub_title instead of name.
        when {
            item.isCategory -> openCategory(item.id, item.name)
            item.hasSubCategory -> openSubCategory(item.categoryId, item.name)
            isSubCategory == 1 -> openTable(item.id, item.sub_title)
            else -> openTable(item.id, item.name)
        }
    }

    private fun openSubCategory(categoryId: String?, name: String?) {
        // Uses the extra keys read in onActivityCreated. With isSubCategory 1 and an id, getItems
        // passes the name on as the sub-category filter; for example, categoryId "7" with name "X"
        // becomes loadSubCategories("7", "X").
        val intent = Intent(context, ChemoRegimenCategoryActivity::class.java)
        intent.putExtra("id", categoryId)
        intent.putExtra("name", name)
        intent.putExtra("isSubCategory", 1)
        startActivity(intent)
    }

    private fun openCategory(id: String?, name: String?) {
        // No isSubCategory extra is set, so the next screen reads 0 and lists the category's
        // regimens through loadRegimens.
        val intent = Intent(context, ChemoRegimenCategoryActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("name", name)
        startActivity(intent)
    }

    private fun openTable(id: String?, name: String?) {
        // The table screen receives the regimen id and the title chosen in onItemClick.
        val intent = Intent(context, ChemoRegimenTableActivity::class.java)
        intent.putExtra("id", id)
        intent.putExtra("name", name)
        startActivity(intent)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private class ItemsObserver(private val adapter: CategoryAdapter, private val isSubCategory: Int?): Observer<List<Item>> {
        /**
         * Null lists are dropped, leaving the adapter's current items in place.
         */
        override fun onChanged(t: List<Item>?) {
            submitItems(t)
        }

        private fun submitItems(items: List<Item>?) {
            items?.let { adapter.setItems(items, isSubCategory) }
        }
    }
}
