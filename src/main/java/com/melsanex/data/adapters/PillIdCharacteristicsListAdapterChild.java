package com.melsanex.data.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.pillid.PillIdHelper;
import com.melsanex.data.model.PillIdCharacteristicsItem;
import com.melsanex.view.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adapter class to control the data displayed in the child cells for the PillID
 * Characteristics
 * 
 */
public class PillIdCharacteristicsListAdapterChild extends CommonBaseAdapter {
	ArrayList<PillIdCharacteristicsItem> items;
	/**
	 * Defaults to 0, so until setSelected is called the first row, the "Any" cell, shows the check
	 * mark.
	 */
	private int selectedIndex;

	public PillIdCharacteristicsListAdapterChild(Context context,
			ArrayList<PillIdCharacteristicsItem> items) {
		super(context);
		this.items = items;
	}

	public void setItems(ArrayList<PillIdCharacteristicsItem> items) {
		this.items = items;
	}

	@Override
	public void clear() {
		items.clear();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * Construct (or reuse) the cell view for the child selection items
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 *            list view the data lives under
	 * @return the view for the cell
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Out-of-range positions throw in getItem; the null check below only covers null entries
		// in the list.
		PillIdCharacteristicsItem selected = (PillIdCharacteristicsItem) getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.pillid_characteristics_list_item_child, null);
		}
		if (selected != null) {
			TextView text = (TextView) convertView
					.findViewById(R.id.pillid_characteristics_item_text);
			text.setText(selected.getName());
			ImageView selectedItemImage = (ImageView) convertView
					.findViewById(R.id.pillid_characteristics_item_selected_image);
			// The image is hidden first and shown only when PillIdHelper returns one, so a reused
			// row never keeps the previous item's picture.
			selectedItemImage.setVisibility(View.GONE);
			BitmapDrawable image = PillIdHelper.imageForNet(
					selected.getCategory(), selected.getId());
			if (image != null) {
				selectedItemImage.setImageDrawable(image);
				selectedItemImage.setVisibility(View.VISIBLE);
			}
			ImageView pillidCheck = (ImageView) convertView
					.findViewById(R.id.pillid_checked);
			// The check mark and text padding are reset in both branches for the same reason as
			// the image.
			pillidCheck.setVisibility(View.GONE);
			if (position == selectedIndex) {
				pillidCheck.setVisibility(View.VISIBLE);
				// move the text right 5 pixels next to the check mark
				text.setPadding(5, 0, 0, 0);
			} else {
				text.setPadding(0, 0, 0, 0);
			}
		}
		// for the child cells, highlight the background of the "Any" cell
		convertView.setBackgroundColor(position == 0 ? Epoc.getAppContext()
				.getResources().getColor(R.color.pillid_any)
				: Color.TRANSPARENT);
		return convertView;
	}

	/**
	 * Only stores the index; rows already on screen keep their old check mark until the list
	 * redraws them.
	 */
	public void setSelected(int index) {
		selectedIndex = index;
	}

	/**
	 * Utility method to lookup the PillIdCharacteristicsItem child element for
	 * a given name
	 * 
	 * @param name
	 *            given name to find as a child of this root
	 * @return the matching PillIdCharacteristicsItem (null if not found)
	 */
	public PillIdCharacteristicsItem getPillIdCharacteristicsItem(String name) {
		// The scan does not stop at a match, so with duplicate names the last one is returned.
		// Only the argument is trimmed, and a null name throws.
		Iterator<PillIdCharacteristicsItem> itr = items.iterator();
		PillIdCharacteristicsItem retItem = null;
		String nameTrimmed = name.trim();
		while (itr.hasNext()) {
			PillIdCharacteristicsItem currentItem = itr.next();
			// check at the immediate level
			String currentItemName = currentItem.getName();
			// Exact, case-sensitive match; an item with a null name never matches.
			if (nameTrimmed.equals(currentItemName)) {
				retItem = currentItem;
			}
		}
		return retItem;
	}

	/**
	 * Utility method to check if the child list contains a given name
	 * 
	 * @param name
	 *            given name to find
	 * @return boolean if that name exists
	 */
	public boolean doesListContainName(String name) {
		// Same comparison as getPillIdCharacteristicsItem, but it stops at the first match.
		String trimmedName = name.trim();
		Iterator<PillIdCharacteristicsItem> itr = items.iterator();
		boolean found = false;
		while (itr.hasNext()) {
			PillIdCharacteristicsItem currentItem = itr.next();
			// check at the immediate level
			String currentItemName = currentItem.getName();
			if (trimmedName.equals(currentItemName)) {
				found = true;
				break;
			}
		}
		return found;
	}

}
