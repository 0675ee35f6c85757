/*
 * Shows the interaction results for the hosting activity. It takes the InteractionViewModel scoped
 * to that activity, observes the model's interaction list and its no-interactions flag, and asks
 * the model to load in onViewCreated. Each list emission builds a fresh
 * InteractionCheckAdapterBase on the RecyclerView; that adapter shares this fragment's
 * selectedDrugs map and calls back into the fragment. Row callbacks either record an event, open a
 * drug page through NavigationManager, or start JTBDICAlternativesActivity for a result. A
 * RESULT_OK that carries load_results true clears the selection and reloads.
 */
package com.melsanex.interactioncheck.jtbd

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.core.InteractionDetail
import com.melsanex.core.NavigationItem
import com.melsanex.core.NavigationManager
import com.melsanex.interactioncheck.jtbd.adapter.InteractionCheckAdapterBase
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionViewModel
import com.melsanex.interactioncheck.jtbd.viewmodel.ListItem
import com.melsanex.uiassets.ui.BaseFragment

class InteractionCheckFragment: BaseFragment(), InteractionCheckAdapterBase.InteractionCheckCallback{
    private var activity: JTBDViewICActivity? = null
    /**
     * The same map instance is handed to every adapter that setupList builds, so its contents
     * outlive each list refresh until onActivityResult clears it.
     */
    private var selectedDrugs: HashMap<Int,Boolean> = HashMap()
    private lateinit var interactionCheckModel: InteractionViewModel

    /**
     * Runs on every non-null interactions emission and needs the view to exist, because of
     * requireView(). It installs a new adapter and a new layout manager each time rather than
     * updating the old ones.
     */
    private fun setupList(interactionList: ArrayList<ListItem>) {
        val adapter = InteractionCheckAdapterBase(context!!, interactionList,selectedDrugs,this)
        val mLayoutManager = LinearLayoutManager(context)
        val recyclerView: RecyclerView = requireView().findViewById(R.id.layout_add_rv)
        recyclerView.layoutManager = mLayoutManager
        recyclerView.adapter = adapter
        recyclerView.isNestedScrollingEnabled = false
        adapter.notifyDataSetChanged()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The host must be a JTBDViewICActivity or null, or the cast throws. The ViewModel fetched
        // next is scoped to the activity, so anything else in that activity that asks for it gets
        // the same instance.
        activity = getActivity() as JTBDViewICActivity?
        interactionCheckModel = ViewModelProviders.of(requireActivity()).get(InteractionViewModel::class.java)
        return inflater.inflate(R.layout.jtbd_view_int_check_fragment, container, false)
    }

    override fun onDrugClicked(drugId:Int, drugName:String) {
        interactionCheckModel.trackDrugSelect(drugId,drugName)
        val navigationManager = NavigationManager()
        // For example, with drugId 42 the format resource receives the scheme string and 42. The
        // resulting string is wrapped in a NavigationItem and opened from the host activity.
        val url= getString(R.string.navigation_item_url_form,"epoc://rx/monograph",drugId)
        navigationManager.navigateTo(activity, NavigationItem(url))
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setToolbarTitle(getString(R.string.pmh_ic))

        // Null emissions are ignored; each non-null list replaces the adapter through setupList.
        interactionCheckModel.interactions.observe(this, Observer<ArrayList<ListItem>> { interactions ->
            interactions?.let {
               setupList(it)
            }
        })

        // Only true acts, and it closes the whole host activity, not just this fragment; false and
        // null leave the screen as it is.
        interactionCheckModel.noInteractionsState.observe(this,
                Observer { hasNoInteractions ->
                        hasNoInteractions?.let {
                            if (hasNoInteractions) {
                               requireActivity().finish()
                            }
                        }
        })

        // Both observers are attached before this call, so whatever the load publishes reaches
        // them.
        interactionCheckModel.loadInteractions()
    }

    override fun onDetailsShown(categoryName:String, drugNames:String) {
        interactionCheckModel.trackInteractionSelect(categoryName,drugNames)
    }

    override fun onInteractionClicked(interactionItem: InteractionDetail, drugId: String, drugName: String) {
        val alternativesIntent= Intent(getActivity(), JTBDICAlternativesActivity::class.java)
        alternativesIntent.putExtra("categoryName",interactionItem.title)
        // Joins the two drugs with a hyphen: fromDrug "A" and toDrug "B" give "A-B".
        alternativesIntent.putExtra("drugCombination", "${interactionItem.fromDrug}-${interactionItem.toDrug}")
        alternativesIntent.putExtra("drugID", drugId)
        alternativesIntent.putExtra("navItemTitle", drugName)
        startActivityForResult(alternativesIntent,0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode is not checked, so any RESULT_OK is handled the same way. A missing intent
        // or missing extras leave changeDrugs null, which is not true, so nothing reloads.
        if(resultCode==Activity.RESULT_OK){
            val changeDrugs=  data?.extras?.getBoolean("load_results",false)
            if(changeDrugs==true){
                // Clearing first means the adapter built from the reloaded list is given an empty
                // selection map.
                selectedDrugs.clear()
                interactionCheckModel.loadInteractions()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
