package com.melsanex.data.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.melsanex.R;
import com.melsanex.data.model.FormularyItem;

import java.util.List;

/**
 * Rows of the formularies of one state and plan type, each by its name, its background telling whether it is chosen.
 */
public class FormularyAdapter extends ArrayAdapter<FormularyItem> {

	public FormularyAdapter(Context context) {
		super(context, android.R.layout.simple_list_item_1);
	}

	public void removeAllItems() {
		clear();
	}

	public void addItems(List<FormularyItem> items) {
		addAll(items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		view.setBackgroundResource(getItem(position).isSelected() ? R.drawable.formulary_selected_list_selector
				: R.drawable.formulary_list_selector);
		return view;
	}
}
