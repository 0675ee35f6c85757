/*
 * Renders navigation items as rows, each showing a title, an optional info line and an optional
 * icon. The info line is plain for items whose section is "monograph" and bold otherwise. With no
 * info it is made INVISIBLE, so it keeps its space in the row. Icons come from an injected
 * CoderListItemIconSupplier and appear only when showImages is set and a supplier is given.
 */
package com.melsanex.data.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.adapter.NavigationListAdapter;
import com.melsanex.core.NavigationItem;

import java.util.ArrayList;

public class CoderNavigationListAdapter extends NavigationListAdapter
{
	protected boolean showImages = false;
	protected CoderListItemIconSupplier iconSupplier = null;
	
	/**
	 * Chooses an icon per item; the returned value goes straight to ImageView.setImageResource, so
	 * it must be a drawable resource ID.
	 */
	public static interface CoderListItemIconSupplier
	{
		int getListItemIconResourceID(NavigationItem aItem);
	}
	
	public CoderNavigationListAdapter(Context aContext, ArrayList<NavigationItem> aItems, boolean aShowImages, CoderListItemIconSupplier aIconSupplier)
	{
		super(aContext,aItems);
		this.showImages = aShowImages;
		this.iconSupplier = aIconSupplier;
	}

	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent)
	{
		TextView text;
		TextView hilight;
		ImageView image;
		View convertView;
		NavigationItem selected = (NavigationItem)getItem(aPosition);
		
		convertView = aConvertView;
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.coder_navigation_list_item, null);
		}
		
		if(selected != null)
		{
			text = (TextView) convertView.findViewById(R.id.navigation_item_text);
			text.setText(selected.getTitle());
			hilight = (TextView) convertView.findViewById(R.id.navigation_item_hilight);
			String info = selected.getAdditionalInfo();
			if (info != null && info.length() > 0) {
				hilight.setText(info);
				hilight.setVisibility(View.VISIBLE);
				// getSection must be non-null whenever an item has info.
				if (selected.getSection().equals("monograph")) {
					hilight.setTypeface(Typeface.DEFAULT);
				} else {
					hilight.setTypeface(Typeface.DEFAULT_BOLD);
				}
			} else {
				// The typeface is reset here as well because a recycled row may still carry the
				// style of a previous item.
				hilight.setTypeface(Typeface.DEFAULT_BOLD);
				hilight.setVisibility(View.INVISIBLE);
			}

		}
		
		// The image step runs even when selected is null, in which case the supplier receives
		// null.
		image = (ImageView)convertView.findViewById(R.id.navigation_item_image);
		if (showImages && iconSupplier != null) {
			image.setVisibility(View.VISIBLE);
			image.setImageResource(iconSupplier.getListItemIconResourceID(selected));
		} else {
			// just remove image from view
			image.setVisibility(View.GONE);
		}
		
		return convertView;
	}
}
