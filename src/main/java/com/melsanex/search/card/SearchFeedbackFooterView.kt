/*
 * Shows a feedback row at the foot of search results that moves between three panels: an initial
 * prompt, a review form with a rating bar and text box, and a thank-you message. bind takes the
 * state from the item and calls showInit or showReview, and both go through showState to switch
 * panels and report the new state and row position to the listener. In the review form the rating
 * bar and text box turn the submit button on and off, and submitting sends the rating and text to
 * the listener before the thank-you panel appears. setPosition and setListener should be called
 * before state changes so the listener receives the right position.
 */
package com.melsanex.search.card

import android.content.Context
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.melsanex.R
import com.melsanex.search.results.items.EditableFeedbackItem
import com.melsanex.search.results.items.FeedbackItem
import com.melsanex.search.results.items.FeedbackType
import com.melsanex.search.results.items.ViewItem
import com.melsanex.search.card.SearchResultsAdapter.SearchListener
import com.melsanex.uiassets.ui.ProgressButton
import com.melsanex.util.SimpleTextWatcher
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

open class SearchFeedbackFooterView(context: Context): LinearLayout(context), SearchItemView {
    private var position: Int = 0
    private var listener: SearchListener? = null
    /**
     * Created on first use by findView and keyed by view id, so each id is looked up in the
     * hierarchy only once.
     */
    private var views: HashMap<Int, View>? = null
    /**
     * Kept across binds, so an item that is not a FeedbackItem is drawn with whatever state the
     * row last held.
     */
    private var state: FeedbackType = FeedbackType.init_feedback
    private var enabled: Boolean = true

    init {
        inflateLayout(context)
    }

    override fun bind(recyclerItem: ViewItem) {
        // Editable feedback rows get a white background and the padding_16 dimension on all four
        // sides.
        if (recyclerItem is EditableFeedbackItem) {
            (findView(R.id.feedbackRootLyt) as LinearLayout).setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                )
            )
            val padding = resources.getDimensionPixelSize(R.dimen.padding_16)
            (findView(R.id.feedbackRootLyt) as LinearLayout).setPadding(padding, padding, padding, padding)
        }

        //check if the item contains state
        if(recyclerItem is FeedbackItem ) {
            state = recyclerItem.feedbackType
        }
        // Any state other than review_feedback goes through showInit, which shows the panel the
        // stored state names, so a thankyou_feedback item comes back as the thank-you message.
        if (state == FeedbackType.review_feedback) showReview() else showInit()
    }

    override fun setPosition(position: Int) {
        this.position = position
    }

    fun inflateLayout(context: Context) {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With attachToRoot true, inflate returns this footer itself, so the RecyclerView params
        // below make the whole row match the parent's width.
        val view = inflater.inflate(R.layout.search_footer_feedback, this, true)
        view.layoutParams = RecyclerView.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT
        )
    }


    private fun bindRatingBar() {
        (findView(R.id.feedbackRatingBar) as RatingBar).setOnRatingBarChangeListener { ratingBar, rating, fromUser ->
            (findView(R.id.feedbackSubmitBtn) as ProgressButton).visibility = View.VISIBLE
            //change text for ratings
            when {
                // Ratings are compared exactly, so a value between whole stars matches no branch
                // and leaves the previous label in place.
                rating == 1.0f -> (findView(R.id.ratingFeedback) as TextView).text = context.getString(R.string.feedback_rating_bad)
                rating == 2.0f -> (findView(R.id.ratingFeedback) as TextView).text = context.getString(R.string.feedback_rating_poor)
                rating == 3.0f -> (findView(R.id.ratingFeedback) as TextView).text = context.getString(R.string.feedback_rating_average)
                rating == 4.0f -> (findView(R.id.ratingFeedback) as TextView).text = context.getString(R.string.feedback_rating_good)
                rating == 5.0f -> (findView(R.id.ratingFeedback) as TextView).text = context.getString(R.string.feedback_rating_excellent)
            }

            (findView(R.id.feedbackInputLinearLyt) as TextInputLayout).visibility = View.VISIBLE
            // A rating of 4 or 5 enables submit whatever the text is; a rating of 2 with an empty
            // box leaves it disabled until text is typed.
            setSubmitEnabled(if (rating > 3) true else (findView(R.id.feedbackEditText) as TextInputEditText).text.toString().isNotEmpty())

        }
    }

    private fun setSubmitEnabled(enabled: Boolean) {
        (findView(R.id.feedbackSubmitBtn) as ProgressButton).isEnabled = enabled
        if (enabled)
            (findView(R.id.feedbackSubmitBtn) as ProgressButton).backgroundTintList =
                ContextCompat.getColorStateList(context, R.color.primary_midnight)
        else
            (findView(R.id.feedbackSubmitBtn) as ProgressButton).backgroundTintList =
                ContextCompat.getColorStateList(context, R.color.primary_midnight_50)
    }

    private fun bindFeedbackText() {
        (findView(R.id.feedbackEditText) as TextInputEditText).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                // Each text change enables submit exactly when the box is non-empty, ignoring the
                // rating, so clearing the text after a 5-star rating disables submit again.
                setSubmitEnabled(if (editable.toString().isNotEmpty()) true else false)
            }
        })
    }

    private fun showInit() {
        // Reuses the stored state, which also reports it to the listener again on every bind.
        showState(state)
        (findView(R.id.feedbackInitLyt) as LinearLayout).setOnClickListener {
                // Tapping the prompt tells the listener a review was requested, then switches the
                // row to the review form.
                listener?.onFeedbackRequested()
                showReview()

        }
    }

    private fun showReview() {
        showState(FeedbackType.review_feedback)
        // Submit starts disabled until the rating bar or text watcher enables it.
        setSubmitEnabled(false)
        bindRatingBar()
        bindFeedbackText()
        (findView(R.id.feedbackSubmitBtn) as ProgressButton).setOnClickListener {
            (findView(R.id.feedbackSubmitBtn) as ProgressButton).startProgress()

            // The rating is truncated to an integer before becoming text, so 3.5 is sent as "3",
            // together with the typed feedback.
            listener?.onSectionOpened((findView(R.id.feedbackRatingBar) as RatingBar).rating.toInt().toString(), (findView(R.id.feedbackEditText) as TextInputEditText).text.toString())
            listener?.onSearchClosed()
            showState(FeedbackType.thankyou_feedback)

        }
    }

    /**
     * Hides all three panels first so that at most one is visible afterwards; a state matching
     * none of the branches leaves them all hidden.
     */
    private fun showState(state: FeedbackType){
        (findView(R.id.feedbackInitLyt) as LinearLayout).visibility = View.GONE
        (findView(R.id.feedbackThanksTV) as TextView).visibility = View.GONE
        (findView(R.id.feedbackReviewLyt) as LinearLayout).visibility = View.GONE
        this.state = state
        // The listener hears of every state change, including ones made during bind, using the
        // position last passed to setPosition.
        listener?.onFeedbackOptionChanged(position, state)
        when(state){
            FeedbackType.init_feedback -> {
                (findView(R.id.feedbackInitLyt) as LinearLayout).visibility = View.VISIBLE
            }
            FeedbackType.review_feedback -> {
                (findView(R.id.feedbackReviewLyt) as LinearLayout).visibility = View.VISIBLE
            }
            FeedbackType.thankyou_feedback -> {
                (findView(R.id.feedbackThanksTV) as TextView).visibility = View.VISIBLE
            }
            else -> {}
        }


    }

    // Caches view lookups by id
    private fun findView(id: Int): View {
        if (views == null) {
            views = HashMap()
        }

        var view = views!![id]

        if (view == null) {
            view = findViewById(id)
            views!![id] = view
        }

        // An id missing from the inflated layout makes findViewById return null, so this non-null
        // assertion throws.
        return view!!
    }



    fun setListener(listener: SearchListener) {
        this.listener = listener
    }

}
