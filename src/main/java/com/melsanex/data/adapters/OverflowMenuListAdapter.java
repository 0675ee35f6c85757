/*
 * Supplies the rows for a spinner-style list of overflow menu items, each row showing the item's
 * icon and title. Disabled items get a light gray icon tint and gray text, and isEnabled reports
 * them as not enabled. The same list is handed to ArrayAdapter and kept in data, so counts, items
 * and rows all read from one list.
 */
package com.melsanex.data.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.data.model.OverflowMenuItem;

import java.util.List;

public class OverflowMenuListAdapter extends ArrayAdapter<OverflowMenuItem>
		implements SpinnerAdapter {

	List<OverflowMenuItem> data;
	Context context;

	public OverflowMenuListAdapter(Context context, List<OverflowMenuItem> data) {
		super(context, 0, data);
		this.data = data;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call, so an earlier item's tint or gray text never
		// carries over and enabled items need no reset.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.overflow_menu_item, parent, false);

		OverflowMenuItem menuItem = data.get(position);

		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.overflowItemIcon);

		// Icon and title are set only when the layout has those ids; a missing view is skipped.
		if (imageView != null) {
			imageView.setImageResource(menuItem.icon);
			if (!menuItem.enabled) {
				imageView.setColorFilter(Color.LTGRAY);
			}
		}

		TextView textView = (TextView) convertView
				.findViewById(android.R.id.text1);

		if (textView != null) {
			textView.setText(menuItem.title);
			if (!menuItem.enabled) {
				textView.setTextColor(context.getResources().getColor(
						R.color.gray));
			}
		}
		return convertView;
	}

	/**
	 * Reading the item's enabled flag lets the list refuse clicks on disabled rows.
	 */
	@Override
	public boolean isEnabled(int position) {
		return data.get(position).enabled;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public OverflowMenuItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself.
		return position;
	}
}
