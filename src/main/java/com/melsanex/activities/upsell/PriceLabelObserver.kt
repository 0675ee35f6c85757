/*
 * Feeds each Resource<SkuDetails> emission to a String mediator through getButtonLabelFor, so it
 * gives the same text as ButtonLabelObserver.
 */
package com.melsanex.activities.upsell

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import com.android.billingclient.api.SkuDetails

internal class PriceLabelObserver(private val mediator: MediatorLiveData<String>,
                                  private val viewModel: UpgradeReceiptViewModel) : Observer<Resource<SkuDetails>> {
    override fun  onChanged(value: Resource<SkuDetails>?) {
        // Null emissions are forwarded unchanged for the view model to handle.
        mediator.value = viewModel.getButtonLabelFor(value)
    }
}
