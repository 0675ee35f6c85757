/*
 * Builds the help questions and answers from string resources and publishes them through LiveData.
 * The map keeps insertion order, so questions appear in the order 1, 2, 3, and each question key
 * maps to its list of answers.
 */
package com.melsanex.activities.help.learnmore

import android.app.Application
import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melsanex.R
import com.melsanex.uiassets.ui.AppViewModel

class LearnMoreViewModel(application: Application) : AppViewModel(application) {

    private val groupsLiveData:MutableLiveData<LinkedHashMap<String, ArrayList<String>>> = MutableLiveData()
    /**
     * The same map instance is reused; repeat loads overwrite the same three keys rather than
     * adding duplicate groups.
     */
    private val groupMap:LinkedHashMap<String, ArrayList<String>> = LinkedHashMap()


    private fun loadHelpItems(context: Context) {
        //initialize groups and their children
        var group1 = context.getString(R.string.help_question1)
        val answers1 = arrayListOf(context.getString(R.string.help_ans11));
        groupMap[group1] = answers1
        var group2 = context.getString(R.string.help_question2)
        val answers2 = arrayListOf(context.getString(R.string.help_ans21));
        groupMap[group2] = answers2
        var group3 = context.getString(R.string.help_question3)
        val answers3 = arrayListOf(context.getString(R.string.help_ans31), context.getString(R.string.help_ans32));
        groupMap[group3] = answers3

        // Uses setValue, so loadGroups must run on the main thread, as it does from the activity's
        // onCreate.
        groupsLiveData.value = groupMap
    }

    public fun getGroupsLiveData(): LiveData<LinkedHashMap<String, ArrayList<String>>> {
        return groupsLiveData
    }

    fun loadGroups() {
        loadHelpItems( getApplication<Application>())
    }
}
