/*
 * Drives a change-email form. setNewEmail and setConfirmEmail store the typed text, recompute
 * formValid (true only when both fields are non-empty) and clear field errors. submit validates
 * both fields and sends the change request only when neither produces an error; otherwise it marks
 * the form invalid. The request sets saving. A successful body without errmessage then stores the
 * new email and token in the credentials and sets changeSucceeded, while every other outcome sets
 * errorMessage.
 */
package com.melsanex.activities.account.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.accountcreation.net.UserAccountService
import com.melsanex.accountcreation.AccountValidator
import com.melsanex.activities.account.net.ChangeEmailReponseWrapper
import com.melsanex.activities.account.net.ChangeEmailRequestBody
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.util.Maps
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ChangeEmailViewModel(
    application: Epoc,
    private val analyticsTrackingManager: TrackerRegistry,
    private val userAccountService: UserAccountService,
    private val validator: AccountValidator
) : BaseAccountViewModel(application, analyticsTrackingManager) {

    /**
     * Plain vars rather than LiveData: the form text lives only here and arrives through the
     * setters.
     */
    private var newEmail: String = ""
    private var confirmEmail: String = ""
    private val formValid = MutableLiveData<Boolean>()
    /**
     * A snapshot of the email taken at construction; saveSession does not update it.
     */
    private val currentEmail: LiveData<String>
    private val errorMessage = MutableLiveData<String>()
    private val emailError = MutableLiveData<String>()
    private val saving = MutableLiveData<Boolean>()
    private val confirmError = MutableLiveData<String>()
    private val changeSucceeded = MutableLiveData<Boolean>()

    init {
        val initialEmail = MutableLiveData<String>()
        initialEmail.value = Epoc.getAuthCredentials().getEmail()
        currentEmail = initialEmail
    }

    private fun isFormValid(): Boolean {
        return (newEmail.isNotEmpty() && confirmEmail.isNotEmpty())
    }

    /**
     * Both setters call this, so a shown error disappears as soon as either field changes, until
     * submit validates again.
     */
    private fun clearErrors() {
        confirmError.value = null
        emailError.value = null
    }

    /**
     * newToken is null when the response has no changeEmail, and it is stored as given before
     * loadCredentials runs.
     */
    private fun saveSession(newToken: String?) {
        Epoc.getAuthCredentials().setEmail(newEmail)
        Epoc.getAuthCredentials().setToken(newToken)
        Epoc.getAuthCredentials().loadCredentials()
    }

    fun validateConfirmEmail() {
        confirmError.value = if (confirmEmail.isNotEmpty() && !newEmail.equals(confirmEmail, ignoreCase = true)) {
            getApplication<Epoc>().getString(R.string.emails_dont_match)
        } else {
            null
        }
    }

    fun validateNewEmail() {
        // An empty new email yields no error; only non-empty text is passed to the validator.
        emailError.value = if (newEmail.isNotEmpty() && !validator.isValidEmail(newEmail)) {
            getApplication<Epoc>().getString(R.string.invalid_email)
        } else {
            null
        }
    }

    fun getSaving(): MutableLiveData<Boolean> = saving

    fun getConfirmError(): MutableLiveData<String> = confirmError

    fun getErrorMessage(): MutableLiveData<String> = errorMessage

    fun getEmailError(): MutableLiveData<String> = emailError

    fun getCurrentEmail(): LiveData<String> = currentEmail

    fun getFormValid(): MutableLiveData<Boolean> = formValid

    fun getChangeSucceeded(): MutableLiveData<Boolean> = changeSucceeded

    fun submitChangeEmail() {
        val token = Epoc.getAuthCredentials().getToken()
        val currentEmail = Epoc.getAuthCredentials().getEmail()
        // The current email comes from the credentials, not from the currentEmail LiveData.
        val requestBody = ChangeEmailRequestBody(currentEmail, newEmail, token)
        saving.value = true
        userAccountService.changeEmail(requestBody).enqueue(object : Callback<ChangeEmailReponseWrapper> {
            override fun onFailure(call: Call<ChangeEmailReponseWrapper>, t: Throwable) {
                errorMessage.value = t.message
                saving.value = false
            }
            override fun onResponse(call: Call<ChangeEmailReponseWrapper>, response: Response<ChangeEmailReponseWrapper>) {
                // Cleared before branching, so saving ends false on every response path.
                saving.value = false
                if(response.isSuccessful) {
                    val responseBodyError = response.body()?.errmessage
                    // A 2xx response can still carry an error. A non-null errmessage means
                    // failure, and the first entry of errors supplies the text, with a generic
                    // string used when the list is empty.
                    if (responseBodyError != null) {
                        val msg = if (!response.body()!!.errors.isEmpty()) {
                            response.body()!!.errors[0].errmsg
                        } else {
                            getApplication<Epoc>().getString(R.string.change_email_error_body)
                        }
                        errorMessage.value = msg
                    } else {
                        saveSession(response.body()?.changeEmail?.newToken)
                        changeSucceeded.value = true
                    }
                } else {
                    errorMessage.value = getApplication<Epoc>().getString(R.string.change_email_error_body)
                }
            }
        })
    }

    fun setConfirmEmail(confirmEmail: String) {
        this.confirmEmail = confirmEmail
        formValid.value = isFormValid()
        clearErrors()
    }

    fun setNewEmail(newEmail: String) {
        this.newEmail = newEmail
        formValid.value = isFormValid()
        clearErrors()
    }

    fun submit() {
        validateConfirmEmail()
        validateNewEmail()
        // Both validators run before this check, so both fields show their errors at the same
        // time.
        if (confirmError.value == null && emailError.value == null) {
            submitChangeEmail()
        } else {
            formValid.value = false
        }
    }

    fun trackChangeFailure(errorMessage: String) {
        // The parameter shadows the errorMessage LiveData field; the event uses the string passed
        // in.
        val attributes = Maps.mapOf(
                "Event ID", "taxo810.0",
                "Error Message", errorMessage
        )
        analyticsTrackingManager.sendEvent("Account - Change Email - Failure", attributes)
    }

    fun trackChangeSuccess() {
        // Reads newEmail at call time, so it reports whatever the setters last stored.
        val attributes = Maps.mapOf(
                "Event ID", "taxo809.0",
                "New Email Address", newEmail
        )
        analyticsTrackingManager.sendEvent("Account - Change Email - Success", attributes)
    }

}
