/*
 * Loads three help questions and their answers from string resources into an insertion-ordered map
 * and publishes it through LiveData; getFaqs carries no value until loadFaqs has run.
 */
package com.melsanex.activities.help.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import android.content.Context
import com.melsanex.R

class LearnMoreViewModel(application: Application) : AndroidViewModel(application) {
    private val faqs = MutableLiveData<LinkedHashMap<String, ArrayList<String>>>()
    /**
     * Kept as a field, so calling loadFaqs again overwrites the same keys in place and keeps their
     * original order.
     */
    private val faqMap = LinkedHashMap<String, ArrayList<String>>()

    fun loadFaqs() {
        populateFaqs(getApplication())
    }

    private fun populateFaqs(context: Context) {
        faqMap.put(context.getString(R.string.help_question1),
                arrayListOf(context.getString(R.string.help_ans11)))
        faqMap.put(context.getString(R.string.help_question2),
                arrayListOf(context.getString(R.string.help_ans21)))
        faqMap.put(context.getString(R.string.help_question3),
                arrayListOf(context.getString(R.string.help_ans31),
                        context.getString(R.string.help_ans32)))
        // setValue must run on the main thread; observers get this same map instance.
        faqs.value = faqMap
    }

    fun getFaqs(): LiveData<LinkedHashMap<String, ArrayList<String>>> {
        return faqs
    }
}
