/*
 * Keeps a list of named search results and shows each item's display name in the text1 view of
 * directory_simple_list_item, reusing recycled rows when it can. setListItems swaps in the
 * caller's list and redraws the list. clear swaps in a new empty list.
 */
package com.melsanex.directory.data.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.directory.data.Named;
import com.melsanex.view.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List of search results, each row showing the item's display name.
 */
public class CommonSearchAdapter<T extends Parcelable & Named> extends CommonBaseAdapter {
	private List<T> mItems = new ArrayList<T>();

	public CommonSearchAdapter(Context context) {
		super(context);
	}

	public void setListItems(List<T> items) {
		// Holds the caller's list itself, so later changes to it appear at the next redraw.
		mItems = items;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mItems.size();
	}

	public T getItem(int position) {
		return mItems.get(position);
	}

	public long getItemId(int position) {
		// Ids are positions, so they change whenever the list is replaced.
		return position;
	}

	@Override
	public void clear() {
		// Assigns a fresh list rather than emptying the old one, so a list passed in earlier is
		// left intact.
		mItems = new ArrayList<T>();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.directory_simple_list_item, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getDisplayName());
		return convertView;
	}
}
