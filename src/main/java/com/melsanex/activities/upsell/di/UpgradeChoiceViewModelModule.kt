/*
 * Wires the upgrade-choice screen into Dagger. One provider builds a view-model factory from the
 * analytics, receipt repository, config and Epoc dependencies. The other passes that factory to
 * the activity's ViewModel store to get the UpgradeChoiceViewModel.
 */
package com.melsanex.activities.upsell.di

import androidx.lifecycle.ViewModelProviders

import com.melsanex.Epoc
import com.melsanex.activities.upsell.UpgradeChoiceActivity
import com.melsanex.activities.upsell.UpgradeChoiceViewModel
import com.melsanex.activities.upsell.UpgradeReceiptRepository
import com.melsanex.activities.upsell.UpgradeReceiptViewModelFactory
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager

import dagger.Module
import dagger.Provides

@Module
@Suppress("UNUSED")
class UpgradeChoiceViewModelModule {

    /**
     * This is an unscoped provider, so each injection builds a new factory. The same factory type
     * is used here for the choice screen's view model.
     */
    @Provides
    fun createUpgradeChoiceViewModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        upgradeReceiptRepository: UpgradeReceiptRepository,
        configManager: AppConfigManager,
        epoc: Epoc
    ) = UpgradeReceiptViewModelFactory(
        analyticsTrackingManager,
        upgradeReceiptRepository,
        configManager,
        epoc
    )

    /**
     * Returns the view model already stored for this activity if one exists, so the factory only
     * runs on first creation and the instance survives configuration changes.
     */
    @Provides
    fun provideUpgradeChoiceViewModel(
        upgradeChoiceActivity: UpgradeChoiceActivity,
        upgradeChoiceViewModelFactory: UpgradeReceiptViewModelFactory
    ): UpgradeChoiceViewModel =
        ViewModelProviders.of(upgradeChoiceActivity, upgradeChoiceViewModelFactory)
            .get(UpgradeChoiceViewModel::class.java)
}
