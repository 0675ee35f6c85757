/*
 * Stores a value from each SkuDetails emission in viewModel.sku and publishes another value, or
 * "error", to a String mediator.
 */
package com.melsanex.activities.upsell

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import com.android.billingclient.api.SkuDetails

internal class SkuSubtitleObserver(
        private val mediator: MediatorLiveData<String>,
        private val viewModel: UpgradeReceiptViewModel) : Observer<Resource<SkuDetails>> {
    override fun onChanged(value: Resource<SkuDetails>?) {
        // If value, its data or the call result is null, the previous viewModel.sku is kept.
        val sku = value?.data?.a() ?: viewModel.sku
        viewModel.sku = sku
        mediator.value = value?.data?.b() ?: "error"
    }
}
