/*
 * Open ViewModel whose resume and pause call IdlingResourceRegistry.getResource and release
 * respectively; the value returned by getResource is discarded.
 */
package com.melsanex.uiassets.ui

import androidx.lifecycle.ViewModel
import com.melsanex.livedata.idling.IdlingResourceRegistry

open class TrackingViewModel: ViewModel()  {

    private fun startTracking() {
        IdlingResourceRegistry.getResource()
    }

    private fun stopTracking() {
        IdlingResourceRegistry.release()
    }

    open fun resume(){
        startTracking()
    }

    open fun pause(){
        stopTracking()
    }


}
