/*
 * Supplies autocomplete suggestions for lookup items across several environments, with a filter
 * that builds the list and a view builder that draws each row. With empty input on the home tile
 * screen, the filter builds a list of up to ten items from navigation history. Otherwise it loads
 * a pool of items keyed by the first typed character, caches it in mOriginalValues, and narrows it
 * word by word in filterItems, reusing the previous result when the new text only extends it.
 * publishResults hands the sorted list to items, which getCount, getItem and getView read. Calling
 * destroy or invalidateDataSet empties the cached pool so the next filter run reloads it.
 */
package com.melsanex.data.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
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
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.UniversalLookupManager;
import com.melsanex.data.model.Formulary;
import com.melsanex.data.sqllite.data.DbULitems;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.home.HomeTileViewActivity;
import com.melsanex.util.Strings;
import com.melsanex.view.EpocAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Works as an adapter for the search by name auto complete capability.
 */
public class UniversalLookupAdapter extends LookupAdapter {

    /**
     * List currently shown in the dropdown, set by publishResults; null is treated as an empty
     * list by getCount and getItem.
     */
    private ArrayList<DbULitems> items;
    private String env;
    private ArrayFilter mFilter;

    /**
     * Cached pool that filtering narrows: either the history list or every item for the first
     * typed character; null forces the next filter run to rebuild it.
     */
    private ArrayList<DbULitems> mOriginalValues;
    /**
     * When true, filterItems drops any item that isUpsell reports for its environment and
     * reference id.
     */
    private boolean hidePremiumContent;
    

    /**
     * Defaults to hiding premium content.
     */
    public UniversalLookupAdapter(Context context, EpocAutoCompleteTextView view, String env) {
        super(context, view);
        this.env = env;
        this.hidePremiumContent = true;
    }

    public UniversalLookupAdapter(Context context, EpocAutoCompleteTextView view, String env, boolean hidePremiumContent) {
        super(context, view);
        this.env = env;
        this.hidePremiumContent = hidePremiumContent;
    }

    @Override
    public void destroy() {
        EPOCLogger.d(this, "UL DESTROY");
        // Dropping the pool makes the next performFiltering reload it from UniversalLookupManager.
        if(mOriginalValues !=null) {
            mOriginalValues = null;
        }
        super.destroy();
    }

    @Override
    public void clear() {
        EPOCLogger.d(this, "UL CLEAR");
        // Leaves mOriginalValues in place, so the next filter run can reuse the cached pool.
        items = null;
        currentText = null;
    }

    @Override
    public int getCount() {
       return  items != null ? items.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {

        if (getCount() == 0) {
            return null;
        }
        return items.get(position);
    }
    
    /**
     * Gets the UlItem reference based on the name
     */
    public DbULitems getDbULItem(String name){
    	// Requires items to be non-null. The scan never breaks, so when several items share the
    	// name the last one wins; only the argument is trimmed, and the comparison is
    	// case-sensitive.
    	Iterator<DbULitems> itr = items.iterator();
    	DbULitems retItem = null;
    	String nameTrimmed = name.trim();
    	while(itr.hasNext()){
    		DbULitems currentItem = itr.next();
    		String currentItemName = currentItem.getmName();
    		if(nameTrimmed.equals(currentItemName)) retItem = currentItem;
    	}
    	return retItem;
    }
    
    /**
     * Finds if there is a DbULItem with the name
     */
    public boolean doesListContainName(String mName){
    	// Unlike getDbULItem, this stops at the first exact, case-sensitive match of the trimmed
    	// name.
    	String trimmedName = mName.trim();
    	Iterator<DbULitems> itr = items.iterator();
    	boolean found = false;
    	while(itr.hasNext()){
    		DbULitems currentItem = itr.next();
    		String currentItemName = currentItem.getmName();
    		if(trimmedName.equals(currentItemName)) {
    			found = true;
    			break;
    		}
    	}
    	return found;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final DbULitems selected = (DbULitems) getItem(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.universal_lookup_list_item, null);
        }
        if (selected != null) {
            // name
            TextView text = (TextView) convertView.findViewById(R.id.ul_item_text);
            // Items that isUpsell flags for their environment are drawn in gray, others in black.
            text.setTextColor(Epoc.getAuthCredentials().isUpsell(UniversalLookupManager.
                    getEnvironmentById(selected.getmEnv()), "" + selected.getmRefID())	? Color.GRAY : Color.BLACK);
            String textValue = selected.getmName();
            // For environment 2, the suffix depends on the superclass lookup: a result of "-1"
            // appends " class", and any other result appends " drug class".
            if (selected.getmEnv() == 2) {
                if (Epoc.getInstance().getSettings().getDrugSuperclassFromSubclassId("" + selected.getmRefID())
                        .equals("-1")) {
                    textValue += " class";
                    if (selected.getmRefID() == 194 
                    		&& Epoc.getAuthCredentials().getAuthlevel() == AuthorizationLevel.RX) {
                            text.setTextColor(Color.GRAY);
                    }
                }
                else textValue += " drug class";
            }
            // The SPANNABLE buffer type is what lets getText be cast to Spannable further down.
            text.setText(textValue, TextView.BufferType.SPANNABLE);
            // Lowercasing both the row text and the typed text makes the bold position
            // case-insensitive.
            textValue = textValue.toLowerCase();

            int start = 0;
            String currenTextLower = currentText.toLowerCase();
            // To find where to bold, the code first checks for a match at the very start, then for
            // one at a word start. For example, "acetaminophen oral" with typed "ora" finds " ora"
            // at 13, so start is 14. When indexOf returns -1, adding one gives 0, which triggers
            // the fallback.
            if (!textValue.startsWith(currenTextLower)) {
                start = textValue.indexOf(" " + currenTextLower) + 1;
                if (start == 0) {
                	// Fallback: the search resumes one character before the word that filterItems
                	// marked as the match, which covers typed text that spans several words.
                	String wordWere = selected.getWordAt(selected.getFilterWordIndex()).toLowerCase();
                	int wordWereIndex  = textValue.indexOf(wordWere);
                    start =  textValue.indexOf(currenTextLower,wordWereIndex-1);//search before
                }
            }

            Spannable str = (Spannable) text.getText();
            // If no match is found, start is -1 and the row is shown without bold.
            if (start >= 0) {
                str.setSpan(new StyleSpan(Typeface.BOLD), start, start + currenTextLower.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            text.setText(str);

            ImageView icon = (ImageView) convertView.findViewById(R.id.ul_item_image);
            // type
            switch (selected.getmEnv()) {

            case 1:
            case 2:
                // In environments 1 and 2 the icon follows the drug class: "A" gives the alt icon,
                // "O" the OTC icon, and anything else the Rx icon.
                String drugClass = Epoc.getInstance().getSettings().getDrugClass(selected.getmRefID() + "");
                if (drugClass.equals("A")) {
                    icon.setImageResource(R.drawable.icon_alt);
                }
                else if (drugClass.equals("O")) {
                    icon.setImageResource(R.drawable.icon_otc);
                }
                else  {
                    icon.setImageResource(R.drawable.icon_rx);
                }
                break;
            case 5:
            case 11:
            case 12:
                icon.setImageResource(R.drawable.icon_lab);
                break;
            case 3:
            case 10:
                icon.setImageResource(R.drawable.icon_dx);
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
            case 6:
                icon.setImageResource(R.drawable.icon_med_math);
                break;
            case 7:
                icon.setImageResource(R.drawable.icon_tbl);
                break;
            default:
                break;
            }

            TextView tv = (TextView) convertView.findViewById(R.id.ul_item_abbr);
            String abbr = "";
            // A formulary code is shown only when a formulary is active and the item can be
            // formularied; otherwise the abbreviation is reset to an empty string on the item
            // itself.
            boolean formularyExists = Epoc.getInstance().getSettings().getActiveFormulary() != Formulary.NO_FORMULARY;

            if (formularyExists && UniversalLookupManager.canBeFormularied(selected)) {
              abbr =  Epoc.getInstance().getSettings().getActiveFormulary().getCodeForDrug(selected.getmRefID());
                
            }
            selected.setAbbr(abbr);
            tv.setText(selected.getAbbr() != null ? selected.getAbbr() : "");

        }
        return convertView;
    }

    /**
     * Forces the next filter run to reload its pool.
     */
    public void invalidateDataSet() {
    	EPOCLogger.d("UL invalidateDataSet");
        mOriginalValues = null;
    }

    @Override
    public Filter getFilter() {
        // A single filter instance is created on first use and reused, so its cached text and
        // results carry over between runs.
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }
    
    /**
     * Holds one set of keys per environment, so the same key can be added once in each
     * environment.
     */
    private class UlComplexHash {	
    	HashMap<Short,HashSet<String>> envsHash;
    	
    	UlComplexHash() {
    		envsHash = new HashMap<Short, HashSet<String>>();
    	}
    	
    	public void add(short env, String key) {
    		HashSet<String> envHash = envsHash.get(env);
    		if (envHash == null) {
    			envHash = new HashSet<String> ();
    			envsHash.put(env, envHash);
    		}
    		envHash.add(key);
    	}
    	
    	public boolean contains(short env, String key) {
    		HashSet<String> envHash = envsHash.get(env);
    		return ((envHash != null) && (envHash.contains(key)));
    	}
    }

    /**
     * Keeps the last filter text and its result so a longer text can be filtered from the previous
     * hits instead of the whole pool.
     */
    private class ArrayFilter extends Filter {
    	ArrayList<DbULitems> lastfilteredValues = null;
		String lastFilterText = null;
    	
    	/**
    	 * Checks whether the item (matched by extra or title, and by id if it has one)
    	 * is already in the original values.
    	 */
    	private boolean isInList(NavigationItem item, boolean searchByExtra, String extra) {
            // An entry matches when its name equals the chosen label, ignoring case. If the
            // navigation item has a non-empty id, the reference id must match as well; if not, the
            // name alone is enough.
            if(mOriginalValues != null) {
	            for(int i = 0; i < mOriginalValues.size(); i++) {
	            	if(mOriginalValues.get(i).getmName().toLowerCase().equals(searchByExtra ? extra.toLowerCase() : item.getTitle().toLowerCase())) {
	            		if(item.getId() != null && item.getId().length() > 0) {
	            			if(item.getId().equals("" + mOriginalValues.get(i).getmRefID()))
	            				return true;
	            		}
	            		else {
	            			return true;
	            		}
	            	}
	            	
	            }
            }
            
            return false;
    	}

        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
        	EPOCLogger.d("UL performFiltering " + prefix);

        	long timer = System.currentTimeMillis();
            FilterResults results = new FilterResults();
            // An empty prefix builds the history list only when the context's class is exactly
            // HomeTileViewActivity; for any other context, all caches are cleared and an empty
            // result is returned.
            if (prefix == null || prefix.length() == 0) {
                if (getContext() != null && getContext().getClass().equals(HomeTileViewActivity.class)) {
                	int count = 0;
                	int countMax = 10;
                	Cursor cursor = Epoc.getInstance().getDAO().getHistoryCursor();
                	if (cursor != null) {
                		int uriIndex = cursor.getColumnIndex("uri");
                		int extraIndex = cursor.getColumnIndex("extra");
                		boolean hasRows = cursor.moveToFirst();
	                	// A fresh list is made rather than clearing the old one, so a list already
	                	// published to items is left unchanged.
	                	if(mOriginalValues == null) {
	                		mOriginalValues = new ArrayList<DbULitems>();
	                	}
	                	else if(mOriginalValues.size() > 0){
	                		mOriginalValues = new ArrayList<DbULitems>();
	                		
	                	}
	    	            
	    	            // Resetting both caches stops filterItems from reusing results from an
	    	            // earlier pool.
	    	            lastFilterText = null;
	    	            lastfilteredValues = null;
	                	try {
	                	// count rises only when an item is actually added. Skipped rows
	                	// (interactions, items already in the list, failed lookups) do not count
	                	// toward the limit of ten.
	                	if (hasRows) do {
	                        String uri = cursor.getString(uriIndex);
	                        String extra = cursor.getString(extraIndex);
	                        NavigationItem navItem = Epoc.getInstance().getNavigationManager().getNavigationItem(uri);
	                        
	                        boolean searchByExtra = false;
	                        // For a monograph with a non-blank extra, the extra is used as the
	                        // name to match and look up instead of the title.
	                        if(navItem.isMonograph() && !Strings.isNullOrBlank(extra)) {
	                            searchByExtra =  true;
	                        }
	                        
	                        // If NavigationItem exists and has not already been added to the list, add it!
	                        if(!navItem.getSection().equals("interactions") && !isInList(navItem, searchByExtra, extra)) {
	                        	DbULitems item = UniversalLookupManager.getLookupItem(env, searchByExtra ? extra :  navItem.getTitle(), navItem.getId());
	                        	if(item != null) {
	                        		mOriginalValues.add(item);
	                        		count++;
	                        	}
	                        }
	                    } while ((count < countMax) && cursor.moveToNext());
	                	} finally {
	                		// The cursor is closed even if a lookup throws.
	                		cursor.close();
	                	}
                	
                	EPOCLogger.d("delta total time: " + (System.currentTimeMillis() - timer));
                	
                	// With an empty cached text, any later text starts with it, so typing after
                	// the history is shown narrows the history list instead of loading a pool.
                	lastFilterText = "";
	                lastfilteredValues = mOriginalValues;
                	results.values = mOriginalValues;
                    results.count = mOriginalValues.size();
                    // With an empty current text, getView's bold span starts at 0 and has length
                    // 0.
                    setCurrentText("");
                	} 
                }
                else  {
                	mOriginalValues = null;
                	lastFilterText = null;
                	lastfilteredValues = null;
                }
                return results;
            }

             String prefixString = null;
            // The pool is keyed by the lowercase first character only. For example, "Asp" loads
            // the "a" pool, which later characters narrow.
            if (mOriginalValues == null ) {
            	lastFilterText = null;
    	        lastfilteredValues = null;
                prefixString = prefix.subSequence(0, 1).toString().toLowerCase();
                mOriginalValues = UniversalLookupManager.getLookupItemsByEnv(env, prefixString);
            }
            if(mOriginalValues != null && mOriginalValues.size() > 0 ){
                // Filtering uses the adapter's current text, not the constraint. If that text is
                // empty or no longer starts with the constraint, the pool is dropped through
                // destroy and an empty result is returned.
                String filterText = getCurrentText();
                if(TextUtils.isEmpty(filterText) || !filterText.startsWith(prefix.toString())) {
                    destroy();
                    return results;
                }
            ArrayList<DbULitems> list = filterItems(filterText);
            // Sorting happens in place, and may act on the list that filterItems caches as
            // lastfilteredValues.
            Collections.sort(list, DbULitems.getComparator());
            EPOCLogger.d("UL AFTER SORT");
            results.values = list;
            results.count = list.size();
            }

            return results;
        }
        
        /**
         * Synchronized on the filter instance because it reads and writes lastFilterText and
         * lastfilteredValues.
         */
        private synchronized ArrayList<DbULitems> filterItems(CharSequence prefix) {
        	EPOCLogger.d("UL START filterItems " + prefix + " -  " + lastFilterText);
        	String prefixString = prefix.toString().toLowerCase().trim();
        	 ArrayList<DbULitems> values = mOriginalValues;

	            // For example, if the last text was "asp", then "asp" again returns the cached
	            // list, and "aspi" scans only the cached hits.
	            if(lastFilterText != null) {
			        if(prefixString.equals(lastFilterText)) {
			            return lastfilteredValues;
			        } 
			        else if(prefixString.startsWith(lastFilterText)) {
			            values = lastfilteredValues;
			        } 
		        }
            

                final int count = values.size();
                final ArrayList<DbULitems> newValues = new ArrayList<DbULitems>(
                        count);
                
                UlComplexHash added = new UlComplexHash();	
                DbULitems value;
                for (int i = 0; i < count; i++) {
                    value = values.get(i);
                    String valueText = value.getmNameLower();
                    // The key is built from the reference id and a hash of the lowercase name, and
                    // is kept per environment, so a repeated item is added only once in each
                    // environment.
                    String uniqueId = value.getmRefID() + ";" + valueText.hashCode();
                    // The substring check on the whole lowercase name is a cheap first pass before
                    // the word-by-word match below.
                    if((!hidePremiumContent || 
                    	!Epoc.getAuthCredentials().isUpsell(UniversalLookupManager.getEnvironmentById(value.getmEnv()), "" + value.getmRefID())) 
                        && valueText.contains(prefixString) && !added.contains(value.getmEnv(),uniqueId) ) {
                        
                    	
                        int words = value.getNumWords();
                        String currentPrefix = prefixString;
                        
                        boolean filterSet = false;
                        boolean toAdd = false;
                        // match the prefix word by word; whole words consumed from the prefix move it on
                        for (int k = 0; k < words; k++) {
                        	String word = value.getWordAt(k).toLowerCase();
                        	if(word.startsWith(currentPrefix)) {
                        		if(!filterSet) value.setFilterWordIndex(k);
                                 toAdd = true;
                                 break;
                        	} 
                        	else if (currentPrefix.startsWith(word)) {
                        		value.setFilterWordIndex(k);
                     		   filterSet = true;
                     		   currentPrefix =currentPrefix.substring(word.length()).trim();
                     		   toAdd = true;
                            } 

                        }
                        // Items whose words neither start with the remaining prefix nor are
                        // consumed by it are skipped, even though the substring check passed.
                        if(!toAdd) continue;
                        newValues.add(value);
                        added.add(value.getmEnv(),uniqueId);
                        
                    }
        	}
            
            // Updates the cache used by the next call.
            lastfilteredValues =newValues;
            lastFilterText = prefixString;

            EPOCLogger.d("UL END filterItems " + prefix + " -  " + lastFilterText);
            return newValues; 

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // When results were left empty, values is null and count is 0, which getCount treats
            // as an empty list.
            items = (ArrayList<DbULitems>) results.values;
            EPOCLogger.d("UL publishResults " + results.count);
            // performFiltering only ever produces a count of 0 or a list size, so the adapter is
            // told its data changed.
            if (results.count >= 0) {
                notifyDataSetChanged();
            } else if (mOriginalValues != null) {
            	notifyDataSetInvalidated();
            } else {
            	EPOCLogger.d("For Any other condition");
            	notifyDataSetChanged();
            }
        }
    }

}
