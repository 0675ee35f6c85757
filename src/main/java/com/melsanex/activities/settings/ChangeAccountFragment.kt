/*
 * Signs the user into a different account. It shares the activity-scoped LoginViewModel, tags it
 * with the "Change Account" source, binds it to the layout, and wires the email, password, login,
 * forgot-password and dismiss controls to model calls. Sign-in starts from the login button or
 * from the password field's editor action; the button shows progress until an error arrives or the
 * screen resumes. Three observers carry the results: errorMessage fills the inline error view,
 * statusText opens a URI, and signedIn moves to first-time sync in a new task. Focus, home and
 * back events are passed to the model's tracking calls.
 */
package com.melsanex.activities.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.activities.startup.FirstTimeSyncActivity
import com.melsanex.activities.startup.LoginViewModel
import com.melsanex.logging.EpocLogger
import com.melsanex.data.Constants
import com.melsanex.databinding.ChangeAccountBinding
import com.melsanex.resetpassword.view.ForgotPasswordActivity
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.uiassets.ui.ProgressButton
import com.melsanex.util.SimpleTextWatcher
import com.google.android.material.textfield.TextInputEditText

class ChangeAccountFragment: BaseFragment() {

    lateinit var model: LoginViewModel

    /** Override onCreateView */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Activity-scoped, so this fragment and any other caller using the same activity share one
        // model instance.
        this.model = ViewModelProviders.of(requireActivity()).get(LoginViewModel::class.java)
        // Set before the binding and any sign-in, so later model calls from this screen run with
        // this source.
        model.setSource("Change Account")
        val binding = ChangeAccountBinding.inflate(inflater, container, false).apply {
            viewModel = model
            setLifecycleOwner(this@ChangeAccountFragment)
        }

        return binding.root
    }

    /** Override onViewCreated */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setHasOptionsMenu(true)

        val activity = requireActivity()

        // Device registration is prepared with the activity before any sign-in can be started by
        // the listeners below.
        model.initDeviceRegistration(activity)

        prefillEmail()

        // Starts the button idle. Progress begins only on a click made while connected, or on an
        // editor action the model accepts.
        requireView().findViewById<ProgressButton>(ResourceIds.loginButton).stopProgress()

        requireView().findViewById<ProgressButton>(ResourceIds.loginButton).setOnClickListener({

            EpocLogger.info(this, getString(R.string.onclick_login))

            // Offline clicks never reach the model; they show the network error in the inline
            // error view instead.
            if (Constants.NetworkInfo.isConnected()) {

                requireView().findViewById<ProgressButton>(ResourceIds.loginButton).startProgress()
                model.startSignIn()

            } else {

                showError(this, getString(R.string.network_error), getString(R.string.network_offline_message))
            }
        })

        requireView().findViewById<AppCompatTextView>(ResourceIds.forgotPasswordText).setOnClickListener({

            if (Constants.NetworkInfo.isConnected()) {

                // Online, remember-me is cleared, the click is logged and tracked, and the reset
                // screen opens. Offline, remember-me is set and nothing else happens.
                model.setRememberMe(false)

                EpocLogger.info(this, getString(R.string.onclick_forgot_pwd))

                model.trackForgotPasswordClick()

                startActivity(Intent(requireActivity(), ForgotPasswordActivity::class.java))

            } else {

                model.setRememberMe(true)
            }
        })

        // The model decides whether the editor action starts sign-in. Its result is also returned
        // to the editor, where true marks the action handled; on true the button shows progress.
        requireView().findViewById<TextInputEditText>(ResourceIds.passwordEditText).setOnEditorActionListener({_, actionId, _ ->

            val result = model.onEditorAction(actionId)

            if (result) {

                requireView().findViewById<ProgressButton>(ResourceIds.loginButton).startProgress()
            }

            result
        })

        requireView().findViewById<ConstraintLayout>(ResourceIds.errorCloseLayout).setOnClickListener({
            notifyErrorViewHidden(this)
        })

        // Each non-null pair stops the progress spinner and fills the error view: first is a
        // string resource id used as the header, second is the message text.
        model.errorMessage.observe(this, Observer<Pair<Int, String>?>({  messageAndStatus ->

            if (messageAndStatus != null) {

                val errorCode = messageAndStatus.first

                requireView().findViewById<ProgressButton>(ResourceIds.loginButton).stopProgress()

                showError(this, getString(errorCode), messageAndStatus.second)
            }
        }))

        // A non-null statusText is parsed as a URI and opened with ACTION_VIEW; null is ignored.
        model.statusText.observe(this, Observer<String> { msg ->

            if (msg != null) {

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(msg))

                startActivity(intent)
            }
        })

        // Only true moves on to first-time sync; false or null leaves the user on this screen.
        model.signedIn.observe(this, Observer<Boolean> { signedIn ->

            if (signedIn == true) {

                openFirstTimeSync(this)
            }
        })

        // Every edit sends the full current email text to the model, not just the change.
        requireView().findViewById<TextInputEditText>(ResourceIds.emailEditText).addTextChangedListener(object: SimpleTextWatcher() {

            override fun afterTextChanged(editable: Editable?) {

                model.onEmailChanged(editable.toString())
            }
        })

        // Only gaining focus is tracked; losing focus does nothing.
        requireView().findViewById<TextInputEditText>(ResourceIds.emailEditText).onFocusChangeListener = View.OnFocusChangeListener({ _, hasFocus ->

            if (hasFocus) {

                model.trackEmailClick()
            }
        })

        requireView().findViewById<TextInputEditText>(ResourceIds.passwordEditText).addTextChangedListener(object: SimpleTextWatcher() {

            override fun afterTextChanged(editable: Editable?) {

                model.onPasswordChanged(editable.toString())
            }
        })

        requireView().findViewById<TextInputEditText>(ResourceIds.passwordEditText).onFocusChangeListener = View.OnFocusChangeListener({ _, hasFocus ->

            if (hasFocus) {

                model.trackPasswordClick()
            }
        })

        requireView().findViewById<AppCompatButton>(ResourceIds.dismissButton).setOnClickListener({

            model.setRememberMe(false)
        })

    }

    /** Override onResume */
    override fun onResume() {

        // Progress is cleared before super.onResume, so returning from another screen, such as
        // password reset, leaves the button idle. Only after that is the model notified.
        requireView().findViewById<ProgressButton>(ResourceIds.loginButton).stopProgress()
        super.onResume()

        model.onScreenResumed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val id = item.itemId

        // Only the home icon is tracked; every item still goes through the base handling.
        if (id == R.id.homeIcon) {
            model.trackHomeIconClick(getString(R.string.change_account))
        }

        return super.onOptionsItemSelected(item)

    }

    override fun handleBackPress(): Boolean {

        model.trackBackIconClick(getString(R.string.change_account))

        // Back press is tracked, and the base class still decides what happens.
        return super.handleBackPress()

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    /** prefillEmail */
    private fun prefillEmail() {

        // The local name shadows the fragment's activity property; it may be null, hence the safe
        // calls below.
        val activity = activity
        var email: String? = null

        if (activity?.intent != null) {

            // getStringExtra returns null when the extra is missing, so the field is prefilled
            // only when the intent carries "reset_password_email".
            email = activity.intent.getStringExtra("reset_password_email")
        }

        if (email != null) {

            requireView().findViewById<TextInputEditText>(ResourceIds.emailEditText).apply({
                // The extra is read again here instead of using email; it gives the same value.
                setText(activity?.intent?.getStringExtra("reset_password_email"))
            })
        }
    }

    /**
     * Forwarders to private methods; callers pass the fragment instance explicitly.
     */
    companion object {

        /** notifyErrorViewHidden */
        fun notifyErrorViewHidden(fragment: ChangeAccountFragment) {
            fragment.hideErrorView()
        }

        /** openFirstTimeSync */
        fun openFirstTimeSync(fragment: ChangeAccountFragment) {

            fragment.navigateToFirstTimeSync()
        }

        /** showError */
        fun showError(fragment: ChangeAccountFragment, header: String?, message: String?) {

            fragment.showErrorView(header, message)
        }

    }

    /** hideErrorView */
    private fun hideErrorView() {
        requireView().findViewById<ConstraintLayout>(ResourceIds.error_view).apply {
            visibility = View.GONE
        }
    }

    /** navigateToFirstTimeSync */
    private fun navigateToFirstTimeSync() {

        Intent().let {

            it.setClass(requireActivity(), FirstTimeSyncActivity::class.java)
            // NEW_TASK with CLEAR_TASK removes this activity and the rest of its task, so back
            // from first-time sync cannot return here.
            it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK

            startActivity(it)
        }

    }

    /** showErrorView */
    private fun showErrorView(header: String?, message: String?) {
        // The error view is made visible first, then filled. A null header or message leaves that
        // TextView empty.
        requireView().findViewById<ConstraintLayout>(ResourceIds.error_view).apply {
            visibility = View.VISIBLE
        }

        requireView().findViewById<TextView>(ResourceIds.error_title).apply {
            text = header
        }
        requireView().findViewById<TextView>(ResourceIds.error_message).apply {
            text = message
        }
    }
}
