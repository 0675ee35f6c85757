/*
 * Drives a change-password form. The screen passes each field's text to the setters, which refresh
 * the submit button state and clear field errors, and onSubmit validates the new and confirmed
 * passwords before calling the REST service. Results reach the screen only through LiveData for
 * loading, success, field errors and an error dialog title and body. On success, the returned
 * tokens and the new password are written into the shared auth credentials held by Epoc, which
 * also supply the email and user ID each time they are read.
 */
package com.melsanex.activities.account.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.accountcreation.AccountValidator
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.api.core.LoadState
import com.melsanex.rest.sdk.rest.ChangePasswordRestService
import com.melsanex.logging.EpocLogger
import com.melsanex.rest.sdk.errors.BffError
import com.melsanex.rest.sdk.resource.ErrorCode
import com.melsanex.rest.sdk.response.ChangePasswordResponse
import com.melsanex.util.Maps
import kotlinx.coroutines.launch

class ChangePasswordViewModel(
    application: Epoc,
    private val analyticsTrackingManager: TrackerRegistry,
    private val changePasswordRestService: ChangePasswordRestService,
    private val validator: AccountValidator
) : BaseAccountViewModel(application, analyticsTrackingManager) {
    private val loading = MutableLiveData<Boolean>()
    private val errorDialog = MutableLiveData<Pair<String, String>>()
    private val success = MutableLiveData<Boolean>()
    private val newPasswordError = MutableLiveData<String>()
    private val confirmPasswordError = MutableLiveData<String>()
    private val submitEnabled = MutableLiveData<Boolean>()

    /**
     * Read from the shared credentials on every access, so a reload done in init is picked up.
     */
    private val email: String get() = Epoc.getAuthCredentials().getEmail()
    private var newPassword: String = ""
    private var confirmPassword: String = ""
    private var oldPassword: String = ""
    private val userId: String get() = Epoc.getAuthCredentials().getUserIdObj()
    /**
     * A user ID of "-1" means the credentials have not been loaded yet.
     */
    private val unsetUserId = "-1"

    init {
        if (Epoc.getAuthCredentials().getUserIdObj() == unsetUserId) {
            Epoc.getAuthCredentials().loadCredentials()
        }
    }

    /**
     * Stores the access token in the app's URL helper, and the refresh token and new password in
     * the credentials, so later requests use the changed account details.
     */
    private fun storeTokens(response: ChangePasswordResponse) {
        getApplication<Epoc>().urlUtils.updateToken(response.accessToken, true)
        Epoc.getAuthCredentials().setToken(response.refreshToken)
        Epoc.getAuthCredentials().password = newPassword
        Epoc.getAuthCredentials().setToken(response.refreshToken)
    }

    /**
     * Loading is set on the calling thread before the coroutine starts and is cleared after either
     * outcome. A failure without an error message clears loading but shows no dialog.
     */
    fun makeChangePasswordApiCall() {
        loading.setValue(true)
        viewModelScope.launch {
            val result = changePasswordRestService.changePassword(userId, oldPassword, newPassword)
            if (result.status == LoadState.SUCCESS) {
                getSuccess().postValue(true)
                result.data?.let { storeTokens(it) }
            } else {
                result.errorMessage?.let { handleError(it, result.errorData?.error) }
            }
            getLoading().setValue(false)
        }
    }


    /**
     * Only checks that all three fields are non-empty; their content is validated in onSubmit.
     */
    private fun updateSubmitEnabled() {
        submitEnabled.setValue(
            oldPassword.isNotEmpty() &&
            newPassword.isNotEmpty() &&
            confirmPassword.isNotEmpty()
        )
    }

    private fun checkNewPassword() {
        newPasswordError.setValue(when {
            // An empty new password gives no error here. The validator also receives the account
            // email.
            newPassword.isNotEmpty() && !validator.isValidPassword(newPassword, email) -> getApplication<Epoc>().getString(R.string.invalid_password_error)
            else -> null
        })
    }

    private fun checkConfirmPassword() {
        confirmPasswordError.setValue(when {
            confirmPassword.isNotEmpty() && newPassword != confirmPassword -> getApplication<Epoc>().getString(R.string.passwords_do_not_match)
            else -> null
        })
    }

    /**
     * The error code arrives as a string, so a non-numeric code makes toInt throw; that exception
     * is logged and shown as the generic network error. A socket timeout gets the no-network
     * dialog. A generic code shows the server's message under the error title when error data came
     * back.
     */
    private fun handleError(errorCode: String, errorData: BffError?) {
        try {
            val errorNumber = errorCode.toInt()
            if (errorNumber == ErrorCode.SocketTimeOut.code) {
                errorDialog.postValue(
                    Pair(
                        getApplication<Epoc>().getString(R.string.create_password_no_network_error),
                        getApplication<Epoc>().getString(R.string.create_password_no_network_error_body)
                    )
                )
            } else if (errorNumber == ErrorCode.Generic.code) {
                if (errorData !== null) {
                    errorDialog.postValue(Pair(getApplication<Epoc>().getString(R.string.error), errorData.message))
                } else {
                    errorDialog.postValue(
                        Pair(
                            getApplication<Epoc>().getString(R.string.create_password_network_error),
                            getApplication<Epoc>().getString(R.string.create_password_network_error_body)
                        )
                    )
                }
            } else {
                errorDialog.postValue(
                    Pair(
                        getApplication<Epoc>().getString(R.string.create_password_network_error),
                        getApplication<Epoc>().getString(R.string.create_password_network_error_body)
                    )
                )
            }
        } catch (ex: Exception) {
            EpocLogger.error(ex)
            errorDialog.postValue(
                Pair(
                    getApplication<Epoc>().getString(R.string.create_password_network_error),
                    getApplication<Epoc>().getString(R.string.create_password_network_error_body)
                )
            )
        }
    }

    /**
     * Each edit clears both field errors, so a message stays until the user types again, and the
     * errors are recomputed only on submit.
     */
    private fun clearErrors() {
        confirmPasswordError.setValue(null)
        newPasswordError.setValue(null)
    }

    /**
     * Sends the change-password failure event with the given message attached.
     */
    fun trackFailure(errorMessage: String) {
        val map = Maps.mapOf("Event ID", "taxo812.0", "Error Message", errorMessage)
        analyticsTrackingManager.sendEvent("Account - Change Password - Failure", map)
    }
    fun trackSuccess() {
        val map = Maps.mapOf("Event ID", "taxo811.0")
        analyticsTrackingManager.sendEvent("Account - Change Password - Success", map)
    }
    fun trackForgotPasswordClick() {
        val map = Maps.mapOf("Event ID", "taxo268.0")
        analyticsTrackingManager.sendEvent("Authentication - Sign In - Forgot Password - Click", map)
    }

    /**
     * These getters return the mutable LiveData itself, which makeChangePasswordApiCall also
     * writes through.
     */
    fun getLoading(): MutableLiveData<Boolean> {
        return loading
    }

    fun getErrorDialog(): MutableLiveData<Pair<String, String>> {
        return errorDialog
    }

    fun getSuccess(): MutableLiveData<Boolean> {
        return success
    }

    fun getConfirmPasswordError(): MutableLiveData<String> {
        return confirmPasswordError
    }

    fun getNewPasswordError(): MutableLiveData<String> {
        return newPasswordError
    }

    fun getSubmitEnabled(): MutableLiveData<Boolean> {
        return submitEnabled
    }

    fun setOldPassword(oldPassword: String) {
        this.oldPassword = oldPassword
        updateSubmitEnabled()
    }

    fun setNewPassword(newPassword: String) {
        this.newPassword = newPassword
        updateSubmitEnabled()
        clearErrors()
    }

    fun setConfirmPassword(confirmPassword: String) {
        this.confirmPassword = confirmPassword
        updateSubmitEnabled()
        clearErrors()
    }

    /**
     * Both checks use setValue, so the getValue reads see this submit's results. For example, new
     * "abc123" with confirm "abc124" sets the mismatch error and disables submit, which stays off
     * until the next setter call recomputes it.
     */
    fun onSubmit() {
        checkNewPassword()
        checkConfirmPassword()
        if (confirmPasswordError.getValue() == null && newPasswordError.getValue() == null) {
            makeChangePasswordApiCall()
        } else {
            submitEnabled.setValue(false)
        }
    }
}
