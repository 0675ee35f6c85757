/*
 * A settings row that restores subscription purchases. restorePurchases shows a progress dialog,
 * connects to billing if needed, queries subscriptions on an IO thread, and handles the result on
 * the main thread. A config flag decides whether each purchase is sent to a restore call or a
 * verify call. A restore success or any verify response refreshes app info, and a completed
 * refresh either opens the first-time sync screen or, for a free user, shows the error dialog.
 * Each failure path dismisses the progress dialog and shows the same error dialog.
 */
package com.melsanex.preferences

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.preference.Preference
import com.android.billingclient.api.Purchase
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.activities.startup.FirstTimeSyncActivity
import com.melsanex.activities.upsell.net.PurchaseVerificationWrapper
import com.melsanex.appconfig.AppConfigManager
import com.melsanex.auth.AppInfoRepo
import com.melsanex.billing.BillingApi
import com.melsanex.rest.sdk.response.RestorePurchaseResponse
import com.melsanex.util.PurchaseHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class RestorePurchasePreference(
    activity: Activity,
    private val appInfoRepo: AppInfoRepo,
    private val billingManager: BillingApi,
    private val purchaseVerificationHelper: PurchaseHelper,
    private val configManager: AppConfigManager,
    private val epoc: Epoc
) : Preference(activity) {

    /**
     * Null until restorePurchases runs; kept so whichever path ends the flow can dismiss it.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * Holds the billing subscriptions started by restorePurchases.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    init {
        layoutResource = R.layout.preference_restore_purchase
        key = "restore purchases"
    }

    /**
     * Refreshes app info for the current user; completion continues to syncIfNeeded, and failure
     * shows the error dialog.
     */
    private fun fetchAppInfo() {
        appInfoRepo.appInfo(Epoc.getAuthCredentials().userIdObj, object: AppInfoRepo.OnAppInfoCompleteListener {
            override fun onAppInfoComplete() {
                syncIfNeeded()
            }

            override fun onAppInfoFailure() {
                showRestoreErrorDialog()
            }
        })
    }

    /**
     * One network request starts per purchase, so with several purchases fetchAppInfo or the error
     * dialog can run more than once. A null result or null list shows the error dialog at once.
     */
    private fun handlePurchases(result: Purchase.PurchasesResult?) {
        if (result != null && result.purchasesList != null) {
            for (purchase in result.purchasesList) {
                // The flag is read for each purchase: when set, the restore endpoint is used and
                // the helper is told of the outcome; otherwise the purchase is only verified.
                if (configManager.isGetSkusEnabled) {
                    purchaseVerificationHelper.restorePurchase(purchase, object: Callback<RestorePurchaseResponse> {
                        override fun onFailure(call: Call<RestorePurchaseResponse>, t: Throwable) {
                            showRestoreErrorDialog()
                            purchaseVerificationHelper.onRestoreFailure(null)
                        }

                        override fun onResponse(call: Call<RestorePurchaseResponse>, response: Response<RestorePurchaseResponse>) {
                            if (response.isSuccessful) {
                                fetchAppInfo()
                                purchaseVerificationHelper.onRestoreSuccess()
                            } else {
                                showRestoreErrorDialog()
                                purchaseVerificationHelper.onRestoreFailure(response)
                            }
                        }
                    })
                } else {
                    purchaseVerificationHelper.verifyPurchase(purchase, object: Callback<PurchaseVerificationWrapper> {
                        override fun onFailure(call: Call<PurchaseVerificationWrapper>, t: Throwable) {
                            showRestoreErrorDialog()
                        }

                        override fun onResponse(call: Call<PurchaseVerificationWrapper>, response: Response<PurchaseVerificationWrapper>) {
                            // Any HTTP response, successful or not, continues to fetchAppInfo
                            // here, while the restore branch checks isSuccessful first.
                            fetchAppInfo()
                        }
                    })
                }
            }
        } else {
            showRestoreErrorDialog()
        }

        // Nothing to restore
        if (result != null) {
            val list = result.purchasesList
            if (list != null && list.size == 0) {
                showRestoreErrorDialog()
            }
        }
    }

    /**
     * Dismisses the progress dialog, then routes by account type: a free user gets the error
     * dialog, and anyone else goes to FirstTimeSyncActivity. The returned Boolean is always true.
     */
    private fun syncIfNeeded(): Boolean {
        progressDialog?.dismiss()
        if (Epoc.getAuthCredentials().isFreeUser) {
            showRestoreErrorDialog()
        } else {
            val intent = Intent()
            intent.setClass(context, FirstTimeSyncActivity::class.java)
            // CLEAR_TASK only takes effect together with NEW_TASK; combined, they make the sync
            // screen the only activity in its task, so Back cannot return to settings.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
        return true
    }

    /**
     * Dismisses any progress dialog first, so it never stays on screen under the error.
     */
    private fun showRestoreErrorDialog() {
        progressDialog?.dismiss()
        val builder = AlertDialog.Builder(context)
        builder.setTitle(R.string.restore_purchases_error_title)
        builder.setMessage(R.string.restore_purchases_error_body)
        // A null listener means the OK button only closes the dialog.
        builder.setPositiveButton(R.string.ok, null)
        val errorDialog = builder.create()
        errorDialog.show()

    }

    // Connects to billing first when it is not ready, then queries the subscriptions
    fun restorePurchases() {
        // Indeterminate and cancelable; it stays until syncIfNeeded or showRestoreErrorDialog
        // dismisses it.
        progressDialog = ProgressDialog.show(context, null, context.getText(R.string.restore_purchases_dialog_message), true)
        if (!billingManager.isReady()) {
            // The chain runs on an IO thread and delivers to the main thread, because
            // handlePurchases shows dialogs.
            disposables.add(billingManager.startConnection()
                .subscribeOn(Schedulers.io())
                .flatMap {
                    // The connection result is only a trigger; flatMap discards it and switches to
                    // the subscription query.
                    billingManager.querySubscriptions()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handlePurchases))
        } else {
            // Billing is already connected, so the subscriptions are queried directly with the
            // same threading.
            disposables.add(billingManager.querySubscriptions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::handlePurchases))
        }
    }
}
