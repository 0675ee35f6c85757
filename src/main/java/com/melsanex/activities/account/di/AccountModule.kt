/*
 * Supplies AccountViewModel to AccountActivity through Dagger. provideAccountViewModelFactory
 * gathers six dependencies (analytics registry, app info, app config, billing, purchase helper and
 * Epoc) into an AccountViewModelFactory. provideAccountViewModel passes that factory with the
 * activity to ViewModelProviders. Because the view model is scoped to the activity, the factory
 * runs only when the activity has none stored, so the same instance survives configuration
 * changes.
 */
package com.melsanex.activities.account.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.account.viewmodel.AccountViewModel
import com.melsanex.activities.account.views.AccountActivity
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.auth.AppInfoRepo
import com.melsanex.billing.BillingApi
import com.melsanex.util.PurchaseHelper
import dagger.Module
import dagger.Provides

@Module
class AccountModule {

    @Provides
    fun provideAccountViewModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        appInfoRepo: AppInfoRepo,
        configManager: AppConfigManager,
        billingManager: BillingApi,
        purchaseVerificationHelper: PurchaseHelper,
        epoc: Epoc
    ): AccountViewModelFactory {
        return AccountViewModelFactory(
            analyticsTrackingManager,
            appInfoRepo,
            configManager,
            billingManager,
            purchaseVerificationHelper,
            epoc
        )
    }

    @Provides
    fun provideAccountViewModel(
        accountActivity: AccountActivity,
        accountViewModelFactory: AccountViewModelFactory
    ): AccountViewModel {
        return ViewModelProviders.of(
            accountActivity, accountViewModelFactory
        ).get(AccountViewModel::class.java)
    }
}
