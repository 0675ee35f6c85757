package com.melsanex.activities.upsell

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melsanex.R
import com.melsanex.activities.startup.FirstTimeSyncActivity
import com.melsanex.activities.upsell.net.PurchaseVerificationAuthData
import com.melsanex.uiassets.ui.ProgressButton
import com.melsanex.util.FeedbackEmailHelper

/**
 * Shown when verifying a purchase receipt fails. Retry re-runs model.processLatestPurchase with a
 * spinner on the button, and the authorization LiveData reports the outcome to
 * handleVerificationResult. A result of 0 goes on to first-time sync, a user cancel does nothing,
 * and other results show a dialog from the second retry on. The email link opens a feedback email
 * if an app can handle it.
 */
class UpgradeReceiptErrorFragment : Fragment() {

    lateinit var model: UpgradeReceiptErrorViewModel
    /**
     * Counts Retry taps for this fragment instance only. It starts again at 0 whenever the
     * fragment is recreated.
     */
    private var retryCount: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        model = ViewModelProviders.of(requireActivity()).get(UpgradeReceiptErrorViewModel::class.java)
        return inflater.inflate(R.layout.upgrade_receipt_error_fragment, container, false)
    }

    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        model.trackErrorScreenViewed()
        // Every value the model posts, including one already held when observing starts, is sent
        // to handleVerificationResult.
        model.authorization.observe(this, Observer { integer -> handleVerificationResult(integer) })

        requireView().findViewById<TextView>(R.id.emailSupportTextView).setOnClickListener {
            sendErrorEmail()
        }
        requireView().findViewById<TextView>(R.id.continueButton).setOnClickListener {
            goToFirstTimeSync()
        }
        requireView().findViewById<ProgressButton>(R.id.retryButton).setOnClickListener {
            retryCount ++
            requireView().findViewById<ProgressButton>(R.id.retryButton).startProgress()
            model.processLatestPurchase()
        }
    }

    private fun handleVerificationResult(integer: Int?) {
        // Stopped for every value, null included, so the button never stays spinning after a
        // result.
        requireView().findViewById<ProgressButton>(R.id.retryButton).stopProgress()

        if (integer != null) {
            when (integer) {
                // A result of 0 takes the same path as the Continue button, including its tracking
                // call.
                0 -> goToFirstTimeSync()
                PurchaseVerificationAuthData.USER_CANCEL_ERROR -> {
                    // User cancelled; no retry dialog
                }
                else -> {
                    // A failure after the first retry (count 1) shows nothing. After the second
                    // retry (count 2) the dialog appears. A failure before any retry (count 0)
                    // shows nothing.
                    if (retryCount > 1) {
                        showRetryDialog()
                    }
                }
            }
        }
    }

    private fun showRetryDialog() {
        val builder = AlertDialog.Builder(requireContext())
        builder.setMessage(requireActivity().getString(R.string.upgrade_receipt_retry_error_dialog))
        builder.setPositiveButton(R.string.ok, DismissClickListener)
        // Not cancelable, so only the OK button closes it.
        builder.setCancelable(false)
        val alert = builder.create()
        alert.show()
    }

    fun sendErrorEmail() {
        model.trackEmailSupportClicked()
        val emailIntent = FeedbackEmailHelper.createFeedbackIntent(requireActivity())
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, requireActivity().getString(R.string.upgrade_receipt_error_email_subject))

        // Without an app that can handle the intent, the tap does nothing beyond the tracking
        // call.
        if (emailIntent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(emailIntent)
        }
    }

    fun goToFirstTimeSync() {
        model.trackContinueClicked()
        val intent = Intent(context, FirstTimeSyncActivity::class.java)
        // Clears the current task and starts sync in a new one, so Back cannot return to the
        // upgrade screens.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
    }

    /**
     * Stateless, so one shared instance serves every dialog. It only dismisses.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface,which: Int) {
            dialog.dismiss()
        }
    }
}
