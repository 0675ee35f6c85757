/*
 * Shows a mixed list in which entries whose runtime class is String are section headers and all
 * other entries are DirectorySearchResult rows. Two view types keep recycled header and row
 * layouts apart, and headers are disabled so they cannot be clicked. Rows show the name in
 * first-last or last-first order depending on a flag, plus the specialty and, when positive, the
 * distance in miles.
 */
package com.melsanex.directory.data.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.directory.data.DirectorySearchResult;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.view.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to bind Professional Data List to views
 * 
 * 
 */
public class SearchResultsAdapter<T extends DirectorySearchResult> extends
		CommonBaseAdapter {

	public static final int TYPE_SECTION_HEADER = 0;
	public static final int TYPE_SECTION_ROW = 1;
	/**
	 * Public and handed out by getAllItems, so outside changes show up on the next redraw.
	 */
	public List<T> mList = null;
	private boolean mSortByFirstName = false;

	public SearchResultsAdapter(Context context) {
		super(context);
		mList = new ArrayList<T>();
	}

	public SearchResultsAdapter(Context context, List<T> list) {
		super(context);
		mList = list;
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}
	
	/**
	 * Must equal the number of distinct values getItemViewType returns, 0 and 1.
	 */
	public int getViewTypeCount() {
		return 2;
	}
	
	public int getItemViewType(int position) {
		// Compares the exact runtime class, so only plain String entries count as headers.
		return getItem(position).getClass().equals(String.class) ? TYPE_SECTION_HEADER : TYPE_SECTION_ROW;
	}
	
	public boolean areAllItemsEnabled() {
		return false;
	}
	
	/**
	 * Header rows cannot be clicked; every other row can.
	 */
	public boolean isEnabled(int position) {
		return getItemViewType(position)!=TYPE_SECTION_HEADER;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		// The view type decides the layout, so a recycled convertView is always of the matching
		// kind.
		if (getItemViewType(position) == TYPE_SECTION_HEADER) {
			if (convertView == null) {
				int layoutId = R.layout.directory_search_results_header_item;
				convertView = inflater.inflate(layoutId, parent, false);
			}
			((TextView) convertView).setText("" + getItem(position));
		}  else {
			DirectorySearchResult selected = (DirectorySearchResult) getItem(position);
			if (convertView == null) {
				int layoutId;
				layoutId = R.layout.directory_search_physician_favorites_list_item;
				convertView = inflater.inflate(layoutId, parent, false);
			}

			TextView name_text = (TextView) convertView
					.findViewById(R.id.name_text);
			TextView occupation_text = (TextView) convertView
					.findViewById(R.id.occupation_text);
			// The flag changes only the display format; this adapter does no sorting itself.
			if (mSortByFirstName) {
				name_text.setText(selected.getFirstName() + " "
						+ selected.getLastName());
			} else {
				name_text.setText(selected.getLastName() + ", "
						+ selected.getFirstName());
			}
			occupation_text.setText(selected.getPrimarySpecialty());
			// A distance of 0 or less hides the view. For 3.456 it shows "3.46mi" with two
			// decimals, using the default locale.
			if(selected.getDistance() > 0)
			{
				TextView distance_view = (TextView)convertView.findViewById(R.id.distance_view);
				distance_view.setVisibility(View.VISIBLE);
				distance_view.setText(String.format("%.2f", selected.getDistance()) + "mi");
			}
			else
			{
				convertView.findViewById(R.id.distance_view).setVisibility(View.GONE);
			}

			EPOCLogger.e("Item's position= " + position);
			EPOCLogger.e("Item's firstame= " + selected.getFirstName());
			EPOCLogger.e("Item's specilaity= " + selected.getPrimarySpecialty());
		}

		return convertView;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Appends to the existing list rather than replacing it.
	 */
	public void addAll(List<T> results) {
		mList.addAll(results);
		notifyDataSetChanged();
	}
	
	public List<T> getAllItems() {
		return this.mList;
	}
	
	/**
	 * Only stores the flag; rows change format on their next getView.
	 */
	public void setSortByFirstName(boolean sortOrder) {
		mSortByFirstName = sortOrder;
	}

}
