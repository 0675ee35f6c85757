package com.melsanex.data.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.sqllite.data.DbDrug;
import com.melsanex.data.sqllite.data.DbPillPropertiesData;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.view.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * 
 * Adapter class for the results of a PillID search
 * 
 *
 */
public class PillIdResultsListAdapter extends CommonBaseAdapter {
	/**
	 * Interface class to handle actions from this object
	 * 
	 *
	 */
	public static interface ImagePopupNotificationListener {
		/**
		 * Receives the row's data when its thumbnail is tapped.
		 */
		void showPopup(DbPillPropertiesData properties);
	}

	ArrayList<DbPillPropertiesData> items;
	Handler imageNotificationHandler;
	ImagePopupNotificationListener listener;

	public PillIdResultsListAdapter(Context context,
			ArrayList<DbPillPropertiesData> items,
			ImagePopupNotificationListener listener,
			Handler imageNotificationHandler) {
		super(context);
		// The constructor sorts this same list in place, so the caller's list is reordered too.
		this.items = items;
		this.listener = listener;
		// When no handler is given, the base class's handler is used.
		if (imageNotificationHandler != null) {
			this.imageNotificationHandler = imageNotificationHandler;
		} else {
			this.imageNotificationHandler = handler;
		}
		// Ensure that the list is sorted automatically
		Collections.sort(items, DbPillPropertiesData.getComparator());
	}

	/**
	 * Replaces the list without sorting it, so items set here keep the caller's order.
	 */
	public void setItems(ArrayList<DbPillPropertiesData> items) {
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
	 * Full scan with no early exit, so with duplicate names the last match wins. Every item must
	 * have a drug, and name must not be null, or this throws.
	 */
	public DbPillPropertiesData getDbPillPropertiesData(String name) {
		Iterator<DbPillPropertiesData> itr = items.iterator();
		DbPillPropertiesData retItem = null;
		String nameTrimmed = name.trim();
		while (itr.hasNext()) {
			DbPillPropertiesData currentItem = itr.next();
			String currentItemName = currentItem.getDrug().getName();
			if (nameTrimmed.equals(currentItemName)) {
				retItem = currentItem;
			}
		}
		return retItem;
	}

	/**
	 * Stops at the first match. Like getDbPillPropertiesData, it needs a drug on every item and a
	 * non-null name.
	 */
	public boolean doesListContainName(String name) {
		String trimmedName = name.trim();
		Iterator<DbPillPropertiesData> itr = items.iterator();
		boolean found = false;
		while (itr.hasNext()) {
			DbPillPropertiesData currentItem = itr.next();
			String currentItemName = currentItem.getDrug().getName();
			if (trimmedName.equals(currentItemName)) {
				found = true;
				break;
			}
		}
		return found;
	}

	/**
	 * Return the view for a given position
	 * 
	 * <br/>
	 * This method also sets up the click listener on the pill thumbnail
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final DbPillPropertiesData selected = (DbPillPropertiesData) getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.pillid_results_list_item,
					null);
		}
		TextView drugName = (TextView) convertView
				.findViewById(R.id.pillid_drug_name);
		// reset properties in case this view has been used before
		drugName.setText(null);
		TextView genericDrugName = (TextView) convertView
				.findViewById(R.id.pillid_generic_drug_name);
		// reset properties in case this view has been used before
		genericDrugName.setText(null);
		TextView formulation = (TextView) convertView
				.findViewById(R.id.pillid_formulation);
		// reset properties in case this view has been used before
		formulation.setText(null);
		ImageView pillThumb = (ImageView) convertView
				.findViewById(R.id.pillid_results_item_image);
		// reset properties in case this view has been used before
		pillThumb.setImageDrawable(null);
		if (selected != null) {
			DbDrug drug = selected.getDrug();
			if (drug != null) {
				String name = drug.getName();
				drugName.setText(name);
				DbDrug genericDrug = drug.getGenericDrug();
				// hide the generic drug name in case this view has been used
				// before
				genericDrugName.setVisibility(View.GONE);
				// if there is a generic drug, show it
				if (genericDrug != null) {
					genericDrugName.setText(genericDrug.getName());
					genericDrugName.setVisibility(View.VISIBLE);
				}
				formulation.setText(selected.getFormulation());
			}
			EPOCLogger.v(this,
					"IMAGE FOR DRUG[" + (drug != null ? drug.getName() : null) + "] "
							+ selected.getImageUri());

			// set the thumbnail image, downloading it if needed
			String imageUri = selected.getThumbImageUri();
			// The tag is set before the request is made, so it already holds this row's URI when
			// the image service handles the view.
			pillThumb.setTag(imageUri);
			Epoc.getInstance()
					.getImageDownloadService()
					.setOrDownloadImageFor(imageUri, pillThumb,
							imageNotificationHandler);

			// A new listener replaces the one left on a reused view, so a tap always reports the
			// item this row now shows.
			pillThumb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DbDrug drug = selected.getDrug();
					if (drug != null) {
						Epoc.getInstance()
								.getCLTrackManager()
								.trackSelectedControl(
										CLConstants.CLView.PillIdImageListView,
										CLConstants.CLControl.PillPicture,
										drug.getOneBasedDrugId(),
										"PillIdDrugId",
										selected.getFormulation(),
										"RXFormulation");
					}

					// The tap is tracked before the popup is shown.
					listener.showPopup(selected);
				}
			});
		}
		return convertView;
	}

}
