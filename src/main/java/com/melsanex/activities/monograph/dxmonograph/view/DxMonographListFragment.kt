/*
 * Shows one list screen of monograph content, chosen by the "view" and "default_title" arguments.
 * It reads the header and the list items from the view model shared with the host activity, fills
 * a RecyclerView, and each tapped cell opens DxMonographActivity on the cell's target.
 */
package com.melsanex.activities.monograph.dxmonograph.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.activities.monograph.dxmonograph.view.adapter.DxMonographListAdapter
import com.melsanex.data.model.dx.Cell
import com.melsanex.data.model.dx.DxMonographListRecyclerItem
import com.melsanex.uiassets.ui.BaseFragment

class DxMonographListFragment : BaseFragment(), DxMonographListAdapter.OnCellClickListener {
    /**
     * Shared with the host activity's other fragments, as it is taken from the activity's
     * ViewModelProviders.
     */
    lateinit var model: DxMonographViewModel
    lateinit var viewName: String
    private lateinit var recyclerItemList: List<DxMonographListRecyclerItem>
    private lateinit var dxMonographListAdapter: DxMonographListAdapter
    private var defaultTitle: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        activity?.let {
            model = ViewModelProviders.of(it).get(DxMonographViewModel::class.java)
            return inflater.inflate(R.layout.fragment_dx_monograph_list, container, false)
        } ?: throw Exception("Invalid Activity")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // The host must be an AppCompatActivity, or the cast throws; the action bar is drawn white
        // and flat.
        val actionBar = (activity as AppCompatActivity).supportActionBar
        if(actionBar != null) {
            actionBar.setBackgroundDrawable(ColorDrawable(Color.WHITE))
            actionBar.elevation = 0.0f
        }
        // Both arguments are required: the !! throws if either is missing.
        viewName = arguments?.getString("view")!!
        defaultTitle = arguments?.getString("default_title")!!
        setupContent()
    }

    private fun setupContent() {
        view!!.findViewById<TextView>(R.id.sectionName).text = model.getContentTitle()
        view!!.findViewById<TextView>(R.id.diseaseName).text = model.getTitle(model.dxMonographJSON)
        // The toolbar title is cleared because the disease and section names are shown in the
        // header views.
        setToolbarTitle("")
        // The rows depend on both viewName and defaultTitle from the arguments.
        recyclerItemList = model.getListItems(model.dxMonographJSON, viewName, defaultTitle)
        dxMonographListAdapter = DxMonographListAdapter(requireActivity(), recyclerItemList, this)
        val layoutManager = LinearLayoutManager(context)
        view!!.findViewById<RecyclerView>(R.id.monographList) .layoutManager = layoutManager
        view!!.findViewById<RecyclerView>(R.id.monographList).adapter = dxMonographListAdapter
        dxMonographListAdapter.notifyDataSetChanged()
    }

    /**
     * The cell's target becomes the next "view", and the current section header text is passed on
     * as "section text".
     */
    override fun onCellClick(cell: Cell) {
        val intent = Intent(activity, DxMonographActivity::class.java)
        intent.data = model.getUri()
        intent.putExtra("view", cell.target)
        intent.putExtra("target_html", cell.targetHTML)
        intent.putExtra("default_title", cell.title)
        intent.putExtra("section text", view!!.findViewById<TextView>(R.id.sectionName).getText())
        startActivity(intent)
    }
}
