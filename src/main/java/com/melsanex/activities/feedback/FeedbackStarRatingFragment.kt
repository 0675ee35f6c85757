/*
 * Shows a star-rating form with a comment box, bound to an injected FeedbackViewModel, and sends
 * the rating and comment through that view model. After the view is created it reads the launch
 * source from the activity intent, sets up the titles and wires the rating bar, comment box,
 * submit button and observers. The launch source picks the submit call: "globalNav" uses fixed
 * strings, and any other source uses a question id taken from the arguments or looked up by the
 * STAR_RATING type. A successful result replaces the screen with an info fragment, while an error
 * opens a dialog whose retry button submits again.
 */
package com.melsanex.activities.feedback

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.databinding.FeedbackRatingFragmentBinding
import com.melsanex.uiassets.ui.ProgressButton
import com.melsanex.util.SimpleTextWatcher
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.crashlytics.internal.common.CommonUtils
import dagger.android.support.AndroidSupportInjection

class FeedbackStarRatingFragment : Fragment() {
    val questionIdkey = "question_id_key"
    val parentQuestionIdKey = "parent_question_id_key"
    val starRatingTextKey = "star_rating_text_key"
    val starRating = "STAR_RATING"
    val starRatingText = "star_rating_text"
    /**
     * Default category text sent with non-globalNav submissions; restoreRatingState may overwrite
     * it.
     */
    private var sourceName = "sampleapp"
    var source: String = ""
        private set
    /**
     * Set true by submitFeedback and cleared on success. LiveData hands its last value to a new
     * observer, so without this flag a success left over from an earlier submit would navigate
     * away as soon as the view is rebuilt.
     */
    private var awaitingSubmitResult = false

    /**
     * Assigned by AndroidSupportInjection in onAttach; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var feedbackStarRatingViewModel: FeedbackViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val binding = FeedbackRatingFragmentBinding.inflate(inflater, container, false)

        binding.setFeedback(feedbackStarRatingViewModel)
        // Lets the layout's LiveData bindings update while the fragment is alive.
        binding.lifecycleOwner = this

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before restoreRatingState, which branches on it. A missing extra gives "",
        // which takes the non-globalNav path.
        source = activity?.intent?.getStringExtra("source") ?: ""
        restoreRatingState()

        setUpSubmitButton()
        setUpRatingBar()
        setUpTextWatcher()
        observeViewModel()
    }

    private fun restoreRatingState() {
        // Sets the titles and rating state depending on the launch source and the arguments

        if (source.equals("globalNav", ignoreCase = true)) {
            // The globalNav path ignores the arguments: it uses fixed titles, clears any earlier
            // rating and posts 0 to maxRating.
            feedbackStarRatingViewModel.setTitle(getString(R.string.epoc_first_look_rating_title))
            feedbackStarRatingViewModel.resetRating()
            feedbackStarRatingViewModel.setCommentBoxTitle(getString(R.string.epoc_first_look_comment_title))
            feedbackStarRatingViewModel.maxRating.postValue(0)
        } else {
            val questionId = arguments?.getString(questionIdkey)

            // An explicit question id in the arguments wins; otherwise the view model is asked for
            // the id of the STAR_RATING question.
            if (questionId !=null){
                feedbackStarRatingViewModel.setTitleFromQuestion(questionId)
            } else {
                val starRatingId = feedbackStarRatingViewModel.findQuestionIdByType(starRating)
                feedbackStarRatingViewModel.setTitleFromQuestion(starRatingId)
            }
            // sourceName keeps its default unless the arguments carry the category's text, which
            // newStarRatingInstance puts under starRatingTextKey. It is only sent with non-globalNav
            // submissions.
            arguments?.getString(starRatingTextKey)?.let { sourceName = it }
        }
    }

    override fun onAttach(context: Context) {
        // Injecting before super.onAttach sets the view model before any view code can read it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun setUpRatingBar() {
        // Every star change posts 0 to maxRating, then passes the new rating on with the same
        // question-id choice that restoreRatingState makes.
        requireView().findViewById<RatingBar>(ResourceIds.feedbackRatingBar).setOnRatingBarChangeListener { _, rating, _ ->
            feedbackStarRatingViewModel.maxRating.postValue(0)

            arguments?.getString(questionIdkey)?.let { questionId ->
                feedbackStarRatingViewModel.onRatingChanged(rating, questionId, source)
            } ?: run {
                feedbackStarRatingViewModel.onRatingChanged(rating, feedbackStarRatingViewModel.findQuestionIdByType(starRating), source)
            }
        }
    }

    private fun setUpTextWatcher() {
        requireView().findViewById<TextInputEditText>(ResourceIds.feedbackEditText).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                val isNotEmpty = s.toString().isNotEmpty()
                // Any non-empty comment sets ratingRequired to true, and clearing the text sets it
                // back to false; the navigation state is then recomputed for this source.
                feedbackStarRatingViewModel.ratingRequired.value = isNotEmpty
                feedbackStarRatingViewModel.updateNavigation(source)
            }
        })
    }

    private fun setUpSubmitButton() {
        requireView().findViewById<ProgressButton>(ResourceIds.feedbackSubmitBtn).setOnClickListener {
            // The keyboard is hidden before submitting so the progress state and any dialog stay
            // visible.
            CommonUtils.hideKeyboard(requireContext(), requireActivity().window.decorView.rootView)
            submitFeedback()
        }
    }

    private fun observeViewModel() {
        feedbackStarRatingViewModel.submitSuccess.observe(viewLifecycleOwner, Observer { isSuccess ->
            requireView().findViewById<ProgressButton>(ResourceIds.feedbackSubmitBtn).stopProgress()
            if (isSuccess && awaitingSubmitResult) {
                awaitingSubmitResult = false
                // The host must be a FeedbackRebrandActivity, or this cast throws. The info
                // fragment takes over feedbackCategoryView, and the back stack entry lets Back
                // return here.
                val activity = this.activity as FeedbackRebrandActivity
                activity
                        .supportFragmentManager
                        .beginTransaction()
                        .replace(
                                R.id.feedbackCategoryView,
                                FeedbackCategoriesFragment.newInfoInstance(
                                        getString(R.string.feedback_success_rating_txt_title),
                                        getString(R.string.feedback_success_rating_txt_body),
                                        source
                                )
                        )
                        .addToBackStack(FeedbackStarRatingFragment::class.simpleName)
                        .commit()
            }
        })
        // Each emitted pair is split into dialog title and message.
        feedbackStarRatingViewModel.getErrorDialog().observe(viewLifecycleOwner, Observer { (title, message) ->
            showErrorDialog(title, message)
        })
    }

    private fun showErrorDialog(title: String, message: String) {
        AlertDialog.Builder(requireContext()).apply {
            setTitle(title)
            setMessage(message)
            // Retry runs the whole submitFeedback again, which restarts progress and re-arms
            // awaitingSubmitResult.
            setPositiveButton(getString(R.string.retryButton)) { _, _ ->
                submitFeedback()
            }
            setNegativeButton(getString(R.string.cancelButton), null)
        }.create().show()
    }

    private fun submitFeedback() {

        // Progress and the flag are set before the view model call, so a result that arrives at
        // once is still handled.
        requireView().findViewById<ProgressButton>(ResourceIds.feedbackSubmitBtn).startProgress()
        awaitingSubmitResult = true
    if (source.equals("globalNav", ignoreCase = true)) {
        feedbackStarRatingViewModel.submitRatingFeedback(
            getString(R.string.customer_feedback),
            getString(R.string.global_nav),
            requireView().findViewById<TextInputEditText>(ResourceIds.feedbackEditText).text.toString(),
            source
        )
    } else {
        // Without a parent question id in the arguments, the submission falls back to the
        // STAR_RATING question id from the view model.
        arguments?.getString(parentQuestionIdKey)?.let { parentQuestionId ->
            feedbackStarRatingViewModel.submitStarFeedback(
                parentQuestionId,
                requireView().findViewById<TextInputEditText>(ResourceIds.feedbackEditText).text.toString(),
                sourceName,
                source
            )
        } ?: feedbackStarRatingViewModel.submitStarFeedback(
            feedbackStarRatingViewModel.findQuestionIdByType(starRating),
            requireView().findViewById<TextInputEditText>(ResourceIds.feedbackEditText).text.toString(),
            sourceName,
            source
        )
    }
}


}
