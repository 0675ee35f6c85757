package com.melsanex.commercial.data.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.data.adapters.UniversalLookupAdapter;
import com.melsanex.data.sqllite.data.DbULitems;
import com.melsanex.view.EpocAutoCompleteTextView;

/**
 * Adapter which displays Drug lookup list items specifically for the
 * Suggest A Drug feature.
 *
 */
public class SuggestADrugLookupAdapter extends UniversalLookupAdapter {

	/**
	 * Constructs a Suggest A Drug Universal Lookup adapter.
	 *
	 * @param context This adapter's context
	 * @param acText The text component associated with this adapter
	 * @param lookupCode The lookup category being used with this adapter
	 */
	public SuggestADrugLookupAdapter(Context context,
			EpocAutoCompleteTextView acText, String lookupCode) {
		super(context, acText, lookupCode);
	}

	/**
	 * Constructs a Suggest A Drug Universal Lookup adapter.
	 *
	 * @param context This adapter's context
	 * @param acText The text component associated with this adapter
	 * @param lookupCode The lookup category being used with this adapter
	 * @param hidePremiumContent Whether premium content is hidden
	 */
	public SuggestADrugLookupAdapter(Context context,
			EpocAutoCompleteTextView acText, String lookupCode,
			boolean hidePremiumContent) {
		super(context, acText, lookupCode, hidePremiumContent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DbULitems item = (DbULitems) getItem(position);

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.suggest_drug_item, null);
		}

		// With a null item, the inflated or recycled row is returned unchanged.
		if (item != null) {
			TextView text = (TextView) convertView
					.findViewById(R.id.suggest_drug_item_text);
			text.setText(item.getmName());
			ImageView icon = (ImageView) convertView
					.findViewById(R.id.suggest_drug_item_image);

			// mEnv picks the row icon. Codes not listed keep whatever image the row already had,
			// which may come from a recycled view.
			switch (item.getmEnv()) {
			case 1:
			case 2:
				// Drug icons depend on the drug class stored in settings under the ref ID as a
				// string. For example, ref ID 42 is looked up as "42".
				String drugClass = Epoc
						.getInstance()
						.getSettings()
						.getDrugClass(
								new StringBuilder().append(item.getmRefID())
										.toString());
				// getDrugClass must not return null here. "A" maps to alt, "O" to OTC, and any
				// other class to Rx.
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
			case 4:
				icon.setImageResource(R.drawable.icon_id);
				break;
			case 5:
			case 11:
			case 12:
				icon.setImageResource(R.drawable.icon_lab);
				break;
			case 6:
				icon.setImageResource(R.drawable.icon_med_math);
				break;
			case 7:
				icon.setImageResource(R.drawable.icon_tbl);
				break;
			// Code 8 shares the OTC icon with class "O", and code 9 shares the alt icon with class
			// "A".
			case 8:
				icon.setImageResource(R.drawable.icon_otc);
				break;
			case 9:
				icon.setImageResource(R.drawable.icon_alt);
				break;
			default:
				break;
			}

		}
		return convertView;
	}
}
