package com.melsanex.ddx;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * The diseases of the differential, a row (the layout's text view) each.
 */
public class DDxResultAdapter extends ArrayAdapter<DDxDisease> {

	public DDxResultAdapter(Context context, int resource) {
		super(context, resource);
	}

	public void setResults(List<DDxDisease> results) {
		clear();
		addAll(results);
	}
}
