/*
 * Lists pill-identification results, sorted by name when the adapter is built. Each row shows the
 * drug name, the parent drug's name when there is one, the formulation and a thumbnail loaded by
 * Glide. Tapping the thumbnail hands the record to PillResultListener, so that callback is the
 * adapter's only way of reporting a choice.
 */
package com.melsanex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melsanex.R;
import com.melsanex.content.request.DrugRecord;
import com.melsanex.content.request.PillPropertiesRecord;
import com.melsanex.logging.EpocLogger;
import com.melsanex.view.HandlerBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Adapter for pill results
 *
 */
public class PillResultsAdapter extends HandlerBaseAdapter {

    public interface PillResultListener {
        void onResultClicked(PillPropertiesRecord pillRecord);
    }

    ArrayList<PillPropertiesRecord> results;
    PillResultListener listener;

    public PillResultsAdapter(Context context, ArrayList<PillPropertiesRecord> values, PillResultListener listener) {
        super(context);
        results = values;
        this.listener = listener;

        // Collections.sort reorders the caller's list in place, so positions in getItem follow
        // name order and the caller sees the same order.
        Collections.sort(results, PillPropertiesRecord.nameComparator());

    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int position) {
        return results.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final PillPropertiesRecord item = (PillPropertiesRecord) getItem(position);

        View rowView = (convertView == null ? inflater.inflate(R.layout.pillid_results_list_item, null) : convertView);


        TextView drugNameView = (TextView)rowView.findViewById(R.id.pillid_drug_name);
        // Each field is cleared before binding because rows are recycled and the item may lack a
        // drug, which would otherwise leave an earlier row's text showing.
        drugNameView.setText(null);

        TextView genericDrugNameView = (TextView)rowView.findViewById(R.id.pillid_generic_drug_name);
        genericDrugNameView.setText(null);

        TextView formulationView = (TextView)rowView.findViewById(R.id.pillid_formulation);
        formulationView.setText(null);

        final ImageView imageView = (ImageView) rowView.findViewById(R.id.pillid_results_item_image);
        imageView.setImageDrawable(null);

        if (item != null) {

            DrugRecord parentDrug = null;
            DrugRecord drug = item.getDrug();
            if (drug != null) {
                drugNameView.setText(drug.getName());
                parentDrug = drug.getParentDrug();

                // The generic name stays hidden unless the drug has a parent drug to show.
                genericDrugNameView.setVisibility(View.GONE);
                if (parentDrug != null) {
                    genericDrugNameView.setText(parentDrug.getName());
                    genericDrugNameView.setVisibility(View.VISIBLE);
                }
                // The formulation is shown only when there is a drug; otherwise the field stays
                // empty from the reset above.
                formulationView.setText(item.getFormulation());
            }


            if (drug != null) {
                EpocLogger.verbose(this, "IMAGE FOR DRUG[" + drug.getName() + "] " + item.getFileName());
            }


            // The error drawable is shown in place of the thumbnail when the load fails.
            RequestOptions options = new RequestOptions().error(R.drawable.no_signal);

            // Loading into the recycled ImageView makes Glide replace any earlier request still
            // bound to it, so a late image cannot land in the wrong row.
            Glide.with(imageView.getContext()).load(item.getThumbFileName()).apply(options).into(imageView);

            // Only the thumbnail is clickable; taps on the text do not reach the listener.
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    DrugRecord dr = item.getDrug();
                    listener.onResultClicked(item);
                }
            });

        }

        return rowView;

    }
}
