/*
 * Feeds each Resource<SkuDetails> emission to a String mediator, mapped through the view model's
 * getButtonLabelFor.
 */
package com.melsanex.activities.upsell

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import com.android.billingclient.api.SkuDetails

internal class ButtonLabelObserver(private val mediator: MediatorLiveData<String>,
                                   private val viewModel: UpgradeReceiptViewModel) : Observer<Resource<SkuDetails>> {
    override fun  onChanged(value: Resource<SkuDetails>?) {
        // Assigning value directly is allowed because LiveData calls observers on the main thread.
        mediator.value = viewModel.getButtonLabelFor(value)
    }
}
