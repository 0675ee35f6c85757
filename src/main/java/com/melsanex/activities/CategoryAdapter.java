package com.melsanex.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melsanex.R;

/**
 * Rows of the browse screen: each category name with the icon at the same index. The name is shown
 * in the row's R.id.tilename view, which NAEBrowseActivity reads back on a click.
 */
public class CategoryAdapter extends ArrayAdapter<String> {

	private final int[] icons;

	public CategoryAdapter(Context context, String[] names, int[] icons) {
		super(context, 0, names);
		this.icons = icons;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tile = (TextView) convertView;
		if (tile == null) {
			tile = new TextView(getContext());
			tile.setId(R.id.tilename);
		}
		tile.setText(getItem(position));
		tile.setCompoundDrawablesWithIntrinsicBounds(icons[position], 0, 0, 0);
		return tile;
	}
}
