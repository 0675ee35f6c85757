package com.melsanex.ddx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * The findings that the finding search found, a row (the layout's text view) each; a tap adds the finding, as
 * Enter does for the text typed.
 */
public class DdxSearchAdapter extends ArrayAdapter<DDxFinding> {

	private final DDxSearchView searchView;

	public DdxSearchAdapter(DDxSearchView searchView, Context context, int resource) {
		super(context, resource);
		this.searchView = searchView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		final DDxFinding finding = getItem(position);
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchView.setText(finding.getName());
				searchView.onKey(searchView, android.view.KeyEvent.KEYCODE_ENTER,
						new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
			}
		});
		return row;
	}
}
