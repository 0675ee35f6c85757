/*
 * Binds a mixed list for picking drugs: section headers, message rows, selectable ComparableEntry
 * rows and a placeholder row when the list is empty. The row kind at each position comes from that
 * item's viewType. Selection state lives in the DrugSearchViewModel, not in the adapter. Each bind
 * reads getSelectedIds() to draw the icon, and a row click edits getSelectedIds() and
 * getSelectedDrugs() in the model, reports the change through AddDrugListener, then rebinds that
 * row. A row's subtitle comes from a database lookup of the entry's parent drug.
 */
package com.melsanex.interactioncheck.jtbd.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.melsanex.Epoc
import com.melsanex.R
import com.melsanex.content.request.ComparableEntry
import com.melsanex.interactioncheck.jtbd.viewmodel.TitleItem
import com.melsanex.interactioncheck.jtbd.viewmodel.DrugSearchViewModel
import com.melsanex.interactioncheck.jtbd.viewmodel.ListItem
import com.melsanex.interactioncheck.jtbd.viewmodel.InteractionTitleItem
import com.melsanex.logging.EpocLogger

/**
 * context supplies icon tint colours and inflates the fallback row; the model and listener are
 * passed down to every selectable row's bind.
 */
class AddDrugAdapter(private val context: Context,
                     private var dataList: List<ListItem>,
                     private var interactionCheckAddDrugModel: DrugSearchViewModel,
                     private val listener: AddDrugListener):
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Used for titleType rows; each bind also makes the border view visible again.
     */
    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(headerItem: TitleItem)= with(itemView) {
            val titleView:TextView = findViewById(R.id.jtbd_home_header_tv)
            titleView.text = headerItem.title
            val titleBar: View = findViewById(R.id.jtbd_home_list_item_border)
            titleBar.visibility = View.VISIBLE
        }
    }

    class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bind(msgItem: InteractionTitleItem)= with(itemView) {
            val messageTitle:TextView = findViewById(R.id.jtbd_ic_msg_tv)
            messageTitle.text =msgItem.title
        }
    }

    class EmptyViewHolder(view: View) :
            RecyclerView.ViewHolder(view)

    class AddDrugItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Each bind resets every view it touches, hiding the subtitle and setting the icon and
         * tint in both branches. RecyclerView reuses holders, so a recycled row would otherwise
         * keep the previous entry's parent name or selection icon.
         */
        @SuppressLint("SetTextI18n")
        fun bind(dbULitems: ComparableEntry, interactionCheckAddDrugModel: DrugSearchViewModel, listener: AddDrugListener, adapter: AddDrugAdapter, context:Context)= with(itemView) {
            val entryName: TextView = findViewById(R.id.jtbd_ic_add_drug_item)
            entryName.text = dbULitems.name
            val parentNameKey: TextView = findViewById(R.id.jtbd_ic_add_drug_sub_item)
            parentNameKey.visibility = View.GONE
            // Looks the entry up by refId. The subtitle shows only when a parent drug exists; an
            // exception while reading the parent is logged and leaves the subtitle hidden.
            val drug = Epoc.getInstance().databaseManager.getDrugWithParent(dbULitems.refId)
            if (drug!=null) {
                try {
                    val parent = drug.parentDrug
                    if (parent != null) {
                        val entryValue: TextView = findViewById(R.id.jtbd_ic_add_drug_sub_item)
                        entryValue.text = parent.name
                        entryValue.visibility = View.VISIBLE
                    }
                }
                catch (e: Exception){
                    EpocLogger.error(e)
                }
            }

            // The icon is derived from the model on every bind, so selections made elsewhere in
            // the model show up when a row is rebound.
            if(interactionCheckAddDrugModel.getSelectedIds().contains(dbULitems.refId)){
                val selectedItemImage:ImageView= findViewById(R.id.add_drug_select)
                selectedItemImage.setImageResource(R.drawable.selected_radiobutton)
                selectedItemImage.setColorFilter(ContextCompat.getColor(context, R.color.primary_orange), android.graphics.PorterDuff.Mode.SRC_IN);
            }
            else{
                val selectedItemImage:ImageView= findViewById(R.id.add_drug_select)
                selectedItemImage.setImageResource(R.drawable.ic_subtract_circle)
                selectedItemImage.setColorFilter(ContextCompat.getColor(context, R.color.ui_grey_med), android.graphics.PorterDuff.Mode.SRC_IN);
            }

            // The click handler reads the entry back from the clicked view's tag, so the tag must
            // be refreshed on every bind to match the row's current entry.
            itemView.tag = dbULitems
            findViewById<ImageView>(R.id.add_drug_select).tag= dbULitems

            // Toggles the selection; adding is refused once the model is at its limit
            itemView.setOnClickListener { view ->
                val selectedItem = view.tag as ComparableEntry
                // On both paths the id collection and the drug map keyed by refId are edited
                // together, so they keep the same refIds. The listener gets the current
                // adapterPosition and whether the drug was added.
                if(interactionCheckAddDrugModel.getSelectedIds().contains(selectedItem.refId)){
                    interactionCheckAddDrugModel.getSelectedIds().remove(selectedItem.refId)
                    interactionCheckAddDrugModel.getSelectedDrugs().remove(selectedItem.refId)
                    val selectedItemImage:ImageView= findViewById(R.id.add_drug_select)
                    selectedItemImage.setImageResource(R.drawable.ic_subtract_circle)
                    selectedItemImage.setColorFilter(ContextCompat.getColor(context, R.color.ui_grey_med), android.graphics.PorterDuff.Mode.SRC_IN);
                    listener.onDrugSelectionChanged(dbULitems,adapterPosition, false)
                    // Rebinding reapplies the icon from the model, so the row ends up matching the
                    // model's state.
                    adapter.notifyItemChanged(adapterPosition)
                }
                else{
                    // At the limit the click does nothing: the model is not changed, the listener
                    // is not called and the row is not rebound.
                    if(!interactionCheckAddDrugModel.isAtLimit()){
                        val selectedItemImage:ImageView= findViewById(R.id.add_drug_select)
                        selectedItemImage.setImageResource(R.drawable.selected_radiobutton)
                        selectedItemImage.setColorFilter(ContextCompat.getColor(context, R.color.primary_orange), android.graphics.PorterDuff.Mode.SRC_IN);
                        interactionCheckAddDrugModel.getSelectedIds().add(selectedItem.refId)
                        interactionCheckAddDrugModel.getSelectedDrugs()[selectedItem.refId]= selectedItem
                        listener.onDrugSelectionChanged(dbULitems,adapterPosition,true)
                        adapter.notifyItemChanged(adapterPosition)
                    }
                }
            }
        }

    }

    override fun getItemCount(): Int {
        // An empty list still shows one placeholder row
        return if(dataList.size==0)
            1
        else
            dataList.size
    }

    /**
     * For an empty list, position 0 (the only row getItemCount reports) gets the header type
     * instead of indexing dataList, which would throw.
     */
    override fun getItemViewType(position: Int): Int {
        return if(dataList.isEmpty()||dataList.size<=position)
            ListItem.getHeaderType()
        else
            dataList[position].viewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class decides the cast, so the view types must match the item classes.
        // titleType must be an TitleItem, alternativeType a InteractionTitleItem and subtitleType a
        // ComparableEntry. EmptyViewHolder is not bound, so the empty-list placeholder never indexes
        // dataList.
        if(holder is AddDrugAdapter.HeaderViewHolder){
            val headerHolder: AddDrugAdapter.HeaderViewHolder = holder
            headerHolder.bind(dataList[position] as TitleItem)
        }
        else if(holder is AddDrugAdapter.MessageViewHolder){
            val messageHolder: AddDrugAdapter.MessageViewHolder = holder
            messageHolder.bind(dataList[position] as InteractionTitleItem)
        }
        else if(holder is AddDrugAdapter.AddDrugItemViewHolder) {
            val interactionHolder: AddDrugAdapter.AddDrugItemViewHolder = holder
            interactionHolder.bind(dataList[position] as ComparableEntry,interactionCheckAddDrugModel,listener,this, context)
        }
    }

    /**
     * Each of the three known types gets its own layout and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            ListItem.getTitleType() -> {
                val inflater = LayoutInflater.from(parent.context);
                val view = inflater.inflate(R.layout.jtbd_home_header_item, parent, false)
                return AddDrugAdapter.HeaderViewHolder(view)
            }
            ListItem.getAlternativeType()->{
                val inflater = LayoutInflater.from(parent.context);
                val view = inflater.inflate(R.layout.jtbd_message_item, parent, false)
                return AddDrugAdapter.MessageViewHolder(view)
            }
            ListItem.getSubtitleType() -> {
                val inflater = LayoutInflater.from(parent.context);
                val view = inflater.inflate(R.layout.jtbd_ic_add_drug_list_item, parent, false)
                return AddDrugAdapter.AddDrugItemViewHolder(view)
            }
        }
        // Any viewType not matched above reaches this fallback. It inflates with the adapter's
        // context rather than parent.context.
        val inflater = LayoutInflater.from(context);
        val view = inflater.inflate(R.layout.jtbd_ic_add_drug_empty_item, parent, false)
        return AddDrugAdapter.EmptyViewHolder(view)
    }

    /**
     * Called after the model has been updated, with the entry, its adapter position, and true for
     * an add or false for a removal.
     */
    interface AddDrugListener{
        fun onDrugSelectionChanged(item: ListItem, index:Int, isAdd:Boolean)
    }
}
