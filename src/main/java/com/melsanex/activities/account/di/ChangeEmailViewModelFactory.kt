/*
 * Gives ViewModelProvider a way to build ChangeEmailViewModel with its four injected dependencies,
 * which a no-argument construction could not pass.
 */
package com.melsanex.activities.account.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.accountcreation.AccountValidator
import com.melsanex.accountcreation.net.UserAccountService
import com.melsanex.activities.account.viewmodel.ChangeEmailViewModel
import com.melsanex.analytics3.TrackerRegistry

/*
    Creates the ChangeEmailViewModel for the change email screen
 */
class ChangeEmailViewModelFactory(
    private val epoc: Epoc,
    private val analyticsTrackingManager: TrackerRegistry,
    private val userAccountService: UserAccountService,
    private val validator: AccountValidator
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Ignores modelClass and builds a ChangeEmailViewModel from the stored fields, passed in the
     * constructor's own order.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ChangeEmailViewModel(epoc, analyticsTrackingManager, userAccountService, validator) as T
}
