/*
 * Wraps each supplied item in a SelectableItem with a selection flag and draws each row as a
 * "Last, First" name, a specialty and a filled or empty checkbox. Callers change flags through
 * getItem(position).setSelected, then gather the chosen items with getAllSelectedItems or just
 * count them. getView casts every wrapped item to DirectoryFavoriteItem, so at runtime T must be
 * that type or a subtype.
 */
package com.melsanex.directory.data.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.directory.data.DirectoryFavoriteItem;
import com.melsanex.view.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to bind Professional Data List to views
 * 
 */
public class EditDirectoryFavoritesListAdapter<T> extends
		CommonBaseAdapter {

	/**
	 * One wrapper per item, in input order, so a list position is also a row position.
	 */
	protected ArrayList<SelectableItem<T>> mAllItems = new ArrayList<SelectableItem<T>>();

	public EditDirectoryFavoritesListAdapter(Context context,
			List<T> items) {
		super(context);
		for (T item : items) {
			SelectableItem<T> s_item = new SelectableItem<T>(item);
			mAllItems.add(s_item);
		}
	}

	/**
	 * Builds fresh wrappers, so every earlier selection is dropped before the list redraws.
	 */
	public void setItems(List<T> items) {
		mAllItems.clear();
		for (T item : items) {
			SelectableItem<T> s_item = new SelectableItem<T>(item);
			mAllItems.add(s_item);
		}
		notifyDataSetChanged();
	}

	/**
	 * Unlike setItems this does not call notifyDataSetChanged, so the caller must notify for the
	 * list to redraw.
	 */
	public void clear() {
		mAllItems.clear();
	}

	public int getCount() {
		return mAllItems.size();
	}

	public SelectableItem<T> getItem(int position) {
		return mAllItems.get(position);
	}

	/**
	 * A recycled convertView skips inflation, so both texts and the checkbox background are set on
	 * every call to overwrite the previous row's state.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			int layoutId = R.layout.directory_delete_list_item;
			convertView = inflater.inflate(layoutId, parent, false);
		}

		SelectableItem<T> s_item = mAllItems.get(position);
		DirectoryFavoriteItem selected = (DirectoryFavoriteItem) s_item
				.getWrappedItem();
		TextView name_text = (TextView) convertView
				.findViewById(R.id.name_text);
		TextView occupation_text = (TextView) convertView
				.findViewById(R.id.occupation_text);

		name_text.setText(selected.getLastName() + ", "
				+ selected.getFirstName());
		
		occupation_text.setText(selected.getPrimarySpecialty());
		// The checkbox is a background drawable on the selected_state view, chosen from the
		// wrapper's flag.
		if (s_item.isSelected()) {
			((RelativeLayout) convertView).findViewById(R.id.selected_state)
					.setBackgroundResource(R.drawable.ic_checkbox);
		} else {
			((RelativeLayout) convertView).findViewById(R.id.selected_state)
					.setBackgroundResource(R.drawable.ic_checkbox_empty);
		}
		return convertView;
	}

	/**
	 * Returns the unwrapped items in list order; an empty result means nothing is selected.
	 */
	public ArrayList<T> getAllSelectedItems() {

		ArrayList<T> selectedItems = new ArrayList<T>();
		for (SelectableItem<T> sItem : mAllItems) {
			if (sItem.isSelected) {
				selectedItems.add(sItem.getWrappedItem());
			}
		}
		return selectedItems;
	}

	public int getAllSelectedItemsCount() {

		int count = 0;
		for (SelectableItem<T> sItem : mAllItems) {
			if (sItem.isSelected) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Pairs an item with a mutable selection flag that starts false unless given.
	 */
	public static class SelectableItem<T> {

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
	}

}
