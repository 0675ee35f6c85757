/*
 * Supplies an autocomplete view with dictionary entries found by a database search. Android runs
 * ResultFilter.performFiltering on a worker thread; it returns either a copy of the last results
 * when the text repeats or the result of a fresh search. publishResults then stores that list in
 * results on the main thread and redraws the list. Each row shows the entry's name, or its title
 * rebuilt from backtick-separated styled parts, with the part matching the base class's query in
 * bold. release empties results and is called by the base class's text listener as well as by the
 * filter.
 */
package com.melsanex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.monograph3.ItemInfo;
import com.melsanex.logging.EpocLogger;
import com.melsanex.view.EpocAutoCompleteTextView;

import java.util.ArrayList;

public class LookupAdapter extends AutoCompleteAdapter {

    /**
     * These are the rows currently shown; the field is null before the first publish and after
     * release.
     */
    private ArrayList<ItemInfo> results;

    private ResultFilter filter;
 
    /**
     * The query argument is ignored; the query comes from the base class as the user types.
     */
    public LookupAdapter(Context ctx, EpocAutoCompleteTextView view, String query) {
    	
		super(ctx, view);

	}
		
	/**
	 * Clears and drops the list before the base release, so getCount returns 0 until a filter
	 * publishes again.
	 */
	@Override
	public void release() {
        if (results != null) {
            results.clear();
	    	results =  null;
	    }
		super.release();
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		if (results == null) {
			return 0;
		} 
        return results.size();
	}

	@Override
	public Filter getFilter() {
        // One filter is created on first use and reused, so its cache lasts across queries.
        if (null==filter)
            filter = new ResultFilter();
        return filter;
    }
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // Only rows 0 through 10 are logged.
        if (position <= 10) {
            EpocLogger.debug(String.format("QI ----- getView called for [%d]", position));
        }
        
	    View view = convertView;
	    if (view == null) {
	        view = inflater.inflate(R.layout.universal_lookup_list_item, null);
	    }
	    
	    // This is null when there are no results.
	    ItemInfo ds = getItem(position);

	    if (ds != null) {
	        TextView text = (TextView) view.findViewById(R.id.ul_item_text);

            String displayText = ds.getName();
            // Matching compares lower-cased name and query, so it ignores case while the shown
            // text keeps its case.
            String lowerCaseName = ds.getName().toLowerCase();
	        text.setText(displayText, TextView.BufferType.SPANNABLE);

            // query must be non-null here, which holds once the base class has recorded a text
            // change.
            String matchString = query.toLowerCase();
	        // no matter the text's position; highlight if a word starts with query string
	        int matchOffset = 0;
	        // matchOffset is 0 for a prefix match; otherwise it is one past the first space
	        // followed by the query, so a match at a word start is preferred. If there is no such
	        // space, 1 + (-1) gives 0, and the offset becomes the first match anywhere in the
	        // name, or -1 if there is none. For name "aspirin tab" and query "ta", " ta" is found
	        // at 7, so the offset is 8.
	        if (!lowerCaseName.startsWith(matchString)) {
	            matchOffset = 1 + lowerCaseName.indexOf(" " + matchString);
	            
	            if( matchOffset == 0 )
	            	matchOffset = lowerCaseName.indexOf(matchString);
	        }

            Spannable incomingSpannable;
	        // A non-empty title replaces the plain name. It is split on backticks, and each part
	        // of the form text;code is appended with the style that code selects.
	        String formattedText = ds.getTitle();
	        if (null != formattedText && formattedText.length() > 0) {
	        	SpannableStringBuilder displayTextSpannable = new SpannableStringBuilder();
	        	
	        	String []textParts = formattedText.split("`");
	        	for (int elementIterator = 0;  elementIterator < textParts.length; elementIterator++) {
	        		// Each {,} becomes a semicolon, the same character the next loop splits on.
	        		textParts[elementIterator] = (textParts[elementIterator]).replace("{,}", ";");
	        	}	        	
	        	for(String uItem: textParts) {
	        		String [] subIttemArr = uItem.split(";");
	        		// Parts that do not split into exactly two pieces are left out of the text.
	        		if (subIttemArr.length == 2) {
		        		int start = displayTextSpannable.length();
		        		displayTextSpannable.append(subIttemArr[0]);
		        		// A code that fails to parse is logged and stays 1, which matches no case
		        		// below, so the text is appended without a style.
		        		int typeCode = 1;
		        		try {
		        			typeCode = Integer.parseInt(subIttemArr[1]);
		        		} catch (NumberFormatException e) {
		        			EpocLogger.error(e);
		        		}
		        		// Code 2 is italic, 3 superscript, 4 superscript italic, 5 subscript and 6
		        		// subscript italic. Codes 3 to 6 also set a normal-style 16 pixel text
		        		// size, and any other code leaves the text plain.
		        		switch (typeCode) {
						case 2:
							displayTextSpannable.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC),
									start, start + subIttemArr[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							break;
						case 3:
							displayTextSpannable.setSpan(new SuperscriptSpan(),start, start + subIttemArr[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							displayTextSpannable.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 16, null, null), start,
									start + subIttemArr[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);							
							break;
						case 4:
							displayTextSpannable.setSpan(new SuperscriptSpan(),start, start + subIttemArr[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							displayTextSpannable.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 16, null, null), start,
									start + subIttemArr[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							displayTextSpannable.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC),
									start, start + subIttemArr[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							break;
						case 5:
							displayTextSpannable.setSpan(new SubscriptSpan() ,start, start + subIttemArr[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							displayTextSpannable.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 16, null, null), start,
									start + subIttemArr[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							break;
						case 6:
							displayTextSpannable.setSpan(new SubscriptSpan() ,start, start + subIttemArr[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							displayTextSpannable.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 16, null, null), start,
									start + subIttemArr[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							displayTextSpannable.setSpan(new StyleSpan(android.graphics.Typeface.ITALIC),
									start, start + subIttemArr[0].length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
							break;
						default:
							break;
						}
	        		}
	        	}
	        	incomingSpannable = displayTextSpannable;
	        } else 
	        	incomingSpannable = (Spannable) text.getText();
	        
	        // The offset is computed on the name even when the title text is shown; a negative
	        // offset means no match, and nothing is bolded.
	        if (matchOffset >= 0){
	            incomingSpannable.setSpan(new StyleSpan(Typeface.BOLD), 
	                    matchOffset, matchString.length() + matchOffset,
	                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	        }
	        
	        text.setText(incomingSpannable);
	    }
	    return view;
	}

	@Override
	public ItemInfo getItem(int position)
	{
        // Returns null when the list is null or empty; otherwise position must be within the list.
        return (getCount() == 0) ? null : results.get(position);
	}

    /**
     * Keeps the last query and its results, so that repeating the same text skips the database
     * search; both are reset when the text is empty.
     */
    private class ResultFilter extends Filter {
        private ArrayList<ItemInfo> cachedResults;
        private String lastQuery;
        
        @SuppressWarnings("unchecked")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            
        	EpocLogger.debug("QI ----- in FilterResults");
            
        	FilterResults wrapper = new FilterResults();
            
            // A null or empty constraint returns null values with count 0, which leads
            // publishResults to release the list.
            if(constraint == null || constraint.length() == 0) {
                lastQuery = null;
            	cachedResults = null;
                return wrapper;
            }

            // The cache key is the constraint, the same text the lookup below uses.
            String query = constraint.toString();
            
            if(TextUtils.isEmpty(query)){
                release();
                lastQuery = null;
            	cachedResults = null;
                return wrapper;
            }
            // A repeat returns a clone so that the published list and the cache are never the same
            // object; release clears results in place, which would otherwise also empty the cache.
            if (query.equals(lastQuery)) {
            	wrapper.values = cachedResults.clone();
            	wrapper.count = cachedResults.size();
                EpocLogger.debug(String.format("QI ----- got %d existing results", wrapper.count));
            	return wrapper;
            }
            
        	EpocLogger.debug("QI ----- calling getEntryListBySearchChars");
        	// The search must return a non-null list, since its size is read without a check.
        	ArrayList<ItemInfo> values = Epoc.getInstance().getDictionaryDatabase().search(constraint.toString());
        	EpocLogger.debug("QI ----- returned from getEntryListBySearchChars");
			wrapper.values = values;
			wrapper.count = values.size();
	        EpocLogger.debug(String.format("QI ----- got %d results -- assigned", wrapper.count));
	        EpocLogger.debug("Coder: performFiltering count = " + wrapper.count);

	        // save recent results
	        cachedResults = (ArrayList<ItemInfo>) values.clone();
	        lastQuery = query;
        	return wrapper;
		}
		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			// Null values release the current list and the base state before the field is set to
			// null.
			if (results.values == null)
				release();
			LookupAdapter.this.results = (ArrayList<ItemInfo>) results.values;

			if (LookupAdapter.this.results != null)
				EpocLogger.debug("Dictionary: publishResults count = " + LookupAdapter.this.results.size());
			else
				EpocLogger.debug("Dictionary: publishResults count = 0");
            notifyDataSetChanged();
			
        }
	}
}
