/*
 * Drives the drug interaction check screen: it shows the chosen drugs and any additional
 * considerations, and it places the "view potential interactions" button. The fragment holds a
 * ViewModel scoped to its host activity. It observes four streams from that ViewModel: the drug
 * list, a button-state message, a flag that opens the results, and the considerations list. Each
 * button-state message and each change to the considerations runs alignSearchCard. That method
 * waits for layout and then picks one of two button bars, one pinned below the scroll view and one
 * inside it. User actions (adding or removing drugs, clearing all, tapping results or a
 * consideration) go back to the ViewModel or start another activity, and the ViewModel's updates
 * then redraw the screen.
 */
package com.melsanex.interactioncheck.jtbd

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.content.request.ComparableEntry
import com.melsanex.core.NavigationItem
import com.melsanex.core.NavigationManager
import com.melsanex.interactioncheck.jtbd.adapter.AdditionalConsiderationAdapter
import com.melsanex.interactioncheck.jtbd.adapter.DrugListAdapter
import com.melsanex.interactioncheck.jtbd.viewmodel.DefaultItem
import com.melsanex.interactioncheck.jtbd.viewmodel.DrugInteractionItem
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionHomeViewModel
import com.melsanex.interactioncheck.jtbd.viewmodel.ListItem
import com.melsanex.logging.EpocLogger
import com.melsanex.uiassets.ui.BaseActivity2
import com.melsanex.uiassets.ui.BaseFragment

/**
 * Acts as the click listener for both list adapters, so the adapters report drug taps and
 * consideration taps back here.
 */
class JTBDInteractionCheckFragment : BaseFragment(), DrugListAdapter.OnDrugClickListener,
    AdditionalConsiderationAdapter.ConsiderationListener {

    /**
     * Obtained in onCreateView before observers are attached, so every method that uses it assumes
     * onCreateView has already run.
     */
    private lateinit var interactionCheckModel: InteractionHomeViewModel
    /**
     * Null when the fragment is not attached; it is also passed as-is to NavigationManager in
     * onConsiderationSelected.
     */
    private var interactionCheckActivity: JTBDInteractionCheckActivity? = null
    /**
     * Request code for the add-drug activity; onActivityResult does not compare against it.
     */
    private val addDrugRequestCode = 999
    /**
     * Stays empty unless the launching intent carried an "extraInfo" string extra.
     */
    private var extraInfo: String = ""
    /**
     * Stays empty unless the launching intent had a data string.
     */
    private var dataUri: String = ""
    /**
     * Guards observeViewModel so the observers, which are bound to the fragment's lifecycle and
     * not the view's, are registered once per fragment instance even if onCreateView runs again.
     */
    private var observersAdded = false

    /**
     * Defers the choice of button bar until the next global layout, when the heights are real. It
     * then compares the scroll view's height to the search card's height. For example, a 600px
     * scroll view with an 800px card means the card overflows, so the bar pinned at the bottom is
     * used with elevation 10. A 900px scroll view with the same card uses the bar inside the
     * scroll view, with no elevation.
     */
    private fun alignSearchCard(recyclerItem: String) {
        val scrollView = requireView().findViewById<NestedScrollView>(R.id.searchCardTemplateScrollView)
        scrollView.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first makes each call react to exactly one layout pass, so
                // repeated messages do not pile up listeners.
                scrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val buttonLayout = requireView().findViewById<RelativeLayout>(R.id.searchCardTemplateLyt)
                val addDrugButtonMinPosition = buttonLayout.height
                val scrollViewHeight = scrollView.height
                if(scrollViewHeight < addDrugButtonMinPosition)
                {
                    //keep the buttons at the bottom
                    updateMainButtons(recyclerItem)
                    // This runs after updateMainButtons, so the colour set here replaces the one
                    // that method chose for both bars.
                    requireView().findViewById<LinearLayout>(R.id.sv_view_potential_interactions_btn_lyt)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.text_invert
                            )
                        )
                    requireView().findViewById<LinearLayout>(R.id.view_potential_interactions_btn_lyt)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.text_invert
                            )
                        )
                    requireView().findViewById<LinearLayout>(R.id.sv_view_potential_interactions_btn_lyt).elevation =
                        10F
                    requireView().findViewById<LinearLayout>(R.id.view_potential_interactions_btn_lyt).elevation =
                        10F
                }
                else
                {
                    // The card fits in the viewport, so the button bar scrolls with the content,
                    // and both bars are given the flat grey look.
                    updateScrollViewButtons(recyclerItem)
                    requireView().findViewById<LinearLayout>(R.id.sv_view_potential_interactions_btn_lyt)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.ui_grey_ultra_light
                            )
                        )
                    requireView().findViewById<LinearLayout>(R.id.view_potential_interactions_btn_lyt)
                        .setBackgroundColor(
                            ContextCompat.getColor(
                                requireContext(),
                                R.color.ui_grey_ultra_light
                            )
                        )
                    requireView().findViewById<LinearLayout>(R.id.sv_view_potential_interactions_btn_lyt).elevation =
                        0F
                    requireView().findViewById<LinearLayout>(R.id.view_potential_interactions_btn_lyt).elevation =
                        0F
                }
            }
        })
    }

    /**
     * Resets the ViewModel right after launching the add-drug activity. Any state rebuild then
     * happens through refresh in onResume or onActivityResult when this screen returns.
     */
    private fun openAddDrugScreen() {
        val intent = Intent(this.activity, JTBDICAddDrugActivity::class.java)
        startActivityForResult(intent, addDrugRequestCode)
        interactionCheckModel.reset()
    }

    /**
     * Records the click in the ViewModel before launching the results activity, so a tap by the
     * user and a showDialog emission are tracked the same way.
     */
    private fun openInteractionResults() {
        interactionCheckModel.trackCheckInteractionsClick()
        val intent = Intent(this.activity, JTBDViewICActivity::class.java)
        startActivity(intent)
    }

    private fun observeViewModel() {

        // A null result is passed through and ignored by showInteractionCardList.
        interactionCheckModel.getResults().observe(this, Observer { result ->
            showInteractionCardList(result)
        })

        // The message is a button-state key such as "DISABLE" or "INTERACTION". Null messages are
        // skipped, so the buttons keep their last layout.
        interactionCheckModel.getMessage().observe(this, Observer {

            it?.let {
                alignSearchCard(it)
            }
        })

        // Only a non-null true opens the results; null and false do nothing.
        interactionCheckModel.showDialog.observe(this, Observer { it ->
            if (it != null && it) {
                openInteractionResults()
            }
        })

        //Observe additional considerations
        interactionCheckModel.interactionsState.observe(this, Observer {
            // The considerations list changes the content height, so the current button state is
            // re-aligned using the latest message value, if there is one.
            var actionLabel =
                interactionCheckModel.getMessage().value
            actionLabel?.let {
                alignSearchCard(it)
            }
            // An empty list hides the considerations RecyclerView entirely instead of showing an
            // empty one.
            if (it.size > 0) {
                showAdditionalConsiderationList(it)
            } else {
                requireView().findViewById<RecyclerView>(R.id.additionaConsiderationList).visibility =
                    View.GONE
            }
        })
    }

    /**
     * Sets up the bar inside the scroll view for the given state and first hides the pinned bar,
     * so only one bar is ever visible. "DISABLE" shows a disabled button with no clear-all.
     * "INTERACTION" enables the button and shows clear-all. "NO_INTERACTION" shows a disabled "no
     * interactions found" button with its message. "HIDE" hides this bar too. Any other key leaves
     * only the pinned bar hidden.
     */
    private fun updateScrollViewButtons(recyclerItem: String) {
        requireView().findViewById<LinearLayout>(R.id.view_potential_interactions_btn_lyt).visibility =
            View.GONE

        when (recyclerItem) {
            "DISABLE" -> {
                requireView().findViewById<TextView>(R.id.sv_no_interactions_txt_msg).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.clear_all_drugs).visibility = View.GONE
                requireView().findViewById<Button>(R.id.sv_view_potential_interactions_btn).text =
                    getString(R.string.view_potential_interactions)
                requireView().findViewById<Button>(R.id.sv_view_potential_interactions_btn).isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.sv_view_potential_interactions_btn_lyt).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.sv_view_potential_interactions_btn_lyt)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.jtbd_ic_bg_color
                        )
                    )
                requireView().findViewById<LinearLayout>(R.id.sv_view_potential_interactions_btn_lyt).elevation = 0F
                // The in-scroll bar variants set elevation on both the layout and the button, but
                // alignSearchCard then sets the layout elevation again after this returns.
                requireView().findViewById<Button>(R.id.sv_view_potential_interactions_btn).elevation = 0F
            }
            "INTERACTION" -> {
                requireView().findViewById<TextView>(R.id.sv_no_interactions_txt_msg).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.clear_all_drugs).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.sv_view_potential_interactions_btn_lyt).visibility =
                    View.VISIBLE
                requireView().findViewById<Button>(R.id.sv_view_potential_interactions_btn).text =
                    getString(R.string.view_potential_interactions)
                requireView().findViewById<Button>(R.id.sv_view_potential_interactions_btn).isEnabled = true
                requireView().findViewById<Button>(R.id.sv_view_potential_interactions_btn).elevation = 0F
            }
            "NO_INTERACTION" -> {
                requireView().findViewById<TextView>(R.id.clear_all_drugs).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.sv_no_interactions_txt_msg).visibility =
                    View.VISIBLE
                requireView().findViewById<Button>(R.id.sv_view_potential_interactions_btn).text =
                    getString(R.string.no_interactions_found)
                requireView().findViewById<Button>(R.id.sv_view_potential_interactions_btn).isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.sv_view_potential_interactions_btn_lyt).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.sv_view_potential_interactions_btn_lyt).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.jtbd_ic_bg_color))
                requireView().findViewById<LinearLayout>(R.id.sv_view_potential_interactions_btn_lyt).elevation = 0F
                // Only the no-interaction state lifts the button itself above its flat bar.
                requireView().findViewById<Button>(R.id.sv_view_potential_interactions_btn).elevation = 10F
            }
            "HIDE" -> {
                requireView().findViewById<LinearLayout>(R.id.sv_view_potential_interactions_btn_lyt).visibility = View.GONE
            }
        }
    }

    /**
     * Mirrors updateScrollViewButtons for the pinned bar. It hides the in-scroll bar first and
     * applies the same four keys to the pinned button, its message and the shared clear-all link.
     */
    private fun updateMainButtons(recyclerItem: String) {
        requireView().findViewById<LinearLayout>(R.id.sv_view_potential_interactions_btn_lyt).visibility =
            View.GONE
        when (recyclerItem) {
            "DISABLE" -> {
                requireView().findViewById<TextView>(R.id.no_interactions_txt_msg).visibility =
                    View.GONE
                // clear_all_drugs is the same view in both methods, so whichever bar is chosen
                // last decides its visibility.
                requireView().findViewById<TextView>(R.id.clear_all_drugs).visibility = View.GONE
                requireView().findViewById<Button>(R.id.view_potential_interactions_btn).text =
                    getString(R.string.view_potential_interactions)
                requireView().findViewById<Button>(R.id.view_potential_interactions_btn).isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.view_potential_interactions_btn_lyt).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.view_potential_interactions_btn_lyt)
                    .setBackgroundColor(
                        ContextCompat.getColor(
                            requireContext(),
                            R.color.jtbd_ic_bg_color
                        )
                    )
                requireView().findViewById<LinearLayout>(R.id.view_potential_interactions_btn_lyt).elevation =
                    0F
                requireView().findViewById<Button>(R.id.view_potential_interactions_btn).elevation = 0F

            }
            "INTERACTION" -> {
                requireView().findViewById<TextView>(R.id.no_interactions_txt_msg).visibility =
                    View.GONE
                requireView().findViewById<TextView>(R.id.clear_all_drugs).visibility =
                    View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.view_potential_interactions_btn_lyt).visibility =
                    View.VISIBLE
                requireView().findViewById<Button>(R.id.view_potential_interactions_btn).text =
                    getString(R.string.view_potential_interactions)
                requireView().findViewById<Button>(R.id.view_potential_interactions_btn).isEnabled = true
                requireView().findViewById<Button>(R.id.view_potential_interactions_btn).elevation = 0F
            }

            "NO_INTERACTION" -> {
                requireView().findViewById<TextView>(R.id.clear_all_drugs).visibility =
                    View.VISIBLE
                requireView().findViewById<TextView>(R.id.no_interactions_txt_msg).visibility =
                    View.VISIBLE
                requireView().findViewById<Button>(R.id.view_potential_interactions_btn).text =
                    getString(R.string.no_interactions_found)
                requireView().findViewById<Button>(R.id.view_potential_interactions_btn).isEnabled = false
                requireView().findViewById<LinearLayout>(R.id.view_potential_interactions_btn_lyt).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.view_potential_interactions_btn_lyt).setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.jtbd_ic_bg_color))
                requireView().findViewById<LinearLayout>(R.id.view_potential_interactions_btn_lyt).elevation = 0F
                requireView().findViewById<Button>(R.id.view_potential_interactions_btn).elevation = 10F
            }

            "HIDE" -> {
                requireView().findViewById<LinearLayout>(R.id.view_potential_interactions_btn_lyt).visibility = View.GONE
            }
        }
    }

    /**
     * A new adapter and layout manager are set on each emission, so the whole list is rebuilt from
     * the given items every time.
     */
    private fun showAdditionalConsiderationList(it: ArrayList<DrugInteractionItem>)
    {
        val listAdapter = AdditionalConsiderationAdapter(requireActivity(), it, this)
        requireView().findViewById<RecyclerView>(R.id.additionaConsiderationList).visibility =
            View.VISIBLE

        requireView().findViewById<RecyclerView>(R.id.additionaConsiderationList).layoutManager =
            LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false
            )
        requireView().findViewById<RecyclerView>(R.id.additionaConsiderationList).adapter =
            listAdapter
    }

    /**
     * Returns early when the fragment is detached, because requireActivity and requireView below
     * would throw.
     */
    private fun showInteractionCardList(it: List<ListItem>?) {
        if (this@JTBDInteractionCheckFragment.activity == null || !this.isAdded) return
        it?.let {
            // The list is rebuilt with a fresh adapter on each emission; this fragment receives
            // its item clicks through onItemClick.
            val listAdapter = DrugListAdapter(requireActivity(), it, this)
            requireView().findViewById<RecyclerView>(com.melsanex.R.id.interaction_check_card_list_rv).visibility =
                View.VISIBLE

            requireView().findViewById<RecyclerView>(com.melsanex.R.id.interaction_check_card_list_rv).layoutManager =
                LinearLayoutManager(
                    this@JTBDInteractionCheckFragment.context, LinearLayoutManager.VERTICAL, false
                )
            requireView().findViewById<RecyclerView>(com.melsanex.R.id.interaction_check_card_list_rv).adapter =
                listAdapter

            // With no drugs, the whole search card becomes a tap target for adding a drug. Once
            // drugs exist, that listener is removed, so taps go only to the list items and the
            // arrow.
            if (it.isEmpty()) {
                requireView().findViewById<RelativeLayout>(com.melsanex.R.id.searchCardTemplateLyt).isClickable =
                    true
                requireView().findViewById<RelativeLayout>(com.melsanex.R.id.searchCardTemplateLyt).setOnClickListener {
                    openAddDrugScreen()
                }
            } else {
                requireView().findViewById<RelativeLayout>(com.melsanex.R.id.searchCardTemplateLyt).setOnClickListener(
                    null
                )
                requireView().findViewById<RelativeLayout>(com.melsanex.R.id.searchCardTemplateLyt).isClickable =
                    false
            }

        }
    }

    /**
     * The ViewModel comes from the activity's provider, so it outlives this fragment's view. The
     * cast throws if the fragment is hosted by any other activity type.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {

        interactionCheckModel =
            ViewModelProviders.of(requireActivity()).get(InteractionHomeViewModel::class.java)
        interactionCheckActivity = activity as JTBDInteractionCheckActivity?
        val view = inflater.inflate(R.layout.jtbd_int_check_fragment, container, false)

        // Pulls the deep-link data string and the "extraInfo" extra from the launching intent when
        // both the activity and its intent are present.
        interactionCheckActivity?.let {
            if (it.intent != null) {
                it.intent.dataString?.let {
                    dataUri = it
                }

                val bundle = it.intent.extras
                if (bundle != null) {
                    bundle.getString("extraInfo")?.let {
                        extraInfo = it
                    }
                }
            }
            // Clearing the activity's intent means any later onCreateView finds nothing to read,
            // so the intent's data and extras are consumed only once.
            it.intent = null

        }
        EpocLogger.debug(this, "JTBDInteractionCheckFragment :: $dataUri :: $extraInfo")
        // Called on every onCreateView, using whatever values the fields hold at that point, which
        // may be empty strings.
        interactionCheckModel.setNavigation(dataUri, extraInfo)
        if (!observersAdded) {
            observeViewModel()
            observersAdded = true
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Re-pulls the ViewModel state each time the screen returns to the foreground, including
        // after the add-drug and results activities close.
        interactionCheckModel.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (interactionCheckActivity as? BaseActivity2)?.setToolbarTitle(getString(R.string.pmh_ic))
        // The footer text comes from the ViewModel, so the ViewModel must already exist, which
        // onCreateView guarantees.
        requireView().findViewById<TextView>(R.id.interaction_check_card_footer_txt).text =
            interactionCheckModel.getSearchButtonText()
        requireView().findViewById<LinearLayout>(R.id.arrow_img_container)
            .setOnClickListener {
                openAddDrugScreen()
            }

        // The link hides itself immediately instead of waiting for the reset to send a new button
        // state.
        requireView().findViewById<TextView>(R.id.clear_all_drugs).setOnClickListener {
            requireView().findViewById<TextView>(R.id.clear_all_drugs).visibility = View.GONE
            interactionCheckModel.reset()
        }


        // Both bars' buttons do the same thing; only one is visible at a time, as chosen by
        // alignSearchCard.
        requireView().findViewById<Button>(R.id.view_potential_interactions_btn).setOnClickListener {
            openInteractionResults()
        }

        requireView().findViewById<Button>(R.id.sv_view_potential_interactions_btn).setOnClickListener {
            openInteractionResults()
        }

    }


    /**
     * A drug entry tap removes that drug, and the placeholder item opens the add-drug screen. Any
     * other item type is ignored, and the position argument is not used.
     */
    override fun onItemClick(recyclerItem: ListItem, i: Int) {
        if (recyclerItem is ComparableEntry) {
            interactionCheckModel.removeDrug(recyclerItem)
        } else if (recyclerItem is DefaultItem) {
            openAddDrugScreen()
        }
    }

    /**
     * Refreshes only when the result is RESULT_OK and the extras carry "load_results" set to true.
     * Missing data or extras give null, which is treated as false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(resultCode == Activity.RESULT_OK)
        {
            val isResultLoad = data?.extras?.getBoolean("load_results",false)
            if(isResultLoad!= null && isResultLoad)
            {
                interactionCheckModel.refresh()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only delegates to the superclass; observers stay registered because they are tied to the
     * fragment, not its view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Records the selection, then navigates using the navigation_item_url_form string resource
     * filled with the monograph path and the given drug id.
     */
    override fun onConsiderationSelected(drugId: Int, drugName: String) {
        interactionCheckModel.trackViewInteractions(drugId, drugName)
        NavigationManager().navigateTo(
            interactionCheckActivity, NavigationItem(getString(R.string
                .navigation_item_url_form,
                "epoc://rx/monograph", drugId))
        )
    }
}
