/*
 * Sends user feedback to the backend. sendFeedback builds a FeedbackApi from the app's Retrofit
 * instance and wraps it in a rest service. It then launches a coroutine that gathers credential,
 * app-version, device and preference data into a FeedbackSubmitRequest and submits it. The outcome
 * goes back through FeedbackCallback as onSubmitted with "Success", or as onFailed with "Failure"
 * when anything throws. Every launch shares one SupervisorJob, which cancelRequests cancels.
 */
package com.melsanex.callback

import android.os.Build
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.appversion.AppVersion
import com.melsanex.core.device.DeviceInfo
import com.melsanex.core.device.StorageInfo
import com.melsanex.bff.api.FeedbackApi
import com.melsanex.rest.sdk.rest.FeedbackSubmitRestService
import com.melsanex.core.AppSettings
import com.melsanex.rest.sdk.request.FeedbackSubmitRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class FeedbackSubmitDataSource(private val epoc: Epoc) :
    CoroutineScope {

    /**
     * A SupervisorJob keeps one failed submission from cancelling other submissions launched in
     * this scope.
     */
    private val job = SupervisorJob()
    /**
     * Main dispatcher, so request building and the listener callbacks run on the main thread.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job
    private var category = "Customer Feedback"
    private var platform = "Android"
    private var screen = "Search"
    /**
     * Fills the request by position, so argument order must match FeedbackSubmitRequest's
     * constructor. For example, platform is passed in two slots.
     */
    private fun buildSubmitRequest(description: String, rating: String): FeedbackSubmitRequest {
        val userid = Epoc.getAuthCredentials().userIdObj
        val version_Name = AppVersion.getVersionName()
        val version_Code = AppVersion.getVersionCode().toString()
        val timeZone = " "
        val storage_space = StorageInfo.getInternalAvailableSpace().toString()
        // Current time as epoch milliseconds, sent as a decimal string.
        val pack_time = System.currentTimeMillis().toString()
        val memory = DeviceInfo.getFreeMemory().toString()
        val device_model_name = Build.MODEL
        val platform_version = Build.VERSION.RELEASE
        val patientSafetyRisk = epoc.getString(R.string.patient_safety_low)
        val emailAddress = Epoc.getAuthCredentials().email
        // Holds two entries, always in the order category then screen.
        val categoryScreen = ArrayList<String>()
        categoryScreen.add(category)
        categoryScreen.add(screen)
        val appPreferences = epoc.appPreferences
        val sessionid = appPreferences.sessionId
        val appSettings: AppSettings = epoc.appPreferences
        val lastupdatedate = appSettings.lastUpdateDate.toString()
        return FeedbackSubmitRequest(
            userid, patientSafetyRisk, categoryScreen,
            version_Name, storage_space, memory, version_Code, timeZone, description, device_model_name,
            platform_version, platform, pack_time, lastupdatedate,
            platform, emailAddress, sessionid, rating
        )
    }

    /**
     * Cancelling the shared job also stops in-flight submissions. Once it is cancelled, later
     * launches in this scope do not run.
     */
    fun cancelRequests() = job.cancel()

    /**
     * A new api and service are created on every call, and nothing is cached between submissions.
     */
    fun sendFeedback(description: String, rating: String, listener: FeedbackCallback) {
        val api = epoc.bffServicesRetrofit.create(FeedbackApi::class.java)
        val feedBackService = FeedbackSubmitRestService(api)
        launch {
            try {
                // Built inside the try, so an exception while reading credentials or preferences
                // is also reported through onFailed.
                val submitRequest = buildSubmitRequest(description, rating)
                feedBackService.submitFeedback(submitRequest)
                listener.onSubmitted(description, rating, "Success")
            } catch (e: java.lang.Exception) {
                listener.onFailed(description, rating, "Failure")

            }
        }


    }

}
