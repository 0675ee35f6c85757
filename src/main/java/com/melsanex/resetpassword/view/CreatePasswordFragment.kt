/*
 * Connects the new-password form to the injected CreateNewPasswordViewModel. Edits in either field
 * go to the model, which answers through LiveData observed here: button state, progress, rule
 * icons, mismatch error, messages and dialogs. The reset code comes from the opening link's query
 * and is checked once by validatePasswordResetLink. Submit sends it with both fields and the
 * model's associated email. Injection happens in onCreateView so the model is set before
 * onViewCreated reads it.
 */
package com.melsanex.resetpassword.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.melsanex.R
import com.melsanex.resetpassword.model.CreateNewPasswordViewModel
import com.melsanex.util.SimpleTextWatcher
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * The new-password form: two fields, the password rule icons and the submit button. The reset
 * code and the account's email come from the link of the reset mail that opened
 * CreateNewPasswordActivity (its "resetCode" and "email" parameters).
 */
class CreatePasswordFragment : Fragment() {

    @Inject
    lateinit var passwordViewModel: CreateNewPasswordViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AndroidSupportInjection.inject(this)
        return inflater.inflate(R.layout.fragment_create_password, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val newPassword = view.findViewById<EditText>(R.id.new_password_input)
        val confirmPassword = view.findViewById<EditText>(R.id.confirm_password_input)
        val submit = view.findViewById<Button>(R.id.button_save)
        // A link without resetCode gives an empty code, which still goes to validation and submit.
        val resetCode = requireActivity().intent.data?.getQueryParameter("resetCode") ?: ""
        // the account the link resets: the model's email is its label followed by the address
        requireActivity().intent.data?.getQueryParameter("email")?.let {
            passwordViewModel.email.value = getString(R.string.email_associated_text) + " " + it
        }

        // One watcher serves both fields. Any edit reads both fields again, re-checks the new
        // password and then compares it with the confirmation.
        val watcher = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: android.text.Editable?) {
                // The new password is checked together with the associated email.
                passwordViewModel.onNewPasswordChanged(newPassword.text.toString(), passwordViewModel.getAssociatedEmail())
                passwordViewModel.updatePasswordState(newPassword.text.toString(), confirmPassword.text.toString())
            }
        }
        newPassword.addTextChangedListener(watcher)
        confirmPassword.addTextChangedListener(watcher)
        submit.setOnClickListener {
            passwordViewModel.submitNewPassword(passwordViewModel.getAssociatedEmail(), newPassword.text.toString(),
                    confirmPassword.text.toString(), resetCode)
        }

        // it == true treats a null value as disabled.
        passwordViewModel.submitEnabled.observe(viewLifecycleOwner) { submit.isEnabled = it == true }
        passwordViewModel.progressVisibility.observe(viewLifecycleOwner) { view.findViewById<ProgressBar>(R.id.progressIndicator).visibility = it }
        passwordViewModel.passwordRulesVisibility.observe(viewLifecycleOwner) { view.findViewById<View>(R.id.password_rules).visibility = it }
        passwordViewModel.passwordMismatchError.observe(viewLifecycleOwner) { confirmPassword.error = it }
        // This and the next observer write the same message view, so the later emission replaces
        // the earlier text.
        passwordViewModel.resetErrorMessage.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.message).text = it }
        passwordViewModel.linkErrorMessage.observe(viewLifecycleOwner) { view.findViewById<TextView>(R.id.message).text = it }
        // Each emission opens a new dialog, as the link-error observer below does.
        passwordViewModel.createPasswordErrorDialog.observe(viewLifecycleOwner) { showErrorDialog(it) }
        passwordViewModel.linkErrorDialog.observe(viewLifecycleOwner) { showErrorDialog(it) }
        passwordViewModel.firstRuleIcon.observe(viewLifecycleOwner) { view.findViewById<ImageView>(R.id.rule_mixed_case).setImageDrawable(it) }
        passwordViewModel.secondRuleIcon.observe(viewLifecycleOwner) { view.findViewById<ImageView>(R.id.rule_min_length).setImageDrawable(it) }
        passwordViewModel.thirdRuleIcon.observe(viewLifecycleOwner) { view.findViewById<ImageView>(R.id.rule_digit).setImageDrawable(it) }
        passwordViewModel.matchRuleIcon.observe(viewLifecycleOwner) { view.findViewById<ImageView>(R.id.rule_no_email).setImageDrawable(it) }
        // Validates only on first creation, so a view recreated after rotation does not check the
        // link again.
        if (savedInstanceState == null) {
            passwordViewModel.validatePasswordResetLink(resetCode)
        }
    }

    /** A refusal or failure: its title and message, dismissed by OK. */
    private fun showErrorDialog(error: Pair<String, String?>) {
        // A null second value leaves the dialog without a message.
        AlertDialog.Builder(requireContext()).setTitle(error.first).setMessage(error.second)
                .setPositiveButton(R.string.ok, DismissClickListener.instance).show()
    }
}
