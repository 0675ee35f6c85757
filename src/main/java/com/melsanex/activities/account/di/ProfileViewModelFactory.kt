/*
 * Creates AccountSupportViewModel from the tracker registry, Epoc and AccountRepository it holds.
 * create ignores modelClass and always builds an AccountSupportViewModel, so the unchecked cast
 * fails with ClassCastException at the caller if another class is requested.
 */
package com.melsanex.activities.account.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.activities.account.repository.AccountRepository
import com.melsanex.activities.account.viewmodel.AccountSupportViewModel
import com.melsanex.analytics3.TrackerRegistry

class ProfileViewModelFactory(
        private val analyticsTrackingManager: TrackerRegistry,
        private val epoc: Epoc,
        private val accountRepository: AccountRepository
): ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AccountSupportViewModel(
            analyticsTrackingManager,
            epoc,
            accountRepository
        ) as T
    }
}
