/*
 * Feeds each Resource<SkuDetails> emission to a String mediator through getDiscountTitleFor, so
 * for the same input its output equals DiscountTitleObserver's.
 */
package com.melsanex.activities.upsell

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import com.android.billingclient.api.SkuDetails

internal class DiscountTitleSecondaryObserver(private val mediator: MediatorLiveData<String>,
                                              private val viewModel: UpgradeReceiptViewModel) : Observer<Resource<SkuDetails>>{
    override fun onChanged(value: Resource<SkuDetails>?) {
        // Only the view model decides how a null emission is handled.
        mediator.value = viewModel.getDiscountTitleFor(value)
    }
}
