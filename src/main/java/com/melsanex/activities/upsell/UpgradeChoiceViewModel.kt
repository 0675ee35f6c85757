/*
 * Supplies the choice screen with its ordered SKU list, a discount figure, selection syncing and
 * analytics events. A selection is an index into sortedSkus, passed to the repository as that
 * choice's platformSku.
 */
package com.melsanex.activities.upsell

import android.app.Application
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps

class UpgradeChoiceViewModel(private val analyticsTrackingManager: TrackerRegistry,
                             private val upgradeReceiptRepository: UpgradeReceiptRepository, private val
                             configManager: AppConfigManager, application:
                             Application
) : AppViewModel
(application) {

  private var selectedIndex: Int = -1
  private fun trackEvent(eventId: String, eventName: String) {
    val param = Maps.mapOf(
        "Event ID",
        eventId
    )
    analyticsTrackingManager.sendEvent(eventName, param)
  }

  val defaultIndex: Int
    get() {
      val periodMap = upgradeReceiptRepository.getPeriodPrices()
      // Returns the repository's discount computed from the monthly and annual prices in
      // getPeriodPrices.
      return (upgradeReceiptRepository.getDiscountPercent(periodMap["P1M"],
          periodMap["P1Y"]))
    }

  // Rebuilt on each read; trial choices are dropped when the config disables trials, and the rest
  // go in ascending displayOrder.
  val sortedSkus: List<UpgradeChoice>
    get() = if (configManager.isFreeTrialEnabled()) {
      upgradeReceiptRepository.skuList.sortedBy { it.displayOrder }
    } else {
      upgradeReceiptRepository.skuList.filterNot { it.hasFreeTrial() }.sortedBy { it.displayOrder }
    }

  internal fun trackContinueClick() {
    val result = upgradeReceiptRepository.skuLiveData.value
    val subAmount = result?.data?.price
    val param = Maps.mapOf(
        "Event ID", "taxo493.0",
        "Subscription Amount", subAmount
    )
    analyticsTrackingManager.sendEvent(
        "Subscription Payment - Billing Period Choice - Continue - Click", param)
  }

  internal fun trackNotNowClick() {
    trackEvent("taxo494.0", "Subscription Payment - Billing Period Choice - Not Now - Click")
  }

  init {
    // Runs after selectedIndex's initializer above it, so the -1 default cannot overwrite this;
    // the first sorted choice reaches the repository at creation.
    setSelectedIndex(0)
  }

  fun setSelectedIndex(index: Int) {
    selectedIndex = index
    // An out-of-range index is still stored but leaves the repository's selection unchanged.
    if (sortedSkus.size > selectedIndex && selectedIndex >= 0)
      upgradeReceiptRepository.selectSkuById(sortedSkus[selectedIndex].platformSku)
  }
}
