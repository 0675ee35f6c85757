/*
 * Holds the sign-in form's state and runs sign-in through the BFF login service. Field edits go to
 * onEmailChanged and onPasswordChanged, which keep canSubmit current. startSignIn checks the
 * fields, then launches a coroutine. On success it stores the credentials and token, loads the app
 * info and sets signedIn. On failure it restores the controls and posts an errorMessage. busy and
 * controlsEnabled are flipped together around each attempt, and every tracking call adds the
 * source set through setSource.
 */
package com.melsanex.activities.startup

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.api.core.LoadState
import com.melsanex.auth.AppInfoRepo
import com.melsanex.bff.BffLoginService
import com.melsanex.logging.EpocLogger
import com.melsanex.rest.sdk.response.BffLoginResponse
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Email and password sign-in against the BFF login service, shared by the login and change-account
 * screens. errorMessage carries a title string id and a message; signedIn turns true once the
 * credentials are stored and the app info is loaded.
 */
class LoginViewModel(
    private val analyticsTrackingManager: TrackerRegistry,
    private val bffLoginRepository: BffLoginService,
    private val appInfoRepo: AppInfoRepo,
    private val epoc: Epoc
) : ViewModel() {
    /**
     * Set by setSource and sent as the Source property of every event; it is empty until then.
     */
    private var source = ""
    /**
     * Kept trimmed, so an email of only spaces counts as empty.
     */
    private var email = ""
    private var password = ""

    val errorMessage = MutableLiveData<Pair<Int, String>>()
    val statusText = MutableLiveData<String>()
    val signedIn = MutableLiveData<Boolean>()
    val rememberMe = MutableLiveData<Boolean>(true)
    val controlsEnabled = MutableLiveData<Boolean>(true)
    val busy = MutableLiveData<Boolean>(false)
    /**
     * Exposed read-only; only updateCanSubmit writes it, by casting back to MutableLiveData.
     */
    val canSubmit: LiveData<Boolean> = MutableLiveData<Boolean>(false)

    /**
     * The agreement line under the sign-in form, with the current year, as the sign-in and
     * create-account screens show R.string.agreement (its HTML read as plain text).
     */
    val copyrightText: String
        get() = Html.fromHtml(epoc.getString(R.string.agreement, Calendar.getInstance().get(Calendar.YEAR).toString())).toString()

    fun setSource(source: String) {
        this.source = source
    }

    fun setRememberMe(remember: Boolean) {
        rememberMe.value = remember
    }

    /**
     * Asks the server for a device id when none is stored yet; the answer comes back as message 14
     * (arg1 1 means failure).
     */
    fun initDeviceRegistration(activity: Activity?) {
        // Returns early without an activity or once a device id is stored, so repeated calls only
        // ask the server while none is saved.
        if (activity == null || !epoc.getAppPreferences().deviceId.isNullOrEmpty()) return
        val handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // Other messages, failures and non-string payloads are ignored, and no device id
                // is stored for them.
                if (msg.what == 14 && msg.arg1 != 1 && msg.obj is String) {
                    epoc.getAppPreferences().setDeviceId(msg.obj as String)
                }
            }
        }
        epoc.networkService.GetDeviceIdFromServer(activity, handler)
    }

    fun onEmailChanged(email: String) {
        this.email = email.trim()
        updateCanSubmit()
    }

    fun onPasswordChanged(password: String) {
        this.password = password
        updateCanSubmit()
    }

    private fun updateCanSubmit() {
        (canSubmit as MutableLiveData<Boolean>).value = email.isNotEmpty() && password.isNotEmpty()
    }

    /**
     * The keyboard's done/go action signs in; it returns whether sign-in was started.
     */
    fun onEditorAction(actionId: Int): Boolean {
        // Other actions, such as next, are left to the keyboard by returning false.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
            startSignIn()
            return true
        }
        return false
    }

    fun startSignIn() {
        // Picks the message for whichever fields are empty, so both empty gives
        // login_missing_email_password. A result of 0 means both fields are filled.
        val emptyMessage = when {
            email.isEmpty() && password.isEmpty() -> R.string.login_missing_email_password
            email.isEmpty() -> R.string.login_missing_email
            password.isEmpty() -> R.string.login_missing_password
            else -> 0
        }
        if (emptyMessage != 0) {
            errorMessage.value = Pair(R.string.login_error_title, epoc.getString(emptyMessage))
            return
        }
        // The screen stays busy with its controls disabled until the coroutine ends on either
        // path.
        busy.value = true
        controlsEnabled.value = false
        viewModelScope.launch {
            val result = bffLoginRepository.loginBff(email, password)
            // Success also needs a payload; a SUCCESS result with null data is handled as a
            // failure.
            if (result.status == LoadState.SUCCESS && result.data != null) {
                onLoginSucceeded(result.data)
            } else {
                busy.value = false
                controlsEnabled.value = true
                // An error body shows the invalid-credentials message; without one the failure is
                // shown as offline.
                val error = result.errorData?.error
                EpocLogger.debug("Login failed: " + result.errorMessage + " " + error)
                // The tracked message prefers the server's error text, then the result's message,
                // then an empty string.
                trackLoginFailure(error?.message ?: result.errorMessage ?: "")
                errorMessage.value = Pair(
                    R.string.login_error_title,
                    if (error != null) epoc.getString(R.string.login_invalid_credentials)
                    else epoc.getString(R.string.network_offline_message)
                )
            }
        }
    }

    private suspend fun onLoginSucceeded(response: BffLoginResponse) {
        val credentials = Epoc.getAuthCredentials()
        // The typed email and password are stored together with the email the response returns,
        // which also becomes the account email.
        credentials.setCredentials(email, password, response.email, false)
        credentials.setEmail(response.email)
        credentials.setUserIdObj(response.userId.toString())
        credentials.setToken(response.tokens.accessToken)
        // The new access token goes both to the credentials and, when present, to the URL
        // utilities.
        epoc.urlUtils?.updateToken(response.tokens.accessToken, false)
        credentials.setSignedIn(true)
        credentials.saveLastAuth()
        // This call is awaited before signedIn is set, so the screen moves on only after the app
        // info call returns.
        appInfoRepo.appInfo(response.userId.toString())
        busy.value = false
        controlsEnabled.value = true
        analyticsTrackingManager.sendEvent("Authentication - Sign In - Success",
            mutableMapOf("Event ID" to "taxo15.0", "Email Address" to email, "Source" to source))
        signedIn.value = true
    }

    private fun trackLoginFailure(message: String) {
        analyticsTrackingManager.sendEvent("Authentication - Sign In - Fail",
            mutableMapOf("Event ID" to "taxo14.0", "Email Address" to email, "Error Message" to message,
                "Source" to source))
    }

    private fun track(event: String, id: String) {
        analyticsTrackingManager.sendEvent(event, mutableMapOf("Event ID" to id, "Source" to source))
    }

    fun trackEmailClick() = track("Authentication - Sign In - Email Address - Click", "taxo11.0")

    fun trackPasswordClick() = track("Authentication - Sign In - Password - Click", "taxo12.0")

    fun trackForgotPasswordClick() = track("Authentication - Sign In - Forgot Password - Click", "taxo268.0")

    fun trackCancelClick() = track("Authentication - Sign In - Cancel - Click", "taxo16.0")

    fun trackHomeIconClick(screen: String) = track("$screen - Home - Click", "taxo17.0")

    fun trackBackIconClick(screen: String) = track("$screen - Back - Click", "taxo18.0")

    fun onLinkClick(url: String) {
        analyticsTrackingManager.sendEvent("Authentication - Sign In - Link - Click",
            mutableMapOf("Link" to url, "Source" to source))
    }

    /**
     * Resets the busy state when the screen pauses, so the controls are usable again on return
     * even while an attempt is still running.
     */
    fun onViewPaused() {
        busy.value = false
        controlsEnabled.value = true
    }

    fun onScreenResumed() {
        // Clears the last error so that LiveData does not show it again when the screen comes
        // back.
        errorMessage.value = null
    }
}
