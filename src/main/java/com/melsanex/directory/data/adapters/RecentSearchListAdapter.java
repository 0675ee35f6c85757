/*
 * Shows recent directory searches, each row with up to three lines: the quoted display name, the
 * specialty and the location. Any line whose value is null has its parent group hidden.
 */
package com.melsanex.directory.data.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.directory.sqllite.data.DBRecentSearch;
import com.melsanex.view.CommonBaseAdapter;

import java.util.ArrayList;

/**
 * Adapter to bind recent directory searches to views
 * 
 */
public class RecentSearchListAdapter extends
		CommonBaseAdapter {

	private ArrayList<DBRecentSearch> mItems;

	public RecentSearchListAdapter(Context context) {
		super(context);
		this.mItems = new ArrayList<DBRecentSearch>();
	}

	/**
	 * Keeps the caller's list reference rather than copying it.
	 */
	public RecentSearchListAdapter(Context context,
			ArrayList<DBRecentSearch> list) {
		super(context);
		this.mItems = list;
	}

	/**
	 * Does not notify observers, so the caller must call notifyDataSetChanged to redraw.
	 */
	public void setItems(ArrayList<DBRecentSearch> list) {
		this.mItems = list;
	}

	/**
	 * Empties the current list, which may be the caller's own, then swaps in a new empty list
	 * before redrawing.
	 */
	public void clear() {
		mItems.clear();
		mItems = new ArrayList<DBRecentSearch>();
		notifyDataSetChanged();
	}

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DBRecentSearch selected = (DBRecentSearch) getItem(position);
		if (convertView == null) {
			int layoutId;
			layoutId = R.layout.directory_recent_search_list_item;
			convertView = inflater.inflate(layoutId, parent, false);
		}

		TextView t_name = (TextView) convertView
				.findViewById(R.id.name_text);
		TextView t_specK = (TextView) convertView
				.findViewById(R.id.specialty_text);

		// Visibility is set on the text's parent in both branches because a recycled row may carry
		// the other state; for example, the name "cardio" shows as "cardio" in quotes.
		if (selected.getDisplayName() != null) {
			((ViewGroup) t_name.getParent()).setVisibility(View.VISIBLE);
			t_name.setText("\"" + selected.getDisplayName() + "\"");
		} else {
			((ViewGroup) t_name.getParent()).setVisibility(View.GONE);
		}

		// Same rule for the specialty line.
		if (selected.getSpecialtyName() != null) {
			((ViewGroup) t_specK.getParent()).setVisibility(View.VISIBLE);
			t_specK.setText(selected.getSpecialtyName());
		} else {
			((ViewGroup) t_specK.getParent()).setVisibility(View.GONE);
		}

		// Same rule for the location line.
		if (selected.getLocationName() != null) {
			TextView t_loc = (TextView) convertView
					.findViewById(R.id.location_text);
			((ViewGroup) t_loc.getParent()).setVisibility(View.VISIBLE);
			t_loc.setText(selected.getLocationName());
		} else {
			TextView t_loc = (TextView) convertView
					.findViewById(R.id.location_text);
			((ViewGroup) t_loc.getParent()).setVisibility(View.GONE);
		}

		return convertView;
	}

}
