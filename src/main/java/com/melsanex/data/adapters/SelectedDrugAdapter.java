/*
 * List adapter over its own list of drug records. It reports name taps and delete taps to a single
 * listener, which may be unset.
 */
package com.melsanex.data.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.content.request.DrugRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The interaction check's list of selected drugs: a row per drug, its name opening the drug and its
 * delete button taking it off the list.
 */
public class SelectedDrugAdapter extends BaseAdapter {

	public interface SelectionListener {
		void onDrugSelected(DrugRecord drug);

		void onDrugDeleted(DrugRecord drug);
	}

	private final Context context;
	private final List<DrugRecord> drugs = new ArrayList<DrugRecord>();
	private SelectionListener listener;

	public SelectedDrugAdapter(Context context) {
		this.context = context;
	}

	public void setSelectionListener(SelectionListener listener) {
		this.listener = listener;
	}

	public void addDrug(DrugRecord drug) {
		// Adding does not notify, so the caller calls notifyDataSetChanged to redraw; addDrugs
		// behaves the same way.
		drugs.add(drug);
	}

	public void restoreDrug(DrugRecord drug) {
		addDrug(drug);
	}

	public void addDrugs(List<DrugRecord> list) {
		drugs.addAll(list);
	}

	public void removeAll() {
		drugs.clear();
	}

	public void release() {
		// With the listener dropped, taps on rows still on screen do nothing.
		drugs.clear();
		listener = null;
	}

	@Override
	public int getCount() {
		return drugs.size();
	}

	@Override
	public Object getItem(int position) {
		return drugs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are drug ids, so the same drug added twice gives two rows with one id.
		return drugs.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows get new click listeners on each bind, so a tap acts on the drug that row
		// shows now.
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.interaction_check_drug_row, parent, false);
		final DrugRecord drug = drugs.get(position);
		TextView name = (TextView) row.findViewById(R.id.drug_name);
		name.setText(drug.getName());
		name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is read at tap time, so a listener set after the row was bound
				// still gets the tap.
				if (listener != null) {
					listener.onDrugSelected(drug);
				}
			}
		});
		row.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removes the first equal entry. The adapter does not notify here, so redrawing is
				// left to the listener or the caller.
				drugs.remove(drug);
				if (listener != null) {
					listener.onDrugDeleted(drug);
				}
			}
		});
		return row;
	}
}
