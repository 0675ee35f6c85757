/*
 * Shows formularies as rows, each paired with a checked flag, and puts a check mark on the checked
 * rows. A click hands the selection listener the clicked formulary and the default name captured
 * when the adapter was built. The list is fixed at construction, so the owner must build a new
 * adapter to show changes.
 */
package com.melsanex.formulary.ui.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.formulary.data.database.Formulary

internal class FormularyAdapter(private val context: Context, private val formularies: List<Pair<Formulary, Boolean>>) : RecyclerView.Adapter<FormularyAdapter.FormularyViewHolder>() {

    var selectionListener: ((Formulary, String?) -> Unit)? = null
    /**
     * Name of the first checked entry, taken once at construction and never updated; null when no
     * entry is checked.
     */
    private var default_formulary_name: String? = formularies.firstOrNull { it.second }?.first?.name

    override fun onBindViewHolder(holder: FormularyViewHolder, id: Int) {
        holder.bind(formularies[id].first.name, formularies[id].second)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FormularyViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_formulary, parent, false)
        return FormularyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return formularies.size
    }

    inner class FormularyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        init {

            view.setOnClickListener {
                val position = adapterPosition
                // adapterPosition is NO_POSITION when the row is no longer tied to an item, so
                // such a click is ignored rather than indexing the list with -1.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                selectionListener?.invoke(formularies[position].first, default_formulary_name)
            }
        }

        fun bind(name: String, isChecked: Boolean) {
            itemView.findViewById<TextView>(R.id.txt_formulary_name).text = name

            if (isChecked) {
                itemView.findViewById<ImageView>(R.id.img_check_mark).visibility = View.VISIBLE
            } else {
                // INVISIBLE rather than GONE keeps the mark's space in the row layout.
                itemView.findViewById<ImageView>(R.id.img_check_mark).visibility = View.INVISIBLE
            }

        }
    }

}
