/*
 * Holds the visibility state of three FAQ sections for the account support screen as LiveData
 * holding View visibility constants. It also maps an FAQ key to the repository's URL for that FAQ.
 */
package com.melsanex.activities.account.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.melsanex.activities.account.repository.AccountRepository
import com.melsanex.analytics3.TrackerRegistry

class AccountSupportViewModel(analyticsTrackingManager: TrackerRegistry, application: Application, private val accountRepository: AccountRepository) : BaseAccountViewModel(application, analyticsTrackingManager) {
    var clinicalFaqVisibility = MutableLiveData<Int>()
        private set
    var supportFaqVisibility = MutableLiveData<Int>()
        private set
    var moreFaqVisibility = MutableLiveData<Int>()
        private set

    /**
     * The screen starts with only the support FAQ section visible. setValue requires the main
     * thread, so the view model must be built there.
     */
    init {
        hideClinicalFaq()
        showSupportFaq()
        hideMoreFaq()
    }

    /**
     * Keys other than the two known ones give an empty string instead of a URL.
     */
    fun getFaqContent(faqItem: String): String = when (faqItem) {
            "supportFAQs" -> accountRepository.supportFaqsUrl
            "clinicalFAQs" -> accountRepository.clinicalFaqsUrl
            else -> ""
        }

    fun showClinicalFaq() = clinicalFaqVisibility.setValue(View.VISIBLE)

    fun hideClinicalFaq() = clinicalFaqVisibility.setValue(View.GONE)

    fun showSupportFaq() = supportFaqVisibility.setValue(View.VISIBLE)

    fun hideSupportFaq() = supportFaqVisibility.setValue(View.GONE)

    fun hideMoreFaq() = moreFaqVisibility.setValue(View.GONE)
}
