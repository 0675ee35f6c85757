/*
 * Draws each FilterItem as a CheckedTextView whose check follows the item's selected flag.
 * getDropDownView reuses getView, so the closed spinner and its open list look the same, and
 * neither inflates the layout resource given to the constructor.
 */
package com.melsanex.tables.table;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import com.melsanex.tables.table.data.FilterItem;

import java.util.List;

/**
 * A column's filter list for a spinner: each item's text, checked while it is selected.
 */
public class FilterAdapter extends ArrayAdapter<FilterItem> {

	public FilterAdapter(Context context, int resource, List<FilterItem> items) {
		super(context, resource, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view of another class is dropped for a fresh one.
		CheckedTextView view = convertView instanceof CheckedTextView
			? (CheckedTextView) convertView : new CheckedTextView(getContext());
		FilterItem item = getItem(position);
		view.setText(item.getText());
		view.setChecked(item.isSelected());
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getView(position, convertView, parent);
	}
}
