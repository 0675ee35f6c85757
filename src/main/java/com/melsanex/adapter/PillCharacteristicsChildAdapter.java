/*
 * Renders the options of one pill-identification characteristic, one row per Category, with its
 * name and, when PillIdHelper supplies one, an image. The row at selectedIndex shows a check mark
 * and an indented name, and row 0 gets its own background color.
 */
package com.melsanex.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.pillid.PillIdHelper;
import com.melsanex.monograph3.Category;
import com.melsanex.view.HandlerBaseAdapter;

import java.util.ArrayList;

/**
 * Adapter for pill characteristics
 * 
 */
public class PillCharacteristicsChildAdapter extends HandlerBaseAdapter {

	
	ArrayList<Category> items;
	/**
	 * Starts at 0, so the first row is checked until setSelectedIndex is called.
	 */
	private int selectedIndex;

	public PillCharacteristicsChildAdapter(Context context, ArrayList<Category> values) {
		super(context);
		items = values;
	}
	
	/**
	 * Does not notify observers, so the caller must refresh the list for the check mark to move.
	 */
	public void setSelectedIndex(int index) {
		selectedIndex = index;
		
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Category item = (Category) getItem(position);

		View rowView = (convertView == null ? inflater.inflate(R.layout.pillid_characteristics_list_item_child, null) : convertView);
			

		if (item != null) {
			TextView nameView = (TextView)rowView.findViewById(R.id.pillid_characteristics_item_text);
			nameView.setText(item.getName());
			
			ImageView imageView = (ImageView) rowView.findViewById(R.id.pillid_characteristics_item_selected_image);
			// Hidden first because a recycled row may still show the image of an earlier option.
			imageView.setVisibility(ImageView.GONE);
			BitmapDrawable imageDrawable = PillIdHelper.imageForNet(item.getCategory(), item.getChildCategory());

			if (imageDrawable != null) {
				imageView.setImageDrawable(imageDrawable);
				imageView.setVisibility(ImageView.VISIBLE);
			}
			
			ImageView pillidChecked = (ImageView) rowView.findViewById(R.id.pillid_checked);
			pillidChecked.setVisibility(ImageView.GONE);
			
			
			if (position == selectedIndex) {
				pillidChecked.setVisibility(ImageView.VISIBLE);
				// The 5-pixel left padding sets the checked name apart from the check mark; other
				// rows reset it to 0 because views are reused.
				nameView.setPadding(5, 0, 0, 0);
			} else {
				nameView.setPadding(0, 0, 0, 0);
			}
 

		}
		
		// Set outside the null check so every recycled row gets the right background, even with no
		// item.
		if (position == 0) {
			// special handling for the "Any" option
			rowView.setBackgroundColor(Epoc.getAppContext().getResources().getColor(R.color.pillid_any));
		} else {
			rowView.setBackgroundColor(Epoc.getAppContext().getResources().getColor(R.color.white));
		}

		return rowView;

	}

}
