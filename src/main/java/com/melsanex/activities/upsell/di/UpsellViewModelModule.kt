/*
 * Provides the upsell screen's view model. The factory provider gathers analytics, config, receipt
 * repository, billing and access-token dependencies plus Epoc, and the view-model provider passes
 * that factory to the activity's ViewModel store.
 */
package com.melsanex.activities.upsell.di

import androidx.lifecycle.ViewModelProviders

import com.melsanex.Epoc
import com.melsanex.activities.upsell.UpgradeReceiptRepository
import com.melsanex.activities.upsell.UpsellActivity
import com.melsanex.activities.upsell.UpsellViewModel
import com.melsanex.activities.upsell.UpsellViewModelFactory
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.bff.AccessTokenService
import com.melsanex.billing.BillingApi

import dagger.Module
import dagger.Provides

@Module
@Suppress("UNUSED")
class UpsellViewModelModule {

    /**
     * Arguments reach the factory in the factory's own order, with the access-token service before
     * the billing API, not in this method's parameter order.
     */
    @Provides
    fun createUpsellViewModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        configManager: AppConfigManager,
        upgradeReceiptRepository: UpgradeReceiptRepository,
        billingManager: BillingApi,
        accessTokenRepository: AccessTokenService,
        epoc: Epoc
    ) = UpsellViewModelFactory(
        analyticsTrackingManager,
        configManager,
        upgradeReceiptRepository,
        accessTokenRepository,
        billingManager,
        epoc
    )

    /**
     * Returns the stored UpsellViewModel for this activity if present, so state survives
     * recreation and the factory runs only once.
     */
    @Provides
    fun provideUpsellViewModel(
        upsellActivity: UpsellActivity,
        upsellViewModelFactory: UpsellViewModelFactory
    ): UpsellViewModel =
        ViewModelProviders.of(upsellActivity, upsellViewModelFactory).get(UpsellViewModel::class.java)
}
