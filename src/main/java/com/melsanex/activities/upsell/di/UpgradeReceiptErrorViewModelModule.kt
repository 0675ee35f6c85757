/*
 * Supplies the upgrade-receipt error screen's view model through Dagger. A factory is built from
 * the analytics, receipt repository, app info, config and Application dependencies, then handed to
 * the activity's ViewModel store.
 */
package com.melsanex.activities.upsell.di

import android.app.Application

import androidx.lifecycle.ViewModelProviders

import com.melsanex.activities.upsell.UpgradeReceiptErrorActivity
import com.melsanex.activities.upsell.UpgradeReceiptErrorViewModel
import com.melsanex.activities.upsell.UpgradeReceiptErrorViewModelFactory
import com.melsanex.activities.upsell.UpgradeReceiptRepository
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.auth.AppInfoRepo

import dagger.Module
import dagger.Provides

/**
 * Declared internal, so only code in the same Kotlin module can include this module.
 */
@Module
internal class UpgradeReceiptErrorViewModelModule {

    /**
     * An unscoped provider, so each injection gets a fresh factory. Only the first use per
     * activity actually creates a view model.
     */
    @Provides
    fun createUpgradeReceiptErrorViewModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        repository: UpgradeReceiptRepository,
        appInfoRepo: AppInfoRepo,
        configManager: AppConfigManager,
        application: Application
    ) =
        UpgradeReceiptErrorViewModelFactory(
            analyticsTrackingManager,
            repository,
            appInfoRepo,
            configManager,
            application
        )

    /**
     * The activity's ViewModel store returns any stored instance, so configuration changes keep
     * the same view model and its state.
     */
    @Provides
    fun provideUpgradeReceiptErrorViewModel(
        upgradeReceiptErrorActivity: UpgradeReceiptErrorActivity,
        upgradeReceiptViewModelFactory: UpgradeReceiptErrorViewModelFactory
    ): UpgradeReceiptErrorViewModel =
        ViewModelProviders.of(upgradeReceiptErrorActivity, upgradeReceiptViewModelFactory)
            .get(UpgradeReceiptErrorViewModel::class.java)
}
