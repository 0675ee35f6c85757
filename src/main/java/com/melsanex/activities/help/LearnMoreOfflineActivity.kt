/*
 * Shows an offline help screen as an expandable list of questions, each with its answers. onCreate
 * sets the layout and toolbar title, fills the shared ViewModel, and observes its LiveData, so
 * each time the map arrives a new adapter is built and the first question is opened.
 */
package com.melsanex.activities.help

import android.os.Bundle
import android.widget.ExpandableListView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.activities.help.learnmore.LearnMoreViewModel
import com.melsanex.appversion.help.ui.LearnMoreAdapter
import com.melsanex.uiassets.ui.BaseActivity2

class LearnMoreOfflineActivity : BaseActivity2() {
    private lateinit var adapter: LearnMoreAdapter
    private lateinit var learnMoreViewModel: LearnMoreViewModel

    private fun bindAdapter(data: LinkedHashMap<String, ArrayList<String>>) {

        adapter = LearnMoreAdapter(this@LearnMoreOfflineActivity, ArrayList(data.keys),
                data)
        findViewById<ExpandableListView>(ResourceIds.learnMoreListView).setAdapter(adapter)
        //auto-expand the first group
        findViewById<ExpandableListView>(ResourceIds.learnMoreListView).expandGroup(0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.learn_more_offline)
        val title = getString(R.string.search_help)
        setToolbarTitle(title)
        //load the data and data in adapter
        learnMoreViewModel = ViewModelProviders.of(this@LearnMoreOfflineActivity).get(LearnMoreViewModel::class.java)
        // Loading happens before observing, so the value is already set and is delivered once the
        // observer becomes active.
        learnMoreViewModel.loadGroups()

        learnMoreViewModel.getGroupsLiveData().observe(this@LearnMoreOfflineActivity, Observer<LinkedHashMap<String, ArrayList<String>>> {
            data ->
                bindAdapter(data!!)
        })

    }
}
