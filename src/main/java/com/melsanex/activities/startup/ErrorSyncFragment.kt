/*
 * Shows the sync error screen. The close button ends the hosting activity with RESULT_OK, and the
 * email link opens a feedback email whose subject comes from a string resource.
 */
package com.melsanex.activities.startup

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.melsanex.R
import com.melsanex.util.FeedbackEmailHelper

class ErrorSyncFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.error_sync_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView()
                .findViewById<Button>(R.id.error_sync_close_button)
                .setOnClickListener {
                    closeWithResult()
                }
        requireView()
                .findViewById<TextView>(R.id.error_sync_email_link)
                .setOnClickListener {
                    sendErrorEmail()
                }
    }

    private fun closeWithResult() {
        // The result is set before finish so that the launching activity receives RESULT_OK.
        requireActivity().setResult(Activity.RESULT_OK)
        requireActivity().finish()
    }

    private fun sendErrorEmail() {
        // FeedbackEmailHelper builds the base intent, and only the subject extra is added here.
        val sendEmailIntent = FeedbackEmailHelper.createFeedbackIntent(requireActivity())
                .apply {
                    putExtra(Intent.EXTRA_SUBJECT,
                             requireActivity().getString(R.string.error_sync_email_subject))
                }
        // The intent starts only if some installed app resolves it. Otherwise the tap does
        // nothing, and no ActivityNotFoundException is thrown.
        if (sendEmailIntent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(sendEmailIntent)
        }
    }
}
