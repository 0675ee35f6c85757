/*
 * Shows any items as text in selectable_item rows and ticks each row whose text matches the text
 * of the item given as selected. The list and the selection are fixed at construction. clear only
 * swaps in an empty list.
 */
package com.melsanex.directory.data.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.view.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Choice list that ticks the item chosen before (matched by its text).
 */
public class ShowPreviousSelectedAdapter<T> extends CommonBaseAdapter {
	private List<T> mItems;
	private T mSelected;

	public ShowPreviousSelectedAdapter(Context context, List<T> items, T selected) {
		super(context);
		mItems = items;
		mSelected = selected;
	}

	public int getCount() {
		return mItems.size();
	}

	public T getItem(int position) {
		return mItems.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public void clear() {
		// Assigns a new empty list, leaving the list passed to the constructor intact.
		mItems = new ArrayList<T>();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.selectable_item, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.item_name);
		ImageView tick = (ImageView) convertView.findViewById(R.id.tick);
		// Items and the selection are compared by their String.valueOf text, not by equals.
		String text = String.valueOf(getItem(position));
		name.setText(text);
		// A null selection ticks nothing. With "Texas" selected, every row whose text is "Texas"
		// is ticked, even if it is a different object.
		if (mSelected != null && text.equals(String.valueOf(mSelected))) {
			tick.setImageResource(R.drawable.ic_check_blue);
			tick.setVisibility(View.VISIBLE);
		} else {
			// Hidden explicitly because a recycled row may still show the tick from its previous
			// item.
			tick.setVisibility(View.GONE);
		}
		return convertView;
	}
}
