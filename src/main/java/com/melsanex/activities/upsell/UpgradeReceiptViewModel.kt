/*
 * Drives an upgrade screen. At construction it reads the repository's current product into text
 * and flag LiveData, and it maps later product updates into an HTML footer. Continue hides the
 * screen, logs an event and asks the repository to start a purchase that reports into
 * purchaseLiveData. Two switchMap stages then turn each purchase update into a verification
 * result, and that result into an authorization result, refreshing app info on a result of 0.
 * Clearing the ViewModel disconnects the repository from the billing API.
 */
package com.melsanex.activities.upsell

import android.app.Activity
import android.app.Application
import android.text.Spanned
import androidx.core.text.HtmlCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.SkuDetails
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.upsell.net.PurchaseVerificationAuthData
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.auth.AppInfoRepo
import com.melsanex.billing.BillingApi
import com.melsanex.billing.result.PurchaseUpdateResult
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps
import kotlinx.coroutines.launch

class UpgradeReceiptViewModel(
    private val analyticsTracker: TrackerRegistry,
    private val repository: UpgradeReceiptRepository,
    private val billingManager: BillingApi,
    private val appInfoRepo: AppInfoRepo,
    private val configManager: AppConfigManager,
    application: Application
) : AppViewModel(application) {

    /**
     * Sink that the repository writes purchase updates into; it heads the switchMap chain feeding
     * verificationResult and authorizationResult.
     */
    private val purchaseLiveData: MutableLiveData<PurchaseUpdateResult> = MutableLiveData()
    private val productLiveData = repository.skuLiveData

    val buttonText: MutableLiveData<String> = MutableLiveData()
    val titleText: MutableLiveData<String?> = MutableLiveData()
    val priceText: MutableLiveData<String?> = MutableLiveData()
    val isFreeTrial: MutableLiveData<Boolean> = MutableLiveData()
    val priceDescription: MutableLiveData<String> = MutableLiveData()
    val description: MutableLiveData<String> = MutableLiveData()
    /**
     * Starts true; only onContinueClick changes it, setting it to false before the purchase flow
     * begins.
     */
    val isVisible: MutableLiveData<Boolean> = MutableLiveData<Boolean>(true)
    /**
     * Recomputed on each product update; a null product or null details falls through to the
     * monthly footer.
     */
    val footerText: LiveData<Spanned> = Transformations.map(productLiveData) {
        buildFooter(it?.data?.skuDetails)
    }

    /**
     * Neither stage runs until authorizationResult has an active observer; each new purchase
     * update swaps in a fresh source LiveData and drops the previous one.
     */
    private val verificationResult: LiveData<Int> = Transformations.switchMap(purchaseLiveData) { verifyPurchase(it) }
    val authorizationResult: LiveData<Int> = Transformations.switchMap(verificationResult) { authorizePaidUser(it) }

    init {
        // The product is bound once, from whatever value the repository holds now; later product
        // updates reach only footerText.
        bindProduct(productLiveData.value?.data)
    }

    override fun onCleared() {
        // Releases the repository's use of the billing API when the ViewModel is cleared.
        repository.disconnect(billingManager)
        super.onCleared()
    }

    fun onViewed() {
        trackEvent("taxo459.0", "Subscription Payment - Upgrade Screen - View")
    }

    fun onContinueClick(activity: Activity) {
        // Hidden before the purchase starts, so the screen stays hidden even if startPurchase
        // launches nothing.
        isVisible.setValue(false)
        trackEvent("taxo460.0", "Subscription Payment - Upgrade Screen - Continue - Click")
        startPurchase(activity)
    }

    fun onNotNowClick() {
        trackEvent("taxo461.0", "Subscription Payment - Upgrade Screen - Not Now - Click")
    }

    private fun trackEvent(eventId: String, eventName: String) {
        val map = Maps.mapOf("Event ID", eventId)
        analyticsTracker.sendEvent(eventName, map)
    }

    private fun startPurchase(activity: Activity) {
        // No purchase is started when no product is loaded or when its platformSku is null.
        val sku = productLiveData.value?.data
        sku?.let {
            it.platformSku ?: return@let
            repository.startPurchase(activity, purchaseLiveData, billingManager, productLiveData.value?.data)
        }
    }


    private fun bindProduct(product: UpgradeChoice?) {
        titleText.value = product?.getTitle(getApplication())
        priceText.value = product?.getDisplayText(getApplication())
        // In the trial branch, the price and the period label fill each format string's arguments
        // in that order. For example, a trial product with period "P1Y" gets the year label in
        // both priceDescription and description.
        if (product != null && product.hasFreeTrial()) {
            isFreeTrial.value = true
            var freeTrialDesc =
                getApplication<Epoc>().resources.getString(R.string.upgrade_receipt_free_trial_price_desc)

            priceDescription.value = String.format(
                freeTrialDesc,
                product.price,
                periodLabel(product.subscriptionPeriod)
            )
            buttonText.value = getApplication<Epoc>().resources.getString(R.string.free_trial_button)
            freeTrialDesc =
                getApplication<Epoc>().resources.getString(R.string.upgrade_receipt_free_trial_decription)

            description.value = String.format(
                freeTrialDesc,
                product.price,
                periodLabel(product.subscriptionPeriod)
            )
        } else {
            isFreeTrial.value = false
            buttonText.value = getApplication<Epoc>().resources.getString(R.string.subscribe)
            description.value =
                getApplication<Epoc>().resources.getString(R.string.upgrade_receipt_paid_description)
        }
    }

    /**
     * The period is an ISO 8601 duration; only one month and one year are mapped, and any other
     * value gives an empty label in the formatted text.
     */
    private fun periodLabel(period: String): String =
        when (period) {
            "P1M" -> getApplication<Epoc>().resources.getString(R.string.choice_month)
            "P1Y" -> getApplication<Epoc>().getString(R.string.choice_year)
            else -> ""
        }

    private fun buildFooter(details: SkuDetails?): Spanned {
        // Only "P1Y" selects the annual footer; "P1M", any other period, or missing details give
        // the monthly one.
        var announcementText: String = if (details?.subscriptionPeriod == "P1Y") {
            getApplication<Epoc>().getString(R.string.upgrade_receipt_footer_text_annual)
        } else {
            getApplication<Epoc>().getString(R.string.upgrade_receipt_footer_text_monthly)
        }
        // Legacy mode parses the resource string as HTML, so any markup in it becomes spans.
        return HtmlCompat.fromHtml(
            announcementText,
            HtmlCompat.FROM_HTML_MODE_LEGACY
        )
    }


    /**
     * Returns a new LiveData per purchase update. A failed update gives USER_CANCEL_ERROR when the
     * user cancelled and 1 otherwise; only the first purchase is verified.
     */
    private fun verifyPurchase(result: PurchaseUpdateResult?): MutableLiveData<Int> {
        var verificationResult: MutableLiveData<Int> = MutableLiveData<Int>()

        // A failure sets its value at once; if the failure carries no purchases, nothing further
        // happens. A result with neither a failure nor a purchase leaves the returned LiveData
        // without a value, so authorization never runs for it.
        if (result is PurchaseUpdateResult.UpdatedPurchaseFailure) {
            verificationResult.value = if (result.billingResponse?.contains("User pressed back or canceled a dialog") == true)
                PurchaseVerificationAuthData.USER_CANCEL_ERROR else 1
        }
        val purchase = result?.purchases?.firstOrNull()
        if (purchase != null) {
            // The flag chooses between two repository calls. One runs in a viewModelScope
            // coroutine, and its return value is posted here. The other writes into
            // verificationResult itself.
            if (configManager.isGetSkusEnabled) {
                viewModelScope.launch {
                    val skuDetails =
                        productLiveData.value?.data?.skuDetails
                    val verificationRetval = repository.verifyPurchase(purchase, skuDetails)
                    verificationResult.value = verificationRetval
                }
            } else {
                repository.verifyPurchase(
                    purchase,
                    verificationResult,
                    productLiveData.value?.data?.skuDetails
                )
            }
        }

        return verificationResult;
    }

    private fun authorizePaidUser(result: Int): MutableLiveData<Int> {
        val authorizationResult: MutableLiveData<Int> = MutableLiveData<Int>()
        // Only 0 triggers the app info refresh; a result of 1 or USER_CANCEL_ERROR is passed
        // straight through. The value is emitted only after appInfo(userId) returns, so observers
        // see it after the refresh.
        if (result == 0) {
            // Refresh the current user's app info before passing the result on
            viewModelScope.launch {
                val userId = Epoc.getAuthCredentials().userIdObj
                appInfoRepo.appInfo(userId)
                authorizationResult.value = result
            }
        } else {
            authorizationResult.value = result
        }
        return authorizationResult
    }
}
