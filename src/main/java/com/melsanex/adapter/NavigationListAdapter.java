/*
 * Supplies the rows of a list of NavigationItem entries, which can be narrowed by a lower-cased
 * text filter. setFilter stores the filter and rebuilds filteredItems. Items whose extra text
 * starts with the filter come first, in their original order. They are followed by items where the
 * filter starts a later word, sorted by PrefixMatchComparator. A null filteredItems means the full
 * list is shown. getView dims upsell rows, bolds the matched text of sub-indication rows, and
 * shows an abbreviation and an image button that report back through NavigationListener.
 */
package com.melsanex.adapter;

import android.content.Context;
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
import com.melsanex.core.NavigationItem;
import com.melsanex.monograph3.Formulary2;
import com.melsanex.view.HandlerBaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Adapter for use with navigation-related lists.
 * 
 * 
 */
public class NavigationListAdapter extends HandlerBaseAdapter {

	/**
	 * onItemSelected fires from a row's image when the item is a formulary view; onFilterChanged
	 * fires with the item's path prefix when an rx abbreviation is tapped.
	 */
	public interface NavigationListener {
		public void onItemSelected(NavigationItem item);
		public void onFilterChanged(String filter);
	}

	protected ArrayList<NavigationItem> items;
	/**
	 * Null while no filter is active, so getCount and getItem fall back to items; it becomes
	 * non-null only after setFilter gets non-blank input.
	 */
	protected ArrayList<NavigationItem> filteredItems;
	protected NavigationListener listener;

	/**
	 * Kept trimmed and lower-cased, or empty, so it matches the lower-cased extra text without
	 * regard to case.
	 */
	protected String filter = "";

	/**
	 * When true, rx monograph and table rows take their path prefix from the current formulary's
	 * lookup code; when false, getView clears that prefix.
	 */
	protected boolean rxAbbreviated = false;

	/**
	 * 
	 * @param context
	 * @param items an ArrayList of NavigationItem instances
	 */
	public NavigationListAdapter(Context context, ArrayList<NavigationItem> items) {
		super(context);
		this.items = items;
		this.filteredItems = null;
		this.rxAbbreviated = true;
	}
	
	public NavigationListAdapter(Context context, ArrayList<NavigationItem> items, boolean rxAbbreviated) {
		super(context);
		this.items = items;
		this.filteredItems = null;
		this.rxAbbreviated = rxAbbreviated;
	}

	/**
	 * Ids are positions in whichever list is current, so the same id can name a different item
	 * after the filter changes.
	 */
	public long getItemId(int index) {
		return (long) index; 
	}

	/**
	 * Re-runs the match only when a filter is active; observers are not notified here.
	 */
	public void setItems(ArrayList<NavigationItem> items) {
		this.items = items;
		if (filteredItems != null) {
			filterItems();
		}
	}

	public void setListener(NavigationListener listener) {
		this.listener = listener;
	}

    private void onAbbrClicked(final NavigationItem item, final View v) {
    	if (listener != null) {
    		listener.onFilterChanged(item.getPathPrefix());
    	}
    }
    
    /**
     * With filter "asp", "Aspirin" is a prefix match, "Low dose aspirin" is a later-word match,
     * and "Wasp" is dropped, giving [Aspirin, Low dose aspirin].
     */
    private void filterItems() {
    	filteredItems = new ArrayList<NavigationItem>();
    	ArrayList<NavigationItem> specialMatches = new ArrayList<NavigationItem>();
    	
    	for(NavigationItem item : items) {
    		String extra = item.getExtra().toLowerCase();
    		
    		if (!TextUtils.isEmpty(filter)) {
	    		if (extra.startsWith(filter)) {
	    			filteredItems.add(item);

	    		} else if (!extra.startsWith(filter)) {
	    			
	    			// The leading space limits the match to the start of a later word, never to
	    			// the middle of one.
	    			if (extra.contains(" "+filter)) {
	    				specialMatches.add(item);
	    			}
	    		}
    		}
    	}
    	
    	if (specialMatches.size() > 0) {
    		// Only the later-word matches are sorted, and they are appended after the prefix
    		// matches.
    		Collections.sort(specialMatches, new PrefixMatchComparator(filter));
    		filteredItems.addAll(specialMatches);
    	}
    }

    public String getFilter() { 
    	return filter;
    }

	@Override
	public int getCount() {
		return (filteredItems == null ? items.size() : filteredItems.size());
	}

	@Override
	public Object getItem(int position) {
		if (filteredItems == null) {
			// Out-of-range positions give null rather than throwing, and getView then leaves the
			// row's text as it was.
			return ((position >= 0 && position < items.size()) ? items.get(position) : null);
		} else {
			return ((position >= 0 && position < filteredItems.size()) ? filteredItems.get(position) : null);
		}
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final NavigationItem item = (NavigationItem) getItem(position);

		View rowView = convertView;

		if (convertView == null) {
			rowView = inflater.inflate(R.layout.navigation_list_item, null);
		}

		if (item != null) {
			TextView nameView = (TextView)rowView.findViewById(R.id.navigation_item_text);
			// A row is greyed when it is an upsell for the current credentials, or when it is an
			// alternatives list and the user is on a free account.
			boolean shouldDim = Epoc.getAuthCredentials().isUpsell(item);
			shouldDim = shouldDim || (item.getPath().startsWith("list/alternatives") && Epoc.getAuthCredentials().isFreeUser());
			
			nameView.setTextColor(shouldDim ? android.graphics.Color.GRAY : android.graphics.Color.BLACK);

			
			//Highlight only sub-indication
			if(item.getCategory().equals("id") && item.getPath().equals("list/IndicationSubKey") && !TextUtils.isEmpty(filter)) {// if is subIndication
				nameView.setText( item.getExtra(), TextView.BufferType.SPANNABLE );
				// The bold start mirrors filterItems. It is 0 for a prefix match; otherwise it is
				// the character after the space. For example, "low dose aspirin" with "asp" gives
				// indexOf(" asp") = 8, so the bold runs from 9 to 12.
				int startIdx;         
				String extra = item.getExtra().toLowerCase();
	    		if (extra.startsWith(filter)) {
	    			startIdx=0;
	    		} else{
	    			startIdx=1+extra.indexOf(" "+filter);
	    		}
				// The SPANNABLE buffer type set above is what lets this cast succeed.
				Spannable extraSpan = (Spannable) nameView.getText();
				if(startIdx>=0) extraSpan.setSpan(new StyleSpan(Typeface.BOLD), startIdx, startIdx+filter.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				nameView.setText(extraSpan);
			}else{
				nameView.setText(item.getExtra());
			}    			




			final TextView abbrView = (TextView)rowView.findViewById(R.id.navigation_item_abbr);
			
			// The prefix is recomputed on every bind and written back into the item, so a change
			// of formulary shows on the next redraw.
			if (item.getCategory().compareTo("rx") == 0  
				&& item.isMonographOrTable() ) {
				
				if(rxAbbreviated &&  Epoc.getInstance().getAppPreferences().getDataState() != Formulary2.NO_FORMULARY ) {
					item.setPathPrefix(Epoc.getInstance().getAppPreferences().getDataState().lookupCode(Integer.parseInt(item.getSubcategory())));
				} else {
					item.setPathPrefix("");
				}
			}
				
			if (!TextUtils.isEmpty(item.getPathPrefix())) {
				abbrView.setVisibility(View.VISIBLE);
		        abbrView.setText(item.getPathPrefix());

		        // Rows are recycled, so the old handler is removed first; only rx rows get a new
		        // one.
		        abbrView.setOnClickListener(null);
		        abbrView.setClickable(false);
		        if ("rx".equals(item.getCategory())) {
			        abbrView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							onAbbrClicked(item, v);						
						}
					});		        	
		        }

			} else {
				// INVISIBLE rather than GONE keeps the abbreviation's space, so the names stay
				// aligned.
				abbrView.setVisibility(View.INVISIBLE);
			}
		}
		final ImageView imageView = (ImageView) rowView.findViewById(R.id.navigation_item_image);
		// The image is cleared in the else branch because a recycled row may still carry an
		// earlier item's handler.
		if (listener != null && item != null && item.isFormularyView()) {
			imageView.setEnabled(true);
			imageView.setVisibility(ImageView.VISIBLE);
			imageView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					listener.onItemSelected(item);
				}
			});
		} else {
			imageView.setVisibility(ImageView.GONE);
			imageView.setEnabled(false);
			imageView.setOnClickListener(null);
		}
		return rowView;
	}
	

	/**
	 * Null or blank input clears the filter and shows all items again; any other input is trimmed,
	 * lower-cased and applied.
	 */
	public void setFilter(String filterInput) {
		if (filterInput != null && filterInput.trim().length() > 0) {
			filter = filterInput.trim().toLowerCase();
			
			filterItems();
		} else {
			filter = "";
			filteredItems = null;
		}
		notifyDataSetInvalidated();
	}
	
	/**
	 * Orders later-word matches by the text in front of the matched word, with prefix as the
	 * lower-cased filter.
	 */
	class PrefixMatchComparator implements Comparator<NavigationItem> {

		private String prefix;
		
		public PrefixMatchComparator(String prefix) {
			this.prefix = prefix;
		}
		
		@Override
		public int compare(NavigationItem lhs, NavigationItem rhs) {
			
			String lhsName = lhs.getExtra().toLowerCase();
			String rhsName = rhs.getExtra().toLowerCase();
			
			// Assumes both names contain " "+prefix, which filterItems guarantees for the items it
			// sorts.
			lhsName = lhsName.substring(0, lhsName.indexOf(" "+prefix));
			rhsName = rhsName.substring(0, rhsName.indexOf(" "+prefix));
			
			char[] lhsChars = lhsName.toCharArray();
			char[] rhsChars = rhsName.toCharArray();
			
			int lhsSpaceCt = 0;
			for (char c : lhsChars) {
				if (Character.isSpace(c)) {
					lhsSpaceCt += 1;
				}
			}
			int rhsSpaceCt = 0;
			for (char c : rhsChars) {
				if (Character.isSpace(c)) {
					rhsSpaceCt += 1;
				}
			}
			
			// Fewer words before the match rank first; otherwise the order is alphabetical. For
			// "low aspirin" against "baby dose aspirin", compResult > 0 but 0 < 1 spaces, so -1
			// puts "low aspirin" first.
			int compResult = lhsName.compareTo(rhsName);
			
			if (compResult < 0) {
				if (lhsSpaceCt > rhsSpaceCt) {
					return 1;
				} else {
					return compResult;
				}
			} else if (compResult > 0) {
				if (lhsSpaceCt == rhsSpaceCt) {
					return compResult;
				} else if (lhsSpaceCt < rhsSpaceCt) {
					return -1;
				} else {
					return 1;
				}
			} else {
				return 0;
			}
		}
	}

}
