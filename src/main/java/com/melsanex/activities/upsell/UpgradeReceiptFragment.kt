/*
 * Hosts the upgrade receipt screen: it binds the activity-scoped UpgradeReceiptViewModel to the
 * layout, wires the continue and not-now buttons, and reacts to the authorization result. Continue
 * starts the button's progress and hands off to the model; the observed result then navigates and
 * stops the progress.
 */
package com.melsanex.activities.upsell

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melsanex.R
import com.melsanex.activities.startup.FirstTimeSyncActivity
import com.melsanex.activities.upsell.net.PurchaseVerificationAuthData
import com.melsanex.databinding.UpgradeReceiptFragmentBinding
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.uiassets.ui.ProgressButton

class UpgradeReceiptFragment : BaseFragment() {

  lateinit var model: UpgradeReceiptViewModel

  private fun handleResult(integer: Int?) {

    // Result 0 opens first-time sync, the user-cancel code stays on this screen, and null or any
    // other code opens the error activity; both launches clear the task so Back cannot return
    // here.
    if (integer == null || integer != 0) {
      if (integer == null || integer != PurchaseVerificationAuthData.USER_CANCEL_ERROR) {
        Intent().apply {
          setClass(requireContext(), UpgradeReceiptErrorActivity::class.java)
          flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        }.also {
          startActivity(it)
        }
      }
    } else {
      openFirstTimeSync()
    }
    // Enable all views after getting the result.
    requireView().findViewById<ProgressButton>(R.id.upgrade_continue_button).stopProgress()
    // Reached for every outcome, including a user cancel where nothing navigates.
    model.isVisible.value = true
  }

  private fun openFirstTimeSync() {
    Intent().apply {
      setClass(requireContext(), FirstTimeSyncActivity::class.java)
      flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
    }.also {
      startActivity(it)
    }
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    // Scoped to the activity so other fragments in it share this model.
    model = ViewModelProviders.of(requireActivity()).get(UpgradeReceiptViewModel::class.java)
    activity?.actionBar?.title = getString(R.string.upgrade_receipt_page_title)
    model.authorizationResult.observe(this, Observer
    {
      handleResult(it)
    })

    val binding = UpgradeReceiptFragmentBinding.inflate(inflater, container, false).apply {
      this.upgradeViewModel = model
      // Needed so LiveData bound in the layout updates the views.
      this.lifecycleOwner = this@UpgradeReceiptFragment
    }
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    with(requireView())
    {
      findViewById<ProgressButton>(R.id.upgrade_continue_button).apply {
        this.setOnClickListener {
          findViewById<ProgressButton>(R.id.upgrade_continue_button)
              .startProgress()
          model.onContinueClick(requireActivity())

        }
      }

      findViewById<TextView>(R.id.upgrade_not_now_text).apply {
        setOnClickListener {
          model.onNotNowClick()
          requireActivity().finish()
        }
      }
      // Called on each view creation, so recreating the view calls it again.
      model.onViewed()

      findViewById<TextView>(R.id.upgrade_footer_text).apply {
        // Makes links inside the footer text respond to taps.
        this.movementMethod = LinkMovementMethod.getInstance()
      }
    }
  }
}
