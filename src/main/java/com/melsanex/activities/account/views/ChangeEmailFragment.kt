/*
 * Drives the change-email form. Text watchers push each edit of the new and confirm fields into an
 * activity-scoped ChangeEmailViewModel. The button checks connectivity and then calls submit, or
 * shows a retry dialog when offline. Observers on the saving, error and success LiveData toggle
 * the button's progress state and open result dialogs, and a success dialog closes the activity.
 * Every field and observer setup reads model, so onCreateView must assign it before onViewCreated
 * runs.
 */
package com.melsanex.activities.account.views

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.melsanex.R
import com.melsanex.activities.account.viewmodel.ChangeEmailViewModel
import com.melsanex.data.Constants
import com.melsanex.databinding.ChangeEmailFragmentBinding
import com.melsanex.livedata.observe as observeNonNull
import com.melsanex.uiassets.ui.BaseFragment
import com.melsanex.uiassets.ui.ProgressButton
import com.melsanex.util.SimpleTextWatcher
import com.melsanex.view.EpocSectionTextView
import com.google.android.material.textfield.TextInputEditText

/**
 * A fragment that contains the Views and data bindings for changing the current
 * user's email address.
 */
class ChangeEmailFragment : BaseFragment() {

    /**
     * Change email view model.
     */
    lateinit var model: ChangeEmailViewModel

    /**
     * Hides an open keyboard if there is one.
     */
    private fun hideKeyboard() {
        // currentFocus is read from the hosting activity because the soft keyboard is tied to
        // whichever view holds focus there.
        val activity = requireActivity()

        // When nothing has focus there is no window token to hand over, so nothing is hidden.
        if (activity.currentFocus != null) {
            val imm: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
        }
    }

    /**
     * Show a dialog to notify the user of success or failure.
     * @param title ID of the title string.
     * @param message Message to display.
     * @param finish Whether to finish() the activity when done.
     */
    private fun showResultDialog(title: Int, message: String, finish: Boolean) {

        // Built on the platform AlertDialog, while the retry dialog uses the AppCompat one.
        val builder = AlertDialog.Builder(requireContext())

        builder
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.change_email_dialog_ok) { dialog, _ ->
                dialog.dismiss()

                // Only the success path passes finish = true, so OK closes the screen after a
                // change and keeps the form open after an error.
                if (finish) {
                    requireActivity().finish()
                }
            }

        val dialog: AlertDialog = builder.create()
        dialog.show()
    }

    /**
     * Retry checks connectivity again before submitting. If the device is still offline, it opens
     * a fresh retry dialog, so the user can loop until a connection is back or press cancel.
     */
    private fun showRetryDialog(title: String, message: String) {
        androidx.appcompat.app.AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(getString(R.string.retryButton), { dialog, which ->
                if (Constants.NetworkInfo.isConnected()) {
                    model.submit()
                } else {
                    showRetryDialog(
                        getString(R.string.no_internet_connection),
                        getString(R.string.check_network_try_again)
                    )
                }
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
    ): View? {
        // Scoped to the activity's ViewModelStore, so it outlives fragment view recreation and
        // configuration changes while the activity stays alive.
        model = ViewModelProviders
                .of(requireActivity())
                .get(ChangeEmailViewModel::class.java)

        val binding = ChangeEmailFragmentBinding.inflate(inflater, container, false)
        binding.viewModel = model
        // Without a lifecycle owner, LiveData expressions in the layout would not refresh the
        // bound views.
        binding.lifecycleOwner = this

        return binding.root
    }

    @Override
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.homeIcon) {
            model.trackHomeIconClick(getString(R.string.change_email_title))
        }
        return super.onOptionsItemSelected(item)
    }

    @Override
    override fun handleBackPress(): Boolean {
        model.trackBackIconClick(getString(R.string.change_email_title))
        return super.handleBackPress()
    }

    /**
     * @see Fragment.onViewCreated
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets this fragment receive onOptionsItemSelected for the toolbar's home item.
        setHasOptionsMenu(true)
        requireView().findViewById<EpocSectionTextView>(R.id.old_email_entry).apply {
            findViewById<TextView>(R.id.heading).apply {
                // Reads the LiveData value once rather than observing it, so the heading shows
                // whatever value the model holds right now and does not update later.
                text = model.getCurrentEmail().value
            }
        }

        requireView().findViewById<TextInputEditText>(R.id.new_email_input).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                // Called after every edit, so the model always holds the full current text of the
                // field.
                model.setNewEmail(s.toString())
            }
        })
        requireView().findViewById<TextInputEditText>(R.id.confirm_email_input).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)
                model.setConfirmEmail(s.toString())
            }
        })

        requireView().findViewById<ProgressButton>(R.id.change_email_button).setOnClickListener {
            // The keyboard is hidden first so that it does not cover the progress state or a
            // dialog that may follow.
            hideKeyboard()

            if (Constants.NetworkInfo.isConnected()) {
                model.submit()

            } else {
                // When offline, submit is skipped: the failure is tracked with the no-network text
                // and the user is offered a retry instead.
                val noNetworkDetected = getString(R.string.no_internet_connection)
                model.trackChangeFailure(noNetworkDetected)
                showRetryDialog(noNetworkDetected, getString(R.string.check_network_try_again))
            }
        }

        // Starts or stops the button's progress indicator to match the model's saving flag.
        model.getSaving().observeNonNull(this) {
                show ->
            show.let { if (it) requireView().findViewById<ProgressButton>(R.id.change_email_button).startProgress() else requireView().findViewById<ProgressButton>(R.id.change_email_button).stopProgress() }
        }

        model.getErrorMessage().observeNonNull(this) {
                errorMessage ->
            errorMessage.let {
                // Each emitted error is tracked and then shown in a dialog that leaves the
                // activity open.
                model.trackChangeFailure(it)
                showResultDialog(R.string.error, it, false)
            }
        }

        model.getChangeSucceeded().observeNonNull(this) {
                succeeded ->
            succeeded.let {
                // A false value is ignored, and only true tracks the success and shows the dialog
                // that finishes the activity.
                if (it) {
                    model.trackChangeSuccess()
                    showResultDialog(R.string.success_title, getString(R.string.change_email_success), true)
                }
            }
        }
    }
}
