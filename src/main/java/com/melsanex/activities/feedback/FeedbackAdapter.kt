/*
 * Shows Answer items in a RecyclerView, with one feedback_fragment_item row per answer, and
 * forwards row taps to itemClickListener. The showSubheading flag is fixed at construction and
 * picks how each row is filled. When it is true, a section view gets the heading and hint. When it
 * is false, only a plain text view gets the display text. The adapter reads resultList directly,
 * so the caller must notify it after changing that list.
 */
package com.melsanex.activities.feedback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.activities.feedback.model.Answer
import com.melsanex.view.EpocSectionTextView

class FeedbackAdapter(
    private val context: Context,
    private val resultList: ArrayList<Answer>,
    private val showSubheading: Boolean) : RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder>() {

    var itemClickListener: ((Answer) -> Unit)? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int): FeedbackAdapter.FeedbackViewHolder {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = inflater.inflate(R.layout.feedback_fragment_item, parent, false)
        return FeedbackViewHolder(view)
    }

    override fun onBindViewHolder(holder: FeedbackViewHolder, position: Int) {
        holder.bind(resultList[position])
    }

    override fun getItemCount(): Int {
        return resultList.size
    }

    inner class FeedbackViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            // The listener is attached once per holder and reads adapterPosition at tap time, so a
            // recycled row reports the answer it now shows; a tap with no listener set does
            // nothing.
            view.setOnClickListener {
                itemClickListener?.invoke(resultList[adapterPosition])
            }
        }

        fun bind(item: Answer) {
            if (showSubheading) {
                // A null displayText or hint leaves that view's earlier text unchanged, and on a
                // recycled row that may be another answer's text.
                item.displayText?.let {
                    itemView.findViewById<EpocSectionTextView>(R.id.feedbackItemText)
                            .findViewById<TextView>(R.id.heading).text = it
                }
                item.hint?.let {
                    itemView.findViewById<EpocSectionTextView>(R.id.feedbackItemText)
                            .findViewById<TextView>(R.id.subheading).text = it
                }
            } else {
                itemView.findViewById<EpocSectionTextView>(R.id.feedbackItemText).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.feedbackSubCategoryItemText).visibility = View.VISIBLE
                item.displayText?.let {
                    itemView.findViewById<TextView>(R.id.feedbackSubCategoryItemText).text = it
                }
            }
        }
    }
}
