/*
 * Declares one setup hook that receives an Android Context.
 */
package com.melsanex.livedata.init

import android.content.Context

interface ContextInitializer {
    fun initialize(context: Context)
}
