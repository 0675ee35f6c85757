/*
 * Loads the products offered on the upgrade screen, fills them in with store SKU details, runs the
 * billing flow and verifies the resulting purchases, sending an analytics event for each outcome.
 * A config flag picks which of two services supplies the products. Billing results fill the shared
 * skuList cache, which the selection methods and getPeriodPrices read, and results reach the UI
 * through LiveData. The usual call order is getProductsList, then querySkuDetails, then
 * selectSkuAt or selectSkuById, then startPurchase, then verifyPurchase. Rx subscriptions are
 * collected in disposables, which startPurchase and disconnect clear.
 */
package com.melsanex.activities.upsell

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.melsanex.activities.upsell.net.PurchaseVerificationWrapper
import com.melsanex.activities.upsell.net.SkuListService
import com.melsanex.api.core.LoadState
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appversion.AppVersion
import com.melsanex.auth.AuthCredentials
import com.melsanex.billing.BillingApi
import com.melsanex.billing.result.PurchaseUpdateResult
import com.melsanex.bff.ProductsService
import com.melsanex.logging.EpocLogger
import com.melsanex.util.Maps
import com.melsanex.util.PurchaseHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.math.BigDecimal
import java.math.RoundingMode

class UpgradeReceiptRepository constructor(
  private val authCredentials: AuthCredentials,
  private val skuListService: SkuListService,
  private val productsRepository: ProductsService,
  private val configManager: AppConfigManager,
  private val analyticsTrackingManager: TrackerRegistry,
  private val purchaseVerificationHelper: PurchaseHelper
) {

  /**
   * clear() rather than dispose() is used on this container, so it still accepts new subscriptions
   * after being emptied.
   */
  private val disposables = CompositeDisposable()
  /**
   * Filled only by querySkuDetails, and only while empty; once filled, later querySkuDetails calls
   * return these cached choices whatever list they are given.
   */
  val skuList: MutableCollection<UpgradeChoice> = ArrayList()
  /**
   * Receives the currently selected choice from selectSkuAt and selectSkuById.
   */
  val skuLiveData = MutableLiveData<UpsellResult<UpgradeChoice>>()
  val purchaseLiveData = MutableLiveData<PurchaseUpdateResult>()

  private fun addDisposable(d: Disposable) {
    disposables.add(d)
  }

  private fun clearDisposables() {
    if (!disposables.isDisposed) {
      disposables.clear()
    }
  }

  private fun subscribeToPurchase(
    activity: Activity,
    billingManager: BillingApi,
    upgradeChoice: UpgradeChoice?,
    purchaseData: MutableLiveData<PurchaseUpdateResult>
  ): Disposable {
    // When upgradeChoice is null, null SKU details go to the billing flow. The flow is launched on
    // the io scheduler, then the chain switches to the purchase-updates stream and delivers each
    // update on the main thread.
    return billingManager.launchBillingFlow(activity, upgradeChoice?.skuDetails)
        .subscribeOn(Schedulers.io())
        .flatMap { billingManager.getPurchaseUpdates() }
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe {
          EpocLogger.debug("purchase completed with result: ${it.responseMessage}")
          when {
            it is PurchaseUpdateResult.UpdatedPurchaseSuccess -> {
              // Sends one success event per purchase in the update, each with the same choice's
              // details; a null or empty list sends none.
              it.purchases?.forEach { _ ->
                trackSuccess(
                    "Subscription Payment - Upgrade Screen - Payment Complete - Success",
                    "taxo462.0",
                    upgradeChoice?.skuDetails
                )
              }
            }
            // A cancel is recognised by a substring of billingResponse and is not tracked as a
            // failure, though it is still posted below. A null billingResponse counts as a
            // failure.
            it is PurchaseUpdateResult.UpdatedPurchaseFailure && it.billingResponse?.contains(
                "User pressed back or canceled a dialog") != true
             -> {
              trackFailure(
                  "Subscription Payment - Upgrade Screen - Payment Complete - Fail",
                  "taxo487.0",
                  it.billingResponse
              )
            }
          }
          // Every update, whether success, failure or cancel, goes to both the caller's LiveData
          // and purchaseLiveData.
          purchaseData.postValue(it)
          purchaseLiveData.postValue(it)
        }
  }

  private fun getSkuIds(list: List<UpgradeChoice>) = list.map { it.platformSku }

  private fun trackFailure(
    name: String,
    id: String,
    error: String?
  ) {

    val map = Maps.mapOf(
        "Event ID", id,
        "Version", "New Payment Workflow",
        "Error Message", error
    )

    analyticsTrackingManager.sendEvent(name, map)
    // Logs an empty message when there is no error text.
    EpocLogger.error(error ?: "")
  }

  private fun trackSuccess(
    name: String,
    id: String,
    details: SkuDetails?
  ) {
    val map =
        Maps.mapOf(
            "Event ID", id,
            "Version", "New Payment Workflow"
        )
    if (details != null) {
      // With no introductory price, the event carries only the Event ID and Version entries. A
      // zero introductory price leaves the discount at zero and the type "None".
      details.introductoryPriceAmountMicros?.let {
        var discountType = "None"
        var discountAmount: BigDecimal? = BigDecimal.ZERO

        if (it != 0L) {
          // For example, a price of 9,990,000 micros and an intro price of 4,990,000 give a
          // discount of 5, so the type becomes "Discount".
          discountAmount = getDiscountAmount(details.priceAmountMicros, details.introductoryPriceAmountMicros)
          // The elvis binds tighter than the comparison, so a null discount compares as 0 and
          // keeps "None".
          if (discountAmount?.compareTo(BigDecimal.ZERO) ?: 0 > 0) {
            discountType = "Discount"
          }
        }
        map["Subscription Amount"] = details.price
        map["Discount Amount"] = discountAmount?.toString()
        map["Paid Total"] = details.price
        map["Discount Type"] = discountType
        map["Discount Code"] = details.sku
        map["Discount Code Description"] = details.description
        map["sku"] = details.sku
      }
    }

    analyticsTrackingManager.sendEvent(name, map)
  }

  /**
   * Difference of the two amounts in micros, converted to whole currency units
   */
  fun getDiscountAmount(
    originalPriceMicros: Long?,
    discountedPriceMicros: Long?
  ): BigDecimal? {
    var discount: BigDecimal? = null
    // A null original price yields null. Division by 1,000,000 is exact here, so no rounding mode
    // is needed: 9,990,000 − 4,990,000 = 5,000,000 gives 5.
    if (originalPriceMicros != null) {
      discount =
          BigDecimal.valueOf(originalPriceMicros).subtract(discountedPriceMicros?.let { BigDecimal.valueOf(it) })
              .divide(BigDecimal.valueOf(1000000))
    }
    return discount
  }

  /**
   * Percent by which twelve times the first amount exceeds the second
   */
  fun getDiscountPercent(
    originalPriceAmount: Long?,
    discountPriceAmount: Long?
  ): Int {
    val month = BigDecimal(12)
    // Both amounts are shifted by the same five places, so the shift cancels out in the ratio
    // taken below.
    val originalPrice = originalPriceAmount?.let { BigDecimal.valueOf(it).movePointLeft(5) }
    val discountPrice = discountPriceAmount?.let { BigDecimal.valueOf(it).movePointLeft(5) }
    val annualPrice = originalPrice?.multiply(month)
    var result = 0

    // If either amount is null, the result is 0.
    if (discountPrice != null && annualPrice != null) {

      // The quotient keeps the dividend's scale of 5 with HALF_EVEN rounding. For example,
      // originals of 4,990,000 and 39,990,000 give 598.80000 / 399.90000 = 1.49737, then 0.49737 ×
      // 100 = 49.737, and toInt truncates it to 49.
      result =
          BigDecimal(100).multiply(annualPrice.divide(discountPrice, RoundingMode.HALF_EVEN)
              .subtract(BigDecimal.ONE)).toInt()
    }
    return result
  }

  /**
   * Ends the billing connection and drops every pending subscription, including any in-flight SKU
   * query or purchase flow.
   */
  fun disconnect(billingManager: BillingApi) {
    billingManager.endConnection()
    clearDisposables()
  }

  fun getPeriodPrices(): HashMap<String, Long> {
    val map = HashMap<String, Long>()
    // Choices without details are skipped. If several choices share a period, the last one in
    // skuList wins.
    skuList.forEach {
      if (it.skuDetails?.subscriptionPeriod == "P1Y") {
        map["P1Y"] = it.skuDetails?.priceAmountMicros ?: 0L
      }
      if (it.skuDetails?.subscriptionPeriod == "P1M") {
        map["P1M"] = it.skuDetails?.priceAmountMicros ?: 0L
      }
    }

    return map
  }

  suspend fun getProductsList(): UpsellResult<ArrayList<UpgradeChoice>> {
    val returnList = arrayListOf<UpgradeChoice>()

    try {
      // The flag selects the products service keyed by user id; otherwise the SKU list service is
      // called with the user's name and token.
      if (configManager.isGetSkusEnabled) {
        val products =
            productsRepository.fetchProducts(authCredentials.userIdObj).data
        products?.forEach { product ->
          val upgradeChoice = UpgradeChoice()
          upgradeChoice.setProduct(product)
          returnList.add(upgradeChoice)
        }
      } else {
        // This local skuList shadows the cached property, which stays untouched here.
        val skuList =
            skuListService.getSkuList(
                "15",
                AppVersion.getVersionName(),
                "json",
                authCredentials.userName,
                authCredentials.token,
                "1"
            )
                .authData

        skuList?.forEach { skData ->
          val upgradeChoice = UpgradeChoice()
          upgradeChoice.setSkuListAuthData(skData)
          returnList.add(upgradeChoice)
        }
      }
    } catch (e: Exception) {
      // Any failure in either branch becomes an ERROR result. A null localizedMessage turns into
      // the text "null".
      return UpsellResult(UpsellStatus.ERROR, null, e.localizedMessage.toString())
    }

    return UpsellResult(UpsellStatus.SUCCESS, returnList, null)
  }

  fun querySkuDetails(
    billingManager: BillingApi,
    skuChoices: List<UpgradeChoice>?
  ): MutableLiveData<UpsellResult<List<UpgradeChoice>>> {
    val data = MutableLiveData<UpsellResult<List<UpgradeChoice>>>()

    // A null or empty input is an error, even when the cache already holds choices.
    if (skuChoices.isNullOrEmpty()) {
      data.postValue(UpsellResult(UpsellStatus.ERROR, null, "Empty Sku List"))
    } else {

      if (skuList.isNotEmpty()) {
        data.postValue(UpsellResult(UpsellStatus.SUCCESS, skuList.toList(), null))
      } else {
        // Connects to billing, then queries details for the choices' platform SKU ids.
        val disposable = billingManager.startConnection()
            .subscribeOn(Schedulers.io())
            .flatMap { billingManager.querySkuDetails(getSkuIds(skuChoices)) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                  // When the response has null details, nothing is posted, so observers of data
                  // get no value.
                  it.skuDetails?.let { detailsList ->
                    detailsList.forEach { skuDetails ->
                      val choice = skuChoices.firstOrNull { c ->
                        c.platformSku == skuDetails.sku
                      }

                      // A store SKU with no matching choice is ignored. A choice with no matching
                      // SKU keeps its old details but is still cached below.
                      choice?.skuDetails = skuDetails
                    }
                    skuList.addAll(skuChoices)
                    // Selecting index 0 publishes a default selection to skuLiveData as soon as
                    // the cache fills.
                    selectSkuAt(0)
                    data.postValue(UpsellResult(UpsellStatus.SUCCESS, skuChoices, null))
                  }
                },
                {
                  data.postValue(
                      UpsellResult(UpsellStatus.ERROR, null, it.localizedMessage)
                  )
                  EpocLogger.error(it.localizedMessage)
                })

        addDisposable(disposable)
      }
    }

    return data
  }

  fun selectSkuAt(index: Int) {
    if (skuList.isNotEmpty()) {
      // An index outside the cache throws. The collection is copied into a list on each call to
      // allow indexed access.
      skuLiveData.postValue(UpsellResult(UpsellStatus.SUCCESS, skuList.toList()[index], null))
    }
  }

  fun selectSkuById(skuId: String) {

    if (skuList.isNotEmpty()) {
      // An unknown id leaves the current selection unchanged and posts nothing.
      val result = skuList.firstOrNull { it.platformSku == skuId }
      if (result != null) {
        skuLiveData.postValue(UpsellResult(UpsellStatus.SUCCESS, result, null))
      }
    }
  }

  fun startPurchase(
    activity: Activity,
    purchaseData: MutableLiveData<PurchaseUpdateResult>,
    billingManager: BillingApi,
    upgradeChoice: UpgradeChoice?
  ) {
    // Clearing here cancels earlier purchase flows and any pending SKU query before a new flow
    // starts.
    clearDisposables()
    EpocLogger.debug("startPurchase called with ${upgradeChoice?.platformSku}")

    if (billingManager.isReady()) {
      val disposable = subscribeToPurchase(activity, billingManager,
          upgradeChoice, purchaseData)

      addDisposable(disposable)
    } else {
      // When billing is not ready, the connection is opened first and the purchase flow starts
      // once it emits.
      val disposable =
          billingManager.startConnection()
              .subscribe {
                subscribeToPurchase(activity, billingManager, upgradeChoice, purchaseData)
              }

      addDisposable(disposable)
    }
  }

  /**
   * Returns 0 when verification succeeds and 1 otherwise, after sending the matching analytics
   * event.
   */
  suspend fun verifyPurchase(
    p: Purchase,
    skuDetails: SkuDetails?
  ): Int {
    EpocLogger.debug("verifyPurchase called with ${p.sku}")
    val data =
        p.let { purchase ->
          purchaseVerificationHelper.verifyPurchaseSuspend(purchase)
        }
    if (data.status == LoadState.SUCCESS) {
      trackSuccess(
          "Subscription Payment -  Upgrade Screen - Payment Verification - Success",
          "taxo488.0",
          skuDetails
      )
    } else {
      trackFailure(
          "Subscription Payment - Upgrade Screen - Payment Verification - Fail",
          "taxo463.0",
          data.errorMessage
      )
    }
    return if (data.status == LoadState.SUCCESS) {
      0
    } else {
      1
    }
  }

  fun verifyPurchase(
    purchase: Purchase,
    liveData: MutableLiveData<Int>,
    skuDetails: SkuDetails?
  ) {

    EpocLogger.debug("verifyPurchase called with ${purchase.sku}")

    purchase.let {

      purchaseVerificationHelper.verifyPurchase(it,
          object : Callback<PurchaseVerificationWrapper> {
            override fun onFailure(
              call: Call<PurchaseVerificationWrapper>,
              t: Throwable
            ) {
              trackFailure("Subscription Payment - Upgrade Screen - Payment Verification - Fail",
                  "taxo463.0",
                  t.message)
            }

            override fun onResponse(
              call: Call<PurchaseVerificationWrapper>,
              response: Response<PurchaseVerificationWrapper>
            ) {
              // Success needs both errcode 0 and purchaseStatus 0 in the body; a missing body
              // counts as failure.
              if (response.body()?.errcode == 0 &&
                  response.body()?.auth_data?.purchaseStatus == 0
              ) {
                trackSuccess(
                    "Subscription Payment -  Upgrade Screen - Payment Verification - Success",
                    "taxo488.0",
                    skuDetails
                )
              } else {
                trackFailure(
                    "Subscription Payment - Upgrade Screen - Payment Verification - Fail",
                    "taxo463.0",
                    response.body()?.auth_data?.purchaseStatusMsg
                )
              }
              // The purchaseStatus is posted on any response, including failures, and is null when
              // the body or auth_data is missing. A transport failure in onFailure posts nothing.
              liveData.postValue(response.body()?.auth_data?.purchaseStatus)
            }
          })
    }
  }
}
