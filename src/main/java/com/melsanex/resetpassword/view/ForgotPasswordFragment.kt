/*
 * Shows a password-reset form: the user enters an email, and a view model shared with the hosting
 * activity validates it, sends it, and reports progress, success and link clicks back through
 * observed values. onViewCreated reads the "Email" and "reset_password_email_link_error" extras
 * from the activity's intent, registers the observers, then wires up the views. Once the view
 * model reports the email as sent, the fragment relaunches ForgotPasswordActivity with a "Resend
 * Email" flag and the entered address.
 */
package com.melsanex.resetpassword.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melsanex.R
import com.melsanex.databinding.FragmentForgotPasswordBinding
import com.melsanex.resetpassword.model.ForgotPasswordViewModel
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.uiassets.ui.ProgressButton
import com.melsanex.util.FeedbackEmailHelper
import com.melsanex.util.SimpleTextWatcher
import com.google.android.material.textfield.TextInputEditText

class ForgotPasswordFragment : BaseFragment() {

    /**
     * Set in onCreateView and scoped to the activity, so it must exist before any other method
     * here runs.
     */
    private lateinit var forgotPasswordViewModel: ForgotPasswordViewModel
    /**
     * Holds the intent's "Email" extra, or null if the extra is absent; it is used only to prefill
     * the field.
     */
    private var email: String? = ""
    /**
     * Holds the intent's link-error extra, or null if absent; it is passed to the view model as an
     * invalid-email message.
     */
    private var linkError: String? = ""

    /**
     * LinkMovementMethod lets clickable spans in the text react to taps; without it, the span
     * built by the view model would show but do nothing.
     */
    private fun setupSupportLink() {
        requireView().findViewById<TextView>(R.id.supportLinkText).movementMethod = LinkMovementMethod.getInstance()
        with(requireView().findViewById<TextView>(R.id.supportLinkText)) {
            text = forgotPasswordViewModel.makeClickableSpan(getString(R.string.password_reset_support_link_text), getString(R.string.support_melsanex_com))
        }
    }

    /**
     * Returns early when nothing has focus, because the keyboard is hidden through the focused
     * view's window token.
     */
    private fun hideKeyboard() {
        if (requireActivity().currentFocus != null) {
            val inputMethodManager = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(requireActivity().currentFocus?.windowToken, 0)
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing ForgotPasswordActivity in
     * the task, so returning does not stack copies. The email is the field's current text,
     * untrimmed.
     */
    private fun resendEmail() {
        val resendEmailIntent = Intent(requireActivity(), ForgotPasswordActivity::class.java)
        val etEmail = requireView().findViewById<TextInputEditText>(R.id.emailAddress).text.toString()
        resendEmailIntent.putExtra("Email", etEmail)
        resendEmailIntent.putExtra("Resend Email", true)
        resendEmailIntent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        requireActivity().startActivity(resendEmailIntent)
    }

    private fun focusEmailField() {
        requireView().findViewById<TextInputEditText>(R.id.emailAddress).requestFocus()
    }

    /**
     * If no installed app can handle the feedback intent, the tap silently does nothing.
     */
    private fun sendSupportEmail() {
        val emailIntent = FeedbackEmailHelper.createFeedbackIntent(requireActivity())
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.reset_email_help_text))
        if (emailIntent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(emailIntent)
        }
    }

    /**
     * Observers are bound to viewLifecycleOwner, so they are removed with the view and never touch
     * a destroyed layout through requireView().
     */
    private fun observeViewModel() {
        forgotPasswordViewModel.getEmailSent().observe(viewLifecycleOwner, Observer { show ->
            if (show) {
                resendEmail()
            }
        })
        forgotPasswordViewModel.getLoadingVisibility().observe(viewLifecycleOwner, Observer { flagProgress ->
            if (flagProgress != null && flagProgress == View.VISIBLE) {
                requireView().findViewById<ProgressButton>(R.id.btn_sign_in).startProgress()
            } else {
                requireView().findViewById<ProgressButton>(R.id.btn_sign_in).stopProgress()
            }
        })
        forgotPasswordViewModel.getLinkClick().observe(viewLifecycleOwner, Observer { linkTarget ->
            if (linkTarget.isNotEmpty()) {
                val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText(linkTarget, linkTarget)
                clipboard.primaryClip = clip
                Toast.makeText(requireActivity(), getString(R.string.copy_email_to_clipboard), Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Must run after the extras are read in onViewCreated, because it reads email and linkError.
     */
    private fun initViews() {

        focusEmailField()

        // Set up the support link when the view model enables it
        if (forgotPasswordViewModel.isConfigEnabled()) {
            setupSupportLink()
        }

        // Null or "" leaves the field as the layout defines it.
        email?.let {
            if (it.isNotEmpty()) {
                requireView().findViewById<TextInputEditText>(R.id.emailAddress).setText(it)
            }
        }

        // Any non-null value, including an empty string, is forwarded.
        if (linkError != null) {
            linkError?.let {
                forgotPasswordViewModel.showInvalidEmail(it)
            }
        }

        val etEmail = requireView().findViewById<TextInputEditText>(R.id.emailAddress)
        // Every edit is forwarded untrimmed, while submissions below are trimmed.
        etEmail.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) = forgotPasswordViewModel.onEmailChanged(editable.toString())
        })
        etEmail.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionid: Int, event: KeyEvent?): Boolean {
                // Consuming only IME_ACTION_DONE lets other editor actions keep their default
                // handling.
                return when (actionid) {
                    EditorInfo.IME_ACTION_DONE -> {
                        forgotPasswordViewModel.validateAndSubmit(etEmail.text.toString().trim())
                        true
                    }
                    else -> false
                }
            }
        })


        // On click of support option, open a feedback email
        requireView().findViewById<AppCompatButton>(R.id.btn_send_support_email).setOnClickListener {
            sendSupportEmail()
        }

        // Hide the keyboard, then validate and submit the entered email
        requireView().findViewById<ProgressButton>(R.id.btn_sign_in).setOnClickListener {
            hideKeyboard()
            forgotPasswordViewModel.validateAndSubmit(etEmail.text.toString().trim())
        }
    }

    /**
     * The view model comes from the activity, so fragments in the same activity that request it
     * this way share one instance. The method throws if the fragment is not attached.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val act = this.activity ?: throw Exception("Invalid Activity")
        forgotPasswordViewModel = ViewModelProviders.of(act).get(ForgotPasswordViewModel::class.java)
        val binding = FragmentForgotPasswordBinding.inflate(inflater, container, false)
        binding.viewModel = forgotPasswordViewModel
        // Lets binding expressions that read LiveData from the view model refresh on their own.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        email = requireActivity().intent.getStringExtra("Email")
        linkError = requireActivity().intent.getStringExtra("reset_password_email_link_error")

        // Observers are registered before initViews, so any state that setup pushes into the view
        // model is already being watched.
        observeViewModel()
        initViews()
    }
}
