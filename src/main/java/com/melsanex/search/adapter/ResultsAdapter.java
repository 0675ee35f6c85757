/*
 * Flattens grouped search results into one row list that a list view reads through the BaseAdapter
 * methods. setShowHeaders rebuilds that list from the groups, putting a made-up header item before
 * each group when asked, and tells observers to redraw. The constructor calls it, so rows exist
 * before the first getCount. Header rows report themselves disabled, and getHeaderPosition walks
 * back from any row to its group's header.
 */
package com.melsanex.search.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melsanex.search.model.SearchResult;
import com.melsanex.search.model.SearchResultItem;

import java.util.ArrayList;

/**
 * The search results as one list: each group's header (where shown, in bold) and then its rows.
 */
public class ResultsAdapter extends BaseAdapter {

	private final ArrayList<SearchResult> results;
	private final Context context;
	/**
	 * Kept apart from results, so later changes to the groups show only after another
	 * setShowHeaders call.
	 */
	private final ArrayList<SearchResultItem> rows = new ArrayList<SearchResultItem>();

	public ResultsAdapter(ArrayList<SearchResult> results, Context context, boolean showHeaders) {
		this.results = results;
		this.context = context;
		setShowHeaders(showHeaders);
	}

	public void setShowHeaders(boolean showHeaders) {
		rows.clear();
		for (SearchResult result : results) {
			if (showHeaders) {
				// The header's term and label are both the group label, so getView shows that
				// label in bold.
				rows.add(new SearchResultItem(SearchResultItem.HEADER, -1, result.getLabel(), null, "", "", result.getLabel(), -1));
			}
			rows.addAll(result.getItems());
		}
		notifyDataSetChanged();
	}

	/** The row of the header above a row (-1 where headers are not shown). */
	public int getHeaderPosition(int position) {
		// Starts at the last row when position is past the end. For rows [H, a, b, H, c], position
		// 2 gives 0.
		for (int i = Math.min(position, rows.size() - 1); i >= 0; i--) {
			if (rows.get(i).getType() == SearchResultItem.HEADER) {
				return i;
			}
		}
		return -1;
	}

	public SearchResultItem getItemAt(int position) {
		return position > -1 && position < rows.size() ? rows.get(position) : null;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return rows.get(position).getType() != SearchResultItem.HEADER;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
		SearchResultItem item = rows.get(position);
		row.setText(item.getTerm());
		row.setTypeface(null, item.getType() == SearchResultItem.HEADER ? Typeface.BOLD : Typeface.NORMAL);
		return row;
	}
}
