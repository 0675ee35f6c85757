package com.melsanex.activities.startup

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager

/**
 * Model of the welcome screen: whether a stored sign-in lets it go straight home, and the
 * visibility of the server-selection button, which only debug builds show.
 */
class WelcomeViewModel(
    private val analyticsTrackingManager: TrackerRegistry,
    private val configManager: AppConfigManager,
    private val epoc: Epoc
) : ViewModel() {
    val visibility = MutableLiveData<Int>(View.GONE)

    fun isInAppUpdateEnabled(): Boolean = configManager.isInAppUpdateEnabled()

    fun refreshSession() {
        if (Epoc.getAuthCredentials().isSignedIn()) {
            Epoc.getAuthCredentials().loadCredentials()
        }
    }

    fun restoreSignIn(): Boolean =
        Epoc.getAuthCredentials().isSignedIn() && Epoc.getAuthCredentials().hasAlreadySignedIn()

    fun updateVisibility() {
        visibility.value = if (Epoc.isDebugBuild()) View.VISIBLE else View.GONE
    }

    fun trackOpen() {
        analyticsTrackingManager.sendEvent("Authentication - Welcome - Sign In - Click",
            mutableMapOf("Event ID" to "taxo10.0"))
    }
}
