/*
 * Wires the change password screen into Dagger. The first provider builds a
 * ChangePasswordViewModelFactory around the REST service, tracker registry, validator and Epoc,
 * and the second passes that factory to ViewModelProviders, scoped to ChangePasswordFragment, to
 * obtain the ChangePasswordViewModel.
 */
package com.melsanex.activities.account.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.accountcreation.AccountValidator
import com.melsanex.activities.account.views.ChangePasswordFragment
import com.melsanex.activities.account.viewmodel.ChangePasswordViewModel
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.rest.sdk.rest.ChangePasswordRestService
import dagger.Module
import dagger.Provides

@Module
class ChangePasswordModule {

    /**
     * Parameters arrive in one order but the factory expects epoc, tracker, service, validator, so
     * the call reorders them by position.
     */
    @Provides
    fun createChangePasswordViewModelFactory(
        changePasswordRestService: ChangePasswordRestService,
        analyticsTrackingManager: TrackerRegistry,
        validator: AccountValidator,
        epoc: Epoc
    ): ChangePasswordViewModelFactory = ChangePasswordViewModelFactory(epoc, analyticsTrackingManager, changePasswordRestService, validator)

    @Provides
    fun provideChangePasswordViewModel(
        changePasswordFragment: ChangePasswordFragment,
        changePasswordViewModelFactory: ChangePasswordViewModelFactory
    ): ChangePasswordViewModel = ViewModelProviders.of(changePasswordFragment, changePasswordViewModelFactory)[ChangePasswordViewModel::class.java]
}
