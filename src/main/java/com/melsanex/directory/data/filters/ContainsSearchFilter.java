/*
 * Keeps the items whose display name contains the constraint, ignoring case; BaseFilter's
 * publishResults then installs that list and refreshes the adapter.
 */
package com.melsanex.directory.data.filters;

import android.os.Parcelable;
import android.widget.BaseAdapter;
import android.widget.Filter;

import com.melsanex.directory.data.Named;

import java.util.ArrayList;
import java.util.List;

public class ContainsSearchFilter<T extends Parcelable & Named> extends BaseFilter<T> {
	

	public ContainsSearchFilter(List<T> allItems, BaseAdapter adapter) {
		super(allItems, adapter);
	}
	
	/**
	 * Starts with an empty list and no adapter, so initialize must supply both before results are
	 * published.
	 */
	public ContainsSearchFilter() {
	}
	
	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		List<T> filteredList = new ArrayList<T>();
		int mSearchMinSize = 1;
		
    	// With mSearchMinSize at 1, any non-empty constraint filters; null or empty yields every
    	// item.
    	if (constraint != null && constraint.length() > (mSearchMinSize-1)) {
			String patternString = constraint.toString().toLowerCase();
			for (int i=0; i<mAllItems.size(); i++) {
				String data = mAllItems.get(i).getDisplayName();
				if (data.toLowerCase().contains(patternString.toString())) {
					filteredList.add(mAllItems.get(i));
				}
			}
			results.count = filteredList.size();
			results.values = filteredList;
		} else {
			results.count = mAllItems.size();
			// Returns mAllItems itself, not a copy.
			results.values = mAllItems;
		}
		return results;
	}
}
