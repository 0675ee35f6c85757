/*
 * Shows the ME help page from a data-bound layout whose view model is shared at activity scope.
 * Once the view exists, it wires the help email link and records a page view. Tapping the link
 * builds a feedback email intent with a help subject and starts it only if some app can handle it.
 */
package com.melsanex.activities.medstudentoffer

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.databinding.MedstudentMeHelpBinding
import com.melsanex.util.FeedbackEmailHelper

class MedStudentMEHelpFragment : Fragment() {

    /**
     * Assigned in onCreateView, so it must not be read before that.
     */
    lateinit var model: MedStudentMEHelpViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view model is scoped to the activity, so fragments of the same activity share one
        // instance. No factory is given here, so the instance comes from the activity's store or
        // its default factory.
        model =
            ViewModelProviders.of(requireActivity()).get(MedStudentMEHelpViewModel::class.java)

        val binding = MedstudentMeHelpBinding.inflate(inflater, container, false)
        binding.viewModel = model
        // Without a lifecycle owner, LiveData used in the layout bindings would not update the
        // views.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The lookup goes through the inflated root, which is why this happens in onViewCreated
        // and not earlier.
        requireView().findViewById<AppCompatTextView>(ResourceIds.helpEmailLink).setOnClickListener {
            sendHelpEmail()
        }
        // This runs each time the view is created again, including when the fragment returns from
        // the back stack, so one visit can log several views.
        model.trackPageView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun sendHelpEmail() {
        val intent = FeedbackEmailHelper.createFeedbackIntent(requireActivity())
        intent.putExtra(
            Intent.EXTRA_SUBJECT,
            requireActivity().getString(R.string.ME_help_email_subject)
        )
        // If no app can handle the intent, nothing happens and the user sees no message.
        if (intent.resolveActivity(requireActivity().packageManager) != null) {
            // Sending Intent to launch Mail App
            startActivity(intent)
        }
    }
}
