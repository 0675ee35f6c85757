package com.melsanex.commercial.activities;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.melsanex.EPAssert;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.cl.CLConstants.CLView;
import com.melsanex.commercial.data.model.ContactManuBundleDataModel;
import com.melsanex.commercial.sqllite.ContactManuDAO;
import com.melsanex.commercial.tracking.ContactManuEventTracker;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationManager;
import com.melsanex.data.sqllite.data.DbDrug;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class ContactManuListActivity extends SherlockBaseActivity {

	private ListView listView;

	public ContactManuListActivity() {
		super(true);
	}

	public static NavigationItem createNavItem(long bundleId, String description) {
		String title = description;
		// With no description, the title falls back to the drug name stored for this id, or to
		// "Contact Manufacturer" when the bundle exists but has no drug.
		if (title == null) {
			ContactManuBundleDataModel cmbundle = new ContactManuBundleDataModel(bundleId);
			if ((cmbundle != null) && cmbundle.dataExists()) {
				DbDrug drugProfile = cmbundle.getDrug();
				title = (drugProfile == null ? "Contact Manufacturer" : drugProfile.getName());
			}
		}

		Uri.Builder builder = new Uri.Builder();
		builder.scheme("epoc");
		builder.authority("mfr");
		builder.appendPath("" + bundleId);
		builder.appendQueryParameter("title", title);
		String uriPath = builder.build().toString();

		NavigationManager navMgr = Epoc.getInstance().getNavigationManager();
		EPAssert.assertNotNull("Unable to get instance of NavigationManager to create Contact Manu NavItem", navMgr);
		// Returns null when no NavigationManager is available, so callers must allow for a null
		// item.
		return (navMgr == null ? null : navMgr.getNavigationItem(uriPath));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactmanu_list_main);

		ArrayList<ContactManuBundleDataModel> cmlistArray = null;
		// The DAO can be absent; the list then gets no adapter and shows nothing, but entry is
		// still tracked below.
		if (Epoc.getInstance().getContactManuDAO() != null) {
			cmlistArray = Epoc.getInstance().getContactManuDAO().getAllDrugBundles(true, true);
		}
		if (cmlistArray != null) {
			ContactManuListAdapter cmListAdapter = new ContactManuListAdapter(this, R.layout.contactmanu_list_item,
					cmlistArray);
			listView = (ListView) findViewById(R.id.contactmanu_list_listView);
			listView.setAdapter(cmListAdapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				/**
				 * Log the selection and navigate to the selected
				 * manufacturer's item
				 */
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long bundleId) {
					// The tag is the NavigationItem that getView attached to this row, so a row
					// that has not been bound yet does nothing.
					Object tagobj = view.getTag();
					if ((tagobj != null) && (tagobj instanceof NavigationItem)) {
						NavigationItem navItem = (NavigationItem) tagobj;
						// The drug id comes from the URI's path, not from the listener's id
						// argument.
						long epocDrugId = ContactManuDAO.getEpocDrugId(navItem.getUri());
						Epoc.getInstance().getCLTrackManager()
								.trackSelected(getViewName(), new Object[] { epocDrugId, "ContactMfrDrugId" });
						handleNavigationItem(navItem);
					}
				}
			});
		}

		ContactManuEventTracker.INSTANCE.trackScreenEntryList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Clears bit 2 of the menu flags before the base class builds the menu; for example, flags
		// 6 becomes 4, and flags 4 is left unchanged.
		int flags = getMenuItemsFlag();
		if ((flags & 2) > 0) {
			flags = flags ^ 2;
			setMenuItemsFlag(flags);
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs each time the screen becomes visible again, so entry is tracked on every return to
		// the list and not only on creation.
		ContactManuEventTracker.INSTANCE.trackScreenEntryList();
		Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName());
	}

	@Override
	public void onStop() {
		super.onStop();
		ContactManuEventTracker.INSTANCE.trackScreenExitList();
	}

	@Override
	public CLView getViewName() {
		return CLView.ContactMfrView;
	}

	// Nested class =============================
	private class ContactManuListAdapter extends ArrayAdapter<ContactManuBundleDataModel> implements SectionIndexer {
		/**
		 * The same list that was passed to the ArrayAdapter; getView reads rows from it by
		 * position.
		 */
		private ArrayList<ContactManuBundleDataModel> items;
		/**
		 * Maps an upper-case first letter to the position of the first item whose drug name starts
		 * with it.
		 */
		private HashMap<String, Integer> sectionIndexes;
		/**
		 * Sorted section letters; an index into this array is what the fast-scroll index passes to
		 * getPositionForSection.
		 */
		private String[] sections;

		/**
		 * For names "aspirin", "Advil", "Bactrim" in that order, the map becomes A→0 and B→2 and
		 * the sections become ["A","B"]. Items without a drug add no section.
		 */
		public ContactManuListAdapter(Context context, int textViewResourceId, ArrayList<ContactManuBundleDataModel> items) {
			super(context, textViewResourceId, items);
			this.items = items;

			// Construct and populate the section indexes
			sectionIndexes = new HashMap<String, Integer>();
			int sz = items.size();
			for (int i = 0; i < sz; i++) {
				ContactManuBundleDataModel cmbundle = items.get(i);
				DbDrug drugProfile = cmbundle.getDrug();
				if (drugProfile != null) {
					String drugName = drugProfile.getName();
					String key = drugName.substring(0, 1).toUpperCase(Locale.US);
					// Only the first occurrence of a letter is kept, so the section points at the
					// earliest matching row.
					if (!sectionIndexes.containsKey(key)) {
						sectionIndexes.put(key, i);
					}
				}
			}
			Set<String> sectionLetters = sectionIndexes.keySet();
			ArrayList<String> sectionLetterArray = new ArrayList<String>(sectionLetters);
			Collections.sort(sectionLetterArray);
			sections = new String[sectionLetterArray.size()];
			sectionLetterArray.toArray(sections);
		}

		public int getSectionForPosition(int position) {
			return 0;
		}

		public int getPositionForSection(int sectionIndex) {
			// Turns a section index into a list position by way of its letter; for example,
			// section 1 ("B") above gives position 2.
			return sectionIndexes.get(sections[sectionIndex]);
		}

		public Object[] getSections() {
			return sections;
		}

		/**
		 * Create a view for a row using the specified resource layout
		 */
		public View getView(int position, View convView, ViewGroup parent) {
			// Reuses a recycled row when one is offered; a new row is inflated only when none
			// exists.
			View view = convView;
			if (view == null) {
				LayoutInflater viewInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = viewInflater.inflate(R.layout.contactmanu_list_item, null);
			}

			ContactManuBundleDataModel cmbundle = items.get(position);
			if (cmbundle != null) {
				TextView valTextview = (TextView) view.findViewById(R.id.contactmanu_list_item_manuName);
				ImageView emailImageview = (ImageView) view.findViewById(R.id.contactmanu_list_item_emailIcon);
				ImageView phoneImageview = (ImageView) view.findViewById(R.id.contactmanu_list_item_phoneIcon);

				DbDrug drugProfile = cmbundle.getDrug();
				valTextview.setGravity(Gravity.CENTER_VERTICAL);
				if ((valTextview != null) && (drugProfile != null)) {
					valTextview.setText(drugProfile.getName());
				}

				// Show the mail icon if the bundle has a mail service
				if (emailImageview != null) {
					// INVISIBLE rather than GONE keeps the icon's space, so rows stay the same
					// shape whether or not a service exists.
					emailImageview.setVisibility((cmbundle.hasEmail() ? View.VISIBLE : View.INVISIBLE));
				}

				// Show the phone icon if the bundle has a phone service
				if (phoneImageview != null) {
					phoneImageview.setVisibility((cmbundle.hasPhone() ? View.VISIBLE : View.INVISIBLE));
				}

				// Builds the row's navigation item on each bind, so a recycled view always carries
				// the item for its current position.
				NavigationItem navItem;
				if (drugProfile == null) {
					EpocLogger.warn(this, "Drug is null so giving a default text");
					navItem = createNavItem(cmbundle.getEpocDrugId(), null);
				} else {
					navItem = createNavItem(cmbundle.getEpocDrugId(), drugProfile.getName());
				}
				view.setTag(navItem);
			}
			return view;
		}
	}

}
