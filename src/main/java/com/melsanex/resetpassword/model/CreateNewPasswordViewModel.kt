/*
 * Drives the create-new-password screen: it checks a reset link, shows live password-rule
 * feedback, sends the new password and turns failures into dialogs or inline messages. Text
 * changes go into updatePasswordState and onNewPasswordChanged. submitNewPassword then either
 * flags a mismatch or runs requestPasswordReset in viewModelScope. All results come out only
 * through the LiveData fields. Reset failures pass from handleCreatePasswordError to
 * handleResetError and then to analytics. The email LiveData starts as a fixed prefix text, and
 * getAssociatedEmail strips that prefix to get the address used in every analytics event.
 */
package com.melsanex.resetpassword.model

import android.app.Application
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.accountcreation.AccountValidator
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.api.core.LoadState
import com.melsanex.bff.ResetPasswordService
import com.melsanex.rest.sdk.errors.BffError
import com.melsanex.rest.sdk.request.ResetNewPasswordRequest
import com.melsanex.rest.sdk.resource.ErrorCode
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.Maps
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.launch

/**
 * application must be an Epoc, because every string and the email prefix are read through
 * getApplication<Epoc>().
 */
class CreateNewPasswordViewModel(
        private val analyticsTrackingManager: TrackerRegistry,
        application: Application,
        private val validator: AccountValidator,
        private val resetPasswordRepository: ResetPasswordService
) : AppViewModel(application) {

    /**
     * Minimum length passed to the validator's length rule; nothing in this class changes it from
     * 8.
     */
    private var passwordMinLength = 8
    /**
     * Starts false in init and is true only while both password fields hold non-blank text, as
     * decided by updatePasswordState.
     */
    var submitEnabled = MutableLiveData<Boolean>()
        private set
    /**
     * Starts as the email prefix text; getAssociatedEmail treats whatever follows that prefix as
     * the address.
     */
    var email = MutableLiveData<String>()
        private set
    /**
     * Null means no error is shown; only submitNewPassword sets it to the mismatch string.
     */
    var passwordMismatchError = MutableLiveData<String>()
        private set
    /**
     * View.VISIBLE while the new-password field is non-blank, View.GONE otherwise.
     */
    var passwordRulesVisibility = MutableLiveData<Int>()
        private set
    /**
     * Each rule icon is ic_check or ic_wrong for one validator check, and all of them stay unset
     * until the first non-blank password arrives.
     */
    var secondRuleIcon = MutableLiveData<Drawable>()
        private set
    var firstRuleIcon = MutableLiveData<Drawable>()
        private set
    var matchRuleIcon = MutableLiveData<Drawable>()
        private set
    var thirdRuleIcon = MutableLiveData<Drawable>()
        private set
    var resetSucceeded = MutableLiveData<Boolean>()
        private set
    var progressVisibility = MutableLiveData<Int>()
        private set
    /**
     * The first value is the dialog title and the second the body. For samePassword and
     * badPassword the body is the server message, which may be null.
     */
    var createPasswordErrorDialog = MutableLiveData<Pair<String, String?>>()
        private set
    /**
     * Server message shown inline for link-level failures found while resetting, such as a used,
     * expired or unknown code.
     */
    var resetErrorMessage = MutableLiveData<String?>()
        private set
    /**
     * Link-check failures go here: a dialog for network or unreadable errors, or an inline message
     * when the server supplies one.
     */
    val linkErrorDialog = MutableLiveData<Pair<String, String?>>()
    val linkErrorMessage = MutableLiveData<String?>()

    /**
     * Sets the starting UI: rules and spinner hidden, no success, submit off, no mismatch error,
     * and the email prefix in place.
     */
    init {
        passwordRulesVisibility.value = View.GONE
        progressVisibility.value = View.GONE
        resetSucceeded.value = false
        progressVisibility.value = View.GONE
        disableSubmit()
        email.value = getApplication<Epoc>().getString(R.string.email_associated_text)
        setMismatchError(false)
    }

    fun getAssociatedEmail(): String {
        return email.value.toString().removePrefix(getApplication<Epoc>().getString(R.string.email_associated_text)).trim()
    }

    /**
     * Maps the server code of a generic failure to the UI. samePassword and badPassword open the
     * dialog, the link codes show the inline message, and any other code posts nothing. Every
     * non-null error is still tracked.
     */
    private fun handleResetError(errorData: BffError?) {
        when (errorData?.code) {
            "samePassword", "badPassword" -> createPasswordErrorDialog.postValue(
                    Pair(getApplication<Epoc>().getString(R.string.create_password_match_error),
                            errorData?.message)
            )
            "resetCodeUsed", "resetCodeExpired",
            "tooManyResets", "invalidEmail",
            "resetCodeNotFound" -> resetErrorMessage.postValue(errorData?.message)
        }
        if (errorData != null) {
            trackResetError(errorData)
        }
    }

    /**
     * errorCode is a numeric string. A socket timeout opens the no-network dialog, and the generic
     * code defers to the server error in errorData. Any other number, or text that does not parse,
     * opens the generic network-error dialog.
     */
    private fun handleCreatePasswordError(errorCode: String, errorData: BffError?) {
        try {
            // Input such as "" or "abc" throws NumberFormatException here and lands in the catch
            // below.
            val code = Integer.parseInt(errorCode)
            when (code) {
                ErrorCode.SocketTimeOut.code -> createPasswordErrorDialog.postValue(
                        Pair(getApplication<Epoc>().getString(R.string.create_password_no_network_error),
                                getApplication<Epoc>().getString(R.string.create_password_no_network_error_body))
                )
                ErrorCode.Generic.code -> handleResetError(errorData)
                else -> createPasswordErrorDialog.postValue(
                        Pair(getApplication<Epoc>().getString(R.string.create_password_network_error),
                                getApplication<Epoc>().getString(R.string.create_password_network_error_body))
                )
            }
        } catch (e: Exception) {
            createPasswordErrorDialog.postValue(
                    Pair(getApplication<Epoc>().getString(R.string.create_password_network_error),
                            getApplication<Epoc>().getString(R.string.create_password_network_error_body))
            )
        }
    }

    /**
     * Uses the same numeric split as handleCreatePasswordError, but for link validation, and posts
     * to the link LiveData fields.
     */
    private fun handleLinkValidationError(errorCode: String, errorData: BffError?) {
        try {
            val code = Integer.parseInt(errorCode)
            when (code) {
                ErrorCode.SocketTimeOut.code -> linkErrorDialog.postValue(
                        Pair(getApplication<Epoc>().getString(R.string.create_password_no_network_error),
                                getApplication<Epoc>().getString(R.string.create_password_no_network_error_body))
                )
                ErrorCode.Generic.code -> {
                    // A generic failure is shown inline only when the server sent both a code and
                    // a non-empty message; otherwise the generic dialog is used.
                    if (errorData?.code == null || errorData.message.isEmpty()) {
                        linkErrorDialog.postValue(Pair(getApplication<Epoc>().getString(R.string.create_password_network_error),
                                getApplication<Epoc>().getString(R.string.create_password_network_error_body)))
                    } else {
                        linkErrorMessage.postValue(errorData.message)
                    }
                }
                else -> linkErrorDialog.postValue(
                        Pair(getApplication<Epoc>().getString(R.string.create_password_network_error),
                                getApplication<Epoc>().getString(R.string.create_password_network_error_body))
                )
            }
        } catch (e: Exception) {
            linkErrorDialog.postValue(Pair(getApplication<Epoc>().getString(R.string.create_password_network_error),
                    getApplication<Epoc>().getString(R.string.create_password_network_error_body)))
        }
    }

    /**
     * Resolves a drawable resource id against the application context. A null result leaves the
     * icon empty.
     */
    private fun getRuleDrawable(icon: Int): Drawable? {
        return ContextCompat.getDrawable(getApplication(), icon)
    }

    /**
     * Blank means empty or whitespace only, so "   " counts as not filled.
     */
    private fun bothPasswordsFilled(newPassword: String, confirmPassword: String): Boolean {
        return newPassword.isNotBlank() && confirmPassword.isNotBlank()
    }

    /**
     * Used when either field is blank: it clears any mismatch message and turns submit off.
     */
    private fun resetValidationState() {
        setMismatchError(false)
        disableSubmit()
    }

    private fun setMismatchError(hasMismatch: Boolean) {
        passwordMismatchError.value = when {
            hasMismatch -> getApplication<Epoc>().getString(R.string.password_match_error)
            else -> null
        }
    }

    private fun markResetSucceeded() {
        resetSucceeded.value = true
    }

    private fun disableSubmit() {
        submitEnabled.value = false
    }

    private fun enableSubmit() {
        submitEnabled.value = true
    }

    /**
     * A blank password leaves the previous icons unchanged. Otherwise each check maps to ic_check
     * or ic_wrong. For example, "Password1" passes mixed case, the length of 8 and the digit rule.
     */
    private fun updateRuleIcons(newPassword: String, associatedEmail: String) {
        if (newPassword.isNotBlank()) {
            firstRuleIcon.value = getRuleDrawable(if (validator.hasMixedCase(newPassword)) R.drawable.ic_check else R.drawable.ic_wrong)
                secondRuleIcon.value = getRuleDrawable(if (validator.hasMinLength(newPassword, passwordMinLength)) R.drawable.ic_check else R.drawable.ic_wrong)
                thirdRuleIcon.value = getRuleDrawable(if (validator.containsDigit(newPassword)) R.drawable.ic_check else R.drawable.ic_wrong)
                // excludesEmailLocalPart returns true when the rule is met, so false gives
                // ic_wrong.
                matchRuleIcon.value = getRuleDrawable(if (!validator.excludesEmailLocalPart(newPassword, associatedEmail)) R.drawable.ic_wrong else R.drawable.ic_check)


        }
    }

    /**
     * Only enables or disables submit. The two passwords are not compared until submit.
     */
    fun updatePasswordState(newPassword: String, confirmPassWord: String) {
        when {
            bothPasswordsFilled(newPassword, confirmPassWord) -> enableSubmit()
            else -> resetValidationState()
        }
    }

    /**
     * The passwords are compared after trimming, so "abc " and "abc" match. A mismatch sets the
     * error and sends nothing. In any other case the request goes out with newPassword as given.
     */
    fun submitNewPassword(email: String, newPassword: String, confirmPassword: String, passwordResetCode: String) {
        if (bothPasswordsFilled(newPassword, confirmPassword) && newPassword.trim() != confirmPassword.trim()) {
            setMismatchError(true)
        } else
            requestPasswordReset(email, passwordResetCode, newPassword)
    }

    /**
     * Shows the spinner, then calls the suspend reset API on viewModelScope. That scope runs on
     * the main thread, so .value can be set directly inside the coroutine. On success it hides the
     * spinner, marks success and tracks "Success".
     */
    fun requestPasswordReset(email: String, resetCode: String,
                             newPassword: String) {
        progressVisibility.value = View.VISIBLE
        viewModelScope.launch {
            //Hitting the reset API
            val resetResource = resetPasswordRepository.resetNewPassword(ResetNewPasswordRequest(
                    email,
                    resetCode,
                    newPassword))
            if (resetResource.status == LoadState.SUCCESS) {
                progressVisibility.value = View.GONE
                markResetSucceeded()
                trackResetStatus("Success")
            } else
                resetResource.errorMessage?.let {
                    progressVisibility.value = View.GONE
                    handleCreatePasswordError(it, resetResource.errorData?.error)
                    trackResetStatus("Fail")
                }
        }
    }

    /**
     * Shows the rules panel and refreshes the icons for non-blank text, and hides the panel
     * otherwise. email is passed on to the email rule.
     */
    fun onNewPasswordChanged(newPassword: String, email: String) {
        if (newPassword.isNotBlank()) {
            passwordRulesVisibility.value = View.VISIBLE
            updateRuleIcons(newPassword, email)
        } else passwordRulesVisibility.value = View.GONE
    }

    /**
     * Sends the reset-error event with the fixed event id, the stripped email, the server code and
     * message, and a time stamp. The map from Maps.mapOf must be mutable because the time stamp is
     * added after it is created.
     */
    fun trackResetError(errorData: BffError) {
        val map = Maps.mapOf<String, String>("Event ID", "taxo354.0",
                "Email ID", getAssociatedEmail(),
                "Error Type", errorData.code,
                "Error Message", errorData.message)
        // Formatted in the device's default locale and time zone at the moment of the call.
        val timeStamp = SimpleDateFormat("MM/dd/yyyy hh:mm:ss").format(Date())
        map["Time Stamp"] = timeStamp
        analyticsTrackingManager.sendEvent("Authentication - Forgot Password - Reset - Error", map)
    }

    /**
     * status is "Success" or "Fail" as passed by requestPasswordReset; the map is built the same
     * way as in trackResetError.
     */
    fun trackResetStatus(status: String) {
        val resetStatusMap = Maps.mapOf<String, String>("Event ID", "taxo353.0",
                "Email ID", getAssociatedEmail(),
                "Status", status)
        val timeStamp = SimpleDateFormat("MM/dd/yyyy hh:mm:ss").format(Date())
        resetStatusMap["Time Stamp"] = timeStamp
        analyticsTrackingManager.sendEvent("Authentication - Reset Password - Create new password", resetStatusMap)
    }

    /**
     * Checks the reset code before the user types a password. The spinner is hidden on any result,
     * and success changes no other field. A failure with a non-null errorMessage goes to
     * handleLinkValidationError.
     */
    fun validatePasswordResetLink(passwordResetCode: String) {
        progressVisibility.value = View.VISIBLE
        viewModelScope.launch {
            val validateLinkResource = resetPasswordRepository.validatePasswordResetLink(passwordResetCode)
            progressVisibility.value = View.GONE
            if (validateLinkResource.status != LoadState.SUCCESS) {
                validateLinkResource.errorMessage?.let {
                    handleLinkValidationError(it, validateLinkResource.errorData?.error)
                }
            }

        }
    }
}
