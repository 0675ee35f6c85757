/*
 * Wires the forgot-password screen from three providers. One builds a ResetPasswordService over
 * the REST service, one builds a factory that holds the tracker, that service, the application and
 * the config manager, and one gets the ForgotPasswordViewModel through that factory. Each provider
 * builds a new object from its arguments, so the service comes before the factory and the factory
 * before the view model.
 */
package com.melsanex.resetpassword.createpassword

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.rest.sdk.rest.ResetPasswordRestService
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.bff.ResetPasswordService
import com.melsanex.resetpassword.model.ForgotPasswordViewModel
import com.melsanex.resetpassword.view.ForgotPasswordActivity

class ForgotPasswordModule {

    fun createForgotPasswordFactory(
            analyticsTrackingManager: TrackerRegistry,
            resetPasswordRepository: ResetPasswordService,
            epoc: Epoc,
            configManager: AppConfigManager
    ): ForgotPasswordViewModelFactory {
        return ForgotPasswordViewModelFactory(analyticsTrackingManager, resetPasswordRepository,
                epoc, configManager)
    }

    fun provideForgotPasswordViewModel(
            activity: ForgotPasswordActivity,
            modelFactory: ForgotPasswordViewModelFactory
    ): ForgotPasswordViewModel {
        // The view model is scoped to the activity, so the factory is invoked only when no
        // ForgotPasswordViewModel exists yet for it.
        return ViewModelProviders.of(activity, modelFactory).get(ForgotPasswordViewModel::class.java)
    }

    fun provideForgotPasswordRepository(resetPasswordRestService: ResetPasswordRestService): ResetPasswordService {
        return ResetPasswordService(resetPasswordRestService)
    }
}
