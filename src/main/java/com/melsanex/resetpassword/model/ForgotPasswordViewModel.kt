/*
 * Drives a forgot-password screen by checking an email, asking ResetPasswordService for a reset
 * email, and exposing the outcome as LiveData fields the view observes. Control runs from
 * validateAndSubmit to makeEmailApiRequest, and then either to the success branch or to
 * handleResetFailure. Each path posts loader, inline-message or dialog values and sends analytics
 * events through TrackerRegistry. A config flag picks which of two button groups is shown. The
 * postValue calls may run on any thread, but the setValue calls in updateButtonVisibility and the
 * span click need the main thread.
 */
package com.melsanex.resetpassword.model

import android.app.Application
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.api.core.LoadState
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.bff.ResetPasswordService
import com.melsanex.logging.EpocLogger
import com.melsanex.rest.sdk.errors.BffError
import com.melsanex.rest.sdk.resource.ErrorCode
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.util.FeedbackEmailHelper
import com.melsanex.util.Maps
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date

class ForgotPasswordViewModel(
  private val analyticsTrackingManager: TrackerRegistry,
  private val resetPasswordRepository: ResetPasswordService, application: Application,
  private val configManager: AppConfigManager
) : AppViewModel(application) {
  private val emailValid = MutableLiveData<Boolean>()
  private val emailError = MutableLiveData<String>()
  private val emailSent = MutableLiveData<Boolean>()
  private val invalidEmailVisibility = MutableLiveData<Int>()
  private val invalidEmailMessage = MutableLiveData<String>()
  private val primaryVisibility = MutableLiveData<Int>()
  private val secondaryVisibility = MutableLiveData<Int>()
  private val loadingVisibility = MutableLiveData<Int>()
  /**
   * Holds a title and a body, in that order, for the error dialog the view shows.
   */
  private val errorDialog = MutableLiveData<Pair<String, String>>()
  /**
   * Receives the linked substring whenever a span built by makeClickableSpan is tapped.
   */
  private val linkClick = MutableLiveData<String>()

  /**
   * Values posted here reach observers on a later main-thread pass, while updateButtonVisibility
   * sets its values at once because it uses setValue.
   */
  init {
    setEmailInvalid()
    clearEmailError()
    invalidEmailVisibility.postValue(View.GONE)
    loadingVisibility.postValue(View.GONE)
    emailSent.postValue(false)
    updateButtonVisibility()
  }

  fun isConfigEnabled(): Boolean {
    return configManager.isHidePwResetEmailSupportEnabled()
  }

  /**
   * The loader is shown and the inline invalid message hidden before the request starts. If the
   * call fails with a null errorMessage, only the loader is hidden, with no dialog and no
   * tracking.
   */
  fun makeEmailApiRequest(emailAddress: String) {
    loadingVisibility.postValue(View.VISIBLE)
    invalidEmailVisibility.postValue(View.GONE)
    viewModelScope.launch {
      val result = resetPasswordRepository.sendPasswordResetEmail(emailAddress)
      if (result.status == LoadState.SUCCESS) {
        loadingVisibility.postValue(View.GONE)
        emailSent.postValue(true)
        trackSubmitEvent(emailAddress, null, "Success")
        trackEmailSent(emailAddress, Date())
      } else {
        loadingVisibility.postValue(View.GONE)
        val errorMessage = result.errorMessage
        if (errorMessage != null) {
          // The result's errorMessage is passed on as the error code, which handleResetFailure
          // parses as an integer.
          handleResetFailure(emailAddress, errorMessage, result.errorData?.error)
        }
      }
    }
  }

  /**
   * Any non-empty text counts as valid here, because the real format check happens only in
   * validateAndSubmit.
   */
  fun onEmailChanged(email: String) {
    if (email.isNotEmpty()) {
      setEmailValid()
    } else {
      setEmailInvalid()
    }
    clearEmailError()
    hideInvalidEmail()
  }

  fun showInvalidEmailMessage() {
    emailError.postValue((getApplication() as Epoc).getString(R.string.enter_valid_email))
  }

  /**
   * A success with a null error sends only Event ID, Email ID and Status. A failure also adds the
   * BFF error's code and message.
   */
  fun trackSubmitEvent(emailAddress: String, error: BffError?, status: String) {
    val rdParams = Maps.mapOf(
      "Event ID", "taxo269.0",
      "Email ID", emailAddress, "Status", status
    )
    if (error != null) {
      rdParams["Error Type"] = error.code
      rdParams["Error Message"] = error.message
    }
    analyticsTrackingManager.sendEvent(
      "Authentication - Forgot Password - Reset - Submit", rdParams
    )
  }

  fun trackEmailSent(emailAddress: String, date: Date) {
    val rdParams = Maps.mapOf(
      "Event ID", "taxo270.0",
      "Email ID", emailAddress
    )
    // The pattern uses a 12-hour clock with no AM/PM marker, so 14:05:09 is formatted as 02:05:09,
    // in the default locale and time zone.
    rdParams["Time Stamp"] = SimpleDateFormat("MM/dd/yyyy hh:mm:ss").format(date)
    analyticsTrackingManager.sendEvent(
      "Authentication - Forgot Password - Reset - Email Sent", rdParams
    )
  }

  fun showInvalidEmail(errorMessage: String) {
    invalidEmailVisibility.postValue(View.VISIBLE)
    invalidEmailMessage.postValue(errorMessage)
  }

  /**
   * A SocketTimeOut code gives the no-network dialog, and a Generic code with a usable BFF error
   * is routed by that error's code. Every other case gives the generic network dialog, and so does
   * a non-numeric string such as "abc", which throws NumberFormatException and is logged in the
   * catch block.
   */
  private fun handleResetFailure(emailAddress: String, errorCode: String, error: BffError?) {
    try {
      val code: Int = Integer.parseInt(errorCode)
      if (code == ErrorCode.SocketTimeOut.code) {
        errorDialog.postValue(
          Pair(
            (getApplication() as Epoc).getString(R.string.create_password_no_network_error),
            (getApplication() as Epoc).getString(R.string.create_password_no_network_error_body)
          )
        )
      } else if (code == ErrorCode.Generic.code) {
        // The BFF error is used only when it has a code and a non-empty message, and otherwise the
        // generic dialog is shown.
        if (error?.code != null && error.message.isNotEmpty()) {
          when (error.code) {
            "invalidEmail" -> {
              // For a server-side invalid email, the server's message is shown inline instead of
              // in a dialog, and the email is marked invalid.
              showInvalidEmail(error.message)
              setEmailInvalid()
            }
            "tooManyResets" -> errorDialog.postValue(
              Pair(
                (getApplication() as Epoc).getString(R.string.error),
                error.message
              )
            )
            else -> errorDialog.postValue(
              Pair(
                (getApplication() as Epoc).getString(R.string.create_password_network_error),
                (getApplication() as Epoc).getString(R.string.create_password_network_error_body)
              )
            )
          }
        } else {
          errorDialog.postValue(
            Pair(
              (getApplication() as Epoc).getString(R.string.create_password_network_error),
              (getApplication() as Epoc).getString(R.string.create_password_network_error_body)
            )
          )
        }
      } else {
        errorDialog.postValue(
          Pair(
            (getApplication() as Epoc).getString(R.string.create_password_network_error),
            (getApplication() as Epoc).getString(R.string.create_password_network_error_body)
          )
        )
      }
    } catch (exception: Exception) {
      EpocLogger.error(exception)
      errorDialog.postValue(
        Pair(
          (getApplication() as Epoc).getString(R.string.create_password_network_error),
          (getApplication() as Epoc).getString(R.string.create_password_network_error_body)
        )
      )
    }
    // A failure event is tracked only when the result carries a BFF error object.
    if (error != null) {
      trackSubmitEvent(emailAddress, error, "Fail")
    }
  }

  /**
   * Only the first match is linked. For "Contact support now" and "support", the span covers
   * indices 8 to 15, and when subText is absent the text is returned unchanged.
   */
  fun makeClickableSpan(fullText: String, subText: String): SpannableStringBuilder {
    val ssb = SpannableStringBuilder(fullText)
    if (fullText.contains(subText)) {
      val linkStartIndex = fullText.indexOf(subText)
      val linkEndIndex = linkStartIndex + subText.length
      ssb.setSpan(
        object : ClickableSpan() {
          override fun onClick(textView: View) {
            // The click callback runs on the UI thread, so setValue delivers the value to
            // observers at once.
            linkClick.setValue(subText)
          }
        }, linkStartIndex, linkEndIndex,
        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
    }
    return ssb
  }

  /**
   * When the flag is on, the primary group is hidden and the secondary group is shown, and when it
   * is off the reverse happens.
   */
  fun updateButtonVisibility() {
    val isEnabled = configManager.isHidePwResetEmailSupportEnabled()
    if (isEnabled) {
      primaryVisibility.setValue(View.GONE)
      secondaryVisibility.setValue(View.VISIBLE)
    } else {
      primaryVisibility.setValue(View.VISIBLE)
      secondaryVisibility.setValue(View.GONE)
    }
  }

  fun getEmailValid(): MutableLiveData<Boolean> {
    return emailValid
  }

  fun setEmailInvalid() {
    emailValid.postValue(false)
  }

  fun setEmailValid() {
    emailValid.postValue(true)
  }

  fun getEmailError(): MutableLiveData<String> {
    return emailError
  }

  fun getInvalidEmailMessage(): MutableLiveData<String> {
    return invalidEmailMessage
  }

  fun getSecondaryVisibility(): MutableLiveData<Int> {
    return secondaryVisibility
  }

  fun getPrimaryVisibility(): MutableLiveData<Int> {
    return primaryVisibility
  }

  fun getLoadingVisibility(): MutableLiveData<Int> {
    return loadingVisibility
  }

  fun getErrorDialog(): MutableLiveData<Pair<String, String>> {
    return errorDialog
  }

  fun getEmailSent(): MutableLiveData<Boolean> {
    return emailSent
  }

  fun validateAndSubmit(emailAddress: String) {
    // A failed format check sets the error text through emailError and does not touch the inline
    // invalid-message views.
    if (FeedbackEmailHelper.isValidEmail(emailAddress)) {
      makeEmailApiRequest(emailAddress)
    } else {
      setEmailInvalid()
      showInvalidEmailMessage()
    }
  }

  fun getInvalidEmailVisibility(): MutableLiveData<Int> {
    return invalidEmailVisibility
  }
fun hideInvalidEmail() {
  invalidEmailVisibility.postValue(View.GONE)
}
  fun clearEmailError() {
    // Posting null clears any error text the view is showing.
    emailError.postValue(null)
  }

  fun getLinkClick(): MutableLiveData<String> {
    return linkClick
  }
}
