/*
 * Observer that hands the message() of each SKU-details Resource to the mediator's b. A null
 * Resource forwards null.
 */
package com.melsanex.activities.upsell

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import com.android.billingclient.api.SkuDetails

internal class SkuListForwarder(private val mediator: MediatorLiveData<String>) : Observer<Resource<List<SkuDetails>>> {
    override fun onChanged(value: Resource<List<SkuDetails>>?) = forwardData(value)

    private fun forwardData(value: Resource<List<SkuDetails>>?) {
        mediator.b(value?.message())
    }
}
