/*
 * Collects a free-text comment for one feedback answer and submits it through the shared
 * FeedbackViewModel. onAttach injects the view model and then copies the arguments into it, so the
 * bound layout shows the title and question. The submit button is enabled only while the text is
 * non-empty. A click hides the keyboard and calls submitFeedback, which starts the button's
 * progress and sets awaitingSubmitResult. The submitSuccess observer clears that flag and opens
 * the success screen, while error pairs open a dialog whose Retry button submits again.
 */
package com.melsanex.activities.feedback

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.melsanex.R
import com.melsanex.databinding.FeedbackDetailsFragmentBinding
import com.melsanex.uiassets.ui.ProgressButton
import com.melsanex.util.SimpleTextWatcher
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.crashlytics.internal.common.CommonUtils
import dagger.android.support.AndroidSupportInjection

class FeedbackDetailsFragment : Fragment() {

    lateinit var feedbackDetailsViewModel: FeedbackViewModel
    /**
     * Assigned only when the clinical content text argument is present. submitFeedback reads it,
     * so submitting without that argument throws.
     */
    lateinit var clinicalContentText: String
    /**
     * Guards navigation so that only a result following this fragment's own submit opens the
     * success screen. A value that LiveData redelivers to a newly registered observer leaves this
     * false and therefore does nothing.
     */
    private var awaitingSubmitResult = false
    /**
     * FeedbackCategoriesFragment.newFeedbackDetailsInstance writes its bundle using these key
     * fields, so renaming a value here also changes the key it writes.
     */
    val titleKey = "free_text_title"
    val displayTitleKey = "free_text_display_title"
    val questionIdKey = "question_id_key"
    val parentQuestionIdKey = "parent_question_id_key"
    val titleStatusKey = "question_title_status"
    val clinicalContentTextKey = "clinical_content_text"

    override fun onAttach(context: Context) {
        // Injection must come first because readArguments calls into the view model.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val binding = FeedbackDetailsFragmentBinding.inflate(inflater, container, false)
        binding.viewModel = feedbackDetailsViewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSubmitButton()

        // This watcher only toggles the button after an edit. The button's starting state comes
        // from the layout.
        requireView().findViewById<TextInputEditText>(R.id.feedbackEditText).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)

                val submitButton  =  requireView().findViewById<ProgressButton>(R.id.feedbackSubmitBtn)

                /**
                 * Enable the submitButton if there is a non-empty string in the
                 * edit text and disable it if otherwise
                 */
                submitButton.isEnabled = s.toString().isNotEmpty()
            }
        })
        observeViewModel()
    }

    /**
     * Set listener on the submit button.
     */
    private fun setupSubmitButton() {

        val submitButton  =  requireView().findViewById<ProgressButton>(R.id.feedbackSubmitBtn)

        submitButton.setOnClickListener {
            // The keyboard is hidden before submitting, both here and through the dialog's Retry
            // path.
            CommonUtils.hideKeyboard(requireContext(), requireActivity().window.decorView.rootView)
            submitFeedback()
        }
    }

    /**
     * Observe changes in the ViewModel.
     */
    private fun observeViewModel() {
        // Progress stops on every emission, but navigation needs both success and a pending
        // submit. The flag is cleared before the transaction, so a repeated true value cannot push
        // the success screen twice.
        feedbackDetailsViewModel.submitSuccess.observe(viewLifecycleOwner, Observer { success ->
            requireView().findViewById<ProgressButton>(R.id.feedbackSubmitBtn).stopProgress()
            if (success && awaitingSubmitResult) {
                awaitingSubmitResult = false
                val transaction = (activity as FeedbackRebrandActivity).supportFragmentManager.beginTransaction()
                transaction.replace(
                    R.id.feedbackCategoryView,
                    FeedbackCategoriesFragment.newInfoInstance(
                        getString(R.string.feedback_success_free_txt_title),
                        getString(R.string.feedback_success_free_txt_body),
                        ""
                    )
                )
                    .addToBackStack(FeedbackStarRatingFragment::class.simpleName)
                    .commit()
            }
        })

        // The pair supplies the title as first and the message as second.
        feedbackDetailsViewModel.getErrorDialog().observe(viewLifecycleOwner, Observer {
            showErrorDialog(it.first, it.second)
        })
    }

    private fun showErrorDialog(title: String, message: String) {
        val errorDialog = AlertDialog.Builder(requireContext()).apply {
            setTitle(title)
            setMessage(message)
            // Retry submits the edit text's current contents again. Cancel only dismisses the
            // dialog.
            setPositiveButton(getString(R.string.retryButton)) { _, _ -> submitFeedback() }
            setNegativeButton(getString(R.string.cancelButton), null)
        }.create()
        errorDialog.show()
    }

    /**
     * Submit the user's feedback
     */
    private fun submitFeedback() {
        // Submission needs the parent question id, which is the question whose answer list led
        // here. Without it, a click does nothing and no progress is shown.
        arguments?.getString(parentQuestionIdKey)?.let { parentId ->
            requireView().findViewById<ProgressButton>(R.id.feedbackSubmitBtn).startProgress()
            awaitingSubmitResult = true
            val feedbackEditText = requireView().findViewById<TextInputEditText>(R.id.feedbackEditText)
            val comment = feedbackEditText.text.toString()
            feedbackDetailsViewModel.submitQuestionFeedback(
                questionId = parentId, text = comment,
                clinicalContentText = clinicalContentText, location = null
            )
        }
    }

    fun readArguments() {
        // The comment and display title are set only when both strings are present. getBoolean
        // yields false for a missing key, so the rating is reset only when true was passed
        // explicitly.
        arguments?.getString(titleKey)?.let { text ->
            arguments?.getString(displayTitleKey)?.let { displayText ->
                arguments?.getBoolean(titleStatusKey)?.let { titleStatus ->
                    feedbackDetailsViewModel.setComment(text)
                    feedbackDetailsViewModel.setDisplayTitle(displayText)
                    if (titleStatus){
                        feedbackDetailsViewModel.resetRating()
                    }
                }
            }
        }
        // The value under this key is the answer's next question id, and it is stored as the
        // question title.
        arguments?.getString(questionIdKey)?.let { text ->
            feedbackDetailsViewModel.setQuestionTitle(text)
        }
        arguments?.getString(clinicalContentTextKey)?.let {
            clinicalContentText = it
        }
    }

}
