/*
 * Supplies a LoginViewModelFactory built from the analytics registry, login service, app info
 * repository and Epoc. It also supplies a LoginViewModel that this factory creates for
 * ChangeAccountActivity.
 */
package com.melsanex.activities.settings.di

import androidx.lifecycle.ViewModelProviders

import com.melsanex.Epoc
import com.melsanex.activities.settings.ChangeAccountActivity
import com.melsanex.activities.startup.LoginViewModel
import com.melsanex.activities.startup.LoginViewModelFactory
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.auth.AppInfoRepo
import com.melsanex.bff.BffLoginService

class LoginViewModelModule {
    fun createLoginViewModelFactory(
        analyticsTrackingManager: TrackerRegistry,
        bffLoginRepository: BffLoginService,
        appInfoRepo: AppInfoRepo,
        epoc: Epoc
    ): LoginViewModelFactory {
        return LoginViewModelFactory(analyticsTrackingManager,
                                     bffLoginRepository,
                                     appInfoRepo,
                                     epoc)
    }

    fun provideLoginViewModel(
        changeAccountActivity: ChangeAccountActivity,
        loginViewModelFactory: LoginViewModelFactory
    ): LoginViewModel {
        // The ViewModel is scoped to the activity, so configuration changes return the same
        // instance. The factory is used only when no instance exists yet.
        return ViewModelProviders.of(changeAccountActivity, loginViewModelFactory).get(LoginViewModel::class.java)
    }

}
