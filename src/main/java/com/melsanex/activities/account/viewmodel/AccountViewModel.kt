/*
 * Backs the account screen: the init block fills LiveData fields from the signed-in user's
 * credentials, app preferences and DataUpdateManager, and later methods refresh them.
 * loadPurchases sets loading, connects the billing client if needed, queries subscriptions on the
 * io scheduler and hands the result to handlePurchases on the main thread. Each purchase is either
 * restored or verified through PurchaseHelper. A successful outcome runs doAuth, which calls
 * appInfo and then posts the paid state, while failures post false. Every callback path ends in
 * postPaidState, which clears loading. Content sync, update-state and analytics helpers act on
 * DataUpdateManager and UpdateNotifier.
 */
package com.melsanex.activities.account.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.Purchase
import com.melsanex.Epoc
import com.melsanex.FeatureGates
import com.melsanex.R
import com.melsanex.activities.upsell.net.PurchaseVerificationWrapper
import com.melsanex.analytics3.TrackerRegistry
import com.melsanex.auth.AppInfoRepo
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.billing.BillingApi
import com.melsanex.core.DataUpdateManager
import com.melsanex.core.SyncHandler
import com.melsanex.core.UpdateNotifier
import com.melsanex.logging.EpocLogger
import com.melsanex.rest.sdk.response.RestorePurchaseResponse
import com.melsanex.util.Maps
import com.melsanex.util.PurchaseHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AccountViewModel(
    private val analyticsTrackingManager: TrackerRegistry,
    private val appInfoRepo: AppInfoRepo,
    private val configManager: AppConfigManager,
    private val billingManager: BillingApi,
    private val purchaseVerificationHelper: PurchaseHelper,
    application: Application
) : BaseAccountViewModel(application, analyticsTrackingManager) {

    /**
     * Holds the billing subscriptions created by loadPurchases.
     */
    private val disposables = CompositeDisposable()
    private val userFirstName = MutableLiveData<String?>()
    private val lowerEmail = MutableLiveData<String?>()
    private val debugVisibility = MutableLiveData<Int>()
    private val ahVisibility = MutableLiveData<Int>()
    /**
     * Declared var because loadProcessingFlag replaces this instance with the LiveData held by
     * DataUpdateManager, so callers must fetch it through getProcessingSync after construction.
     */
    private var processingSync = MutableLiveData<Boolean>()
    private val loading = MutableLiveData<Boolean>()
    private val freeVisibility = MutableLiveData<Int>()
    private val paidUser = MutableLiveData<Boolean>()
    private val syncInfo = MutableLiveData<String>()

    /**
     * Fields are set through .value (setValue), which LiveData allows only on the main thread, so
     * the view model must be created there.
     */
    init {
        userFirstName.value = Epoc.getAuthCredentials().getUserFirstName()
        loadLowerEmail()
        debugVisibility.value = computeDebugVisibility()
        ahVisibility.value = computeAhVisibility()
        freeVisibility.value = computeFreeVisibility()
        loading.value = false

        val app = getApplication<Epoc>()
        syncInfo.value = app.getSyncStatusText()

        // Runs last, so processingSync is already the shared instance before any getter can be
        // called.
        loadProcessingFlag()
    }

    /**
     * Restores each purchase through the server when SKU fetching is enabled, otherwise verifies it.
     */
    private fun handlePurchases(purchasesResult: Purchase.PurchasesResult?) {
        val result = purchasesResult?.purchasesList
        if (result != null) {
            for (purchase in result) {
                // Each purchase starts its own request, and each callback posts the paid state.
                // With two purchases where one restore fails and the other succeeds, whichever
                // post arrives last decides paidUser.
                if(configManager.isGetSkusEnabled()) {
                    purchaseVerificationHelper.restorePurchase(purchase, object : Callback<RestorePurchaseResponse> {
                        override fun onFailure(call: Call<RestorePurchaseResponse>, t: Throwable) {
                            postPaidState(false)
                            purchaseVerificationHelper.onRestoreFailure(null)
                        }

                        override fun onResponse(call: Call<RestorePurchaseResponse>, response: Response<RestorePurchaseResponse>) {
                            // Only a 2xx restore leads to doAuth; the paid flag is then read from
                            // the credentials, not from this response body.
                            if (response.isSuccessful) {
                                doAuth()
                                purchaseVerificationHelper.onRestoreSuccess()
                            } else {
                                postPaidState(false)
                                purchaseVerificationHelper.onRestoreFailure(response)
                            }
                        }
                    })
                } else {
                    purchaseVerificationHelper.verifyPurchase(purchase, object : Callback<PurchaseVerificationWrapper> {
                        override fun onFailure(call: Call<PurchaseVerificationWrapper>, t: Throwable) {
                            postPaidState(false)
                        }

                        // Any HTTP response, whatever its status, leads to doAuth; only a
                        // transport failure posts false.
                        override fun onResponse(call: Call<PurchaseVerificationWrapper>, response: Response<PurchaseVerificationWrapper>) {
                            doAuth()
                        }
                    })
                }

            }
        } else {
            // A null purchase list posts the free state at once, so loading is cleared.
            postPaidState(false)
        }

        // With an empty list the loop starts no request, and no callback would post a state, so
        // this check is what clears loading in that case.
        purchasesResult?.let {
            if (it.purchasesList?.size == 0) {
                postPaidState(false)
            }
        }
    }

    /**
     * Posts the user's paid or free state and clears the loading flag
     */
    private fun postPaidState(state: Boolean): Boolean {
        // Retrofit's Android callbacks and viewModelScope both run on the main thread, which these
        // setValue calls require.
        loading.value = false
        paidUser.value = state
        return true
    }

    /**
     * Refreshes the app info for the current user, then posts the paid state
     */
    private fun doAuth() {
        val epoc = getApplication<Epoc>()
        // The paid flag is read only after appInfo returns inside the coroutine, so the posted
        // state reflects the credentials as they stand after that call.
        viewModelScope.launch {
            appInfoRepo.appInfo(Epoc.getAuthCredentials().getUserIdObj())
            Epoc.getAuthCredentials().let {
                postPaidState(it.isPaidUser())
            }
        }
    }

    fun getDebugVisibility(): MutableLiveData<Int> = debugVisibility

    fun computeDebugVisibility(): Int {
        return if (Epoc.isDebugBuild() || FeatureGates.isServerSettingsEnabled()) View.VISIBLE else View.GONE
    }

    fun getSubscriptionLabel(): String {
        // Reads the credentials directly rather than the paidUser LiveData, so the label reflects
        // the stored flag at call time.
        return if (isPaidUser2()) getApplication<Epoc>().getString(R.string.paid_subscription_label) else getApplication<Epoc>().getString(R.string.free_subscription_label)
    }

    fun getUserFirstName(): MutableLiveData<String?> = userFirstName

    fun loadPurchases() {
        loading.value = true
        // When the client is not ready, the code connects first and chains the subscription query
        // onto the connection result. That result itself is discarded.
        if (!billingManager.isReady()) {
                disposables.add(billingManager.startConnection()
                        .subscribeOn(Schedulers.io())
                        .flatMap { result -> billingManager.querySubscriptions() }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { result -> handlePurchases(result) })
        } else {
            disposables.add(billingManager.querySubscriptions()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { result -> handlePurchases(result) })
        }
    }

    fun loadLowerEmail() {
        lowerEmail.value = Epoc.getAuthCredentials().getEmail().toLowerCase(Locale.ROOT)
    }

    fun loadProcessingFlag() {
        processingSync = DataUpdateManager.getIsProcessingSync()
        // The shared LiveData may not be set yet. Writing false gives observers a definite value,
        // and that write is visible to every holder of the shared instance.
        if (processingSync.value == null) {
            processingSync.value = false
        }
    }

    fun isPaidUser2(): Boolean {
        val epoc = getApplication<Epoc>()
        return Epoc.getAuthCredentials().isPaidUser()
    }

    fun getLoading(): MutableLiveData<Boolean> = loading

    fun getProcessingSync(): MutableLiveData<Boolean> = processingSync

    /**
     * Sync is blocked while the preferences report isNeedMonographMoveToCacheDB as true.
     */
    fun isSyncAllowed(): Boolean {
        return !getApplication<Epoc>().getAppPreferences().isNeedMonographMoveToCacheDB()
    }

    fun startContentUpdate() {
        viewModelScope.launch {
            // Partial sync is turned off before startSync is called on the new handler.
            SyncHandler("MANUAL", 1, null, false).apply {
                setAllowPartial(false)
                startSync(true)
            }
            // Set after startSync returns within the coroutine; the write goes to the shared
            // processingSync instance taken from DataUpdateManager.
            getProcessingSync().value = true
        }
    }

    fun trackContentSyncClick(action: String) {
        // Last Updated Time comes from formatLastUpdated, so the event records when content was
        // last updated, not when the click happened.
        val attributes = Maps.mapOf(
                "Event ID", "taxo844.0",
                "Action", action,
                "Last Updated Time", formatLastUpdated()
        )
        analyticsTrackingManager.sendEvent("Account - Content Sync - Click", attributes)
    }

    fun trackCancelClick() {
        val attributes = Maps.mapOf("Event ID", "taxo831.0")
        analyticsTrackingManager.sendEvent("Account - Subscriptions Cancel - Click", attributes)
    }

    fun trackUpgradeClick() {
        val attributes = Maps.mapOf("Event ID", "taxo830.0")
        analyticsTrackingManager.sendEvent("Account - Subscriptions Upgrade - Click", attributes)
    }

    fun clearUpdateState() {
        // Only a stale update is reset, and its notification is cancelled along with it.
        if (DataUpdateManager.isUpdateStale()) {
            DataUpdateManager.resetBackgroundSync()
            UpdateNotifier.getInstance().cancelNotification()
        }
    }

    fun applyUpdates() {
        // With the safe call, a null sync manager makes the comparison false and nothing happens;
        // only progress status 4 proceeds.
        if (DataUpdateManager.getBackgroundedSyncManager()?.getProgressStatus() == 4) {
            EpocLogger.debug("Applying updates called from AccountActivity")
            DataUpdateManager.getBackgroundedSyncManager().UIReadyForData()
        }
    }

    fun getSyncInfo(): MutableLiveData<String> = syncInfo

    fun computeAhVisibility(): Int {
        // Inverted: the section is hidden for users flagged isAhUser and shown for everyone else.
        return if (Epoc.getAuthCredentials().isAhUser) View.GONE else View.VISIBLE
    }

    fun getAhVisibility(): MutableLiveData<Int> = ahVisibility

    fun getLowerEmail(): MutableLiveData<String?> = lowerEmail

    fun formatLastUpdated(): String {
        // Both formats use the default locale, and the date is read from preferences twice. The
        // time part is on a 12-hour clock, so 14:07 becomes "02:07 PM", joined to the date with "
        // at ".
        val datePart = SimpleDateFormat("MM/dd/yyyy").format(getApplication<Epoc>().getAppPreferences().getLastUpdateDate())
        val timePart = SimpleDateFormat("hh:mm a").format(getApplication<Epoc>().getAppPreferences().getLastUpdateDate())
        return "$datePart at $timePart"
    }

    fun computeFreeVisibility(): Int {
        // Unlike the AH flag, this section is shown only for free users.
        return if (Epoc.getAuthCredentials().isFreeUser()) View.VISIBLE else View.GONE
    }

    fun getFreeVisibility(): MutableLiveData<Int> = freeVisibility
}
