/*
 * Binds a fixed list of upgrade choices into selectable RecyclerView rows and tracks one selected
 * position. The starting selection is the choice with the lowest preselectionPriority. A row tap
 * moves the selection, tells the optional listener, then redraws every row so only that one shows
 * as selected. Each bind also shows the best-value header and the shared savings figure on rows
 * holding the lowest bestValuePriority, and an after-trial price line on rows with a free trial.
 */
package com.melsanex.activities.upsell

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R

class UpgradeChoiceAdapter constructor(private val context: Context, private val skus: List<UpgradeChoice>,
                                       private val savings: Int) :
    RecyclerView.Adapter<UpgradeChoiceAdapter
    .UpgradeChoiceViewHolder>() {
  private var clickListener: UpgradeChoiceListener? = null
  var selectedPosition: Int = 0
    private set

  init {
    // minBy keeps the first of equal minimums, and indexOfFirst compares by identity because
    // UpgradeChoice does not override equals, so that exact entry's index is found.
    val preselection = skus.minBy { it.preselectionPriority }
    selectedPosition = skus.indexOfFirst { it == preselection }
  }

  interface UpgradeChoiceListener {
    fun onChoiceClick(position: Int, view: View)
  }

  fun setClickListener(onItemClick: UpgradeChoiceListener) {
    clickListener = onItemClick
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpgradeChoiceViewHolder {
    val layoutInflater = LayoutInflater.from(parent!!.context)
    val view: View = layoutInflater!!.inflate(R.layout.upgrade_choice_item, parent, false)
    return UpgradeChoiceViewHolder(view)
  }

  inner class UpgradeChoiceViewHolder constructor(itemView: View) : RecyclerView.ViewHolder
  (itemView) {
    val title: TextView?
    val titleHeader: TextView?
    val priceDuration: TextView?
    val titleHeaderSavings: TextView?
    val priceAfterFreeTrial: TextView?

    init {
      itemView.setOnClickListener {
        // The position is stored before the listener runs so the listener sees the new value;
        // notifyDataSetChanged then rebinds all rows to move the selected state.
        selectedPosition = adapterPosition
        if (clickListener != null) clickListener!!.onChoiceClick(adapterPosition, itemView)
        notifyDataSetChanged()
      }
      title = itemView.findViewById(R.id.title)
      titleHeader = itemView.findViewById(R.id.title_header)
      priceDuration = itemView.findViewById(R.id.price_duration)
      titleHeaderSavings = itemView.findViewById(R.id.title_header_savings)
      priceAfterFreeTrial = itemView.findViewById(R.id.price_after_free_trial)
    }
  }

  override fun onBindViewHolder(holder: UpgradeChoiceViewHolder, position: Int) {
    val current = skus[position]

    holder.priceDuration?.let {
      it.text = current.getDisplayText(context)
    }
    holder.titleHeaderSavings?.let {
      it.text = String.format(
          context.getString(R.string
              .upgrade_choice_savings),
          savings
      )
    }

    // Every row tied at the lowest value shows the header, so several rows can show it at once.
    if (findBestValuePriority() == current.bestValuePriority) {
      holder.titleHeader?.visibility = View.VISIBLE
      holder.titleHeaderSavings?.visibility = View.VISIBLE
    } else {
      holder.titleHeader?.visibility = View.GONE
      holder.titleHeaderSavings?.visibility = View.GONE
    }
    holder.title?.let {
      it.text = current.getTitle(context)
    }
    if (current.hasFreeTrial()) {
      holder.priceAfterFreeTrial?.visibility = View.VISIBLE
      // Formats the regular price and period label, e.g. an annual choice gets its price followed
      // by the year label; an unknown period gives an empty label.
      holder.priceAfterFreeTrial?.text = (String.format(
          context.getString(R.string
              .upsell_after_free_trial_period), current.price,
          getPeriodLabel(
              current.subscriptionPeriod
          )
      ))
    } else {
      holder.priceAfterFreeTrial?.visibility = View.GONE
    }

    // Set on every bind because a recycled view keeps the selected state of its previous row.
    holder.itemView.isSelected = selectedPosition == position
  }

  private fun getPeriodLabel(period: String): String {
    return when (period) {
      "P1Y" -> context.getString(R.string.choice_year)
      "P1M" -> context.getString(R.string.choice_month)
      else -> ""
    }
  }

  private fun findBestValuePriority(): Int {
    val bestValue = skus.minBy { it.bestValuePriority }
    return bestValue?.bestValuePriority ?: Int.MAX_VALUE
  }

  override fun getItemCount(): Int {
    return skus.size
  }
}
