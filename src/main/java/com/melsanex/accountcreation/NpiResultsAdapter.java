/*
 * Shows NPI lookup results in a RecyclerView. Rows are created through NpiViewHolder.create, and
 * each result is bound together with the listener given at construction, so row selections go back
 * to the caller. setItems swaps in a whole new list and redraws every row.
 */
package com.melsanex.accountcreation;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.accountcreation.net.npi.NPILookupResponseResultsItem;

import java.util.ArrayList;
import java.util.List;

class NpiResultsAdapter extends RecyclerView.Adapter<NpiViewHolder> {

    private List<NPILookupResponseResultsItem> items;
    private NpiViewHolder.OnNpiItemSelectedListener selectionListener;

    NpiResultsAdapter(NpiViewHolder.OnNpiItemSelectedListener selectionListener) {
        this.selectionListener = selectionListener;
        items = new ArrayList<>();
    }


    private NPILookupResponseResultsItem getItem(int i) {
        return items.get(i);
    }

    @Override
    public int getItemCount() {
        // setItems accepts null, so a null list counts as zero rows and getItem is never reached.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public void onBindViewHolder(NpiViewHolder holder, int position) {
        holder.bind(getItem(position), selectionListener);
    }

    @Override
    public NpiViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return NpiViewHolder.create(viewGroup);
    }

    /**
     * Replaces the results shown in the list.
     * @param items items from the NPI lookup results
     */
    public void setItems(List<NPILookupResponseResultsItem> items) {
        // Keeps a reference to the caller's list rather than a copy. Changes made to that list
        // later appear only after another notify.
        this.items = items;
        notifyDataSetChanged();
    }

}
