/*
 * Shows ICD-10 content in one recycler list. When the current item has an empty description, the
 * list shows chapters. Otherwise it shows a category header with either child codes or notes, once
 * the API response arrives. The fragment shares an activity-scoped ICDViewModel: it watches the
 * loading flag to toggle a progress animation and the response LiveData to choose which list to
 * bind. Observation starts in onViewCreated before loadItem and makeICD10ApiCall run. Row taps go
 * through navigateToItem, which needs the host to be an ICD10LandingActivity.
 */
package com.melsanex.icd10.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.melsanex.R
import com.melsanex.core.NavigationItem
import com.melsanex.icd10.model.ICD10CategoryHeader
import com.melsanex.icd10.model.ICD10Response
import com.melsanex.icd10.ui.ICD10ListAdapter
import com.melsanex.icd10.viewmodel.ICDViewModel
import com.melsanex.logging.EpocLogger
import com.melsanex.monograph3.LabelSet
import com.melsanex.uiassets.ui.BaseActivity2
import com.melsanex.uiassets.ui.BaseFragment

class ICD10ListFragment : BaseFragment() {

    /**
     * Assigned in onCreateView from the activity's ViewModel store, so every fragment of the same
     * activity gets the same instance; reading it earlier throws because it is lateinit.
     */
    lateinit var viewModel: ICDViewModel

    /**
     * Used for notes lists, where taps go through the link callback passed to buildNotesItems
     * rather than through row clicks.
     */
    private object EmptyItemClickListener : (NavigationItem) -> Unit {
        override fun invoke(navigationItem: NavigationItem) {
            // No action on row clicks.
        }
    }

    /**
     * Enriches the item with the landing activity's extra info and intent extras before
     * navigating; a host that is not both BaseActivity2 and ICD10LandingActivity throws
     * ClassCastException here.
     */
    private fun navigateToItem(it: NavigationItem) {
        viewModel.epoc.getNavigationManager().navigateWithExtraInfo(
            activity as BaseActivity2,
            viewModel.enrichNavItem(it,
                (activity as ICD10LandingActivity).getExtraInfo(),
                (activity as ICD10LandingActivity).getIntentExtras()),
            null)
    }

    private inner class ResponseObserver : Observer<ICD10Response?> {
        /**
         * The options menu is invalidated on every emission, null included, but a null response
         * leaves the list as it was; hasNoChildren true binds the notes list, false binds the
         * child codes.
         */
        override fun onChanged(response: ICD10Response?) {
            requireActivity().invalidateOptionsMenu()
            response?.let {
                if (viewModel.hasNoChildren(it)) {
                    showCategoryList(response)
                } else {
                    showListResults(response)
                }
            }
        }
    }

    private fun observeViewModel() {
        // True shows the progress animation and false removes it from layout (GONE).
        viewModel.loading.observe(viewLifecycleOwner, Observer {
            requireView().findViewById<LottieAnimationView>(
                R.id.progressAnimation
            ).apply {
                visibility = if (it) View.VISIBLE else View.GONE
            }
        })

        viewModel.responseData.observe(
            viewLifecycleOwner, ResponseObserver()
        )
    }

    /**
     * Returns the header together with its notes map so showCategoryList can reuse the notes
     * without building them twice; the caller here ignores the header value.
     */
    private fun bindCategoryHeader(response: ICD10Response): Pair<ICD10CategoryHeader, LinkedHashMap<String, LabelSet>> {
        requireView().findViewById<View>(R.id.categoryHeaderLayout).visibility = View.VISIBLE
        val (catHeader, notes) = viewModel.buildHeaderAndNotes(response)

        requireView().findViewById<TextView>(R.id.categoryTitle).text = catHeader.title
        requireView().findViewById<TextView>(R.id.categoryCode).text = catHeader.id

        // Billable text and colour are set only while a context exists; if the fragment is
        // detached, the label keeps whatever it showed before.
        context?.let {ctx->
            if (catHeader.isBillable){
                requireView().findViewById<TextView>(R.id.labelBillable).apply {
                    text = ctx.getString(R.string.icd_billable)
                }
                requireView().findViewById<TextView>(R.id.labelBillable).apply {
                    setTextColor(ContextCompat.getColor(ctx,R.color.primary_teal))
                }
            }else{
                requireView().findViewById<TextView>(R.id.labelBillable).apply {
                    text = ctx.getString(R.string.icd_non_billable)
                }
                requireView().findViewById<TextView>(R.id.labelBillable).apply {
                    setTextColor(ContextCompat.getColor(ctx,R.color.ui_grey_semi))
                }
            }
        }
        return Pair(catHeader,notes)
    }

    private fun showListResults(response: ICD10Response) {
       // Only the header's side effects on the view are needed here, so the returned pair is
       // dropped.
       bindCategoryHeader(response)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = ICD10ListAdapter(
                showCategories = false,
                dataList = viewModel.buildChildItems(response)
            ) { navigateToItem(it) }
        }
    }


    private fun showCategoryList(response: ICD10Response) {
            val (_,notes) = bindCategoryHeader(response)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = ICD10ListAdapter(showCategories = false,
                dataList = viewModel.buildNotesItems(
                    icD10Response = response,
                    notesMap = notes,
                    noteTitleColor = ContextCompat.getColor(requireContext(), R.color.ui_midnight),
                    linkColor = ContextCompat.getColor(requireContext(), R.color.blue_searchtext)
                ) {
                    // Links inside notes come back as raw values and are turned into
                    // NavigationItems by the navigation manager before the shared navigation path
                    // runs.
                    navigateToItem(viewModel.epoc.navigationManager.resolveNavigationItem(it))
                },
                clickListener = EmptyItemClickListener
            )
        }
    }

    /**
     * The only path that shows chapterHeaderLayout and passes showCategories true; it is driven by
     * local chapter items, not by an API response.
     */
    private fun showChapterList() {
        requireView().findViewById<View>(R.id.chapterHeaderLayout).visibility = View.VISIBLE
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = ICD10ListAdapter(
                showCategories = true,
                dataList = viewModel.getChapterItems()
            ) { navigateToItem(it) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Scoped to the activity, not the fragment, so the loaded state survives view recreation
        // and is shared with the activity's other fragments.
        viewModel = ViewModelProviders.of(requireActivity()).get(ICDViewModel::class.java)
        return inflater.inflate(R.layout.fragment_recycler_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        val icdIntent = requireActivity() as ICD10LandingActivity

        val uri = icdIntent.intent.dataString

        EpocLogger.debug(viewModel, "Activity launch URI $uri")

        // The intent's data string may be null when the activity was started without a URI.
        viewModel.loadItem(navItemUri = uri, extras = icdIntent.getIntentExtras())

        // Decides from currentItem after loadItem: an empty description means the top-level
        // chapter list, otherwise the search UI is hidden and the API is queried by the item's
        // subcategory, or by null if there is no current item.
        if (viewModel.isEmptyDescription(viewModel.currentItem))
            showChapterList()
        else {
            icdIntent.hideSearchFragment()
            val selected = viewModel.currentItem
            viewModel.makeICD10ApiCall(selected?.subcategory)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}
