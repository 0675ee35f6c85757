/*
 * Feeds each Resource<SkuDetails> emission to an Int mediator, mapped through the view model's
 * getDiscountVisibilityFor.
 */
package com.melsanex.activities.upsell

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import com.android.billingclient.api.SkuDetails

internal class BadgeVisibilityObserver(private val mediator: MediatorLiveData<Int>,
                                       private val viewModel: UpgradeReceiptViewModel) : Observer<Resource<SkuDetails>> {
    override fun onChanged(value: Resource<SkuDetails>?) {
        // Null emissions are passed on as they are; the view model decides the visibility for
        // them.
        mediator.value = viewModel.getDiscountVisibilityFor(value)
    }
}
