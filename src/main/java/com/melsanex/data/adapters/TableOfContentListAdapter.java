/*
 * Lists a monograph's sections for a table of contents, showing each section's id as its text. A
 * section's own color is applied unless it is -1, and disabled sections are grayed and reported as
 * not enabled. One list backs both ArrayAdapter and these overrides.
 */
package com.melsanex.data.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.data.model.SectionMenuItem;

import java.util.List;

/**
 * 
 * Adapter to control the display of the table of contents for a monograph
 * 
 * 
 */
public class TableOfContentListAdapter extends ArrayAdapter<SectionMenuItem> {

	List<SectionMenuItem> data;
	Context context;

	public TableOfContentListAdapter(Context context,
			List<SectionMenuItem> data) {
		super(context, 0, data);
		this.data = data;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated every call, so no text color from another section can carry
		// over.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.table_of_content_menu_item, null);

		TextView textView = (TextView) convertView
				.findViewById(android.R.id.text1);
		if (textView != null) {
			SectionMenuItem section = data.get(position);
			textView.setText(section.id);
			// -1 marks a section with no custom color, leaving the layout's default.
			if (section.color != -1) {
				textView.setTextColor(context.getResources().getColor(data.get(position).color));
			}
			// Applied after the custom color, so a disabled section is always gray whatever its
			// color.
			if (!section.enabled) {
				textView.setTextColor(context.getResources().getColor(
						R.color.gray));
			}
			// When text1 exists, the TextView itself is returned as the row.
			return textView;
		}
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		return data.get(position).enabled;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public SectionMenuItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
