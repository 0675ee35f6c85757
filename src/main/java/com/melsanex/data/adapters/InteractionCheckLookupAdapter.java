/*
 * Keeps the search and filtering of UniversalLookupAdapter but draws each result as an
 * interaction-check row with the item's name and an icon. The icon is picked from the item's
 * environment number. For environments 1 and 2 it depends on the drug class stored in settings for
 * the item's ref ID: "A" gives icon_alt, "O" gives icon_otc, and anything else gives icon_rx.
 */
package com.melsanex.data.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.data.sqllite.data.DbULitems;
import com.melsanex.view.EpocAutoCompleteTextView;

public class InteractionCheckLookupAdapter extends UniversalLookupAdapter
{
	public InteractionCheckLookupAdapter(Context context,EpocAutoCompleteTextView aTextView, String aEnv)
	{
		super(context,aTextView,aEnv);
	}

	/**
	 * The flag is handed to the superclass unchanged.
	 */
	public InteractionCheckLookupAdapter(Context context,EpocAutoCompleteTextView aTextView, String aEnv, boolean aHidePremiumContent)
	{
		super(context,aTextView,aEnv, aHidePremiumContent);
	}

	
	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent)
	{
		TextView text;
		View convertView;
		DbULitems selected = (DbULitems)getItem(aPosition);
		
		convertView = aConvertView;
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.interaction_check_item, null);
		}
		
		if(selected != null)
		{
			text = (TextView) convertView.findViewById(R.id.interaction_item_text);
			text.setText(selected.getmName());

			ImageView icon = (ImageView) convertView.findViewById(R.id.interaction_item_image);
			
			// pick the icon by the item's lookup environment
			switch (selected.getmEnv()) {
			case 1:
			case 2:
				// The drug class is keyed by the ref ID as a string and must be non-null, since
				// equals is called on it.
				String drugClass = (Epoc.getInstance()).getSettings().getDrugClass (selected.getmRefID() + "");
				if (drugClass.equals("A")) {
					icon.setImageResource(R.drawable.icon_alt);
				} else if (drugClass.equals("O")) {
					icon.setImageResource(R.drawable.icon_otc);
				} else {
					icon.setImageResource(R.drawable.icon_rx);
				}
				break;
			case 3:
			case 10:
				icon.setImageResource(R.drawable.icon_dx);
				break;
			case 6:
				icon.setImageResource(R.drawable.icon_med_math);
				break;
			case 5:
			case 11:
			case 12:
				icon.setImageResource(R.drawable.icon_lab);
				break;
			case 7:
				icon.setImageResource(R.drawable.icon_tbl);
				break;
			case 4:
				icon.setImageResource(R.drawable.icon_id);
				break;
			case 8:
				icon.setImageResource(R.drawable.icon_otc);
				break;
			case 9:
				icon.setImageResource(R.drawable.icon_alt);
				break;
			// Other environment numbers set no icon, so the view keeps whatever image it already
			// had.
			default:
				break;
			}
		}
		return convertView;
	}
}
