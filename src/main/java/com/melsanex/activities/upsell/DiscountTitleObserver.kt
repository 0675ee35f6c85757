/*
 * Feeds each Resource<SkuDetails> emission to a String mediator, mapped through the view model's
 * getDiscountTitleFor.
 */
package com.melsanex.activities.upsell

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import com.android.billingclient.api.SkuDetails

internal class DiscountTitleObserver(private val mediator: MediatorLiveData<String>,
                                     private val viewModel: UpgradeReceiptViewModel) : Observer<Resource<SkuDetails>>{
    override fun onChanged(value: Resource<SkuDetails>?) {
        // Null emissions reach getDiscountTitleFor unchanged, and the view model picks the title
        // for them.
        mediator.value = viewModel.getDiscountTitleFor(value)
    }
}
