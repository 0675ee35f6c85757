/*
 * Drives the screen where a student enters an ME number. Editing the number turns Continue on only
 * at 11 characters. Continue shows a spinner and checks the number with the education service in
 * viewModelScope. On success, app info is fetched and authorized is set. On error, the view gets a
 * message and flags, and events are tracked. Error and success events also carry the school,
 * graduation and unique id parts cut from the current number.
 */
package com.melsanex.activities.medstudentoffer

import android.app.Application
import android.view.View
import androidx.databinding.BindingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.melsanex.Epoc
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.api.core.LoadState
import com.melsanex.auth.AppInfoRepo
import com.melsanex.bff.MedicalEducationService
import com.melsanex.rest.sdk.errors.BffErrorWrapper
import com.melsanex.rest.sdk.resource.ErrorMessage
import com.melsanex.rest.sdk.resource.Resource
import com.melsanex.rest.sdk.response.MENumberResponse
import com.melsanex.uiassets.ui.AppViewModel
import com.melsanex.uiassets.ui.ProgressButton
import com.melsanex.util.Maps
import kotlinx.coroutines.launch

class MedStudentOfferViewModel(
    private val analyticsTrackingManager: TrackerRegistry,
    private val medicalEducationRepository: MedicalEducationService,
    private val userId: String,
    private val appInfoRepo: AppInfoRepo,
    application: Application
) : AppViewModel(application) {

    /**
     * Binds the "spinnerEnabled" layout attribute on a ProgressButton. Null and false both stop
     * the progress.
     */
    companion object ButtonBinder {
        @JvmStatic
        @BindingAdapter("spinnerEnabled")
        fun bindSpinnerEnabled(view: ProgressButton, isLoading: Boolean?) {
            if (isLoading == true) view.startProgress() else view.stopProgress()
        }
    }

    val genericError = MutableLiveData<Boolean>()
    private val invalidErrorCode = "invalid"
    private val ineligibleErrorCode = "ineligible"
    val errorMessage = MutableLiveData<String>()
    val continueEnabled = MutableLiveData<Boolean>()
    val spinnerEnabled = MutableLiveData<Boolean>()
    /**
     * Emits only after spinnerEnabled has a value. Because init sets that value to false, this
     * starts as true.
     */
    val spinnerDisabled: LiveData<Boolean> = Transformations.map(spinnerEnabled) { !it }
    private val buttonVisibility = MutableLiveData<Int>()

    val authorized = MutableLiveData<Boolean>()
    private var meNumber = ""
    val unauthorized = MutableLiveData<Boolean>()

    /**
     * authorized, genericError, errorMessage and continueEnabled start with no value until an
     * action sets them.
     */
    init {
        spinnerEnabled.value = false
        buttonVisibility.value = View.GONE
        unauthorized.value = false
    }

    /**
     * The unauthorized check compares the error message text and wins over any error code. Invalid
     * and ineligible codes are only tracked, and any other code sets genericError. The spinner is
     * turned off on every branch.
     */
    private fun handleCallMeNumberError(resource: Resource<MENumberResponse, BffErrorWrapper>) {
        buttonVisibility.value = View.VISIBLE
        errorMessage.value = resource.errorData?.error?.message
        if (resource.errorMessage == ErrorMessage.Unauthorized.text) {
            unauthorized.value = true
        } else when (resource.errorData?.error?.code) {
            invalidErrorCode -> {
                trackErrorEvent(
                    "taxo407.0",
                    "Subscription Payment - Enter ME Page - Invalid Error"
                )
            }
            ineligibleErrorCode -> {
                trackErrorEvent(
                    "taxo408.0",
                    "Subscription Payment - Enter ME Page - Ineligible Error"
                )
            }
            else -> genericError.value = true
        }
        spinnerEnabled.value = false
    }

    /**
     * The spinner stays on here and is turned off only by markAuthorized, after the app info call.
     */
    private fun onMeNumberVerified() {
        errorMessage.value = ""
        trackErrorEvent(
            "taxo406.0",
            "Subscription Payment - Enter ME Page - Success"
        )
        authorizePaidUser()
    }

    private fun trackEvent(eventId: String, eventName: String) {
        analyticsTrackingManager.sendEvent(
            eventName,
            Maps.mapOf("Event ID", eventId)
        )
    }

    /**
     * The ME parts are cut from whatever the number is at this moment. slice(5..6) throws if it is
     * shorter than 7 characters.
     */
    private fun trackErrorEvent(eventId: String, eventName: String) {
        analyticsTrackingManager.sendEvent(
            eventName,
            Maps.mapOf(
                "Event ID", eventId,
                "ME School", getMeSchool(),
                "ME Grad", getMeGrad(),
                "ME Unique ID", getMeUniqueId()
            )
        )
    }

    private fun markAuthorized(): Boolean {
        authorized.value = true
        spinnerEnabled.value = false
        return true

    }

    // ME number layout: school (0..4), graduation (5..6), unique id (7 onwards)
    private fun getMeGrad() = meNumber.slice(5..6)

    /**
     * For "ABCDE12XYZW", school is "ABCDE", grad is "12" and the unique id is "XYZW".
     */
    private fun getMeSchool() = meNumber.slice(0..4)

    private fun getMeUniqueId() = meNumber.substring(7)

    /**
     * markAuthorized runs only after appInfo returns inside the coroutine. The appInfo result
     * itself is not used.
     */
    private fun authorizePaidUser() {
        viewModelScope.launch {
            appInfoRepo.appInfo(Epoc.getAuthCredentials().userIdObj)
            markAuthorized()
        }
    }

    /**
     * meNumber is read when the coroutine starts, so later edits do not change the request. Any
     * status other than SUCCESS goes to the error handler.
     */
    private fun callMeNumber() {
        viewModelScope.launch {
            val resource = medicalEducationRepository.fetchMedicalEducationNumber(userId, meNumber)

            if (resource.status == LoadState.SUCCESS) onMeNumberVerified()
            else handleCallMeNumberError(resource)
        }
    }

    fun openPaymentPage() {
        // getApplication casts to Epoc, so the Application given to this class must be an Epoc.
        val epoc=getApplication<Epoc>()
        epoc.getNavigationManager().showPaymentScreen();
    }

    fun trackScreenView() {
        trackEvent("taxo403.0", "Subscription Payment - Enter ME Page - View")
    }

    fun onMeNumberChanged(meNumber: String) {
        this.meNumber = meNumber
        // For example, 10 or 12 characters disable Continue and exactly 11 enable it. Content is
        // not checked here.
        continueEnabled.value = meNumber.length == 11
    }

    fun onNotNowClick() {
        trackEvent(
            "taxo405.0",
            "Subscription Payment - Enter ME Page - Not Now - Click"
        )
    }

    fun onContinueClick() {
        trackEvent(
            "taxo404.0",
            "Subscription Payment - Enter ME Page - Continue - Click"
        )
        // The spinner is set before the request starts. Only the error handler or markAuthorized
        // turns it off again.
        spinnerEnabled.value = true
        callMeNumber()
    }
}
