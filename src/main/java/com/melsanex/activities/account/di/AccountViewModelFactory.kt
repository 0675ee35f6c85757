/*
 * Creates AccountViewModel for ViewModelProviders from six dependencies held since construction;
 * AccountModule builds it and hands it to the provider.
 */
package com.melsanex.activities.account.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.activities.account.viewmodel.AccountViewModel
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.auth.AppInfoRepo
import com.melsanex.billing.BillingApi
import com.melsanex.util.PurchaseHelper

class AccountViewModelFactory(
    private val analyticsTrackingManager: TrackerRegistry,
    private val appInfoRepo: AppInfoRepo,
    private val configManager: AppConfigManager,
    private val billingManager: BillingApi,
    private val purchaseVerificationHelper: PurchaseHelper,
    private val epoc: Epoc
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is ignored and every call returns a new AccountViewModel; because of the
     * unchecked cast, asking for another class fails with ClassCastException where the result is
     * used.
     */
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AccountViewModel(
            analyticsTrackingManager,
            appInfoRepo,
            configManager,
            billingManager,
            purchaseVerificationHelper,
            epoc
        ) as T
    }
}
