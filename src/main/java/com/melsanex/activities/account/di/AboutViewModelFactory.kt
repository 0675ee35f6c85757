package com.melsanex.activities.account.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.activities.account.repository.AccountRepository
import com.melsanex.activities.account.viewmodel.AccountMenuViewModel
import com.melsanex.analytics3.TrackerRegistry

class AboutViewModelFactory(
        private val analyticsTrackingManager: TrackerRegistry,
        private val epoc: Epoc,
        private val accountRepository: AccountRepository
): ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is ignored and this always returns AccountMenuViewModel. Requesting any other class
     * ends in ClassCastException at the caller.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AccountMenuViewModel(
            analyticsTrackingManager,
            epoc,
            accountRepository
        ) as T
    }
}
