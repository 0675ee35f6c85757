/*
 * Builds the root cells for pill characteristics, each showing a category name and a summary of
 * what is chosen beneath it. Up to two selected children, indices 0 and 1, are read from the item.
 * With none selected, the category's default label is shown in gray. Otherwise their names are
 * shown in black, one per line, with the first child's image when one exists. Cells are reused
 * through convertView, so each call resets the image visibility and text color it depends on.
 */
package com.melsanex.data.adapters;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.activities.pillid.PillIdHelper;
import com.melsanex.data.model.PillIdCharacteristicsItem;
import com.melsanex.view.CommonBaseAdapter;

import java.util.ArrayList;

/**
 * 
 * Adapter to control the display of the root cells for PillID Characteristics
 * 
 */
public class PillIdCharacteristicsListAdapterRoot extends CommonBaseAdapter {
	/**
	 * The list passed in by the caller; clear() empties that same list, and setItems swaps the
	 * reference.
	 */
	ArrayList<PillIdCharacteristicsItem> items;

	public PillIdCharacteristicsListAdapterRoot(Context context,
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
	 * 
	 * Construct (or reuse) the root cell for the given position
	 * 
	 * @param position
	 * @param convertView
	 * @param parent
	 *            list view the data lives under
	 * @return the view of the cell
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BitmapDrawable image;
		PillIdCharacteristicsItem selected = (PillIdCharacteristicsItem) getItem(position);
		// A recycled cell is kept, so any state it carries must be reset below.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.pillid_characteristics_list_item_root, null);
		}
		if (selected != null) {
			TextView text = (TextView) convertView
					.findViewById(R.id.pillid_characteristics_item_text);
			text.setText(selected.getName());
			TextView selectedItemText = (TextView) convertView
					.findViewById(R.id.pillid_characteristics_item_selected_text);
			ImageView selectedItemImage = (ImageView) convertView
					.findViewById(R.id.pillid_characteristics_item_selected_image);
			// Hidden first so a reused cell does not keep an earlier item's image; it is shown
			// again only when an image is found.
			selectedItemImage.setVisibility(View.GONE);
			PillIdCharacteristicsItem childItem = selected
					.getSelectedChild(0);
			PillIdCharacteristicsItem secondChildItem = selected
					.getSelectedChild(1);
			// Both children empty means nothing is selected, so the default label for the child
			// category is shown in gray.
			if (childItem == null && secondChildItem == null) {
				String any = PillIdHelper.defaultCriterionLabel(selected
						.getChildCategory());
				selectedItemText.setText(any);
				selectedItemText.setTextColor(convertView.getResources()
						.getColor(R.color.gray));
			} else {
				// Example: children "Round" and "White" give "Round\nWhite"; with only the second
				// set, the text is "\nWhite", an empty first line then "White".
				String selectedText = "";
				if (childItem != null) {
					selectedText = childItem.getName();
				}
				if (secondChildItem != null) {
					selectedText += "\n" + secondChildItem.getName();
				}
				selectedItemText.setText(selectedText);
				selectedItemText.setTextColor(convertView.getResources()
						.getColor(R.color.black));
				// The image comes only from the first child, so when only the second is set the
				// image stays hidden.
				image = null;
				if (childItem != null) {
					image = PillIdHelper.imageForNet(childItem.getCategory(),
							childItem.getId());
				}
				if (image != null) {
					selectedItemImage.setVisibility(View.VISIBLE);
					selectedItemImage.setImageDrawable(image);
				}
			}
		}
		return convertView;
	}

}
