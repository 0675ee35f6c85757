/*
 * Builds the welcome screen's view model the same way. createViewModelFactory packs the tracker
 * registry, config manager and Epoc into a WelcomeViewModelFactory, and provideWelcomeViewModel
 * resolves the WelcomeViewModel from ViewModelProviders with it.
 */
package com.melsanex.activities.startup.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.startup.V2_WelcomeActivity
import com.melsanex.activities.startup.WelcomeViewModel
import com.melsanex.activities.startup.WelcomeViewModelFactory
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager

class WelcomeViewModelProvider {

    fun createViewModelFactory(analyticsTrackingManager: TrackerRegistry,
                               configManager: AppConfigManager,
                               epoc: Epoc): WelcomeViewModelFactory = WelcomeViewModelFactory(analyticsTrackingManager, configManager, epoc)


    fun provideWelcomeViewModel(welcomeActivity: V2_WelcomeActivity,
                                welcomeViewModelFactory: WelcomeViewModelFactory
    ): WelcomeViewModel {
        // Keyed to the activity, so the same instance comes back while that activity's view model
        // store lives, and the factory is used only on the first request.
        return ViewModelProviders.of(welcomeActivity, welcomeViewModelFactory).get(WelcomeViewModel::class.java)

    }
}
