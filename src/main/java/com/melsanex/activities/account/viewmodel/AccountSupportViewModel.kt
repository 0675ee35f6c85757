package com.melsanex.activities.account.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.s
import com.melsanex.activities.account.repository.AccountRepository
import com.melsanex.analytics3.TrackerRegistry

/**
 * Each visibility holds View.VISIBLE or View.GONE, as set by the methods below.
 */
class AccountSupportViewModel(analyticsTrackingManager: TrackerRegistry, application: Application, private val accountRepository: AccountRepository) : BaseAccountViewModel(application, analyticsTrackingManager) {
    var clinicalFaqVisibility = s<Int>()
        private set
    var supportFaqVisibility = s<Int>()
        private set
    var moreFaqVisibility = s<Int>()
        private set

    init {
        // Starting state: only the support FAQ is visible.
        hideClinicalFaq()
        showSupportFaq()
        hideMoreFaq()
    }

    /**
     * Keys are matched exactly. Any other key, including a different case, returns an empty
     * string.
     */
    fun getFaqContent(faqItem: String): String = when (faqItem) {
            "supportFAQs" -> accountRepository.getSupportFaqsUrl()
            "clinicalFAQs" -> accountRepository.getClinicalFaqsUrl()
            else -> ""
        }

    fun showClinicalFaq() = clinicalFaqVisibility.q(View.VISIBLE)

    fun hideClinicalFaq() = clinicalFaqVisibility.q(View.GONE)

    fun showSupportFaq() = supportFaqVisibility.q(View.VISIBLE)

    fun hideSupportFaq() = supportFaqVisibility.q(View.GONE)

    fun hideMoreFaq() = moreFaqVisibility.q(View.GONE)
}
