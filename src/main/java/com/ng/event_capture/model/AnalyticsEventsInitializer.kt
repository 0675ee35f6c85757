package com.ng.event_capture.model

import android.content.Context
import androidx.startup.Initializer

/**
 * Initializes [AnalyticsEventManager] when the application starts.
 *
 * Implements the appstartup `Initializer` interface. It creates
 * an instance of [AnalyticsEventManager].
 */
class AnalyticsEventsInitializer : Initializer<AnalyticsEventManager> {
    override fun create(context: Context): AnalyticsEventManager {
       return AnalyticsEventManager(context)
    }

    /**
     * No other initializer has to run first, so App Startup can create this one without any
     * ordering constraints.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
