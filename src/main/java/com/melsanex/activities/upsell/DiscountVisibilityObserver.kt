/*
 * Feeds each Resource<SkuDetails> emission to an Int mediator, mapped through the view model's
 * getDiscountVisibilityFor.
 */
package com.melsanex.activities.upsell

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import com.android.billingclient.api.SkuDetails

internal class DiscountVisibilityObserver(private val mediator: MediatorLiveData<Int>,
                                          private val viewModel: UpgradeReceiptViewModel) : Observer<Resource<SkuDetails>> {
    override fun onChanged(value: Resource<SkuDetails>?) {
        // Setting value directly relies on LiveData delivering onChanged on the main thread.
        mediator.value = viewModel.getDiscountVisibilityFor(value)
    }
}
