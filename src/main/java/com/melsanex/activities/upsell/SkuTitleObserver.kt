/*
 * Publishes a value from each SkuDetails emission to a String mediator, or "error" when the
 * emission or its data is null.
 */
package com.melsanex.activities.upsell

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import com.android.billingclient.api.SkuDetails

internal class SkuTitleObserver(private val mediator: MediatorLiveData<String>) : Observer<Resource<SkuDetails>> {
    override fun onChanged(value: Resource<SkuDetails>?) {
        mediator.value = value?.data?.b() ?: "error"
    }
}
