/*
 * Supplies ViewModelProvider with an UpgradeChoiceViewModel built from the analytics registry,
 * receipt repository, config manager and Epoc that it holds.
 */
package com.melsanex.activities.upsell

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager

class UpgradeReceiptViewModelFactory(
        private val analyticsTrackingManager: TrackerRegistry,
        private val upgradeReceiptRepository: UpgradeReceiptRepository,
        private val configManager: AppConfigManager,
        private val epoc: Epoc
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * Ignores modelClass and always builds an UpgradeChoiceViewModel, so it serves only requests
     * for that class.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return UpgradeChoiceViewModel(analyticsTrackingManager, upgradeReceiptRepository, configManager, epoc) as T
    }
}
