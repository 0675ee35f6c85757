/*
 * After a reset email is requested, shows which address it went to and shows a "check your email"
 * dialog on each view creation. Taps can send the request again for the same address, return to
 * the reset form carrying that address, or open a support email. A view model scoped to the
 * activity drives the button's spinner and shows the dialog again when it reports the email as
 * sent.
 */
package com.melsanex.resetpassword.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melsanex.R
import com.melsanex.resetpassword.model.ForgotPasswordViewModel
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.uiassets.ui.ProgressButton
import com.melsanex.util.FeedbackEmailHelper

class ResendEmailFragment : BaseFragment() {

    /**
     * Read from the intent's "Email" extra. If it is null, the resend button does nothing.
     */
    private var email: String? = ""
    /**
     * Assigned in onCreateView; setupViews and its click handlers depend on it.
     */
    lateinit var forgotPasswordViewModel: ForgotPasswordViewModel

    /**
     * Only "Email" is set, with no "Resend Email" flag. CLEAR_TOP finishes any activities stacked
     * above an existing ForgotPasswordActivity.
     */
    private fun returnToForgotPassword() {
        val returnToForgotPasswordIntent = Intent(requireActivity(), ForgotPasswordActivity::class.java)
        returnToForgotPasswordIntent.putExtra("Email", email)
        returnToForgotPasswordIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        requireActivity().startActivity(returnToForgotPasswordIntent)
    }

    /**
     * Starts only when an app can resolve the feedback intent; otherwise nothing happens.
     */
    private fun sendSupportEmail() {
        val emailIntent = FeedbackEmailHelper.createFeedbackIntent(requireActivity())
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.reset_email_help_text))
        if (emailIntent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(emailIntent)
        }
    }

    private fun setupViews() {
        // The email is substituted into the format string, so it must be read before this runs.
        requireView().findViewById<TextView>(R.id.email_associated).text = getString(R.string.email_associated, email)
        requireView().findViewById<TextView>(R.id.tv_forgot_password).setOnClickListener {
            returnToForgotPassword()
        }
        requireView().findViewById<AppCompatButton>(R.id.btn_contact_support_email).setOnClickListener {
            sendSupportEmail()
        }
        requireView().findViewById<ProgressButton>(R.id.progress_button).setOnClickListener {
            email?.let {
                forgotPasswordViewModel.makeEmailApiRequest(it)
            }
        }
        // Observing through viewLifecycleOwner ties these observers to the view, and the emailSent
        // observer reopens the dialog each time a resend succeeds.
        forgotPasswordViewModel.getEmailSent().observe(viewLifecycleOwner, Observer { show ->
            if (show) {
                showCheckEmailDialog()
            }
        })
        forgotPasswordViewModel.getLoadingVisibility().observe(viewLifecycleOwner, Observer { flagProgress ->
            if (flagProgress != null && flagProgress == View.VISIBLE) {
                requireView().findViewById<ProgressButton>(R.id.progress_button).startProgress()
            } else {
                requireView().findViewById<ProgressButton>(R.id.progress_button).stopProgress()
            }
        })
    }

    private fun showCheckEmailDialog() {
        val alertDialogBuilder = AlertDialog.Builder(requireActivity())
        alertDialogBuilder.setTitle(getString(R.string.check_your_email))
        alertDialogBuilder.setMessage(getString(R.string.check_email_message))
        // The only button just dismisses; no state changes.
        alertDialogBuilder.setPositiveButton("OK") { dialog, _ -> dialog.dismiss() }
        alertDialogBuilder.show()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val act = this.activity ?: throw Exception("Invalid Activity")
        forgotPasswordViewModel = ViewModelProviders.of(act).get(ForgotPasswordViewModel::class.java)
        // Plain inflation with no data binding, so every view is found and wired by hand in
        // setupViews.
        val rootView = inflater.inflate(R.layout.fragment_resend_email, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        email = requireActivity().intent.getStringExtra("Email")

        setupViews()
        // Shown on every view creation, independent of the view model's emailSent value.
        showCheckEmailDialog()

    }
}
