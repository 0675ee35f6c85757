/*
 * Welcome screen bound to the WelcomeViewModel shared with its activity. It offers buttons for
 * login, account creation and a debug environment picker. Login is started through the activity
 * for a result with V2_WelcomeActivity.requestCode, and sign-up is started through the activity
 * with request code 0. Server selection is started through the activity with no result expected.
 * The UiCallbacks retry and cancel hooks do nothing.
 */
package com.melsanex.activities.startup

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders

import com.melsanex.R
import com.melsanex.accountcreation.NewAccountCreationActivity
import com.melsanex.activities.DebugEnvironmentSettingsActivity
import com.melsanex.databinding.V2WelcomeBinding
import com.melsanex.logging.EpocLogger
import com.melsanex.uiassets.ui.UiCallbacks

class WelcomeFragment : Fragment(), UiCallbacks.Listener {

    /**
     * Set in onCreateView, which runs before onViewCreated reads it.
     */
    lateinit var model: WelcomeViewModel

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        // Scoped to the activity, so this fragment shares the same instance with the activity and
        // its other fragments.
        model = ViewModelProviders.of(requireActivity()).get(WelcomeViewModel::class.java)
        return V2WelcomeBinding
                .inflate(inflater, container, false)
                .apply {
                    viewModel = model
                    // A lifecycle owner lets the binding's expressions observe the model's
                    // LiveData.
                    setLifecycleOwner(this@WelcomeFragment)
                }
                .root
    }

    /**
     * Retry requests from UiCallbacks are ignored on this screen.
     */
    override fun onRetry() {
    }

    /**
     * Cancel requests from UiCallbacks are ignored on this screen.
     */
    override fun onCancel() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Visibility is refreshed before the click listeners are attached.
        model.updateVisibility()
        requireView()
                .findViewById<AppCompatButton>(R.id.welcome_login_button)
                .setOnClickListener {
                    // The open event is tracked before the login screen is launched.
                    model.trackOpen()
                    EpocLogger.info(this, getString(R.string.registered))
                    Intent(requireActivity(), LoginActivity::class.java)
                            .also {
                                // Started from the activity, so the result goes to the activity's
                                // onActivityResult with the request code that leads on to the first sync, not to this
                                // fragment.
                                requireActivity().startActivityForResult(it, V2_WelcomeActivity.requestCode)
                            }
                }
        requireView()
                .findViewById<AppCompatButton>(R.id.welcome_signup_button)
                .setOnClickListener {
                    EpocLogger.info(this, getString(R.string.onclick_signup))
                    Intent(requireActivity(), NewAccountCreationActivity::class.java)
                            .also {
                                // Request code 0 sends the sign-up result to the activity's
                                // onActivityResult.
                                requireActivity().startActivityForResult(it, 0)
                            }
                }
        requireView()
                .findViewById<AppCompatButton>(R.id.welcome_select_server_button)
                .setOnClickListener {
                    EpocLogger.info(this, getString(R.string.onclick_select_server))
                    // Uses the nullable activity, so this handler relies on the fragment still
                    // being attached when the button is tapped.
                    Intent(activity, DebugEnvironmentSettingsActivity::class.java)
                            .apply {
                                // These extras enable the commercial product buttons, turn off the
                                // standard screen transition, and pass animation resource ids for
                                // slide-down fade in and out.
                                putExtra("EnableCommercialProductsButtons", true)
                                putExtra("anim_screen_transition", false)
                                putExtra(
                                        "anim_slide_fade_in",
                                        R.anim.slide_down_fade_in
                                )
                                putExtra(
                                        "anim_slide_fade_out",
                                        R.anim.slide_down_fade_out
                                )
                            }
                            .also {
                                // Started without a result, so choosing a server does not come
                                // back to this fragment or its activity.
                                activity?.startActivity(it)
                            }
                }

        // The superclass runs last, after the model and all listeners are set up.
        super.onViewCreated(view, savedInstanceState)
    }
}
