/*
 * Feeds each Resource<SkuDetails> emission to an Int mediator through getDiscountVisibilityFor,
 * the same mapping that BadgeVisibilityObserver and DiscountVisibilityObserver use.
 */
package com.melsanex.activities.upsell

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import com.android.billingclient.api.SkuDetails

internal class ContinueVisibilityObserver(private val mediator: MediatorLiveData<Int>,
                                          private val viewModel: UpgradeReceiptViewModel) : Observer<Resource<SkuDetails>>{
    override fun onChanged(value: Resource<SkuDetails>?) {
        // Each emission overwrites the previous visibility.
        mediator.value = viewModel.getDiscountVisibilityFor(value)
    }
}
