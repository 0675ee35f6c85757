/*
 * Row for one NPI lookup result, showing the name, NPI number and specialty. bind fills the row
 * and wires a click that reports the row's current adapter position and item to the given
 * listener.
 */
package com.melsanex.accountcreation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melsanex.R;
import com.melsanex.accountcreation.net.npi.NPILookupResponseResultsItem;

public class NpiViewHolder extends RecyclerView.ViewHolder {
    private final TextView nameText;
    private final TextView npiText;
    private final TextView specialtyText;
    private OnNpiItemSelectedListener listener;

    private NpiViewHolder(View itemView) {
        super(itemView);
        nameText = itemView.findViewById(R.id.npi_user_name);
        specialtyText = itemView.findViewById(R.id.npi_user_specialty);
        npiText = itemView.findViewById(R.id.npi_user_npi_number);
    }

    /**
     * The position is read at click time. It can be RecyclerView.NO_POSITION if the row is being
     * removed.
     */
    private void onItemClicked(NPILookupResponseResultsItem item, View view) {
        if (listener != null) {
            listener.onNpiItemSelected(getAdapterPosition(), item);
        }
    }

    public static NpiViewHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.npi_user_view, parent, false);
        return new NpiViewHolder(view);
    }

    /**
     * The listener and click handler are replaced on every bind, so a recycled row reports its
     * newest item.
     */
    void bind(NPILookupResponseResultsItem item, OnNpiItemSelectedListener listener) {
        this.listener = listener;
        String name = itemView.getContext().getResources()
                .getString(R.string.npi_name_field, item.getFirstName(), item.getLastName());
        String npiNumber = itemView.getContext()
                .getString(R.string.npi_field, item.getNumber());
        nameText.setText(name);
        npiText.setText(npiNumber);
        // The specialty must be non-null. The value "No Specialty" hides the line instead of
        // showing it.
        if (!item.getSpecialty().equals("No Specialty")) {
            specialtyText.setVisibility(View.VISIBLE);
            specialtyText.setText(item.getSpecialty());
        } else {
            specialtyText.setVisibility(View.GONE);
        }
        itemView.setOnClickListener(v -> onItemClicked(item, v));
    }

    public interface OnNpiItemSelectedListener {
        void onNpiItemSelected(int adapterPosition, NPILookupResponseResultsItem item);
    }
}
