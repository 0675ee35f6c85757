/*
 * Builds the factory from its dependencies and uses it to fetch the view model scoped to the
 * activity. Repeated calls for the same activity return the stored instance rather than a new one.
 */
package com.melsanex.home.firstrun.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.home.firstrun.WelcomeCardActivity
import com.melsanex.home.firstrun.viewmodel.WelcomeCardViewModel

class WelcomeViewModelProvider {

    fun getViewModel(activity: WelcomeCardActivity, modelFactory: WelcomeViewModelFactory): WelcomeCardViewModel {
        return ViewModelProviders.of(activity, modelFactory).get(WelcomeCardViewModel::class.java)
    }

    fun createViewModelFactory(analyticsTrackingManager: TrackerRegistry, epoc: Epoc): WelcomeViewModelFactory {
        return WelcomeViewModelFactory(analyticsTrackingManager, epoc)
    }
}
