/*
 * Builds UpgradeReceiptViewModel from the dependencies held in the factory, passing the Epoc
 * instance as the Application. create ignores modelClass and returns that ViewModel with an
 * unchecked cast to T. Callers must therefore request UpgradeReceiptViewModel.
 */
package com.melsanex.activities.upsell

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.auth.AppInfoRepo
import com.melsanex.billing.BillingApi

class UpgradeReceiptViewModelFactory2(
    private val analyticsTracker: TrackerRegistry,
    private val repository: UpgradeReceiptRepository,
    private val billingManager: BillingApi,
    private val appInfoRepo: AppInfoRepo,
    private val configManager: AppConfigManager,
    private val epoc: Epoc
) : ViewModelProvider.NewInstanceFactory() {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return UpgradeReceiptViewModel(
            analyticsTracker,
            repository,
            billingManager,
            appInfoRepo,
            configManager,
            epoc
        ) as T
    }

}
