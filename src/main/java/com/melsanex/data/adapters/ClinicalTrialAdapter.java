package com.melsanex.data.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsanex.activities.clinicaltrials.ClinicalTrialSearchResultActivity.Trial;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the clinical trial search results: each trial's title over its condition summary.
 */
public class ClinicalTrialAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private List<Trial> items = new ArrayList<Trial>();

	public ClinicalTrialAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** The list is kept, not copied: trials added to it later show as rows too. */
	public void setItems(List<Trial> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Trial getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
		Trial trial = items.get(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(trial.getTitle());
		((TextView) row.findViewById(android.R.id.text2)).setText(trial.getConditionSummary());
		return row;
	}
}
