/*
 * Factory that keeps four dependencies and passes them, in this order, to a new
 * ForgotPasswordViewModel on each create call.
 */
package com.melsanex.resetpassword.createpassword

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.bff.ResetPasswordService
import com.melsanex.resetpassword.model.ForgotPasswordViewModel

class ForgotPasswordViewModelFactory(
        private val analyticsTrackingManager: TrackerRegistry,
        private val resetPasswordRepository: ResetPasswordService,
        private val epoc: Epoc,
        private val configManager: AppConfigManager
) : ViewModelProvider.NewInstanceFactory() {

    /**
     * The requested class is ignored. Every request yields a ForgotPasswordViewModel cast to T, so
     * only that class should be asked for.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ForgotPasswordViewModel(analyticsTrackingManager, resetPasswordRepository,
                epoc, configManager) as T
    }

}
