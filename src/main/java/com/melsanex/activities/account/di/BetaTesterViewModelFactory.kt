/*
 * Lets ViewModelProvider build an AccountStatusViewModel with constructor arguments, which
 * NewInstanceFactory's default no-argument construction cannot supply.
 */
package com.melsanex.activities.account.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.activities.account.repository.AccountRepository
import com.melsanex.activities.account.viewmodel.AccountStatusViewModel
import com.melsanex.analytics3.TrackerRegistry

/*
    Creates the AccountStatusViewModel for the beta tester screen
 */
class BetaTesterViewModelFactory(
    private val analyticsTrackingManager: TrackerRegistry,
    private val epoc: Epoc,
    private val accountRepository: AccountRepository
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * modelClass is not consulted, so an AccountStatusViewModel is built from the three stored
     * dependencies whatever class is requested.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AccountStatusViewModel(analyticsTrackingManager, epoc, accountRepository) as T
    }
}
