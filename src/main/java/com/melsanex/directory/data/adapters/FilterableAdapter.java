/*
 * Hands item storage to a ContainsSearchFilter that it builds around the starting items and this
 * adapter. Count, items and rows all come from the filter's current filtered list, so each filter
 * pass changes what the list shows. Rows use single_select_item, and the filter styles each row's
 * text view by position. clear reinitializes the filter with an empty list.
 */
package com.melsanex.directory.data.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.directory.data.Named;
import com.melsanex.directory.data.filters.BaseFilter;
import com.melsanex.directory.data.filters.ContainsSearchFilter;
import com.melsanex.view.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over named items whose rows follow its filter.
 */
public class FilterableAdapter<T extends Parcelable & Named> extends CommonBaseAdapter implements Filterable {
	private BaseFilter<T> mFilter;

	public FilterableAdapter(Context context) {
		// With no items given, the filter starts over an empty list.
		this(context, new ArrayList<T>());
	}

	public FilterableAdapter(Context context, List<T> items) {
		super(context);
		mFilter = new ContainsSearchFilter<T>(items, this);
	}

	public int getCount() {
		return mFilter.getFilteredItemCount();
	}

	public T getItem(int position) {
		// The position indexes the filtered list, not the full item list.
		return mFilter.getFilteredItems().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public void clear() {
		mFilter.initialize(new ArrayList<T>(), this);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.single_select_item, parent, false);
		}
		TextView item_text = (TextView) convertView.findViewById(R.id.item_name);
		item_text.setText(getItem(position).getDisplayName());
		// Styling is applied on every bind, after the text is set, so a recycled row is restyled
		// for its new position.
		mFilter.applyFilteredStyling(item_text, position);
		return convertView;
	}

	protected List<T> getAllFilteredItemsView() {
		// Returns a copy, so a caller can change it without altering the filter's own list.
		return new ArrayList<T>(mFilter.getFilteredItems());
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}
}
