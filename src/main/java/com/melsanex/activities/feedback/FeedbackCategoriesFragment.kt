/*
 * Shows one level of a feedback question tree as a list of answers, and opens the next screen for
 * a tapped answer based on the next question's type. onAttach injects the shared FeedbackViewModel
 * and then reads the arguments, so both are ready before onViewCreated selects this fragment's
 * question and starts observing the view model's answers. Each answers emission reaches
 * displayCategories, which builds a new adapter and attaches the click handler to it. The
 * companion builds argument bundles for this fragment and for the details, success and star-rating
 * fragments, reading key names from a fresh instance of each. Every navigation replaces the
 * feedbackCategoryView container and is added to the back stack, so Back returns to the previous
 * level.
 */
package com.melsanex.activities.feedback

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.activities.feedback.model.Answer
import com.melsanex.databinding.FeedbackCategoriesFragmentBinding
import dagger.android.support.AndroidSupportInjection

class FeedbackCategoriesFragment : Fragment() {

    val clinicalContentTextKey = "clinical_content_text"
    val eventDataKey = "event_data"
    /**
     * Label passed to trackContactItemClick when the arguments carry no event data.
     */
    private var eventData = "Contact Support"
    /**
     * Defaults to a single space when no text argument is given. It is passed on unchanged to the
     * free-text details screen as its clinical content text.
     */
    private var text: String = " "
    /**
     * Defaults to "1" when no question id argument is given. It is selected in the view model and
     * passed to the details and star-rating screens as their parent question id.
     */
    private var questionId: String = "1"
    /**
     * Set by AndroidSupportInjection in onAttach. Reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    lateinit var feedbackRebrandModel: FeedbackViewModel
    /**
     * These three strings are compared with getQuestionType's result. For any other type, a click
     * is tracked but does not navigate.
     */
    private val dropdownType = "DROPDOWN"
    private val freeTextType = "FREE_TEXT"
    private val starRatingType = "STAR_RATING"
    lateinit var feedbackCategoriesAdapter: FeedbackAdapter
    private  val questionIdKey = "question_id_key"

    override fun onAttach(context: Context) {
        // Injection runs before super.onAttach and before readArguments, so the view model exists
        // before onCreateView binds it.
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
        readArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val binding = FeedbackCategoriesFragmentBinding.inflate(inflater, container, false)
        binding.viewModel = feedbackRebrandModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Selects this level's question in the view model before the observer below is registered.
        feedbackRebrandModel.selectParent(questionId)

        // Bound to viewLifecycleOwner, so the observer is removed when this view is replaced and
        // added again when Back restores it. Null lists are ignored.
        feedbackRebrandModel.answers.observe(viewLifecycleOwner, Observer { categories ->
            categories?.let {
                displayCategories(it)
            }
        })
    }

    /**
     * Set up click listener on the categories adapter.
     */
    private fun setupCategoryClick() {
        // Every click is tracked first and then routed by the next question's type. For example,
        // an answer whose nextQuestionId is 5 and whose type is DROPDOWN pushes a new categories
        // fragment with questionId "5", the answer as its text and the contactSupportItem value as
        // its event data. A null field becomes the string "null" through toString(). The free-text
        // branch navigates only when both answer and displayText are non-null.
        feedbackCategoriesAdapter.itemClickListener = {
            val transaction = (activity as FeedbackRebrandActivity).supportFragmentManager.beginTransaction()
            feedbackRebrandModel.trackContactItemClick(eventData, it.answer.toString())
            val questionType = feedbackRebrandModel.getQuestionType(it.nextQuestionId.toString())

            when (questionType) {
                /**
                 * If the type is dropdown, display a nested categories fragment
                 */
                dropdownType -> transaction.replace(
                    R.id.feedbackCategoryView,
                    FeedbackCategoriesFragment.newInstance(
                        it.nextQuestionId.toString(),
                        it.answer.toString(),
                        feedbackRebrandModel.contactSupportItem.value.toString()
                    )
                ).addToBackStack(FeedbackCategoriesFragment::class.simpleName).commit()
                /**
                 * If the type is free text, display the free feedback fragment
                 */
                freeTextType -> it.answer?.let { answer ->
                    it.displayText?.let { displayText ->
                        transaction.replace(
                            R.id.feedbackCategoryView, FeedbackCategoriesFragment.newFeedbackDetailsInstance(
                                answer,
                                displayText,
                                it.nextQuestionId.toString(),
                                feedbackRebrandModel.isAnswerSelected(it),
                                questionId,
                                text)
                        ).addToBackStack(FeedbackDetailsFragment::class.simpleName).commit()
                    }
                }
                /**
                 * If the type is star rating, display the star ratings fragment
                 */
                starRatingType -> transaction.replace(
                    R.id.feedbackCategoryView, FeedbackCategoriesFragment.newStarRatingInstance(
                    it.nextQuestionId.toString(),
                    questionId,
                    it.answer.toString()
                )
                ).addToBackStack(FeedbackStarRatingFragment::class.simpleName).commit()
            }
        }
    }

    /**
     * Read the values from the arguments bundle
     */
    private fun readArguments() {
        // Each key is optional, and a missing key leaves the field's default in place.
        arguments?.getString(questionIdKey)?.let {
            questionId = it
        }
        arguments?.getString(clinicalContentTextKey)?.let {
            text = it
        }
        arguments?.getString(eventDataKey)?.let {
            eventData = it
        }
    }

    /**
     * Pass the categoryItems and commentBoxTitle into the RecyclerView
     */
    private fun displayCategories(
        categoryItems: ArrayList<Answer>
    ) {
        // The adapter is rebuilt only when showCommentBox holds a value. Otherwise the adapter
        // already held in the field is shown again with its old list.
        val commentBoxTitle = feedbackRebrandModel.showCommentBox.value
        commentBoxTitle?.let {
            feedbackCategoriesAdapter = FeedbackAdapter(requireContext(), categoryItems, it)
        }

        // The layout manager and adapter are set again on every emission.
        val categoryListView = requireView().findViewById<RecyclerView>(R.id.feedbackCategoryListView)
        categoryListView.layoutManager = LinearLayoutManager(context)
        categoryListView.adapter = feedbackCategoriesAdapter
        feedbackCategoriesAdapter.notifyDataSetChanged()
        // The listener has to be attached again because the adapter may have just been replaced by
        // a new instance.
        setupCategoryClick()
    }

    companion object {
        /**
         * Returns a new instance of FeedbackCategoriesFragment
         */
        fun newInstance(
            questionId: String,
            text: String,
            eventData: String
        ): FeedbackCategoriesFragment {

            // The fragment is created first so that its own key fields name the bundle entries,
            // which keeps the writer and the reader in step.
            val fragment = FeedbackCategoriesFragment()
            Bundle().also { bundle ->
                bundle.putString(fragment.questionIdKey, questionId)
                bundle.putString(fragment.clinicalContentTextKey, text)
                bundle.putString(fragment.eventDataKey, eventData)
                fragment.arguments = bundle
            }
            return fragment
        }

        /**
         * Returns a new instance of FeedbackDetailsFragment
         */
        fun newFeedbackDetailsInstance(
            title: String, displayText: String, questionId: String, titleStatus: Boolean,
            previousQuestionId: String, text: String
        ): FeedbackDetailsFragment {

            // titleStatus is the caller's isAnswerSelected result, and the details fragment resets
            // the rating when it is true.
            val fragment = FeedbackDetailsFragment()
            Bundle().also { bundle ->
                bundle.putString(fragment.titleKey, title)
                bundle.putString(fragment.displayTitleKey, displayText)
                bundle.putBoolean(fragment.titleStatusKey, titleStatus)
                bundle.putString(fragment.questionIdKey, questionId)
                bundle.putString(fragment.parentQuestionIdKey, previousQuestionId)
                bundle.putString(
                    fragment.clinicalContentTextKey,
                    text
                )
                fragment.arguments = bundle
            }
            return fragment
        }

        /**
         * Returns a new instance of FeedbackSuccessFragment
         */
        fun newInfoInstance(title: String, subtitle: String, source: String): FeedbackSuccessFragment {

            val fragment = FeedbackSuccessFragment()
            Bundle().also { bundle ->
                bundle.putString(fragment.titleKey, title)
                bundle.putString(fragment.subtitleKey, subtitle)
                // This key is a literal rather than a field of the target fragment.
                bundle.putString("source", source)
                fragment.arguments = bundle
            }
            return fragment
        }

        /**
         * Returns a new instance of FeedbackStarRatingFragment
         */
        fun newStarRatingInstance(
            questionId: String,
            previousQuestionId: String,
            text: String
        ): FeedbackStarRatingFragment {
            val fragment = FeedbackStarRatingFragment()
            Bundle().also { bundle ->
                bundle.putString(fragment.questionIdkey, questionId)
                bundle.putString(fragment.parentQuestionIdKey, previousQuestionId)
                bundle.putString(fragment.starRatingTextKey, text)
                fragment.arguments = bundle
            }
            return fragment
        }
    }
}
