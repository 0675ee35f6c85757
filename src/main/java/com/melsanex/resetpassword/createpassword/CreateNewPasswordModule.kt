/*
 * Wires the create-new-password screen from three providers. One builds a ResetPasswordService
 * over the REST service, one builds a factory that holds the tracker, the application, the
 * validator and that service, and one gets the view model through that factory. The service must
 * exist before the factory, and the factory before the view model.
 */
package com.melsanex.resetpassword.createpassword

import androidx.lifecycle.ViewModelProviders
import com.melsanex.Epoc
import com.melsanex.accountcreation.AccountValidator
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.rest.sdk.rest.ResetPasswordRestService
import com.melsanex.bff.ResetPasswordService
import com.melsanex.resetpassword.model.CreateNewPasswordViewModel
import com.melsanex.resetpassword.view.CreateNewPasswordActivity

class CreateNewPasswordModule {

    fun createCreateNewPasswordFactory(
            analyticsTrackingManager: TrackerRegistry,
            epoc: Epoc,
            validator: AccountValidator,
            resetPasswordService: ResetPasswordService
    ): CreateNewPasswordViewModelFactory {
        return CreateNewPasswordViewModelFactory(analyticsTrackingManager, epoc,
                validator, resetPasswordService)
    }

    fun provideCreateNewPasswordViewModel(
            activity: CreateNewPasswordActivity,
            factory: CreateNewPasswordViewModelFactory
    ): CreateNewPasswordViewModel {
        // ViewModelProviders scopes the instance to the activity, so the factory runs only on the
        // first request. Later calls, such as after a rotation, return the same view model.
        return ViewModelProviders.of(activity, factory).get(CreateNewPasswordViewModel::class.java)
    }

    fun provideResetPasswordRepository(resetPasswordRestService: ResetPasswordRestService): ResetPasswordService {
        return ResetPasswordService(resetPasswordRestService)
    }
}
