/*
 * Drives the med student offer form. The data-bound layout reads from the injected
 * MedStudentOfferViewModel, while click and text listeners pass user actions to it. Results come
 * back through three LiveData streams: an error shows a network dialog, authorized starts the
 * first-time sync in a fresh task, and unauthorized shows a dialog whose button restarts at the
 * launcher. Injection in onAttach comes before onCreateView, so model is set when the binding
 * receives it.
 */
package com.melsanex.activities.medstudentoffer

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.activities.LauncherActivity
import com.melsanex.activities.startup.FirstTimeSyncActivity
import com.melsanex.databinding.MedStudentOfferBinding
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.uiassets.ui.ProgressButton
import com.melsanex.util.SimpleTextWatcher
import com.google.android.material.textfield.TextInputEditText
import dagger.android.support.AndroidSupportInjection
import javax.inject.Inject

class MedStudentOfferFragment : BaseFragment() {

    @Inject
    lateinit var model: MedStudentOfferViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = MedStudentOfferBinding.inflate(inflater, container, false)
        binding.viewModel = model
        // This lets LiveData bound in the layout update itself, tied to the fragment's lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tracking runs on every view creation, so a recreated view is tracked again.
        model.trackScreenView()
        requireView().findViewById<ProgressButton>(ResourceIds.continueButton)
                .setOnClickListener { model.onContinueClick() }

        requireView().findViewById<TextView>(ResourceIds.notNowButton)
                .setOnClickListener {
                    // Declining informs the model and then closes the hosting activity.
                    model.onNotNowClick()
                    requireActivity().finish()
                }

        requireView().findViewById<ImageView>(ResourceIds.helpButton)
                .setOnClickListener {
                    val intent = Intent(requireActivity(), MedStudentMEHelpActivity::class.java)
                    requireActivity().startActivity(intent)
                }

        requireView().findViewById<TextInputEditText>(ResourceIds.meNumberInput)
                .addTextChangedListener(object : SimpleTextWatcher() {
                    override fun afterTextChanged(s: Editable?) {
                        // This is called after every edit with the full current text; for a null
                        // Editable, Kotlin's toString yields the string "null".
                        model.onMeNumberChanged(s.toString())
                    }
                })

        model.genericError.observe(this, Observer { error ->
            if (error != null)
                buildNetworkErrorDialog().show()
        })

        model.authorized.observe(this, Observer {auth ->
            if (auth)
                startFirstTimeSync()
        })

        model.unauthorized.observe(this, Observer {
            if (it)
                buildAuthFailureDialog().show()
        })
    }

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    private fun buildNetworkErrorDialog(): AlertDialog {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.generic_network_error_body)
                .setTitle(R.string.no_network_error_title)
                .setNegativeButton(R.string.ok, null)
        return builder.create()
    }

    private fun buildAuthFailureDialog(): AlertDialog {
        val builder = AlertDialog.Builder(requireContext())
        builder.setTitle(R.string.authentication_failed_purchase_title)
        builder.setMessage(R.string.authentication_failed_purchase_body)
        // The single button leads to restartLauncher; dismissing the dialog another way leaves the
        // form open.
        builder.setNegativeButton(R.string.authentication_failed_purchase_log_in) {_, _ -> restartLauncher()}
        return builder.create()
    }

    private fun restartLauncher() {
        // The payment page is opened through the model first; then this activity finishes and
        // LauncherActivity starts with NEW_TASK and CLEAR_TASK, so the old task stack is
        // discarded.
        model.openPaymentPage()
        requireActivity().finish()
        val savedIntent = Intent(requireActivity(), LauncherActivity::class.java)
        savedIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(savedIntent)
    }

    private fun startFirstTimeSync() {
        val syncIntent = Intent()
        syncIntent.setClass(requireContext(), FirstTimeSyncActivity::class.java)
        // NEW_TASK together with CLEAR_TASK removes the offer screen and everything below it, so
        // pressing back from the sync screen cannot return here.
        syncIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(syncIntent) }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
