/*
 * Supplies ViewModelProvider with a way to construct ChangePasswordViewModel from the REST
 * service, validator, Epoc and tracker registry held in its fields.
 */
package com.melsanex.activities.account.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.accountcreation.AccountValidator
import com.melsanex.activities.account.viewmodel.ChangePasswordViewModel
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.rest.sdk.rest.ChangePasswordRestService

/*
    Creates the ChangePasswordViewModel for the change password screen
 */
class ChangePasswordViewModelFactory(
    private val epoc: Epoc,
    private val analyticsTrackingManager: TrackerRegistry,
    private val changePasswordRestService: ChangePasswordRestService,
    private val validator: AccountValidator
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * Every call returns a new ChangePasswordViewModel regardless of modelClass; reuse across
     * calls is left to the ViewModelStore that invokes this factory.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T = ChangePasswordViewModel(epoc, analyticsTrackingManager, changePasswordRestService, validator) as T
}
