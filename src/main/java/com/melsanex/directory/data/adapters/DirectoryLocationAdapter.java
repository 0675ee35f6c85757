/*
 * Shows the results of a location search one per row in directory_simple_list_item. DBCityState
 * items are written as city and state; any other item is shown through String.valueOf.
 * resetLocation replaces the list and redraws, while clear only swaps in an empty list.
 */
package com.melsanex.directory.data.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.directory.sqllite.data.DBCityState;
import com.melsanex.view.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List of city/state rows found by a location search.
 */
public class DirectoryLocationAdapter extends CommonBaseAdapter {
	private List<Object> mItems;

	public DirectoryLocationAdapter(Context context, List<Object> items) {
		super(context);
		// The list must not be null, because getCount calls size on it.
		mItems = items;
	}

	public void resetLocation(List<Object> items) {
		mItems = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mItems.size();
	}

	public Object getItem(int position) {
		return mItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public void clear() {
		// Replaces rather than empties the list, so the caller's list keeps its items.
		mItems = new ArrayList<Object>();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.directory_simple_list_item, parent, false);
		}
		Object item = getItem(position);
		String text;
		// A city of Austin with state TX shows as "Austin, TX". A null item falls through to
		// String.valueOf and shows as "null".
		if (item instanceof DBCityState) {
			text = ((DBCityState) item).getCity() + ", " + ((DBCityState) item).getState();
		} else {
			text = String.valueOf(item);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
		return convertView;
	}
}
