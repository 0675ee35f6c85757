/*
 * Drives the change-password form. onCreateView injects the view model and binds the layout, and
 * onViewCreated wires the input listeners and then the observers. Text watchers copy the old, new
 * and confirm fields into the view model. The button calls onSubmit, which leads to loading, error
 * or success emissions. An error whose title matches the no-network string opens a retry dialog,
 * other errors open a plain result dialog, and a success dialog finishes the activity.
 */
package com.melsanex.activities.account.views

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.melsanex.R
import com.melsanex.activities.account.viewmodel.ChangePasswordViewModel
import com.melsanex.databinding.FragmentChangePasswordBinding
import com.melsanex.resetpassword.view.ForgotPasswordActivity
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.uiassets.ui.ProgressButton
import com.melsanex.util.SimpleTextWatcher
import com.google.android.material.textfield.TextInputEditText
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

/**
 * A fragment that contains the Views and data bindings for changing the current
 * user's password.
 */
class ChangePasswordFragment : BaseFragment() {


    /**
     * Set by AndroidSupportInjection.inject in onCreateView, and every listener and observer below
     * depends on it being set first.
     */
    @Inject
    lateinit var changePasswordViewModel: ChangePasswordViewModel

    /**
     * Hides any open keyboard if one is found.
     */
    private fun hideKeyboard() {
        // Runs in the activity's scope so that currentFocus and getSystemService refer to the host
        // activity. With no focused view, nothing is hidden.
        requireActivity().run {
            if (currentFocus != null) {
                val inputMethodManager = getSystemService(
                    Context.INPUT_METHOD_SERVICE
                )
                        as InputMethodManager
                inputMethodManager.hideSoftInputFromWindow(currentFocus?.windowToken, 0)
            }
        }
    }

    /**
     * Bind functions for view events.
     */
    private fun bindListeners() {

        // Bind old password field
        requireView().findViewById<TextInputEditText>(R.id.old_password_input).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Each edit replaces the stored value with the field's full current text.
                changePasswordViewModel.setOldPassword(s.toString())
            }
        })

        //Bind the new password field
        requireView().findViewById<TextInputEditText>(R.id.new_password_input).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                changePasswordViewModel.setNewPassword(s.toString())
            }
        })

        //Bind the confirm password field
        requireView().findViewById<TextInputEditText>(R.id.confirm_password_input).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                changePasswordViewModel.setConfirmPassword(s.toString())
            }
        })

        // Forgot password
        requireView().findViewById<TextView>(R.id.forgot_password_link).setOnClickListener {
            // The click is tracked before the forgot-password screen opens on top of this one.
            changePasswordViewModel.trackForgotPasswordClick()
            startActivity(Intent(context, ForgotPasswordActivity::class.java))
        }

        // Change password button
        requireView().findViewById<ProgressButton>(R.id.change_password_button).setOnClickListener {
            // Unlike the email screen, this path makes no local connectivity check before
            // submitting; offline errors reach the fragment through getErrorDialog.
            changePasswordViewModel.onSubmit()
            hideKeyboard()
        }
    }

    /**
     * Bind viewmodel functions.
     */
    private fun observeViewModel() {

        changePasswordViewModel.getErrorDialog().observe(this@ChangePasswordFragment) {
            // Each error arrives as a pair, which is split here into its title and message.
            val (title, message) = it
            changePasswordViewModel.trackFailure(message)
            // Routing depends on exact equality with the no-network title string, so only that
            // error offers a retry and every other error gets a plain OK dialog.
            if (title == getString(R.string.create_password_no_network_error)) {
                showRetryDialog(
                    title,
                    message
                )
            } else {
                showResultDialog(title, message, false)
            }
        }

        changePasswordViewModel.getSuccess().observe(this@ChangePasswordFragment) {
            // false is ignored; only true records success and shows the dialog that closes the
            // activity.
            if (it) {
                changePasswordViewModel.trackSuccess()
                showResultDialog(
                    getString(R.string.success_title),
                    getString(R.string.change_password_success_message),
                    true
                )
            }
        }

        changePasswordViewModel.getLoading().observe(this@ChangePasswordFragment) {
            if (it) {
                // Looks up the button each time, which relies on the view still existing while the
                // observer is active.
                requireView().findViewById<ProgressButton>(R.id.change_password_button).startProgress()
            } else {
                requireView().findViewById<ProgressButton>(R.id.change_password_button).stopProgress()
            }
        }
    }

    /**
     * A method used to show the result of the account update operation to the user and (optionally)
     * close the Activity.
     *
     * @param title Title of the message to show.
     * @param message Message to be shown.
     * @param finishActivity Whether to close the activity or not.
     */
    private fun showResultDialog(title: String, message: String, finishActivity: Boolean) {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(title).setMessage(message)
            .setPositiveButton(R.string.change_email_dialog_ok) { dialog, _ ->
                // Dismiss the dialog and, if requested, close the Activity.
                dialog.dismiss()
                // Only the success path passes true, so errors leave the form open for another
                // attempt.
                if (finishActivity) {
                    requireActivity().finish()
                }
            }
        builder.create().show()
    }

    /**
     * Retry calls onSubmit straight away with no connectivity check; if the device is still
     * offline, any new error arrives through the error observer.
     */
    private fun showRetryDialog(title: String, message: String) {
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.retryButton), { dialog, which ->
                changePasswordViewModel.onSubmit()
            })
            .setNegativeButton(getString(R.string.cancelButton), null)
            .create().show()
    }

    /**
     * @see Fragment.onCreateView
     */
    @Override
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Injection has to run before the binding line below, because reading the lateinit field
        // earlier would throw.
        AndroidSupportInjection
            .inject(this)
        val binding = FragmentChangePasswordBinding.inflate(inflater, container, false)
        binding.viewModel = changePasswordViewModel
        // Gives LiveData expressions in the layout a lifecycle so that they refresh the bound
        // views.
        binding.lifecycleOwner = this
        return binding.root
    }

    @Override
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.homeIcon) {
            changePasswordViewModel.trackHomeIconClick(getString(R.string.change_password))
        }
        return super.onOptionsItemSelected(item)
    }

    @Override
    override fun handleBackPress(): Boolean {
        changePasswordViewModel.trackBackIconClick(getString(R.string.change_password))
        return super.handleBackPress()
    }

    /**
     * @see Fragment.onViewCreated
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        // Listeners are bound before observers start. Both need requireView, which is set by this
        // point because onCreateView has already returned the root.
        bindListeners()
        observeViewModel()
    }
}
