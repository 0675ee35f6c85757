/*
 * Builds LoginViewModel for a ViewModelProvider from the four dependencies it holds.
 */
package com.melsanex.activities.startup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.auth.AppInfoRepo
import com.melsanex.bff.BffLoginService

class LoginViewModelFactory(
    private val analyticsTrackingManager: TrackerRegistry,
    private val bffLoginRepository: BffLoginService,
    private val appInfoRepo: AppInfoRepo,
    private val epoc: Epoc
) : ViewModelProvider.Factory {
    /**
     * Every request gets a new LoginViewModel whatever modelClass names; the unchecked cast fits
     * only callers that ask for LoginViewModel.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        LoginViewModel(analyticsTrackingManager, bffLoginRepository, appInfoRepo, epoc) as T
}
