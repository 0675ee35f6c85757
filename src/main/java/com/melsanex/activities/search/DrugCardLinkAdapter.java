/*
 * ArrayAdapter that draws each string item as a plain text link row on a drug card. The text turns
 * gray when the card is highlighted or when a free user views an alternative-medicine card.
 */
package com.melsanex.activities.search;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melsanex.R;
import com.melsanex.logging.EpocLogger;

import java.util.Set;

import org.json.JSONObject;

public class DrugCardLinkAdapter extends ArrayAdapter<String> {

	public enum DrugType {
		RX, ALTMED
	}

	private boolean freeUser;
	private Context context;
	private boolean highlighted;
	private String[] items;
	private Set<String> enabledItems;
	private DrugType drugType;

	public DrugCardLinkAdapter(Context context, DrugType drugType, String[] items,
			JSONObject skuMap, String forCountryCode, boolean freeUser,
			boolean highlighted) {
		// The -1 resource id is never inflated, because getView supplies every row.
		super(context, -1, items);
		this.context = context;
		this.drugType = drugType;
		this.items = items;
		this.enabledItems = null;
		this.freeUser = freeUser;
		this.highlighted = highlighted;

		EpocLogger.error(
				this,
				"*** (drugType = " + drugType + ", isFreeUser = " + freeUser
						+ ") ***");
	}

	@Override
	public int getCount() {
		return items != null ? items.length : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EpocLogger
				.debug("CardDirectDeliveryListAdapter.getView(" + position
						+ ")");
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        String text = items[position];

        // A new row is inflated on every call, and convertView is not reused.
        View rowView = inflater.inflate(R.layout.search_drug_card_link_item, parent, false);
        TextView v = (TextView) rowView.findViewById(R.id.search_drug_card_list_item_text);
        v.setText(text);

		if (highlighted || (freeUser && drugType == DrugType.ALTMED)) {
			v.setTextColor(Color.GRAY);
        }

		if(enabledItems != null && !enabledItems.contains(items[position])) {
			// disable this item
			rowView.setEnabled(false);
			rowView.setOnClickListener(null);
			v.setTextColor(Color.LTGRAY);
		}
		return rowView;
	}
}
