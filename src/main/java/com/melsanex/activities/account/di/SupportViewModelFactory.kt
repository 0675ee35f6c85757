package com.melsanex.activities.account.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.activities.account.repository.AccountRepository
import com.melsanex.activities.account.viewmodel.AbbreviationsViewModel
import com.melsanex.analytics3.TrackerRegistry

class SupportViewModelFactory(
    private val analyticsTrackingManager: TrackerRegistry,
    private val epoc: Epoc,
    private val accountRepository: AccountRepository
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is ignored and this always returns AbbreviationsViewModel. An unchecked cast to another
     * type fails where the result is used.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AbbreviationsViewModel(
            analyticsTrackingManager,
            epoc,
            accountRepository
        ) as T
    }
}
