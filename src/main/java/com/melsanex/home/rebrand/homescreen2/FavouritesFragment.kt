/*
 * Shows the user's favourites from the activity-shared HomeViewModel in a vertical list, or an
 * empty-state layout when there are none. onCreateView must run first: it fetches the view model
 * and casts the host to EpocHomeActivity, which the later callbacks use. onActivityCreated hides
 * quick reference, tints the status bar and records the favourite count. onResume rebuilds the
 * list each time, so changes made while away show on return. A click on a navigation item
 * navigates and then calls toggleFavourite.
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
import com.melsanex.core.NavigationManager
import com.melsanex.home.rebrand.EpocHomeActivity
import com.melsanex.home.rebrand.adapters.HomeAdapter
import com.melsanex.home.rebrand.adapters.HomeAdapter.HomeItemListener
import com.melsanex.home.rebrand.homescreen.HomeItem
import com.melsanex.home.rebrand.homescreen.HomeViewModel
import com.melsanex.uiassets.ui.BaseFragment

class FavouritesFragment : BaseFragment(), HomeItemListener {

    private  lateinit var favouritesViewModel: HomeViewModel
    private lateinit var epocHomeAdapter: HomeAdapter
    private lateinit var epocHomeActivity: EpocHomeActivity

    /**
     * The guard skips work when the fragment is detached, because requireView and requireActivity
     * would throw there. Each call creates a new adapter instead of updating the old one.
     */
    private fun refreshFavourites() {
        if (activity != null && isAdded) {
            val sectionItems = favouritesViewModel.buildFavouriteItems()
            // With no favourites, the empty layout is shown and the list is hidden, so only one of
            // the two is ever visible.
            if (sectionItems.isEmpty()) {
                requireView().findViewById<View>(R.id.empty_fav_lyt).visibility =View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.epoc_fav_recyclerview).visibility =View.GONE
            } else {
                requireView().findViewById<View>(R.id.empty_fav_lyt).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.epoc_fav_recyclerview).visibility =View.VISIBLE
                epocHomeAdapter = HomeAdapter(favouritesViewModel,requireActivity(), sectionItems, this)
                requireView().findViewById<RecyclerView>(R.id.epoc_fav_recyclerview).setBackgroundColor(ContextCompat.getColor(requireContext(),R.color.white))
                requireView().findViewById<RecyclerView>(R.id.epoc_fav_recyclerview).layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                requireView().findViewById<RecyclerView>(R.id.epoc_fav_recyclerview).adapter = epocHomeAdapter
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // The view model is scoped to the activity, so ReferenceFragment in the same activity
        // shares this instance.
        favouritesViewModel =  ViewModelProviders.of(requireActivity()).get(HomeViewModel::class.java)
        // This cast throws ClassCastException if the fragment is hosted by any other activity.
        epocHomeActivity = activity as EpocHomeActivity
        return inflater.inflate(R.layout.rebrand_fragment_favorites, container, false)
    }

    /**
     * Only NavigationItem rows react. Monograph or table items in category "rx" pass their
     * subcategory as extra info, and those in "id" pass the literal "favourites". Everything else
     * uses plain navigation.
     */
    override fun onItemClick(item: HomeItem, position: Int) {
        if(item is NavigationItem){
            if(item.isMonographOrTable() && item.category == "rx") {
                NavigationManager().navigateWithExtraInfo(epocHomeActivity, item, item.subcategory)
            }
            else if (item.isMonographOrTable() && item.category == "id"){
                NavigationManager().navigateWithExtraInfo(epocHomeActivity, item,"favourites")
            }
            else{
                NavigationManager().navigateTo(epocHomeActivity, item)
            }
            // This runs after navigation for every navigation item clicked, whichever branch was
            // taken.
            favouritesViewModel.toggleFavourite(item)
        }
    }

    override fun onQuickActionClick(position: Int) {
    }

    override fun onResume() {
        super.onResume()
        refreshFavourites()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        favouritesViewModel.setQuickReferenceVisible(false)
        epocHomeActivity.applyStatusBarColor(ContextCompat.getColor(requireContext(),R.color.ui_gray))
        favouritesViewModel.trackFavouriteCount()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
