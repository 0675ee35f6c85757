/*
 * Keeps every item as a SelectableItem with selected and locked flags, indexed by display name in
 * mItemMap, while a BaseFilter owns the currently visible list. getCount and getItem read the
 * filter's list and look each row's wrapper up by name, so flags follow items when filtering
 * changes positions. Select, deselect and lock calls find wrappers through the same map and skip
 * names it lacks. Items sharing a display name share one map entry, and the later item wins.
 */
package com.melsanex.directory.data.adapters;

import android.content.Context;
import android.graphics.Color;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adepter for User selecting multiple items of same type and one at a time
 * 
 */
public class FilterableMultiSelectAdaptor<T extends Parcelable & Named> extends 
		CommonBaseAdapter implements Filterable {
	/**
	 * Every wrapper in input order, whatever the filter shows; selection results and counts are
	 * read from here.
	 */
	private ArrayList<SelectableItem<T>> mAllSelectableItems = new ArrayList<SelectableItem<T>>();
	/**
	 * Wrappers locked by the most recent lock call.
	 */
	private ArrayList<SelectableItem<T>> mLockedItems = new ArrayList<SelectableItem<T>>();
	/**
	 * Keyed by getDisplayName; a duplicate name overwrites the earlier wrapper.
	 */
	private Map<String, SelectableItem<T>> mItemMap = new HashMap<String, SelectableItem<T>>();
	private BaseFilter<T> mFilter;

	public FilterableMultiSelectAdaptor(Context context,
			List<T> items) {
		this(context, items, null);
	}

	public FilterableMultiSelectAdaptor(Context context,
			List<T> items, BaseFilter<T> filter) {
		super(context);

		for (T item : items) {
			SelectableItem<T> s_item = new SelectableItem<T>(item);
			mAllSelectableItems.add(s_item);
			mItemMap.put(item.getDisplayName(), s_item);
		}

		// Either way the filter is given the raw item list and this adapter before it is stored.
		if (filter == null) {
			// if we didn't get a filter then create one and pass it the data
			filter = new ContainsSearchFilter<T>(items, this);
		} else {
			// tell the filter about the data
			filter.initialize(items, this);
		}

		mFilter = filter;
	}

	/**
	 * A null filter is ignored. The plain item list is rebuilt from the wrappers so the new filter
	 * sees the same items in the same order.
	 */
	public void setFilter(BaseFilter<T> filter) {
		if (filter != null) {
			List<T> allItems = new ArrayList<T>(
					mAllSelectableItems.size());
			for (SelectableItem<T> item : mAllSelectableItems) {
				allItems.add(item.getWrappedItem());
			}

			filter.initialize(allItems, this);
			mFilter = filter;
		}
	}

	/**
	 * Resets all selection and lock state, and relies on mFilter, which both constructors set.
	 */
	public void setItems(List<T> items) {
		mAllSelectableItems.clear();
		mLockedItems.clear();
		mItemMap.clear();
		for (T item : items) {
			SelectableItem<T> s_item = new SelectableItem<T>(item);
			mAllSelectableItems.add(s_item);
			mItemMap.put(item.getDisplayName(), s_item);
		}
		mFilter.initialize(items, this);
		notifyDataSetChanged();
	}

	public int getCount() {
		return mFilter.getFilteredItemCount();
	}

	/**
	 * Position indexes the filtered list, not mAllSelectableItems: with items [A, B, C, D]
	 * filtered to [B, D], position 1 gives D's wrapper.
	 */
	public SelectableItem<T> getItem(int position) {
		return mItemMap.get(mFilter.getFilteredItems().get(position)
				.getDisplayName());
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			int layoutId;
			layoutId = R.layout.single_select_item;
			convertView = inflater.inflate(layoutId, parent, false);
		}

		SelectableItem<T> s_item = getItem(position);
		TextView item_text = (TextView) convertView
				.findViewById(R.id.item_name);

		// Locked rows lose the selector background and turn gray; other rows get the selector and
		// black text, which resets recycled views.
		if (s_item.isLocked()) {
			convertView.setBackgroundResource(0);
			item_text.setTextColor(convertView.getResources().getColor(
					R.color.directory_gray));
		} else {
			convertView.setBackgroundResource(R.drawable.directory_list_selector);
			item_text.setTextColor(Color.BLACK);
		}
		item_text.setText(s_item.getWrappedItem().getDisplayName());

		// Runs last so the filter's styling can override the colors set above.
		mFilter.applyFilteredStyling(item_text, position);

		return convertView;
	}

	/**
	 * Empties only the full and locked lists; mItemMap and the filter keep their items, and no
	 * observer is notified.
	 */
	public void clear() {
		mLockedItems.clear();
		mAllSelectableItems.clear();
	}

	/**
	 * An empty list returns before notifying.
	 */
	public void selectAllItems(List<T> items) {
		if (items.isEmpty()) {
			return;
		}

		for (T item : items) {
			SelectableItem<T> sItem = mItemMap.get(item.getDisplayName());
			if(sItem != null) {
				sItem.setSelected(true);
			}
		}
		notifyDataSetChanged();
	}

	public void selectAllItemsByName(List<String> items) {
		for (String item : items) {
			SelectableItem<T> sItem = mItemMap.get(item);
			if(sItem != null) {
				sItem.setSelected(true);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Locking by name also selects. Earlier entries leave mLockedItems, but their isLocked flags
	 * stay set.
	 */
	public void lockAllItemsByName(List<String> items) {
		mLockedItems.clear();
		for (String item_name : items) {
			SelectableItem<T> sItem = mItemMap.get(item_name);
			if (sItem != null) {
				sItem.setSelected(true);
				sItem.setLocked(true);
				mLockedItems.add(sItem);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Unlike lockAllItemsByName, this leaves each item's selection flag unchanged.
	 */
	public void lockAllItems(List<T> items) {
		mLockedItems.clear();
		for (T item : items) {
			String item_name = item.getDisplayName();
			SelectableItem<T> sItem = mItemMap.get(item_name);

			if (sItem != null) {
				sItem.setLocked(true);
				mLockedItems.add(sItem);
			}
		}
		notifyDataSetChanged();
	}

	public void deselectAllItems(List<T> items) {
		for (T item : items) {
			SelectableItem<T> sItem = mItemMap.get(item.getDisplayName());
			if(sItem != null) {
				sItem.setSelected(false);
			}
		}
		notifyDataSetChanged();
	}

	public void deselectAllItemsByName(List<String> items) {
		for (String item : items) {
			SelectableItem<T> sItem = mItemMap.get(item);
			if(sItem != null) {
				sItem.setSelected(false);
			}
		}
		notifyDataSetChanged();
	}

	public ArrayList<T> getAllSelectedItems() {

		ArrayList<T> selectedItems = new ArrayList<T>();
		for (SelectableItem<T> sItem : mAllSelectableItems) {
			if (sItem.isSelected) {
				selectedItems.add(sItem.getWrappedItem());
			}
		}
		return selectedItems;
	}

	/**
	 * Items come out in the order the last lock call added them.
	 */
	public ArrayList<T> getAllLockedItems() {

		ArrayList<T> selectedItems = new ArrayList<T>();
		for (SelectableItem<T> sItem : mLockedItems) {
			selectedItems.add(sItem.getWrappedItem());
		}
		return selectedItems;
	}

	public int getAllSelectedItemsCount() {

		int count = 0;
		for (SelectableItem<T> sItem : mAllSelectableItems) {
			if (sItem.isSelected) {
				count++;
			}
		}
		return count;
	}

	/**
	 * A copy, so callers cannot change the filter's list.
	 */
	protected List<T> getAllFilteredItemsView() {
		ArrayList<T> filteredItemsView = new ArrayList<T>(
				mFilter.getFilteredItems());
		return filteredItemsView;
	}

	/**
	 * Counts items selected but not locked: 5 selected with 2 of them locked gives 3.
	 */
	public int getAddedItemsCount() {
		int count = 0;
		for (SelectableItem<T> sItem : mAllSelectableItems) {
			if (sItem.isSelected && !sItem.isLocked) {
				count++;
			}
		}
		return count;
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	public void clearFilter() {
		mFilter.clearFilter();
	}

	/**
	 * Same wrapper idea with an extra locked flag that starts false.
	 */
	public static class SelectableItem<T extends Parcelable & Named> {

		private boolean isLocked = false;
		private T item;
		private boolean isSelected;

		public SelectableItem(T item, boolean isSelected) {
			this.item = item;
			this.isSelected = isSelected;
		}

		public SelectableItem(T item) {
			this(item, false);
		}

		public T getWrappedItem() {
			return item;
		}

		public boolean isSelected() {
			return isSelected;
		}

		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}

		public boolean isLocked() {
			return isLocked;
		}

		public void setLocked(boolean isLocked) {
			this.isLocked = isLocked;
		}

	}
}
