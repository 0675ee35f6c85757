/*
 * Observer that takes each product-list Resource and hands its message() to the mediator's b. A
 * null Resource passes null rather than being skipped.
 */
package com.melsanex.activities.upsell

import android.arch.lifecycle.MediatorLiveData
import android.arch.lifecycle.Observer
import com.melsanex.activities.upsell.ProductItem

internal class ReceiptForwarder(private val mediator: MediatorLiveData<String>) : Observer<Resource<out ArrayList<ProductItem>>> {
    override fun onChanged(value: Resource<out ArrayList<ProductItem>>?) = forwardData(value)

    private fun forwardData(value: Resource<out ArrayList<ProductItem>>?) {
        mediator.b(value?.message())
    }
}
