/*
 * Builds the login screen's view model in two steps. createViewModelFactory packs the tracker
 * registry, login service, app info repo and Epoc into a LoginViewModelFactory.
 * provideLoginViewModel then hands that factory to ViewModelProviders, keyed to the LoginActivity,
 * to get the LoginViewModel.
 */
package com.melsanex.activities.startup.di

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.activities.startup.LoginActivity
import com.melsanex.activities.startup.LoginViewModel
import com.melsanex.activities.startup.LoginViewModelFactory
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.auth.AppInfoRepo
import com.melsanex.bff.BffLoginService

class LoginViewModelProvider {

    fun createViewModelFactory(analyticsTrackingManager : TrackerRegistry,
                               bffLoginRepository : BffLoginService,
                               appInfoRepo : AppInfoRepo,
                               epoc : Epoc
    ) : LoginViewModelFactory = LoginViewModelFactory(analyticsTrackingManager, bffLoginRepository, appInfoRepo, epoc)

    fun provideLoginViewModel(loginActivity: LoginActivity,
                              loginViewModelFactory: LoginViewModelFactory) : LoginViewModel {
        // The store is the activity's, so later calls for the same activity return the kept
        // instance, and the factory only runs when none exists yet.
        return ViewModelProviders.of(loginActivity, loginViewModelFactory).get(LoginViewModel::class.java)
    }

}
