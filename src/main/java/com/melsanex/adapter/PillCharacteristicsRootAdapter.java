/*
 * Renders the top-level pill characteristics, each row showing the characteristic's name and a
 * summary of what is chosen for it. The summary reads the item's first two children. If neither is
 * set, it shows a gray default label from PillIdHelper. Otherwise it shows their names on separate
 * lines in black, with an image for the first child when one exists.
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
public class PillCharacteristicsRootAdapter extends HandlerBaseAdapter {

	
	ArrayList<Category> items;

	public PillCharacteristicsRootAdapter(Context context, ArrayList<Category> values) {
		super(context);
		items = values;
	}
	
	
	/**
	 * Empties the very list passed in, which the caller shares, and does not notify observers.
	 */
	public void clear() {
		items.clear();
	}
	
	/**
	 * Swaps the backing list without notifying observers, so the caller must refresh the view.
	 */
	public void setItems(ArrayList<Category> values) {
		items = values;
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

		View rowView = (convertView == null ? inflater.inflate(R.layout.pillid_characteristics_list_item_root, null) : convertView);
			

		if (item != null) {
			TextView nameView = (TextView)rowView.findViewById(R.id.pillid_characteristics_item_text);
			nameView.setText(item.getName());

			TextView selectedTextView = (TextView)rowView.findViewById(R.id.pillid_characteristics_item_selected_text);
			
			ImageView imageView = (ImageView) rowView.findViewById(R.id.pillid_characteristics_item_selected_image);
			// Hidden first because a recycled row may still hold an earlier image; it is shown
			// again only when the first child has one.
			imageView.setVisibility(ImageView.GONE);
			
			// A null from either position counts as that slot having no choice.
			Category child = item.getChild(0);
			Category altChild = item.getChild(1);

			if (child == null && altChild == null){
				selectedTextView.setText(PillIdHelper.defaultCriterionLabel(item.getId()));
				selectedTextView.setTextColor(Epoc.getAppContext().getResources().getColor(R.color.gray));
				
			} else {

				String selectedText = "";
				if (child != null) {
					selectedText = child.getName();
				}

				if (altChild != null) {
					// With no first child and "Round" as the second, the text becomes "\nRound",
					// placing the name on the second line.
					selectedText = selectedText + "\n" + altChild.getName();
				}

				selectedTextView.setText(selectedText);
				selectedTextView.setTextColor(Epoc.getAppContext().getResources().getColor(R.color.black));

				BitmapDrawable imageDrawable = null;

				// Only the first child drives the image; the second child's name is shown but
				// never pictured.
				if (child != null) {
					imageDrawable = PillIdHelper.imageForNet(child.getCategory(), child.getChildCategory());
				}

				if (imageDrawable != null) {
					imageView.setVisibility(ImageView.VISIBLE);
					imageView.setImageDrawable(imageDrawable);
				}


			}
		}
		return rowView;

	}

}
