/*
 * Builds WelcomeViewModel for a ViewModelProvider from the three dependencies it holds.
 */
package com.melsanex.activities.startup

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager

class WelcomeViewModelFactory(
    private val analyticsTrackingManager: TrackerRegistry,
    private val configManager: AppConfigManager,
    private val epoc: Epoc
) : ViewModelProvider.Factory {
    /**
     * Each call returns a new WelcomeViewModel whatever modelClass names, cast unchecked to the
     * requested type.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        WelcomeViewModel(analyticsTrackingManager, configManager, epoc) as T
}
