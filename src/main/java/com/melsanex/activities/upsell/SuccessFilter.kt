/*
 * Observer that forwards only successful SKU-detail results. The mediator's b receives SUCCESS
 * only when status() is identical to PurchaseStatus.SUCCESS; null Resources and every other status
 * are dropped without a call.
 */
package com.melsanex.activities.upsell

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import com.android.billingclient.api.SkuDetails

internal class SuccessFilter(private val mediator: MediatorLiveData<PurchaseStatus>) : Observer<Resource<List<SkuDetails>>> {
    override fun onChanged(value: Resource<List<SkuDetails>>?) = forwardSuccess(value)

    private fun forwardSuccess(value: Resource<List<SkuDetails>>?) {
        if (value?.status() === PurchaseStatus.SUCCESS) mediator.b(PurchaseStatus.SUCCESS)
    }
}
