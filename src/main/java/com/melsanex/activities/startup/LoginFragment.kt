/*
 * Drives the login form by taking a LoginViewModel scoped to the host activity, binding it to the
 * inflated layout and wiring the form's fields, buttons and links to it. Text and focus changes
 * are sent to the model. The login button and the password field's editor action start sign-in and
 * show progress on the button. The model's LiveData streams come back to show an error panel, open
 * a status page or finish the activity with RESULT_OK. The model must be set in onCreateView
 * before onViewCreated wires the listeners that read it.
 */
package com.melsanex.activities.startup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.melsanex.R
import com.melsanex.accountcreation.NewAccountCreationActivity
import com.melsanex.data.Constants
import com.melsanex.databinding.V2LoginBinding
import com.melsanex.logging.EpocLogger
import com.melsanex.resetpassword.view.ForgotPasswordActivity
import com.melsanex.uiassets.ui.ProgressButton
import com.melsanex.util.SimpleTextWatcher
import com.google.android.material.textfield.TextInputEditText

class LoginFragment : Fragment() {

    /**
     * Set in onCreateView from the activity-scoped provider, so it outlives this fragment's view;
     * every listener wired in onViewCreated reads it.
     */
    lateinit var model: LoginViewModel

    private fun prefillEmailFromIntent() {
        // Runs only when the host intent carries the reset_password_email extra. It is called
        // before the text watcher is added, so setText alone would not reach the model; that is
        // why onEmailChanged is called explicitly.
        activity?.intent?.getStringExtra("reset_password_email")?.let { userEmail ->
            requireView().findViewById<TextInputEditText>(R.id.text_email).setText(
                activity?.intent?.getStringExtra("reset_password_email")
            )
            val email =
                requireView().findViewById<TextInputEditText>(R.id.text_email).text.toString()
            model.onEmailChanged(email)
        }
    }

    private fun hideErrorView() {
        val errorContainer: ConstraintLayout =
            requireView().findViewById(R.id.error_view)
        errorContainer.visibility = View.GONE
    }

    /**
     * Called when the model reports signedIn as true; RESULT_OK goes to whichever activity started
     * the host for a result.
     */
    private fun finishWithResult() {
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    /**
     * Each click first reports the URL to the model, then opens it with an ACTION_VIEW intent so
     * another app handles the link.
     */
    private fun setLinkOnClick(view: TextView, url: String) {
        view.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: android.view.View) {
                model.onLinkClick(url)
                startActivity(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url)))
            }
        })
    }

    /**
     * Reuses the single error panel: it is made visible and both texts are overwritten, so a newer
     * error replaces the older one rather than stacking.
     */
    private fun showErrorMessage(title: String, message: String) {
        val errorContainer: ConstraintLayout =
            requireView().findViewById(R.id.error_view)
        errorContainer.visibility = View.VISIBLE

        val errorTitle = requireView().findViewById<TextView>(R.id.error_title)
        errorTitle.text = title
        val errorMessage = requireView().findViewById<TextView>(R.id.error_message)
        errorMessage.text = message
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View {
        // Scoping to requireActivity() keeps the same model across view recreation of this
        // fragment.
        model =
            ViewModelProviders.of(requireActivity()).get(LoginViewModel::class.java)
        model.setSource("Login")

        val binding =
            V2LoginBinding.inflate(inflater, container, false).apply {
                viewModel = this@LoginFragment.model
                // With a lifecycle owner set, the binding observes the model's LiveData and
                // updates bound views while the fragment is active.
                lifecycleOwner = this@LoginFragment
            }
        return binding.root
    }

    override fun onPause() {
        // Progress is stopped on pause, so the button does not still show progress when the view
        // comes back.
        requireView().findViewById<ProgressButton>(R.id.login_button).stopProgress()
        super.onPause()
        model.onViewPaused()
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before any listener is wired, so no click can reach startSignIn before registration
        // has been started.
        model.initDeviceRegistration(requireActivity())

        prefillEmailFromIntent()

        // Clears any progress state, so each new view starts with an idle button.
        requireView().findViewById<ProgressButton>(R.id.login_button).stopProgress()

        // Login button
        requireView().findViewById<ProgressButton>(R.id.login_button).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View) {
                EpocLogger.info(this@LoginFragment, getString(R.string.onclick_login))
                // Connectivity is checked first. When offline, sign-in is not attempted, the
                // button stays idle and the error panel shows the network title and message
                // instead.
                val networkAvailable = Constants.NetworkInfo.isConnected()
                if (networkAvailable) {
                    requireView().findViewById<ProgressButton>(R.id.login_button).startProgress()
                    model.startSignIn()
                }
                else if (!networkAvailable) {
                    showErrorMessage(
                        getString(R.string.network_error),
                        getString(R.string.network_offline_message)
                    )
                }
            }
        })

        requireView().findViewById<ImageView>(R.id.close_button).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View) {
                requireActivity().finish()
            }
        })

        requireView().findViewById<AppCompatTextView>(R.id.forgot_password).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View) {
                EpocLogger.info(this@LoginFragment, getString(R.string.onclick_forgot_pwd))
                model.trackForgotPasswordClick()
                startActivity(Intent(requireActivity(), ForgotPasswordActivity::class.java))
            }
        })

        requireView().findViewById<AppCompatTextView>(R.id.sign_up).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View) {
                EpocLogger.info(this@LoginFragment, getString(R.string.onclick_signup))
                // After account creation is launched, the host activity is finished, which removes
                // the login screen from the task.
                val intent = Intent(requireActivity(), NewAccountCreationActivity::class.java)
                startActivityForResult(intent, 0)
                activity?.finish()
            }
        })

        requireView().findViewById<TextInputEditText>(R.id.text_password).setOnEditorActionListener(object : android.widget.TextView.OnEditorActionListener {
            override fun onEditorAction(v: android.widget.TextView, actionId: Int, event: android.view.KeyEvent?): Boolean {
                // The model decides whether this IME action submits. Its answer is returned, so
                // the event is consumed only when it submits, and only then does the button show
                // progress, as it does for a click.
                val submit = model.onEditorAction(actionId)
                if (submit) {
                    requireView().findViewById<ProgressButton>(R.id.login_button)
                        .startProgress()
                }
                return submit
            }
        })

        // hideErrorView is called only from here, so the error panel stays up until the overlay is
        // tapped.
        requireView().findViewById<ConstraintLayout>(R.id.error_overlay).setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(view: android.view.View) {
                hideErrorView()
            }
        })

        // A null value is ignored. A pair holds a string resource id used as the title and free
        // text used as the body, and the button's progress is stopped once an error is shown.
        model.errorMessage.observe(
            this,
            Observer<Pair<Int, String>?> { message ->
                message?.let {
                    requireView().findViewById<ProgressButton>(R.id.login_button).stopProgress()
                    showErrorMessage(
                        getString(it.first),
                        it.second
                    )
                }
        })

        // Each non-null value is treated as a URL and opened with ACTION_VIEW; null is skipped.
        model.statusText.observe(this,
            Observer<String?> { statusUrl ->
                if (statusUrl != null) {
                    val intent = Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(statusUrl))
                    startActivity(intent)
                }
        })

        // Only an explicit true finishes the screen; false and null leave it open.
        model.signedIn.observe(this,
            Observer<Boolean?> { signedIn ->
                if (signedIn == true) {
                    finishWithResult()
                }
        })

        requireView().findViewById<TextInputEditText>(R.id.text_email).addTextChangedListener(
            object : SimpleTextWatcher() {
                override fun afterTextChanged(editable: Editable?) {
                    // The watchers are added after the prefill, so every later edit is pushed to
                    // the model as the field's full current text.
                    model.onEmailChanged(editable.toString())
                }
            })
        // Only gaining focus is tracked; losing focus sends nothing to the model.
        requireView().findViewById<TextInputEditText>(R.id.text_email).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) model.trackEmailClick()
        }
        requireView().findViewById<TextInputEditText>(R.id.text_password).addTextChangedListener(
            object : SimpleTextWatcher() {
                override fun afterTextChanged(editable: Editable?) {
                    model.onPasswordChanged(editable.toString())
                }
            })
        requireView().findViewById<TextInputEditText>(R.id.text_password).setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) model.trackPasswordClick()
        }
        // Both legal links go through setLinkOnClick, so each click is reported to the model
        // before the viewing intent starts.
        setLinkOnClick(
            requireView().findViewById(R.id.terms_of_use),
            "https://www.drugref.example/termsOfUse.do"
        )
        setLinkOnClick(
            requireView().findViewById(R.id.privacy_policy),
            "https://www.drugref.example/privacy"
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
