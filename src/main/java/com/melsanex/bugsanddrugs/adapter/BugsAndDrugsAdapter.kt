/*
 * Feeds a RecyclerView with a mixed list of ListItem rows: headers, organisms, phenotype bugs,
 * drugs, other drugs and zip codes. getItemViewType reads each item's viewType code, and
 * onCreateViewHolder turns that code into one holder class with its own layout. onBindViewHolder
 * then picks the bind call by holder class and casts the item at that position to the matching
 * model. Rows that react to taps wrap the shared BugsAndDrugsClickListener and the bound item in a
 * small View.OnClickListener, so the callback gets the model that was on screen. Codes with no
 * holder, and positions past the list, become a hidden empty row.
 */
package com.melsanex.bugsanddrugs.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.R
import com.melsanex.ResourceIds
import com.melsanex.antibiogram.Bug
import com.melsanex.antibiogram.Drug
import com.melsanex.antibiogram.HeaderItem
import com.melsanex.antibiogram.ListItem
import com.melsanex.antibiogram.OtherDrug
import com.melsanex.antibiogram.Organism
import com.melsanex.antibiogram.ZipCode

/**
 * context supplies the colors used by the bind calls. dataList is only read, by position, and the
 * adapter never changes it.
 */
class BugsAndDrugsAdapter(
    private val context: Context,
    private val dataList: List<ListItem>,
    private val bugsAndDrugsClickListener: BugsAndDrugsClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Positions outside the list fall back to the empty view type (199).
    override fun getItemViewType(position: Int): Int =
        if (dataList.isNotEmpty() && dataList.size > position) dataList[position].viewType else 199

    /**
     * Every callback has an empty default body, so an implementer overrides only the row types it
     * handles; taps on the other rows then do nothing.
     */
    interface BugsAndDrugsClickListener {
        fun onOrganismClick(organism: Organism) {}
        fun onBugClick(organism: Bug) {}
        fun onOtherDrugClick(drug: OtherDrug) {}
        fun onZipCodeClick(zipCode: ZipCode) {}
    }

    /**
     * One layout holds two header text views, a normal one and an inverted one, and each bind
     * leaves exactly one of them visible.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(context: Context, header: HeaderItem) {

            // Expandable headers use the inverted text view on the text_invert background. Each
            // branch sets the background and the visibility of both views, because a recycled
            // holder may still show the other style from its previous row.
            if (header.expandable) {
                itemView.findViewById<ConstraintLayout>(ResourceIds.constraintContainerIds).setBackgroundColor(
                    ContextCompat.getColor(context, R.color.text_invert)
                )
                itemView.findViewById<TextView>(ResourceIds.normalHeaderIds).visibility =
                    View.GONE
                itemView.findViewById<TextView>(ResourceIds.invertedHeaderIds).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(ResourceIds.invertedHeaderIds).text =
                    header.headerName

            } else {
                itemView.findViewById<ConstraintLayout>(ResourceIds.constraintContainerIds).setBackgroundColor(
                    ContextCompat.getColor(context, R.color.ui_grey_ultra_light)
                )
                itemView.findViewById<TextView>(ResourceIds.invertedHeaderIds).visibility =
                    View.GONE
                itemView.findViewById<TextView>(ResourceIds.normalHeaderIds).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(ResourceIds.normalHeaderIds).text =
                    header.headerName
            }
        }
    }

    class OrganismViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(context: Context, organism: Organism, bugsAndDrugsClickListener: BugsAndDrugsClickListener) {

            // isLessIsolate is nullable and only true picks the inverse selector, so null and
            // false both get the normal selector.
            if (organism.isLessIsolate == true) {
                itemView.findViewById<ConstraintLayout>(ResourceIds.constraintOrganismContainerIds)
                    .setBackgroundResource(R.drawable.monograph_item_selector_inverse)
            } else {
                itemView.findViewById<ConstraintLayout>(ResourceIds.constraintOrganismContainerIds)
                    .setBackgroundResource(R.drawable.monograph_item_selector)
            }

            itemView.findViewById<TextView>(ResourceIds.txtOrganismNameIds).text = organism.displayName
            // The isolate count is shown in its plain toString form, so 42 appears as "42".
            itemView.findViewById<TextView>(ResourceIds.txtOrganismIsolateValue).text = organism.isolateCount.toString()
            // Without a phenotype, the phenotype block is hidden and the whole organism container
            // gets the click listener. The early return keeps the rest of bind from running for
            // such rows.
            if (organism.phenotype == null) {
                if (organism.phenotype == null) {
                    itemView.findViewById<LinearLayout>(ResourceIds.organismPhenotypeContainerIds)
                        .visibility = View.GONE
                }
                itemView.findViewById<ConstraintLayout>(ResourceIds.constraintOrganismContainerIds)
                    .setOnClickListener(
                        OrganismClickListener(
                            bugsAndDrugsClickListener,
                            organism
                        )
                    )
                return
            }
            itemView.findViewById<LinearLayout>(ResourceIds.organismPhenotypeContainerIds).visibility =
                View.VISIBLE
            itemView.findViewById<TextView>(ResourceIds.txtphenotypeNameId)
            // Phenotype titles cannot be rendered; reaching this point always fails.
            throw NullPointerException()
        }

        /**
         * Holds the organism from the bind that created it. Each bind installs a new listener, so
         * a recycled row reports the organism it shows now.
         */
        private class OrganismClickListener(
            private val listener: BugsAndDrugsClickListener, private val organism: Organism
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onOrganismClick(organism)
            }
        }
    }

    /**
     * Shows one Bug row with its name and isolate count. Unlike the organism row, the click
     * listener goes on the whole itemView.
     */
    class PhenotypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(bug: Bug, bugsAndDrugsClickListener: BugsAndDrugsClickListener) {

            itemView.findViewById<TextView>(ResourceIds.txtphenotypeSubNameId).text =
                bug.displayName
            itemView.findViewById<TextView>(ResourceIds.txtphenotypeIsolateValue).text =
                bug.isolateCount.toString()
            // A new listener is set on every bind, which replaces the one left from the row's
            // previous Bug.
            itemView.setOnClickListener(
                PhenotypeClickListener(
                    bugsAndDrugsClickListener, bug
                )
            )
        }

        /**
         * Forwards a tap to onBugClick with the Bug captured at bind time.
         */
        private class PhenotypeClickListener(
            private val listener: BugsAndDrugsClickListener, private val bug: Bug
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onBugClick(bug)
            }
        }
    }

    class DrugViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(
            context: Context,
            drug: Drug,
            bugsAndDrugsClickListener: BugsAndDrugsClickListener
        ) {

            // A null susceptibility shows the not-susceptible layout, which carries the drug
            // title; otherwise the susceptible layout shows the title with its percent. The two
            // containers are toggled together so a recycled row shows exactly one.
            if (drug.susceptibility == null) {
                itemView.findViewById<ConstraintLayout>(ResourceIds.constrntlyoSusceptibleIds).visibility =
                    View.GONE
                itemView.findViewById<ConstraintLayout>(ResourceIds.constrntlyoNotSusceptibleIds).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(ResourceIds.txtDrugNameIds).text =
                    drug.title
            } else {
                itemView.findViewById<ConstraintLayout>(ResourceIds.constrntlyoSusceptibleIds).visibility =
                    View.VISIBLE
                itemView.findViewById<ConstraintLayout>(ResourceIds.constrntlyoNotSusceptibleIds).visibility =
                    View.GONE
                // The title and percent are joined with a space and a percent sign, so a title X
                // with percent 85 shows as "X 85%".
                itemView.findViewById<TextView>(ResourceIds.txtDrugIndicatorIds).text =
                    "${drug.title} ${drug.susceptibility?.percent}%"
            }
        }
    }

    class OtherDrugViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Read once from the freshly inflated layout, before any bind. Rows with an id use it to
         * restore the layout's own name color after a no-id row has tinted this recycled view.
         */
        private val defaultNameColors =
            view.findViewById<TextView>(ResourceIds.txtotherDrugSubNameIds).textColors
        fun bind(
            context: Context,
            otherDrug: OtherDrug,
            bugsAndDrugsClickListener: BugsAndDrugsClickListener
        ) {
            itemView.findViewById<TextView>(ResourceIds.txtOtherDrugSuspensionIds).text =
                otherDrug.suspension
            itemView.findViewById<TextView>(ResourceIds.txtotherDrugSubNameIds).text =
                otherDrug.displayName
            // A non-null id marks a drug that can be opened: it shows the navigation arrow and
            // gets the click listener. Without an id the listener is cleared, so a recycled row
            // cannot fire for its previous drug, and the name turns primary_midnight_dark.
            if (otherDrug.id != null) {
                itemView.findViewById<ImageView>(ResourceIds.imgOtherDrugNavigationIds).visibility =
                    View.VISIBLE
                itemView.findViewById<TextView>(ResourceIds.txtotherDrugSubNameIds)
                    .setTextColor(defaultNameColors)
                itemView.setOnClickListener(OtherDrugClickListener(
                        bugsAndDrugsClickListener, otherDrug
                    ))
            } else {
                itemView.setOnClickListener(null)
                itemView.findViewById<TextView>(ResourceIds.txtotherDrugSubNameIds)
                    .setTextColor(
                        ContextCompat.getColor(context, R.color.primary_midnight_dark)
                    )
                itemView.findViewById<ImageView>(ResourceIds.imgOtherDrugNavigationIds).visibility =
                    View.GONE
            }
        }

        /**
         * Forwards a tap to onOtherDrugClick with the OtherDrug captured at bind time; it is set
         * up only for drugs that have an id.
         */
        private class OtherDrugClickListener(
            private val listener: BugsAndDrugsClickListener, private val otherDrug: OtherDrug
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onOtherDrugClick(otherDrug)
            }
        }
    }

    class ZipCodeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(zipCode: ZipCode, bugsAndDrugsClickListener: BugsAndDrugsClickListener) {
            itemView.findViewById<TextView>(ResourceIds.txtZipCodeId).text = zipCode.zip
            itemView.findViewById<TextView>(ResourceIds.txtLocationId).text =
                zipCode.location
            // Set again on every bind, so a tap reports the zip code now on the row and not one
            // from an earlier use of this holder.
            itemView.setOnClickListener(
                ZipCodeClickListener(
                    bugsAndDrugsClickListener, zipCode
                )
            )
        }

        private class ZipCodeClickListener(
            private val listener: BugsAndDrugsClickListener, private val zipCode: ZipCode
        ) : View.OnClickListener {
            override fun onClick(v: View) {
                listener.onZipCodeClick(zipCode)
            }
        }
    }

    /**
     * Serves every view type that has no other holder; it shows no data.
     */
    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind() {
            // Hides the whole row so that unmapped items show nothing.
            itemView.visibility = View.GONE
        }
    }

    /**
     * RecyclerView asks only for positions below this count.
     */
    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder class was chosen from the item's viewType, so every cast assumes that the
        // item's class matches its code; code 103, for example, must be a Drug, or the cast throws
        // ClassCastException. EmptyViewHolder takes no item.
        when (holder) {
            is HeaderViewHolder -> holder.bind(context, dataList[position] as HeaderItem)
            is OrganismViewHolder -> holder.bind(context, dataList[position] as Organism, bugsAndDrugsClickListener)
            is PhenotypeViewHolder -> holder.bind((dataList[position] as Bug), bugsAndDrugsClickListener)
            is DrugViewHolder -> holder.bind(context, (dataList[position] as Drug), bugsAndDrugsClickListener)
            is OtherDrugViewHolder -> holder.bind(context, (dataList[position] as OtherDrug), bugsAndDrugsClickListener)
            is ZipCodeViewHolder -> holder.bind((dataList[position] as ZipCode), bugsAndDrugsClickListener)
            is EmptyViewHolder -> holder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Codes 100 to 103, 105 and 106 each get a holder and layout. Code 104 has no branch, so
        // it falls through to the empty layout, as do the 199 fallback and any other code.
        return when (viewType) {
            100 -> {
                // Inflating with the parent and attachToRoot false gives the row layout params
                // from the parent, while leaving RecyclerView to attach the view itself.
                HeaderViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.bugs_and_drugs_list_header_item,
                        parent,
                        false
                    )
                )
            }
            101 -> {
                OrganismViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.organism_list_item,
                        parent,
                        false
                    )
                )
            }
            102 -> {
                PhenotypeViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.phenotype_list_item,
                        parent,
                        false
                    )
                )
            }
            103 -> {
                DrugViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.bugs_and_drugs_drug_list_item,
                        parent,
                        false
                    )
                )
            }
            105 -> {
                OtherDrugViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.other_drug_list_item,
                        parent,
                        false
                    )
                )
            }
            106 -> {
                ZipCodeViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.zip_suggestion_list_item,
                        parent,
                        false
                    )
                )
            }
            else -> {
                EmptyViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.empty_lyt,
                        parent,
                        false
                    )
                )
            }
        }
    }
}
