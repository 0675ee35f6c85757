/*
 * Holds three LiveData visibility flags for account-status sections, each carrying a View constant
 * (VISIBLE or GONE) that an observing view applies. The init block sets the starting layout:
 * sections 1 and 3 hidden, section 2 shown. Later show or hide calls change only the flag they
 * name.
 */
package com.melsanex.activities.account.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import com.melsanex.activities.account.repository.AccountRepository
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.data.Constants

class AccountStatusViewModel(
        analyticsTrackingManager: TrackerRegistry,
        application: Application,
        accountRepository: AccountRepository) : BaseAccountViewModel(application, analyticsTrackingManager) {

    private val section1Visibility = MutableLiveData<Int>()
    private val section3Visibility = MutableLiveData<Int>()
    private val section2Visibility = MutableLiveData<Int>()
    private val accountRepo = accountRepository

    /**
     * Runs at construction, before any observer attaches, so the first value each observer
     * receives is this starting layout.
     */
    init {
        hideSection1()
        showSection2()
        hideSection3()
    }

    fun getSection1Visibility(): MutableLiveData<Int> = section1Visibility

    fun getSection3Visibility(): MutableLiveData<Int> = section3Visibility

    fun getSection2Visibility(): MutableLiveData<Int> = section2Visibility

    fun hideSection1() {
        section1Visibility.value = View.GONE
    }

    fun showSection1() {
        section1Visibility.value = View.VISIBLE
    }

    fun hideSection3() {
        section3Visibility.value = View.GONE
    }

    fun showSection2() {
        section2Visibility.value = View.VISIBLE
    }

    fun hideSection2() {
        section2Visibility.value = View.GONE
    }

    /**
     * The result depends only on current network connectivity; no account or repository data is
     * consulted.
     */
    fun isFeatureEnabled(): Boolean {
        return Constants.NetworkInfo.isConnected()
    }

    fun getAccountName(): String = accountRepo.betaTesterUrl
}
