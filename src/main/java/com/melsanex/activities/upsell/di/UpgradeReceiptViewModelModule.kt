/*
 * Provides the upgrade-receipt screen's view model. Dagger builds UpgradeReceiptViewModelFactory2
 * from the analytics, repository, billing, app info, config and Epoc dependencies. The second
 * provider then resolves the view model through the activity's ViewModel store.
 */
package com.melsanex.activities.upsell.di

import androidx.lifecycle.ViewModelProviders

import com.melsanex.Epoc
import com.melsanex.activities.upsell.UpgradeReceiptActivity
import com.melsanex.activities.upsell.UpgradeReceiptRepository
import com.melsanex.activities.upsell.UpgradeReceiptViewModel
import com.melsanex.activities.upsell.UpgradeReceiptViewModelFactory2
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.auth.AppInfoRepo
import com.melsanex.billing.BillingApi

import dagger.Module
import dagger.Provides

@Module
@Suppress("UNUSED")
class UpgradeReceiptViewModelModule {

    /**
     * Takes the billing API and app info in addition to the dependencies the choice screen's
     * factory uses. A new factory is built on each injection.
     */
    @Provides
    fun createUpgradeReceiptViewModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        repository: UpgradeReceiptRepository,
        billingManager: BillingApi,
        appInfoRepo: AppInfoRepo,
        configManager: AppConfigManager,
        epoc: Epoc
    ) =
        UpgradeReceiptViewModelFactory2(
            analyticsTrackingManager,
            repository,
            billingManager,
            appInfoRepo,
            configManager,
            epoc
        )

    /**
     * Gets the view model scoped to UpgradeReceiptActivity. The factory is consulted only when no
     * instance is stored yet.
     */
    @Provides
    fun provideUpgradeReceiptViewModel(
        upgradeReceiptActivity: UpgradeReceiptActivity,
        upgradeReceiptViewModelFactory: UpgradeReceiptViewModelFactory2
    ): UpgradeReceiptViewModel =
        ViewModelProviders.of(upgradeReceiptActivity, upgradeReceiptViewModelFactory)
            .get(UpgradeReceiptViewModel::class.java)
}
