/*
 * Shows the reference section items from the activity-shared HomeViewModel in a vertical list.
 * onCreateView fetches the view model and casts the host to EpocHomeActivity. onActivityCreated
 * then builds the list once. A tile click turns the chosen tile into a fresh core NavigationItem,
 * navigates through the view model and records the icon click.
 */
package com.melsanex.home.rebrand.homescreen2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.core.NavigationItem
import com.melsanex.home.rebrand.EpocHomeActivity
import com.melsanex.home.rebrand.adapters.HomeAdapter
import com.melsanex.home.rebrand.adapters.HomeAdapter.HomeItemListener
import com.melsanex.home.rebrand.homescreen.HomeItem
import com.melsanex.home.rebrand.homescreen.HomeViewModel
import com.melsanex.home.rebrand.homescreen.TileGroupItem
import com.melsanex.logging.EpocLogger
import com.melsanex.uiassets.ui.BaseFragment

class ReferenceFragment : BaseFragment(), HomeItemListener{

    private  lateinit var homeViewModel: HomeViewModel
    private lateinit var epocHomeAdapter: HomeAdapter
    private lateinit var epocHomeActivity: EpocHomeActivity

    /**
     * Bundle key that buildTileItem sets to false for the formulary info destination.
     */
    private val SELECTION_MODE = "FOR_SELECTION"


    /**
     * Tiles hold the entitlement NavigationItem type, so a core NavigationItem is rebuilt from the
     * tile's uri alone. For the formulary info uri, FOR_SELECTION=false is added to the item's
     * existing bundle, or to a new bundle if it has none, and then merged in. A position outside
     * tileNames throws IndexOutOfBoundsException.
     */
    private fun buildTileItem(recyclerItem: TileGroupItem, position: Int): NavigationItem
    {
        val temp = NavigationItem(recyclerItem.tileNames[position].uri)
        if (recyclerItem.tileNames[position].uri == "epoc://prefs/formularyinfo") {
            var navItemBundle = temp.bundle
            if (navItemBundle == null)
                navItemBundle = Bundle()
            navItemBundle.putBoolean(SELECTION_MODE, false)
            temp.mergeBundle(navItemBundle)
        }
        return temp
    }

    /**
     * The guard skips setup when the fragment is detached, since requireView, requireActivity and
     * requireContext would throw.
     */
    private fun setupReferenceList() {
        if (activity != null && isAdded) {
            val sectionItems = homeViewModel.getSectionItems()
            epocHomeAdapter = HomeAdapter(homeViewModel,requireActivity(), sectionItems,this)

            requireView().findViewById<RecyclerView>(R.id.epoc_ref_rv).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.epoc_ref_rv).setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.white))
            requireView().findViewById<RecyclerView>(R.id.epoc_ref_rv).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            requireView().findViewById<RecyclerView>(R.id.epoc_ref_rv).adapter = epocHomeAdapter
        }
    }

     override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        homeViewModel =  ViewModelProviders.of(requireActivity()).get(HomeViewModel::class.java)
        epocHomeActivity = activity as EpocHomeActivity
        return inflater.inflate(R.layout.rebrand_fragment_reference, container, false)
    }

    /**
     * Only TileGroupItem rows react, and position is used as the index into that group's
     * tileNames. Analytics records the tile's title as the category and the reference screen
     * string as the subcategory.
     */
    override fun onItemClick(recyclerItem: HomeItem, position: Int) {
        if(recyclerItem is TileGroupItem){
            EpocLogger.debug(
                "Selected Item : " + recyclerItem.tileTitle + " : " + recyclerItem.tileNames[position]
            )
            homeViewModel.navigate(epocHomeActivity, buildTileItem(recyclerItem, position))
            val category = recyclerItem.tileNames[position].title
            val subCategory =  getString(R.string.reference_screen)
            homeViewModel.trackIconClick(category,subCategory)
        }
    }

    override fun onQuickActionClick(position: Int) {
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        homeViewModel.setQuickReferenceVisible(false)
        epocHomeActivity.applyStatusBarColor(ContextCompat.getColor(requireContext(),R.color.ui_gray))
        // The list is built once here, so it is not rebuilt when the fragment resumes.
        setupReferenceList()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
