/*
 * Shows the account screen, where most rows log a click through the shared AccountViewModel and
 * then open another screen, start a content sync, restore purchases or show a dialog. onCreateView
 * gets the view model scoped to the hosting activity, binds the layout and starts fetching review
 * info in the background. onViewCreated then fills the subscription row, starts observing the
 * sync-processing flag and attaches click handlers, all of which need the inflated view. Actions
 * that need the network check Constants.NetworkInfo first and show an error dialog when offline.
 * The rate-us row uses the in-app review flow once its ReviewInfo has arrived, and opens the Play
 * Store page otherwise.
 */
package com.melsanex.activities.account.views

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProviders
import com.melsanex.R
import com.melsanex.activities.account.debug.view.DebugSettingActivity
import com.melsanex.activities.account.viewmodel.AccountViewModel
import com.melsanex.activities.feedback.FeedbackRebrandActivity
import com.melsanex.activities.settings.ChangeAccountActivity
import com.melsanex.activities.upsell.UpsellActivity
import com.melsanex.data.Constants
import com.melsanex.databinding.FragmentAccountBinding
import com.melsanex.livedata.observe as observeNonNull
import com.melsanex.logging.EpocLogger
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.view.EpocSectionTextView
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.OnCompleteListener
import com.google.android.play.core.tasks.Task

class AccountFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so no method that uses it may run before the view is created.
     */
    private lateinit var accountViewModel: AccountViewModel

    private lateinit var manager: ReviewManager
    /**
     * Stays null until requestReviewFlow succeeds, and stays null for good if it fails, so a
     * rate-us tap in either case goes to the store page.
     */
    private var reviewInfo: ReviewInfo? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Scoping to requireActivity() rather than the fragment means every fragment of the same
        // activity gets the same view model instance.
        accountViewModel = ViewModelProviders.of(requireActivity()).get(AccountViewModel::class.java)
        val binding = FragmentAccountBinding.inflate(inflater, container, false)
        binding.setViewModel(accountViewModel)
        // Without a lifecycle owner, LiveData used in the layout's binding expressions would not
        // refresh the views.
        binding.lifecycleOwner = this
        initReviewManager(requireContext())
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from screens opened here such as the
        // change-email screen.
        accountViewModel.loadLowerEmail()
    }

    override fun handleBackPress(): Boolean {
        // The click is tracked before the base class decides how to handle the back press.
        accountViewModel.trackBackIconClick(getString(R.string.account_title))
        return super.handleBackPress()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // These steps call requireView(), which throws until onCreateView has returned a view, so
        // they belong here rather than in onCreateView.
        bindSubscriptionLevel()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        requireView().findViewById<EpocSectionTextView>(R.id.subscriptionLevel).setOnClickListener {
            accountViewModel.trackListItemClick(getString(R.string.account_subscription_level))
            showUpgradeOrPaidDialog()
        }
        requireView().findViewById<EpocSectionTextView>(R.id.changeEmail).setOnClickListener {
            accountViewModel.trackListItemClick(getString(R.string.change_email_title))
            startActivity(Intent(context, ChangeEmailActivity::class.java))
        }
        requireView().findViewById<EpocSectionTextView>(R.id.changeAccounts).setOnClickListener {
            accountViewModel.trackListItemClick(getString(R.string.change_account))
            startActivity(Intent(context, ChangeAccountActivity::class.java))
        }
        requireView().findViewById<View>(R.id.aboutEpoc).setOnClickListener {
            accountViewModel.trackListItemClick(getString(R.string.pmh_about))
            startActivity(Intent(context, AboutActivity::class.java))
        }
        requireView().findViewById<EpocSectionTextView>(R.id.faq).setOnClickListener {
            accountViewModel.trackListItemClick(getString(R.string.pmh_faqs))
            startActivity(Intent(context, FAQsActivity::class.java))
        }
        requireView().findViewById<EpocSectionTextView>(R.id.changePassword).setOnClickListener {
            accountViewModel.trackListItemClick(getString(R.string.change_password))
            startActivity(Intent(context, ChangePasswordActivity::class.java))
        }
        requireView().findViewById<EpocSectionTextView>(R.id.feedbackAndHelp).setOnClickListener {
            accountViewModel.trackListItemClick(getString(R.string.pmh_help_feedback))
            startActivity(Intent(context, FeedbackRebrandActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.abbreviations).setOnClickListener {
            accountViewModel.trackListItemClick(getString(R.string.support_abbreviations))
            startActivity(Intent(context, SupportAbbreviationsActivity::class.java))
        }
        // This row logs nothing itself; updateContentIfOnline logs the click only when it goes on
        // to show the update dialog.
        requireView().findViewById<EpocSectionTextView>(R.id.contentUpdate).setOnClickListener { updateContentIfOnline() }
        requireView().findViewById<EpocSectionTextView>(R.id.restorePurchases).setOnClickListener {
            accountViewModel.trackListItemClick(getString(R.string.restore_purchases_title))
            restorePurchasesIfOnline()
        }
        requireView().findViewById<TextView>(R.id.betaTesters).setOnClickListener {
            accountViewModel.trackListItemClick(getString(R.string.beta_tester_description))
            startActivity(Intent(context, BetaTesterActivity::class.java))
        }
        // The debug row is the only one that opens a screen without logging a click.
        requireView().findViewById<EpocSectionTextView>(R.id.debug_setting).setOnClickListener {
            startActivity(Intent(context, DebugSettingActivity::class.java))
        }
        requireView().findViewById<TextView>(R.id.rateUs).setOnClickListener {
            // in-app review when available, Play Store listing otherwise
            reviewInfo?.let { requestReview(requireActivity(), it) } ?: openPlayStore()
            // The click is logged after the review or store action has been started, whichever
            // path was taken.
            accountViewModel.trackListItemClick(getString(R.string.rate_us_description))
        }
    }

    private fun openPlayStore() {
        // fallback to the melsanex listing page in the Play Store
        val intent = Intent(Intent.ACTION_VIEW)
        // setPackage limits the intent to the Play Store app, so devices without it fail the
        // resolveActivity check and get the dialog instead.
        intent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.melsanex")
        intent.setPackage("com.android.vending")//check play store in phone

        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        } else {
            AlertDialog.Builder(requireContext()).apply {
                setMessage(getString(R.string.cant_access_play_store))
                setPositiveButton(getString(R.string.ok), DismissDialogListener())
            }.show()
        }
    }

    private fun restorePurchasesIfOnline() {
        // When online, the view model reloads purchases; there is no separate confirmation here.
        if (Constants.NetworkInfo.isConnected())
            accountViewModel.loadPurchases()
        else
            showNetworkErrorDialog()
    }

    private fun updateContentIfOnline() {
        if (Constants.NetworkInfo.isConnected()) {
            // When sync is not allowed, the tap does nothing and no dialog appears.
            if (accountViewModel.isSyncAllowed()) {
                accountViewModel.clearUpdateState()
                accountViewModel.loadProcessingFlag()

                // loadProcessingFlag runs just before the flag is read synchronously. The
                // comparison with false means a null value shows no dialog, and so does true,
                // which means a sync is already running.
                if (accountViewModel.getProcessingSync().value == false) {
                    accountViewModel.trackListItemClick(getString(R.string.content_update))
                    showUpdateDialog()
                }
            }
        } else {
            showNetworkErrorDialog()
        }
    }


    private fun initReviewManager(context: Context){
        // manager is set here during onCreateView, so requestReview can rely on it being
        // initialised.
        manager = ReviewManagerFactory.create(context)

        // to get reviewinfo obj to launch dialog
        val request = manager.requestReviewFlow()
        // The listener fires some time later; until it does, reviewInfo is still null.
        request.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo = task.result
                this.reviewInfo = reviewInfo
            }
        }
    }

    // to launch in app rating dialog
    private fun requestReview(activity: Activity, reviewInfo: ReviewInfo) {

        // if the review flow fails, taking user to PlayStore
        val flow = manager.launchReviewFlow(activity, reviewInfo)
            .addOnFailureListener {
                // A failed launch falls back to the same store page as when no ReviewInfo was ever
                // obtained.
                openPlayStore()
                EpocLogger.debug("IN_APP_RATING","error")
            }
        // ReviewSuccessListener only writes a debug log entry; it does not touch the UI.
        flow.addOnCompleteListener(ReviewSuccessListener())
    }

    private fun bindSubscriptionLevel() {
        val subscriptionComponent = requireView().findViewById<EpocSectionTextView>(R.id.subscriptionLevel)
        val subscriptionTextView = subscriptionComponent.findViewById<TextView>(R.id.heading)
        // The label is read once when the view is created and is not observed, so it changes only
        // when the view is created again.
        subscriptionTextView.text = accountViewModel.getSubscriptionLabel()

        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed.
        // LiveData also delivers a value it already holds when the observer attaches.
        accountViewModel.getProcessingSync().observeNonNull(viewLifecycleOwner) {
            // true shows the running text and spinner. false shows the last-update time, hides the
            // spinner and calls applyUpdates, and it does so for every false value delivered,
            // including one delivered when the view is recreated.
            if (it) {
                val contentUpdateLabel = requireView().findViewById<EpocSectionTextView>(R.id.contentUpdate)
                contentUpdateLabel.findViewById<TextView>(R.id.subheading).text = getString(R.string.content_updates_running)
                contentUpdateLabel.findViewById<ProgressBar>(R.id.progressIndicator).visibility = View.VISIBLE
            } else {
                val contentUpdateLabel = requireView().findViewById<EpocSectionTextView>(R.id.contentUpdate)
                contentUpdateLabel.findViewById<TextView>(R.id.subheading).text = getString(R.string.last_content_update, accountViewModel.formatLastUpdated())
                contentUpdateLabel.findViewById<ProgressBar>(R.id.progressIndicator).visibility = View.GONE
                accountViewModel.applyUpdates()
            }
        }
    }

    private fun showUpdateDialog() {
        AlertDialog.Builder(requireContext()).apply {
            setTitle(getString(R.string.update))
            // The message is filled with the last-update time, formatted by the view model.
            setMessage(getString(R.string.last_content_update_dialog_message, accountViewModel.formatLastUpdated()))
            setNegativeButton(getString(R.string.cancel)) { di, _ ->
                accountViewModel.trackContentSyncClick(getString(R.string.cancel))
                di.dismiss()
            }
            setPositiveButton(getString(R.string.ok)) { _, _ ->
                val contentSyncMessage = getString(R.string.ok)
                // Connectivity is checked again here because it may have dropped while the dialog
                // was open. Without a connection, the sync is neither tracked nor started.
                if (Constants.NetworkInfo.isConnected()) {
                    accountViewModel.trackContentSyncClick(contentSyncMessage)
                    accountViewModel.startContentUpdate()
                } else {
                    showNetworkErrorDialog()
                }
            }

        }.show()
    }

    private fun showNetworkErrorDialog() {
        AlertDialog.Builder(requireContext()).apply {
            setTitle(getString(R.string.error))
            setMessage("Network connection needed. Please make sure you have a network connection and try again.")
            setPositiveButton(getString(R.string.ok), DismissErrorListener())
        }.show()
    }

    private fun showUpgradeOrPaidDialog() {
        AlertDialog.Builder(requireContext()).apply {
            // Users who are not paid get Upgrade and Cancel buttons, each tracked. Paid users get
            // an information message with a single OK button.
            if (!accountViewModel.isPaidUser2()) {
                setMessage(getString(R.string.free_user_alert_message))
                setPositiveButton(getString(R.string.upgrade)) { _, _ ->
                    accountViewModel.trackUpgradeClick()
                    // this@AccountFragment is needed because inside apply, this refers to the
                    // dialog builder.
                    startActivity(Intent(this@AccountFragment.context, UpsellActivity::class.java))
                }
                setNegativeButton(getString(R.string.cancel)) { di, _ ->
                    accountViewModel.trackCancelClick()
                    di.dismiss()
                }
            } else {
                setMessage(getString(R.string.paid_user_alert_message))
                setPositiveButton(getString(R.string.ok), DismissPaidAlertListener())
            }
        }.show()
    }

    /**
     * Logs a debug entry when the launched review flow task completes.
     */
    private class ReviewSuccessListener : OnCompleteListener<Void> {
        override fun onComplete(task: Task<Void>) {
            EpocLogger.debug("IN_APP_RATING", "success")
        }
    }

    /**
     * This listener and the next two behave the same way: each only dismisses the dialog it is
     * attached to.
     */
    private class DismissDialogListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            di.dismiss()
        }
    }

    private class DismissErrorListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            di.dismiss()
        }
    }

    private class DismissPaidAlertListener : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, which: Int) {
            di.dismiss()
        }
    }

}
