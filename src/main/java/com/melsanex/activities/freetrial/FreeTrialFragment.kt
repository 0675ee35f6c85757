/*
 * Shows a free-trial offer screen whose layout is data-bound to an injected FreeTrialViewModel.
 * onAttach injects the model, onCreateView binds it to the layout, and onViewCreated wires the
 * not-now link, the purchase button and the footer links. It also observes the model's purchase
 * verification LiveData. Each verification result either restarts into the first-time sync screen,
 * opens the receipt error screen, or leaves the screen as it is for a user cancel. In every case
 * the purchase button's spinner is then stopped.
 */
package com.melsanex.activities.freetrial

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import com.melsanex.livedata.ViewIds
import com.melsanex.databinding.FreeTrialFragmentBinding
import com.melsanex.activities.startup.FirstTimeSyncActivity
import com.melsanex.activities.upsell.UpgradeReceiptErrorActivity
import com.melsanex.activities.upsell.UpsellResult
import com.melsanex.activities.upsell.net.PurchaseVerificationAuthData
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.uiassets.ui.ProgressButton
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class FreeTrialFragment : BaseFragment() {

    private fun showError() {
        val i = Intent()
        i.setClass(requireContext(), UpgradeReceiptErrorActivity::class.java)
        // New-task plus clear-task makes the error activity replace the whole task, including the
        // host activity, rather than stack on top of it.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(i)
    }

    private fun startSync() {
        val i = Intent()
        i.setClass(requireContext(), FirstTimeSyncActivity::class.java)
        // Same flags as showError, so the sync screen becomes the only activity in a fresh task.
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(i)
    }

    @Inject
    lateinit var model: FreeTrialViewModel

    override fun handleBackPress(): Boolean {
        // The model is told first, then the base class decides whether the press was consumed.
        model.onBackPressed()
        return super.handleBackPress()
    }

    override fun onAttach(context: Context) {
        // Injecting before super.onAttach fills model before onCreateView binds it to the layout.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        val binding = FreeTrialFragmentBinding.inflate(inflater, container, false)
        binding.model = model
        // With the fragment as lifecycle owner, LiveData expressions in the layout update the
        // views automatically.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        model.onViewCreated()

        // setup clickables
        requireView().findViewById<TextView>(ViewIds.free_trial_not_now).setOnClickListener {
            model.onNotNowClicked()
            // Declining still reports RESULT_OK to the launching activity before closing it.
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        }
        requireView().findViewById<ProgressButton>(ViewIds.free_trial_purchase).setOnClickListener {
            // This spinner is stopped only in onPurchaseVerified, so it keeps spinning until the
            // verification LiveData emits.
            requireView().findViewById<ProgressButton>(ViewIds.free_trial_purchase).startProgress()
            this.model.startPurchase(requireActivity())
        }
        val footer = requireView().findViewById<TextView>(ViewIds.free_trial_footer)
        // LinkMovementMethod makes the link spans in the footer text respond to taps.
        footer.movementMethod = LinkMovementMethod.getInstance()

        // observe purchase response
        model.purchaseVerificationLiveData().observe(this, Observer {
            // Every emission, including null, goes to onPurchaseVerified.
            onPurchaseVerified(it)
        })

    }

    /**
     * Handles the purchase verification result: starts the sync on success, otherwise shows the error screen
     */
    private fun onPurchaseVerified(response: UpsellResult<PurchaseVerificationAuthData>?) {
        val purchaseVerificationAuthData = response?.data
        // Status 0 is the only success case. For example, data with purchaseStatus 0 starts the
        // sync. A response with status USER_CANCEL_ERROR leaves the screen unchanged. Any other
        // status, or a null response, opens the error screen.
        if (response != null && purchaseVerificationAuthData != null && purchaseVerificationAuthData.purchaseStatus == 0) {
            // then free trial was started, let's reboot to a sync screen
            startSync()
        } else if (response != null) {
            // A response with null data also lands here, and its null status is compared against
            // USER_CANCEL_ERROR (a purchase the user cancelled).
            if (response.data?.purchaseStatus == PurchaseVerificationAuthData.USER_CANCEL_ERROR) {
                // nothing to show for this status
            } else {
                // free trial was not started
                showError()
            }
        } else {
            // error occurred so we display error page
            showError()
        }
        // Every branch reaches this line, so the spinner stops whatever the outcome, even after a
        // new activity has been launched.
        requireView().findViewById<ProgressButton>(ViewIds.free_trial_purchase).stopProgress()
    }
}
