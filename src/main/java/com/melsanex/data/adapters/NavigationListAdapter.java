/*
 * Shows navigation items as a flat list with an optional text filter. `setFilter` lowercases the
 * trimmed text and builds `filterItems` in two tiers. Titles that start with the filter come
 * first, in source order. Titles where the filter starts a later word follow, sorted by
 * `FilterComparator`. `getCount` and `getItem` read `filterItems` while it is set and `items`
 * otherwise. `getView` grays out upsell and RX alternative entries, bolds the matched text, shows
 * a formulary code, and shows a popup icon when a listener is set.
 */
package com.melsanex.data.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.core.NavigationItem;
import com.melsanex.data.model.Formulary;
import com.melsanex.view.CommonBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class NavigationListAdapter extends CommonBaseAdapter {

	protected ArrayList<NavigationItem> items;
	protected ArrayList<NavigationItem> filterItems;
	protected PopupNotificationListener listener;
	protected String filter = "";

	public NavigationListAdapter(Context context, ArrayList<NavigationItem> items) {
		super(context);
		this.items = items;
		// A null `filterItems` means no filter is active.
		this.filterItems = null;
	}

	public NavigationItem getNavigationItem(String title) {
		String temp = null;
		NavigationItem navigationItem = null;
		for (Iterator<NavigationItem> itr = items.iterator(); itr.hasNext();) {
			NavigationItem ni = itr.next();
			temp = title.trim();
			if (temp.equals(ni.getTitle())) {
				navigationItem = ni;
				break;
			}
		}
		return navigationItem;
	}
	
	public boolean doesListContainTitle(String title){
		boolean result = false;
		String temp = null;
		if(items != null){
			for (Iterator<NavigationItem> itr = items.iterator(); itr.hasNext();) {
				NavigationItem ni = itr.next();
				temp = title.trim();
				if (temp.equals(ni.getTitle())) {
					result = true;
					break;
				}
			}
		}
		return result;
	}

	public void setItems(ArrayList<NavigationItem> items) {
		// Does not rebuild `filterItems` or notify the list; a following `setFilter` call applies
		// the filter to the new items.
		this.items = items;
	}

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		// A null or blank filter clears filtering, so the full list shows again.
		if (filter != null && filter.trim().length() > 0) {
			this.filter = filter.trim().toLowerCase();
			populateFilterItems();
		}
		else {
			this.filter = "";
			this.filterItems = null;
		}
		notifyDataSetInvalidated();
	}

	private void populateFilterItems() {
		filterItems = new ArrayList<NavigationItem>();
		ArrayList<NavigationItem> filterItems2 = new ArrayList<NavigationItem>();
		for (NavigationItem navItem : items) {
			String title = navItem.getTitle().toLowerCase();
			if(!TextUtils.isEmpty(filter)){
				//If title begins with the filter just add it to the filterItems
				if(title.startsWith(filter)){
					filterItems.add(navItem);
				}
				else if(!title.startsWith(filter) && title.contains(" "+filter)){
					filterItems2.add(navItem);
				}
				
			}

		}
		
		if(filterItems2.size() > 0 ){
			// Only the second tier is sorted; first-tier matches keep their source order ahead of
			// it.
			Collections.sort(filterItems2, new FilterComparator(filter));
			filterItems.addAll(filterItems2);
		}
	}

	public void setListener(PopupNotificationListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return (filterItems == null) ? items.size() : filterItems.size();
	}

	@Override
	public Object getItem(int position) {
		NavigationItem item = null;
		if (filterItems == null) {
			// Out-of-range positions yield null, which `getView` handles by skipping the text
			// setup.
			if (position >= 0 && position < items.size()) {
				item = items.get(position);
			}
		} else {
			if (position >= 0 && position < filterItems.size()) {
				item = filterItems.get(position);
			}
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final NavigationItem selected = (NavigationItem) getItem(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.navigation_list_item, null);
		}
		if (selected != null) {
			TextView text = (TextView) convertView.findViewById(R.id.navigation_item_text);
			boolean gray = Epoc.getAuthCredentials().isUpsell(selected);
			// gray out items under rx alternatives
			String section = selected.getSection();

			if (!gray) {
				// Items whose section starts with "list/alternatives" are also grayed for RX-level
				// credentials.
				if (section.startsWith("list/alternatives") && Epoc.getAuthCredentials().getAuthlevel()==AuthorizationLevel.RX)
					gray = true;
			}
			text.setTextColor(gray ? Color.GRAY : Color.BLACK);

			// Match highlighting applies only to items with data source "id" and section
			// "list/IndicationSubKey", and only while a filter is set.
			if(selected.getDataSource().equals("id") && (selected.getSection().equals("list/IndicationSubKey")) && !TextUtils.isEmpty(filter)){
				text.setText(selected.getTitle(), TextView.BufferType.SPANNABLE);
				String titleLower = selected.getTitle().toLowerCase();
				int i;
				if(titleLower.startsWith(filter)){
					i = 0;
				}
				else{
					// The +1 skips the space to reach the word's first letter. For "low dose x"
					// with filter "dose", `indexOf(" dose")` is 3, so i is 4.
					i = titleLower.indexOf(" "+filter) + 1;
				}
				Spannable str=(Spannable) text.getText();
				if(i>=0){
					// The bold span covers exactly the filter's length from the match start.
					str.setSpan(new StyleSpan(Typeface.BOLD), i, i
			                + filter.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				}
				text.setText(str);
			}
			else{
				text.setText(selected.getTitle());
			}
			
			TextView abbr = (TextView) convertView.findViewById(R.id.navigation_item_abbr);
			if(selected.getDataSource().compareTo("rx")==0 && selected.isMonograph()){
				String addInfo = "";
				// The drug code is looked up by the item id parsed as an int; a non-numeric id
				// makes `parseInt` throw `NumberFormatException`.
				if (Epoc.getInstance().getSettings().getActiveFormulary() != Formulary.NO_FORMULARY) {
					addInfo = Epoc.getInstance().getSettings().getActiveFormulary()
							.getCodeForDrug(Integer.parseInt(selected.getId()));
				}
				// Stored on the item itself, so the check below reads the value just computed.
				selected.setAdditionalInfo(addInfo);
			}
			if (!TextUtils.isEmpty(selected.getAdditionalInfo())) {
				abbr.setVisibility(View.VISIBLE);
				abbr.setText(selected.getAdditionalInfo());
			} else {
				// INVISIBLE rather than GONE, so the abbreviation keeps its space and titles stay
				// aligned.
				abbr.setVisibility(View.INVISIBLE);
				
			}
			
			
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.navigation_item_image);
		// Because rows are recycled, the icon is hidden and its click handler removed whenever
		// there is no popup, no listener or no item.
		if (listener == null || selected == null || !selected.hasPopup()) {
			image.setVisibility(View.GONE);
			image.setEnabled(false);
			image.setOnClickListener(null);
		} else {
			image.setEnabled(true);
			image.setVisibility(View.VISIBLE);
			image.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.showPopup(selected);
				}
			});
		}
		
		return convertView;
	}

	@Override
	public void clear() {

	}

	public interface PopupNotificationListener {
		void showPopup(NavigationItem item);
	}
	
	/**
	 * Orders second-tier matches by the text before the first " "+filter occurrence. The primary
	 * key is the number of whitespace characters in that prefix, fewest first; ties are ordered
	 * lexicographically by the prefix. For example, with "asp", "low asp" (0 spaces) sorts before
	 * "very low asp" (1 space). Each title must contain " "+filter, or `substring` receives -1 and
	 * throws.
	 */
	class FilterComparator implements Comparator<NavigationItem>{

		private String filter;
		public FilterComparator(String filter){
			this.filter = filter;
		}
		
		@Override
		public int compare(NavigationItem object1, NavigationItem object2) {
			String title1 = object1.getTitle().toLowerCase();
			String title2 = object2.getTitle().toLowerCase();
			
			
			String res1 = title1.substring(0, title1.indexOf(" " + filter));
			String res2 = title2.substring(0, title2.indexOf(" " + filter));
			
			int count1 = 0;
			int count2 = 0;
	
			char[] char1 = res1.toCharArray();
			char[] char2 = res2.toCharArray();
	
			for (char c : char1) {
				if (Character.isSpace(c))
					count1++;
			}
	
			for (char c : char2) {
				if (Character.isSpace(c))
					count2++;
			}
	
			int res = res1.compareTo(res2);
	
			// Returns negative whenever item 1 has fewer prefix words, and lexicographic order
			// when the counts are equal.
			if (res < 0) {
				if (count1 <= count2)
					return res;
				else
					return 1;
			} 
			else if (res > 0) {
				if (count1 == count2)
					return res;
				else if (count1 < count2)
					return -1;
				else
					return 1;
			} 
			else
				return 0;
		}
		
	}

}
