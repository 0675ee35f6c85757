/*
 * Supplies suggestion rows to an autocomplete text view. When the typed text is empty and the host
 * is HomeTileViewActivity, it builds up to ten entries from the history cursor. Otherwise it loads
 * a pool of entries for the first typed character and narrows that pool as the query grows,
 * reusing the previous result when the new query extends the old one. ItemFilter.performFiltering
 * fills the pool, publishResults swaps the visible list, and getView draws each row with a bold
 * match, a category icon and an optional formulary code. The adapter and its filter share
 * allItems, and release clears it so the next non-empty query reloads the pool.
 */
package com.melsanex.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.auth.AuthCredentials;
import com.melsanex.content.request.ComparableEntry;
import com.melsanex.core.ContentUris;
import com.melsanex.core.NavigationItem;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.logging.EpocLogger;
import com.melsanex.monograph3.Formulary2;
import com.melsanex.util.IdSetStore;
import com.melsanex.util.StringUtils2;
import com.melsanex.view.EpocAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Collections;

public class UniversalLookupAdapter extends AutoCompleteAdapter {

	/**
	 * Rows currently shown; publishResults replaces the whole list, and null makes getCount report
	 * 0.
	 */
	private ArrayList<ComparableEntry> items;
	/**
	 * Candidate pool, holding either history entries or search results for the first typed
	 * character; null forces a reload on the next non-empty query.
	 */
	private ArrayList<ComparableEntry> allItems;

	private ItemFilter filter;
	/**
	 * Passed to ContentUris.searchItems and findByName to scope both lookups.
	 */
	private String environment;
	/**
	 * When true, filterItems drops entries that are upsell for the current credentials; the
	 * constructor sets it true.
	 */
	private boolean filterUpsell;

	public UniversalLookupAdapter(Context context,
			EpocAutoCompleteTextView completionView, String env) {
		super(context, completionView);
		environment = env;
		filterUpsell = true;
	}

	@Override
	public void release() {

		EpocLogger.debug(this, "UL DESTROY");
		// Dropping the pool makes the next non-empty performFiltering call ContentUris.searchItems
		// again.
		if (null != allItems) {
			allItems = null;
		}
		super.release();
	}

	@Override
	public int getCount() {
		return null != items ? items.size() : 0;
	}

	@Override
	public Filter getFilter() {
		// Created lazily and then kept, so the filter's lastQuery/lastResults cache lives as long
		// as the adapter.
		if (null == filter) {
			filter = new ItemFilter();
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		// Returns null when there are no rows; otherwise it indexes items directly, so an
		// out-of-range position throws.
		return getCount() == 0 ? null : items.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ComparableEntry item = (ComparableEntry) getItem(position);
		View itemView = convertView;
		if (null == itemView) {
			itemView = inflater.inflate(R.layout.universal_lookup_list_item,
					null);
		}
		if (null != item) {
			TextView labelView = (TextView) itemView
					.findViewById(R.id.ul_item_text);
			AuthCredentials credentials = Epoc.getAuthCredentials();

			String section = ContentUris.sectionName(item.getEnv());
			// Upsell entries are drawn grey; the ref id becomes a string by concatenation with "".
			labelView.setTextColor(credentials.isUpsell(section, ""
					+ item.getRefId()) ? Color.GRAY : Color.BLACK);
			String name = item.getName();

			// Class entries get a class suffix
			if (item.getEnv() == 2) {
				String prescribed_indicator = Epoc.getInstance().getAppPreferences()
						.getDrugClassMapping("" + item.getRefId());
				// A mapping of "-1" appends " class"; any other mapping appends " drug class".
				if (prescribed_indicator.equals("-1")) {
					name = name + " class";
					// Ref id 194 is also greyed for free users.
					if (item.getRefId() == 194
							&& Epoc.getAuthCredentials().isFreeUser())
						labelView.setTextColor(Color.GRAY);
				} else
					name = name + " drug class";
			}

			// The SPANNABLE buffer type is what lets getText be cast to Spannable below.
			labelView.setText(name, TextView.BufferType.SPANNABLE);

			// Highlight start is 0 when the name starts with the query; otherwise it is the start
			// of a word that begins with it. Example: name "aspirin low dose", query "low" gives
			// indexOf(" low") = 7, plus 1, so 8. If no word matches, the +1 turns -1 into 0.
			int selIdx = 0;
			String orgName = name.toLowerCase();
			String filterStr = query.toLowerCase();
			if (!orgName.startsWith(filterStr)) {
				selIdx = orgName.indexOf(" " + filterStr) + 1;
				if (selIdx == 0) {
					// Fallback: search from one character before the part that filterItems
					// recorded in posWordByChar; a miss leaves -1.
					int selPos = orgName.indexOf(item.getPart(
							item.getPosWordByChar()).toLowerCase());
					selIdx = orgName.indexOf(filterStr, selPos - 1);
				}
			}
			Spannable str = (Spannable) labelView.getText();
			// A -1 index leaves the text unbolded.
			if (selIdx >= 0) {
				str.setSpan(new StyleSpan(Typeface.BOLD), selIdx, selIdx
						+ filterStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			labelView.setText(str);
			ImageView imageView = (ImageView) itemView
					.findViewById(R.id.ul_item_image);
			// Picks the icon from the entry's environment code; codes not listed here leave the
			// image view as it was.
			switch (item.getEnv()) {
			case 6:
				imageView.setImageResource(R.drawable.ic_ul_calc);
				break;
			case 1:
			case 2:
				String pType = Epoc.getInstance().getAppPreferences()
						.getIdStatus(item.getRefId() + "");

				// Drug status "O" shows the OTC icon, "A" the alt icon, and any other status the
				// Rx icon.
				if (pType.equals("O"))
					imageView.setImageResource(R.drawable.ic_ul_otc);
				else if (pType.equals("A"))
					imageView.setImageResource(R.drawable.ic_ul_alt);
				else
					imageView.setImageResource(R.drawable.ic_ul_rx);
				break;
			case 4:
				imageView.setImageResource(R.drawable.ic_ul_id);
				break;
			case 5:
			case 11:
			case 12:
				imageView.setImageResource(R.drawable.ic_ul_lab);
				break;
			case 3:
			case 10:
				imageView.setImageResource(R.drawable.ic_ul_dx);
				break;
			case 7:
			case 20:
				imageView.setImageResource(R.drawable.ic_ul_table);
				break;
			case 8:
				imageView.setImageResource(R.drawable.ic_ul_otc);
				break;
			case 9:
                imageView.setImageResource(R.drawable.ic_ul_alt);
                break;
			}

			TextView abbrView = (TextView) itemView
					.findViewById(R.id.ul_item_abbr);
			// A formulary code is shown only when formulary data is loaded and the entry is Rx or
			// OTC; otherwise the label is set to "" so a reused row shows no code.
			boolean showFormulary = (Epoc.getInstance().getAppPreferences()
					.getDataState() != Formulary2.NO_FORMULARY);

			item.setLabel(showFormulary && ContentUris.isRxOrOtc(item) ? Epoc
					.getInstance().getAppPreferences().getDataState()
					.lookupCode(item.getRefId())
					: "");
			abbrView.setText(item.getLabel() != null ? item.getLabel() : "");
		}
		return itemView;
	}

	/**
	 * Filter work runs in performFiltering and the visible list changes in publishResults; the
	 * last query and its results are cached so longer queries narrow earlier hits.
	 */
	private class ItemFilter extends Filter {

		/**
		 * Lowercased, trimmed key of the last filtering pass; "" after a history load, and null
		 * disables the cache.
		 */
		private String lastQuery;
		private ArrayList<ComparableEntry> lastResults;

		/**
		 * Synchronized so the cache fields are read and written together. A repeat of the last key
		 * returns the cached list, and a key that extends it scans only the cached hits. Example:
		 * "asp" and then "aspi" scans just the "asp" matches, while any other key scans allItems.
		 */
		private synchronized ArrayList<ComparableEntry> filterItems(
				CharSequence text) {
			EpocLogger.debug("UL START filterItems " + text + " -  "
					+ lastQuery);
			String filterKey = text.toString().toLowerCase().trim();
			ArrayList<ComparableEntry> sourceItems = allItems;
			if (lastQuery != null) {
				if (filterKey.equals(lastQuery)) {
					return lastResults;
				} else if (filterKey.startsWith(lastQuery)) {
					sourceItems = lastResults;
				}
			}
			int itemsNum = sourceItems.size();
			ArrayList<ComparableEntry> results = new ArrayList<ComparableEntry>(
					itemsNum);
			// Deduplicates by environment plus a ref-id/name key within one pass.
			IdSetStore idSet = new IdSetStore();
			ComparableEntry ce;
			String key;

			for (int i = 0; i < itemsNum; i++) {
				ce = sourceItems.get(i);

				key = ce.getLowerCaseName();
				// Example: ref id 42 with the name "aspirin" gives "42;" followed by
				// "aspirin".hashCode().
				String hash = ce.getRefId() + ";" + key.hashCode();

				if (filterUpsell
						&& Epoc.getAuthCredentials().isUpsell(
								ContentUris.sectionName(ce.getEnv()),
								"" + ce.getRefId()))
					continue;
				// The whole key must contain the filter before the word-part matching below is
				// tried.
				if (!(key.contains(filterKey))) {
					continue;
				}
				if (!idSet.contains(ce.getEnv(), hash)) {
					// Set once an earlier part consumed a prefix of the filter
					boolean checkPrefNext = false;
					boolean addFl = false;
					int nParts = ce.getPartCount();
					String filterStr = filterKey;
					// A part that starts with the remaining filter ends the match. A part that is
					// itself a prefix of the filter consumes that prefix, and the trimmed rest is
					// matched against later parts. Example: parts "vitamin","b12" with filter
					// "vitamin b": part 0 consumes "vitamin" and sets the position to 0, then
					// "b12" starts with "b", so the entry is added and the position stays 0.
					for (int j = 0; j < nParts; j++) {
						String ckey = ce.getPart(j).toLowerCase();

						if (ckey.startsWith(filterStr)) {
							if (!checkPrefNext) {
								// Mark word position by first char if is not
								// split by spaces
								ce.setPosWordByChar(j);
							}
							addFl = true;
							break;
						} else if (filterStr.startsWith(ckey)) {
							ce.setPosWordByChar(j);
							filterStr = filterStr.substring(ckey.length());
							filterStr = filterStr.trim();
							checkPrefNext = true;
							addFl = true;
						}
					}
					if (addFl) {
						results.add(ce);
						idSet.add(ce.getEnv(), hash);
					}
				}
			}
			// Caches this key and result for the next call.
			lastResults = results;
			lastQuery = filterKey;
			EpocLogger.debug("UL END filterItems " + text + " -  " + lastQuery);
			return results;
		}

		/**
		 * True when the pool already has an entry whose name equals the monograph name or
		 * navigation title, ignoring case, and the navigation id is empty or equals the entry's
		 * ref id; this keeps duplicate history rows out.
		 */
		private boolean alreadyListed(NavigationItem navi,
				boolean extractMonoFl, String curName) {
			if (allItems != null) {
				for (int i = 0; i < allItems.size(); i++) {
					if (allItems.get(i).getName().toLowerCase()
							.equals(extractMonoFl ? curName.toLowerCase() : 
								navi.getTitle().toLowerCase())
							&& (navi.getId() == null || navi.getId().length() <= 0 || navi
									.getId().equals(allItems.get(i).getRefId() + ""))) {
						return true;
					}
				}
			}
			return false;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			EpocLogger.debug("UL performFiltering " + constraint);
			long startTime = System.currentTimeMillis();
			FilterResults filterResults = new FilterResults();
			// Empty text on the home screen rebuilds the pool from history; on any other host the
			// pool and the cache are dropped and no results are returned.
			if (constraint == null || constraint.length() == 0) {
				if (getContext() != null
						&& getContext().getClass().equals(
								HomeTileViewActivity.class)) {
					Cursor cursor = Epoc.getInstance().getDAO()
							.getHistoryCursor();
					if (cursor != null) {
						try {
						int uriIndex = cursor.getColumnIndex("uri");
						int monographIndex = cursor
								.getColumnIndex("extra");
						boolean hasRows = cursor.moveToFirst();
						if (null == allItems) {
							allItems = new ArrayList<ComparableEntry>();
						} else if (allItems != null && allItems.size() > 0)
							allItems.clear();

						// Clears the cache while the pool is rebuilt, so filterItems cannot return
						// stale results.
						lastQuery = null;
						lastResults = null;

						int countItems = 0;

						if (hasRows) do {
							String uri = cursor.getString(uriIndex);

							if (uri != null
									&& Epoc.getInstance().getNavigationManager().canNavigate(uri)) {
								String curName = cursor.getString(monographIndex);
								boolean extractMonoFl = false;
								NavigationItem navi = Epoc.getInstance().getNavigationManager()
										.getNavigationItem(uri);
								// Monographs and tables use the cursor's "extra" name when it is
								// not blank; other pages use the navigation title.
								if (navi.isMonographOrTable() && !StringUtils2.isBlank(curName))
									extractMonoFl = true;

								// Interactions pages and entries already listed are skipped.
								if (!navi.getPath().equals("interactions")
										&& !alreadyListed(navi, extractMonoFl,
												curName)) {

									ComparableEntry comparableEntry = ContentUris
											.findByName(
													environment,
													extractMonoFl ? curName
															: navi.getTitle(),
													navi.getId());
									if (comparableEntry != null) {
										allItems.add(comparableEntry);
										countItems++;
									}
								}
								// Stops after ten entries are added; the check runs only for rows
								// whose uri can be navigated.
								if (countItems >= 10)
									break;
							}
						} while (cursor.moveToNext());
						} finally {
							cursor.close();
						}

						long elapsedTime = System.currentTimeMillis()
								- startTime;
						EpocLogger.debug("delta total time: " + elapsedTime);
						// With lastQuery "" every later key counts as an extension, so typing
						// after the history list narrows those history entries until release
						// clears the pool.
						lastQuery = "";
						lastResults = allItems;

						filterResults.values = allItems;
						filterResults.count = allItems.size();

						// An empty query makes getView treat every name as a prefix match, so
						// selIdx stays 0 and the span has zero length.
						setQuery("");

					}
				} else {
					allItems = null;
					lastQuery = null;
					lastResults = null;
				}
			} else {

				// The pool is loaded once, from the first character only. Example: typing "a"
				// loads the entries for "a", and "as" and then "asp" filter that same pool.
				if (null == allItems) {
					lastQuery = null;
					lastResults = null;
					allItems = ContentUris.searchItems(environment,
							constraint.subSequence(0, 1).toString()
									.toLowerCase());
				}
				if (null != allItems && allItems.size() > 0) {

					String query = currentQuery();

					// Filtering uses the view's current query, and only when it still begins with
					// this constraint; otherwise the pool is released so a later request reloads
					// it.
					if (!TextUtils.isEmpty(query)
							&& query.startsWith(constraint.toString())) {
						ArrayList<ComparableEntry> ret = filterItems(query);

						// Sorts in place, and the sorted list is also the list cached as
						// lastResults.
						Collections.sort(ret, ComparableEntry.comparator());
						EpocLogger.debug("UL AFTER SORT");

						filterResults.values = ret;
						filterResults.count = ret.size();
					} else {
						UniversalLookupAdapter.this.release();
					}
				}
			}
			return filterResults;
		}

		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint,
				FilterResults results) {

			// Null values leave items null, which getCount reports as 0.
			items = (ArrayList<ComparableEntry>) results.values;
			EpocLogger.debug("UL publishResults " + results.count);
			if (results.count >= 0) {
				notifyDataSetChanged();
			} else {
				if (null != allItems) {
					notifyDataSetInvalidated();
				} else {
					EpocLogger.debug("For Any other condition");
					notifyDataSetChanged();
				}
			}
		}
	}

}
