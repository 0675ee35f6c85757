/*
 * Shows the recent search list and turns the user's taps into navigation and analytics. Once the
 * activity exists, it asks a SearchViewModel to start a search for the current type and then
 * observes its LiveData streams. Results fill the recycler view, click events go to analytics, and
 * navigation requests open URIs or screens. Pending dialogs go through the host activity's
 * navigation check, and URL events open the upgrade page or the recents screen. Adapter callbacks
 * come back through SearchListener: list clicks go to the view model, and most other callbacks
 * just defer to the base fragment.
 */
package com.melsanex.activities.search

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
import com.melsanex.activities.BaseActivity
import com.melsanex.analytics.AnalyticsSender
import com.melsanex.core.NavigationItem
import com.melsanex.monograph3.ListItem
import com.melsanex.search.results.items.FeedbackType
import com.melsanex.search.results.items.ViewItem
import com.melsanex.api.request.UrlRequest
import com.melsanex.search.card.SearchResultsAdapter
import com.melsanex.util.FormularyHelper

class SearchRecentFragment : BaseSearchFragment(), SearchResultsAdapter.SearchListener {

    /**
     * Set in onActivityCreated. Adapter callbacks reach it only after results are shown, which
     * happens later.
     */
    private lateinit var searchViewModel: SearchViewModel
    /**
     * The host activity, cast in onActivityCreated and used for opening URIs and screens and for
     * sending analytics.
     */
    private var searchRecentActivity: BaseActivity? = null

    init {
        // The default search type, used when withSearchType is never called or is given an empty
        // type.
        searchType = "all18_6"
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.recent_search, container, false)
        rootView.requestFocus()
        return rootView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        searchRecentActivity = activity as BaseActivity?
        searchViewModel = ViewModelProviders.of(this).get(SearchViewModel::class.java)
        // The search starts before the observers are attached. LiveData hands its latest value to
        // an observer once that observer becomes active, so early results are still shown.
        searchViewModel.startSearch(searchType)
        val mRecyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview_search)
        mRecyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        searchViewModel.searchResults.observe(this,
            Observer<ArrayList<ViewItem>> { viewItems: ArrayList<ViewItem> ->
                showSearchResults(viewItems)
            }) // renders items on UI
        searchViewModel.clickEvents.observe(this,
            Observer<Map<String, Any>> { map: Map<String, Any> ->
                AnalyticsSender.send(searchRecentActivity!!, map.toMutableMap(), null)
            })
        searchViewModel.navigation.observe(
            this,
            Observer<UrlRequest> { urlRequest: UrlRequest? ->
                if (urlRequest != null) {
                    // Headers take priority over extra. A request with both opens with its headers
                    // and ignores extra, and a request with neither opens only the URL.
                    if (urlRequest.headers != null) {
                        searchRecentActivity?.openUriWithParams(urlRequest.url, urlRequest.headers)
                    } else if (urlRequest.extra != null) {
                        searchRecentActivity?.openScreen(urlRequest.url, urlRequest.extra)
                    } else {
                        searchRecentActivity?.openUri2(urlRequest.url)
                    }
                }
            })

        searchViewModel.pendingDialog.observe(
            this,
            Observer<NavigationItem> { navigationItem: NavigationItem? ->
                searchRecentActivity?.canNavigateTo(navigationItem!!, navigationItem.url)
            })

        searchViewModel.urlEventsLiveData.observe(this, Observer<String> { url: String? ->
            if (url != null)
                // Only these two values trigger an action; any other URL string is ignored here.
                if (url == "epoc://upgrade") {
                    openUpgradePage()
                } else if (url == SearchRecentsActivity::class.java.simpleName) {
                    val recents = Intent(searchRecentActivity, SearchRecentsActivity::class.java)
                    startActivity(recents)
                }
        })
    }

    override fun withSearchType(ontType: String?, uriTerm: String?): SearchRecentFragment {
        // The type is reset to the default first, so an earlier type is not kept. For example,
        // ("", "x") leaves the default type and sets the secondary term to x.
        searchType = "all18_6"
        if (ontType != null && !ontType.isEmpty()) {
            searchType = ontType
        }
        if (uriTerm != null && !uriTerm.isEmpty()) {
            secondaryTerm = uriTerm
        }
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    override fun onItemClicked(recyclerItem: ViewItem, currentType: Int, header: String, displayPosition: Int) {
        // Only ListItem rows are handled; taps on any other ViewItem type do nothing.
        if (recyclerItem is ListItem) {
            searchViewModel.handleListClick(recyclerItem, currentType, header, displayPosition)
        }
    }

    override fun onSearchSubmitted(uri: String, extra: String) {
        super.onSearchSubmitted(uri, extra)
    }

    override fun onSearchTermChanged(type: String, cardTitleText: String) {
        super.onSearchTermChanged(type, cardTitleText)
    }

    override fun onFeedbackOptionChanged(position: Int, turnOffFeedbackLyt: FeedbackType) {
        super.onFeedbackOptionChanged(position, turnOffFeedbackLyt)
    }

    override fun onSearchStarted() {
        // Here, starting a search sends the user to the upgrade page.
        openUpgradePage()
    }

    override fun onPageOpened(code: String) {
        // The code is passed unchanged to the monograph dialog helper.
        FormularyHelper.showMonographDialog(activity, code)
    }

    override fun onSectionOpened(rating: String, msg: String) {
        super.onSectionOpened(rating, msg)
    }

    override fun onMonographOpened(uri: String) {
        super.onMonographOpened(uri)
    }

    override fun onSearchClosed() {
        super.onSearchClosed()
    }

    override fun onEventTracked(eventName: String, properties: Map<String, String>) {
        super.onEventTracked(eventName, properties)
    }

    override fun onLabelTapped(
        linkType: String,
        labelText: String,
        labelType: String) {
        super.onLabelTapped(linkType, labelText, labelType)
    }

    override fun onFeedbackRequested() {
        super.onFeedbackRequested()
    }

    override fun onSearchCleared() {
        super.onSearchCleared()
    }

    private fun openUpgradePage() {
        searchRecentActivity?.openUri2("epoc://upgrade")
    }

    /**
     * Shows [results] in the recycler view.
     */
    private fun showSearchResults(results: ArrayList<ViewItem>) {
        // A new adapter is built for each result list, replacing whatever the recycler view showed
        // before.
        var adapter = SearchResultsAdapter(requireContext(), results, this)
        var mRecyclerView = requireView().findViewById<RecyclerView>(R.id.recyclerview_search)
        mRecyclerView.adapter = adapter
    }
}
