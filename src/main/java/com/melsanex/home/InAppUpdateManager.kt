/*
 * Checks for an in-app update through the Play Core AppUpdateManager and drives the activity's
 * snackbars for each stage of it. start registers the install-state listener, queries update info
 * and observes startedLiveData. When the info reports an allowed update, it is stored and
 * startedLiveData fires, which shows a snackbar whose button starts the update flow via
 * retryUpdate. Install-state callbacks then swap in snackbars for downloading, downloaded, failed
 * and canceled states, sending an analytics event for each.
 */
package com.melsanex.home

import android.annotation.SuppressLint
import android.content.IntentSender
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.analytics3.TrackerRegistry
import com.google.android.material.snackbar.Snackbar
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.android.play.core.tasks.OnSuccessListener
import com.google.android.play.core.tasks.Task

/**
 * One manager per activity through getInstance; it observes that activity's lifecycle so it can
 * unregister its install listener on destroy.
 */
class InAppUpdateManager private constructor(private val activity: AppCompatActivity) : LifecycleObserver {
    // in-app update dependency
    private val appUpdateManager = AppUpdateManagerFactory.create(activity)
    private val installUpdateStateLazy: InstallStateUpdatedListener by lazy {
        object : InstallStateUpdatedListener {
            override fun onStateUpdate(installState: InstallState) {
                when (installState.installStatus()) {
                    // Statuses not listed here leave the UI unchanged. The restart label passed as
                    // the action decides in showSnackbar whether the button completes the update
                    // or retries.
                    11 -> {
                        dismissSnackbar()
                        val actionText = activity.getString(R.string.in_app_update_successful)
                        val actionLabel = activity.getString(R.string.in_app_update_action_restart)
                        showSnackbar(actionText, actionLabel, Snackbar.LENGTH_INDEFINITE)
                        model.trackUpdate("DOWNLOADED")
                    }
                    5 -> {
                        val actionText = activity.getString(R.string.in_app_update_error)
                        showSnackbar(actionText, "", 0)
                        model.trackUpdate("FAILED")
                    }
                    6 -> {
                        val actionText = activity.getString(R.string.in_app_update_error)
                        showSnackbar(actionText, "", 0)
                        model.trackUpdate("CANCELED")
                    }
                    2 -> {
                        // Download progress can be reported repeatedly; the check shows the
                        // downloading snackbar and tracks DOWNLOADING only when no snackbar exists
                        // yet or the current one is hidden, so repeated updates do not rebuild it.
                        if (!::snackBar.isInitialized || !snackBar.isShown) {
                            val actionText = activity.getString(R.string.in_app_update_downloading)
                            showSnackbar(actionText, "", Snackbar.LENGTH_INDEFINITE)
                            model.trackUpdate("DOWNLOADING")
                        }
                    }
                }
            }
        }
    }

    private lateinit var snackBar: Snackbar
    /**
     * Requested once, when the manager is built; every requestUpdateInfo call attaches its
     * listeners to this same task.
     */
    private val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
    private val updateInfoLiveData = MutableLiveData<AppUpdateInfo>()
    val startedLiveData = MutableLiveData<Boolean>()
    val failedLiveData = MutableLiveData<Boolean>()
    val downloadedLiveData = MutableLiveData<Boolean>()
    private var availableVersionCode = 0
    private var updateType: Int = AppUpdateType.FLEXIBLE
    /**
     * Assigned in requestUpdateInfo; the install listener and retryUpdate read it, so
     * requestUpdateInfo must run before either uses it.
     */
    lateinit var model: UpdateAnalytics

    companion object {
        private var instance: InAppUpdateManager? = null

        /**
         * Returns the instance for this activity, creating a new one when the activity differs.
         */
        fun getInstance(activity: AppCompatActivity): InAppUpdateManager? {
            // The reference check means a different activity object, e.g. a recreated one, gets a
            // fresh manager, while the old manager stays tied to its own activity until that is
            // destroyed.
            if (instance == null || instance?.activity !== activity) {
                instance = InAppUpdateManager(activity)
            }
            return instance
        }
    }

    fun registerInstallListener(listener: InstallStateUpdatedListener) {
        appUpdateManager.registerListener(listener)
    }

    fun start() {
        registerInstallListener(installUpdateStateLazy)
        requestUpdateInfo()
        activity.lifecycle.addObserver(this)
        // Observing with the activity as owner delivers the started signal only while the activity
        // is active; each value set shows the progress snackbar with its update button.
        startedLiveData.observe(activity, Observer { showProgressSnackbar() })
    }

    fun unregisterInstallListener(listener: InstallStateUpdatedListener) {
        appUpdateManager.unregisterListener(listener)
    }

    fun requestUpdateInfo() {
        model = UpdateAnalytics(TrackerRegistry(), Epoc.getInstance())
        appUpdateInfoTask.addOnSuccessListener(object : OnSuccessListener<AppUpdateInfo> {
            override fun onSuccess(appUpdateInfo: AppUpdateInfo) {
                // Only an available update of the configured type (FLEXIBLE unless changed) is
                // offered; an update already in progress whose install status is 11 instead sets
                // downloadedLiveData, without opening the flow.
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                        && appUpdateInfo.isUpdateTypeAllowed(updateType)) {
                    updateInfoLiveData.value = appUpdateInfo
                    startedLiveData.value = true
                    availableVersionCode = appUpdateInfo.availableVersionCode()
                    // Set Build Number for Analytics
                    UpdateAnalytics.setBuildNumber(availableVersionCode)
                } else if (appUpdateInfo.updateAvailability() ==
                        UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS && appUpdateInfo.installStatus() == 11) {
                    downloadedLiveData.value = true
                }
            }
        })

        // failures are ignored
        appUpdateInfoTask.addOnFailureListener { }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        unregisterInstallListener(installUpdateStateLazy)
        // Clearing only when this is still the stored instance keeps a manager created for a newer
        // activity from being dropped by an older activity's destroy.
        if (instance === this) instance = null
    }

    fun completeUpdate(){
        appUpdateManager.completeUpdate()
    }

    fun retryUpdate() {
        // start the update flow again, or report a failure if no update info is known
        if (updateInfoLiveData.value != null) {
            updateInfoLiveData.value?.let { startUpdateFlow(it) }
        } else {
            val actionText = activity.getString(R.string.in_app_update_error)
            showSnackbar(actionText, "", 0)
            model.trackUpdate("FAILED")
        }
    }

    fun dismissSnackbar(){
        if (::snackBar.isInitialized) snackBar.dismiss()
    }

    /**
     * start activity to wait for result
     * @updateInfo: the app update info
     * */
    private fun startUpdateFlow(updateInfo: AppUpdateInfo) {
        try {
            // The activity receives the flow's outcome as an activity result with request code
            // 1001; if the intent cannot be sent, failedLiveData is set instead.
            appUpdateManager.startUpdateFlowForResult(updateInfo, updateType, activity, 1001)
        } catch (e: IntentSender.SendIntentException) {
            e.printStackTrace()
            failedLiveData.value = true
        }

    }

    /**
     * show a generic snackbar to update
     * */
    @SuppressLint("InflateParams")
    private fun showProgressSnackbar() {
        val button: TextView
        val contentView = activity.window.decorView.findViewById<View>(android.R.id.content)
        // 15000 is passed as a custom duration in milliseconds; the empty text does not matter
        // because the default views are removed below.
        snackBar = Snackbar.make(contentView, "", 15000)
        val snackbarLayout = snackBar.view as Snackbar.SnackbarLayout
        snackbarLayout.setPadding(0, 0, 0, 0)
        // Removing the padding and the default message and action views leaves the inflated layout
        // as the snackbar's only content.
        snackbarLayout.removeAllViews()

        val child = activity.layoutInflater.inflate(R.layout.in_app_update_layout, null)
        button = child.findViewById(R.id.inAppUpdateBtn)
        button.setOnClickListener {
            retryUpdate()
        }
        snackbarLayout.addView(child)
        snackBar.show()
    }

    /**
     * show snackbar with a custom message
     * @message: the text to show
     * */
    private fun showSnackbar(message: String, action: String, duration: Int) {
        val contentView = activity.window.decorView.findViewById<View>(android.R.id.content)
        snackBar = Snackbar.make(contentView, message, duration)
        val snackbarLayout = snackBar.view

        //message
        val textView = snackbarLayout.findViewById<TextView>(R.id.snackbar_text)
        textView.setTextColor(ContextCompat.getColor(activity, R.color.white))

        //background
        snackbarLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.interactiondefault))

        //action button
        if (action.isNotEmpty()) {
            when (action) {
                "RESTART" -> snackBar.setAction(action) { appUpdateManager.completeUpdate() }
                else -> snackBar.setAction(
                    activity.getString(R.string.in_app_update_button_ok)
                ) { retryUpdate() }
            }
            val button = snackbarLayout.findViewById<Button>(R.id.snackbar_action)
            button.setTextColor(ContextCompat.getColor(activity, R.color.white))
            button.setTypeface(null, Typeface.BOLD)
        }
        snackBar.show()
    }

}
