/*
 * Backs an ecommerce error screen: it sends analytics events for the screen view and two button
 * clicks, and retries verification of the purchase the repository cached last.
 * processLatestPurchase passes that purchase to handlePurchaseUpdate, which writes an integer
 * result into authorizationResult directly, from a coroutine, or through the repository. The
 * authorization LiveData maps each result through authorizeUser, and runs only while something
 * observes it.
 */
package com.melsanex.activities.upsell

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.auth.AppInfoRepo
import com.melsanex.billing.result.PurchaseUpdateResult
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps
import kotlinx.coroutines.launch

class UpgradeReceiptErrorViewModel(private val analyticsTrackingManager: TrackerRegistry,
                                   private val repository: UpgradeReceiptRepository,
                                   private val appInfoRepo: AppInfoRepo,
                                   private val configManager: AppConfigManager,
                                   application: Application) : AppViewModel(application) {

    private val authorizationResult = MutableLiveData<Int>()

    /**
     * switchMap drops the LiveData from the previous authorizeUser call on each new result, so a
     * refresh still running for an earlier 0 is no longer observed.
     */
    val authorization: LiveData<Int> = Transformations.switchMap(authorizationResult) { orderID ->
        authorizeUser(orderID)
    }

    // For a result of 0 the user's app info is refreshed before the result is published.
    private fun authorizeUser(orderID: Int): LiveData<Int> {
        val result = MutableLiveData<Int>()
        if (orderID == 0) {
            // The empty LiveData is returned at once and filled only after appInfo returns;
            // viewModelScope cancels this coroutine if the view model is cleared first.
            viewModelScope.launch {
                val userID = Epoc.getAuthCredentials().userIdObj
                appInfoRepo.appInfo(userID)
                result.value = orderID
            }
        } else {
            result.value = orderID
        }
        return result

    }

    private fun trackEvent(eventId: String, eventName: String) {
        // Each event carries a single attribute, its id under the key "Event ID".
        val event = Maps.mapOf("Event ID", eventId)
        analyticsTrackingManager.sendEvent(eventName, event)
    }

    private fun handlePurchaseUpdate(purchaseUpdateResult: PurchaseUpdateResult?) {
        // With no purchase to verify (none came, or the store's flow failed) the retry fails at
        // once; only the first purchase is verified.
        if (purchaseUpdateResult?.purchases?.firstOrNull() == null) {
            authorizationResult.value = 1
        }
        purchaseUpdateResult?.purchases?.let {
            it.firstOrNull()?.let { nonNullPurchase ->
                if (configManager.isGetSkusEnabled) {
                    viewModelScope.launch {
                        authorizationResult.value = repository.verifyPurchase(nonNullPurchase, repository.skuLiveData.value?.data?.skuDetails)
                    }
                } else {
                    repository.verifyPurchase(nonNullPurchase, authorizationResult, repository.skuLiveData.value?.data?.skuDetails)
                }
            }
        }
    }


    fun trackErrorScreenViewed() {
        trackEvent("taxo481.0", "Subscription Payment - Ecomm Error Screen - View")
    }

    fun trackContinueClicked() {
        trackEvent("taxo489.0", "Subscription Payment - Ecomm Error Screen - Continue - Click")
    }

    fun trackEmailSupportClicked() {
        trackEvent("taxo482.0", "Subscription Payment - Ecomm Error Screen - Email Support - Click")
    }

    fun processLatestPurchase() {
        // Uses the last cached purchase update.
        handlePurchaseUpdate(repository.purchaseLiveData.value)
    }
}
