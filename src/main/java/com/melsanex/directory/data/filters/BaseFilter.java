package com.melsanex.directory.data.filters;

import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.melsanex.directory.data.Named;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 
 * @param <T>
 *            - The item enclosed in the filter
 */
public abstract class BaseFilter<T extends Named> extends Filter {
	protected List<T> mAllItems;
	protected List<T> mFilteredItems;
	protected BaseAdapter mAdapter;
	
	
	protected BaseFilter(List<T> allItems, BaseAdapter adapter) {
		initialize(allItems, adapter);
	}
	
	protected BaseFilter() {
		// No adapter is set here, so initialize must supply one before results are published or
		// cleared, because both call notifyDataSetChanged.
		initialize(Collections.<T>emptyList(), null);
	}
	
	public void initialize(List<T> allItems, BaseAdapter adapter) {
		mAllItems = allItems;
		// The filtered list starts as a copy holding every item, so the full list shows before any
		// filtering, and changes to the copy leave mAllItems untouched.
		mFilteredItems = new ArrayList<T>(allItems);
		mAdapter = adapter;

	}

	public List<T> getFilteredItems() {
		return mFilteredItems;
	}
	
	public int getFilteredItemCount() {
		return mFilteredItems.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		mFilteredItems = (List<T>) results.values;
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Exposed so clients can add additional filter results if
	 * they want. Otherwise noop
	 * @param viewForValue
	 * @param currentPosition
	 */
	public void applyFilteredStyling(TextView viewForValue, int currentPosition) {}

	/**
	 * Clear the last filtering so no results are shown.
	 */
	public void clearFilter() {
		// A new empty list is used instead of clearing in place, because after publishing
		// mFilteredItems may be the same list as mAllItems.
		mFilteredItems = new ArrayList<T>();
		mAdapter.notifyDataSetChanged();
	}

}
