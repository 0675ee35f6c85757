/*
 * ViewModel factory that keeps four dependencies and passes them to each new
 * CreateNewPasswordViewModel it builds.
 */
package com.melsanex.resetpassword.createpassword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.accountcreation.AccountValidator
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.bff.ResetPasswordService
import com.melsanex.resetpassword.model.CreateNewPasswordViewModel

class CreateNewPasswordViewModelFactory(
        private val analyticsTrackingManager: TrackerRegistry,
        private val epoc: Epoc,
        private val validator: AccountValidator,
        private val resetPasswordService: ResetPasswordService
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * modelClass is never checked. Every request yields a CreateNewPasswordViewModel cast to T, so
     * this factory must only be asked for that class.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CreateNewPasswordViewModel(analyticsTrackingManager, epoc,
                validator, resetPasswordService) as T
    }

}
