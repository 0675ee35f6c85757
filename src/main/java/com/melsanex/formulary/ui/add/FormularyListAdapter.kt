/*
 * Shows formulary records in a RecyclerView, each with a check mark shown or hidden by its paired
 * flag, and turns the last row into a loading item while the view model reports pages still to
 * come; taps pass the record to itemClickListener.
 */
package com.melsanex.formulary.ui.add

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.formulary.FormularyIds
import com.melsanex.formulary.FormularyLayout
import com.melsanex.formulary.data.network.FormularyRecord

class FormularyListAdapter(
    private val context: Context,
    private var formularies: List<Pair<FormularyRecord, Boolean>>,
    private val viewModel: AddFormularyViewModel
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder; only their
     * difference matters.
     */
    private val loadingViewType = 0
    private val formularyViewType = 1

    var itemClickListener: ((FormularyRecord) -> Unit)? = null

    /**
     * Replaces the backing list without any notify call, so the rows on screen change only at the
     * next rebind or notify.
     */
    fun setItems(items: List<Pair<FormularyRecord, Boolean>>) {
        formularies = items
    }

    override fun getItemCount(): Int {
        return formularies.size
    }

    // The last row shows a loading item while more pages remain
    override fun getItemViewType(position: Int): Int {
        // Example: with 5 items, totalPage 3 and currentPage 2, position 4 is a loading row; once
        // currentPage is 3 it becomes a record row. onBindViewHolder skips the loading holder, so
        // that last pair is not drawn.
        return if (position >= itemCount - 1 && viewModel.totalPage != viewModel.currentPage) {
            loadingViewType
        } else formularyViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FormularyViewHolder -> {
                holder.bind(formularies[position].first.name, formularies[position].second)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == loadingViewType) {
            val view =
                LayoutInflater.from(context).inflate(FormularyLayout.loading_item, parent, false)
            LoadingViewHolder(view)
        } else {
            val view = LayoutInflater.from(context)
                .inflate(FormularyLayout.formulary_list_item, parent, false)
            FormularyViewHolder(view)
        }
    }

    inner class FormularyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {
            view.setOnClickListener {
                val position = adapterPosition
                // NO_POSITION means the row is being removed or is waiting for layout; indexing
                // the list with it would fail.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                itemClickListener?.invoke(formularies[position].first)
            }
        }

        fun bind(name: String, isChecked: Boolean) {
            val txtName = itemView.findViewById<TextView>(FormularyIds.txt_formulary_name)
            txtName.text = name
            val checkMark: ImageView = itemView.findViewById(FormularyIds.img_check_mark)
            checkMark.visibility = if (isChecked) View.VISIBLE else View.INVISIBLE
        }
    }

    inner class LoadingViewHolder(v: View) : RecyclerView.ViewHolder(v) {

    }
}
