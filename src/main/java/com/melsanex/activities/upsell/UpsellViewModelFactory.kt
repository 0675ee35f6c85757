/*
 * Builds UpsellViewModel from the injected dependencies, passing epoc as its Application.
 */
package com.melsanex.activities.upsell

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.billing.BillingApi
import com.melsanex.bff.AccessTokenService

class UpsellViewModelFactory(
    private val analyticsManager: TrackerRegistry,
    private val configManager: AppConfigManager,
    private val upgradeReceiptRepository: UpgradeReceiptRepository,
    private val accessTokenRepository: AccessTokenService,
    private val billingManager: BillingApi,
    private val epoc: Epoc
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass: every call returns a new UpsellViewModel holding the same injected
     * instances, cast to the requested type.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UpsellViewModel(
            analyticsManager,
            configManager,
            upgradeReceiptRepository,
            accessTokenRepository,
            billingManager,
            epoc
        ) as T
    }
}
