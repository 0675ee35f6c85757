package com.melsanex.activities.freetrial

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.melsanex.activities.upsell.UpgradeReceiptRepository
import com.melsanex.activities.upsell.UpsellResult
import com.melsanex.activities.upsell.UpsellStatus
import com.melsanex.activities.upsell.net.PurchaseVerificationAuthData
import com.melsanex.activities.upsell.net.PurchaseVerificationWrapper
import com.melsanex.billing.BillingApi
import com.melsanex.billing.result.PurchaseUpdateResult
import com.melsanex.util.PurchaseHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import javax.inject.Inject

/**
 * The free trial offer's model (FreeTrialFragment): buys the product the upsell screens selected in the repository
 * (a store product with a trial period) and has the purchase verified. Each purchase's verification is handed on
 * with the service's reply (status 0: the trial started); a purchase the user cancelled answers USER_CANCEL_ERROR,
 * another failed purchase or verification no data.
 */
class FreeTrialViewModel @Inject constructor(
    private val repository: UpgradeReceiptRepository,
    private val billingManager: BillingApi,
    private val purchaseHelper: PurchaseHelper
) : ViewModel() {

    private val purchases = MutableLiveData<PurchaseUpdateResult>()
    private val verification: LiveData<UpsellResult<PurchaseVerificationAuthData>> =
        Transformations.switchMap(purchases) { verify(it) }

    fun purchaseVerificationLiveData(): LiveData<UpsellResult<PurchaseVerificationAuthData>> = verification

    fun startPurchase(activity: Activity) {
        repository.startPurchase(activity, purchases, billingManager, repository.skuLiveData.value?.data)
    }

    // The offer's view, not now and back steps: no event or state of the trial is named for them.
    fun onViewCreated() {}

    fun onNotNowClicked() {}

    fun onBackPressed() {}

    override fun onCleared() {
        repository.disconnect(billingManager)
        super.onCleared()
    }

    private fun verify(result: PurchaseUpdateResult): LiveData<UpsellResult<PurchaseVerificationAuthData>> {
        val data = MutableLiveData<UpsellResult<PurchaseVerificationAuthData>>()
        val purchase = result.purchases?.firstOrNull()
        if (purchase == null) {
            val message = result.responseMessage
            val cancelled = message?.contains("User pressed back or canceled a dialog") == true
            data.value = UpsellResult(UpsellStatus.ERROR,
                if (cancelled) PurchaseVerificationAuthData(PurchaseVerificationAuthData.USER_CANCEL_ERROR, message ?: "") else null,
                message)
            return data
        }
        purchaseHelper.verifyPurchase(purchase, object : Callback<PurchaseVerificationWrapper> {
            override fun onResponse(call: Call<PurchaseVerificationWrapper>, response: Response<PurchaseVerificationWrapper>) {
                val body = response.body()
                data.postValue(UpsellResult(if (body?.errcode == 0) UpsellStatus.SUCCESS else UpsellStatus.ERROR,
                    body?.auth_data, body?.auth_data?.purchaseStatusMsg))
            }

            override fun onFailure(call: Call<PurchaseVerificationWrapper>, t: Throwable) {
                data.postValue(UpsellResult(UpsellStatus.ERROR, null, t.message))
            }
        })
        return data
    }
}
