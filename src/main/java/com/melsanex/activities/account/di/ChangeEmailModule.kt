/*
 * Wires the change email screen into Dagger. One provider assembles a ChangeEmailViewModelFactory
 * from the account service, validator, Epoc and tracker registry, and the other uses it to obtain
 * the activity-scoped ChangeEmailViewModel.
 */
package com.melsanex.activities.account.di

import com.melsanex.Epoc
import com.melsanex.accountcreation.AccountValidator
import com.melsanex.accountcreation.net.UserAccountService
import com.melsanex.activities.account.views.ChangeEmailActivity
import com.melsanex.activities.account.viewmodel.ChangeEmailViewModel
import com.melsanex.analytics3.TrackerRegistry
import androidx.lifecycle.ViewModelProviders
import dagger.Module
import dagger.Provides

@Module
class ChangeEmailModule {

    /**
     * The factory's constructor takes epoc first and the validator last, an order that differs
     * from these parameters, so arguments must be passed by position as written.
     */
    @Provides
    fun createChangeEmailViewModelFactory(
        userAccountService: UserAccountService,
        validator: AccountValidator,
        epoc: Epoc,
        analyticsTrackingManager: TrackerRegistry
    ): ChangeEmailViewModelFactory = ChangeEmailViewModelFactory(epoc, analyticsTrackingManager, userAccountService, validator)

    @Provides
    fun provideChangeEmailViewModel(
        changeEmailActivity: ChangeEmailActivity,
        changeEmailViewModelFactory: ChangeEmailViewModelFactory
    ): ChangeEmailViewModel = ViewModelProviders.of(changeEmailActivity, changeEmailViewModelFactory)[ChangeEmailViewModel::class.java]
}
