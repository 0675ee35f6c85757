/*
 * Error screen fragment that shares a MonographErrorViewModel with its host activity and makes a
 * tracking call on display and for each of three actions. Cancel finishes the host. Sync starts
 * FirstTimeSyncActivity in a fresh task. Email opens a feedback email with a fixed subject.
 */
package com.melsanex.activities.monograph.error

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.activities.startup.FirstTimeSyncActivity
import com.melsanex.util.FeedbackEmailHelper

class MonographLoadErrorFragment : Fragment() {

    lateinit var model: MonographErrorViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The model is scoped to the host activity, so fragments of that activity share one
        // instance; it is set here because onViewCreated uses it next.
        model = ViewModelProviders.of(requireActivity()).get(MonographErrorViewModel::class.java)
        return inflater.inflate(R.layout.monograph_load_error_fragment, container, false)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        model.trackErrorView()
        requireView().findViewById<TextView>(R.id.emailSupportLink).setOnClickListener { sendErrorEmail() }
        requireView().findViewById<Button>(R.id.syncButton).setOnClickListener { retrySync() }
        requireView().findViewById<TextView>(R.id.cancelLink).setOnClickListener{closeError()}
    }

    private fun closeError() {
        model.trackCancelClick()
        requireActivity().finish()
    }

    private fun retrySync() {
        model.trackSyncClick()
        val intent = Intent(context, FirstTimeSyncActivity::class.java)
        // NEW_TASK together with CLEAR_TASK discards the existing task, so pressing back from the
        // sync screen cannot return here.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }

    private fun sendErrorEmail() {
        model.trackEmailSupportClick()
        val intent = FeedbackEmailHelper.createFeedbackIntent(requireActivity())
        intent.putExtra(Intent.EXTRA_SUBJECT, requireActivity().getString(R.string.monograph_load_error_email_subject))
        // The email is started only if some activity can handle the intent; otherwise the tap does
        // nothing beyond the tracking call.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            startActivity(intent)
        }
    }


}
