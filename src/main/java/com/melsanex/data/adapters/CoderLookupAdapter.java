/*
 * Backs an auto-complete text view with coder search results. CoderFilter looks up the typed text
 * through the coder DAO and keeps the last filter text with a copy of its results. publishResults
 * then swaps the new list into mItems and refreshes the view. The list can mix CoderKeyword and
 * CoderCodeEntry objects, and getView bolds the matched word of a keyword or the code of an entry.
 * doesListContainName and getCoderCodeEntryItem scan the published list by trimmed short text, and
 * every reader treats a null mItems as empty.
 */
package com.melsanex.data.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.data.model.CoderCodeEntry;
import com.melsanex.data.model.CoderKeyword;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.view.EpocAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CoderLookupAdapter extends LookupAdapter
{
	/**
	 * Lookup environment passed to every DAO call made by the filter.
	 */
	private String mEnv = "";
	/**
	 * Published results, a mix of CoderKeyword and CoderCodeEntry objects; null before any publish
	 * and after clear or destroy.
	 */
	private ArrayList<Object> mItems;
	private CoderFilter mFilter;

	public CoderLookupAdapter(Context context,EpocAutoCompleteTextView aTextView, String aEnv)
	{
		super(context,aTextView);
		this.mEnv = aEnv;
	}

	@Override
	public void destroy()
	{
		if(mItems != null) {
			mItems.clear();
			mItems = null;
		}
		super.destroy();
	}
	
	@Override
	public void clear()
	{
		// Only drops references; the filter's cached last results stay intact, so the same text
		// can still be served from cache.
		mItems = null;
		currentText = null;
	}

	@Override
	public int getCount()
	{
		return mItems != null ? mItems.size() : 0;
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null when empty; an out-of-range position in a non-empty list still throws from
		// ArrayList.get.
		return getCount()==0 ? null : mItems.get(position);
	}
	  
	public boolean doesListContainName(String mName) {
		boolean ret = false;
		// Any exception during the scan, such as a null mItems or name, or an element that does
		// not cast to CoderCodeEntry, ends it with false.
		try {
			Iterator<Object> itr = mItems.iterator();
			CoderCodeEntry currentItem;
			while (itr.hasNext()) {
				currentItem = (CoderCodeEntry) itr.next();
				// Both sides are trimmed, so " E11 " matches "E11"; the comparison is
				// case-sensitive.
				if (currentItem.getShortText().trim().equals(mName.trim())) {
					ret = true;
					break;
				}
			}
		} catch (Exception ex) {
			ret = false;
		}
		return ret;
	}
	
	public CoderCodeEntry getCoderCodeEntryItem(String name)
	{	  
		CoderCodeEntry retItem = null;
		  // Same scan as doesListContainName, but returns the first matching entry; any exception
		  // yields null.
		  try{
			  Iterator<Object> itr = mItems.iterator();
			  CoderCodeEntry currentItem;
			  while (itr.hasNext()) {
				  currentItem = (CoderCodeEntry) itr.next();
				  if (currentItem.getShortText().trim().equals(name.trim())) {
					  retItem = currentItem;
					  break;
				  }
			  }
		  } catch (Exception ex) {
			  retItem = null;
		  }
		  return retItem;
	}
	
	@Override
	public View getView(int aPosition, View aConvertView, ViewGroup aParent)
	{
		String textValue, textValueLC, highlightText, highlightTextLC;
		View convertView = null;
		TextView text;
		Object selected = getItem(aPosition);
		int start = 0;
		
		convertView = aConvertView;
		
		textValue = "";
		highlightText = "";
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.universal_lookup_list_item, null);
		}
		
		if (selected != null)
		{
			text = (TextView) convertView.findViewById(R.id.ul_item_text);
			
			// Setup the values
			if (selected instanceof CoderKeyword) {
				// If it is a value, then highlight the matched keyword from the string
				textValue = ((CoderKeyword) selected).getKey();
				// currentText is the inherited typed text and must be non-null whenever a keyword
				// row is drawn.
				highlightText = currentText.toLowerCase();
			} else if (selected instanceof CoderCodeEntry) {
				// For the displayed text,
				// highlight the beginning of the text, which begins at position 0
				textValue = ((CoderCodeEntry) selected).getCode() + " " + ((CoderCodeEntry) selected).getShortText();
				// The display is code, a space, then short text, so the code sits at index 0; for
				// example "E11 Sample" bolds "E11".
				highlightText = ((CoderCodeEntry) selected).getCode();
			}
			text.setText(textValue, TextView.BufferType.SPANNABLE);
			textValueLC = textValue.toLowerCase();
			highlightTextLC = highlightText.toLowerCase();

			if (selected instanceof CoderKeyword) {
				// The word index counts words of the key from 0; the loop moves wloc past that
				// many '-' or ' ' separators to reach the start of that word.
				int loc = ((CoderKeyword) selected).getSearchResultWordIndex();
				int wloc = 0;
				
				// For example, key "long-term care" with index 2: the first pass stops at '-'
				// (i=4), so wloc=5; the second stops at ' ' (i=9), so wloc=10, the start of
				// "care".
				while (loc > 0) {

					for (int i = wloc; i < textValueLC.length(); i++) {
						char c = textValueLC.charAt(i);
						
						if (c == '-' || c == ' ') {
							loc--;
							wloc = i + 1;
							break;
						}
					}
				}
				start = wloc;
			} else {
				// For entries the match is found by indexOf on the lowercased text; -1 means
				// nothing is bolded.
				start = textValueLC.indexOf(highlightTextLC);
			}
			
			// Highlight the matched string so it is easier for the user to find
			Spannable str = (Spannable)text.getText();
			if (start >= 0) {
				// Bold is applied only if the text at start really equals the highlight text
				// ignoring case, which covers a keyword word that does not begin with the typed
				// text and text too short to hold it.
				int endIndexAndMinExpectedLen = start + highlightTextLC.length();
				if (str.length() >= endIndexAndMinExpectedLen){
					String substringToHighlightLC = str.toString().
							substring(start, endIndexAndMinExpectedLen).
							toLowerCase();
					if(substringToHighlightLC.equals(highlightTextLC)) {
						str.setSpan(new StyleSpan(Typeface.BOLD), start,start + highlightTextLC.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);					
					}
				}
			}
			text.setText(str);
		}
		return convertView;
	}

	@Override
	public Filter getFilter()
	{
		// Created once and reused, so the filter's last-result cache persists across calls.
		if(mFilter == null)
			mFilter = new CoderFilter();
		return mFilter;
	}

	/**
	 * Per android.widget.Filter, performFiltering runs on a worker thread and publishResults on
	 * the UI thread.
	 */
	private class CoderFilter extends Filter
	{
		private String lastFilterText;
		private List<Object> lastFilteredValues;

		@Override
		protected FilterResults performFiltering(CharSequence prefix)
		{
			FilterResults results = new FilterResults();
			
			ArrayList<Object> resultList;
			
			// Empty input leaves results.values null, so mItems becomes null and the list empties;
			// the DAO search parameters for this environment are reset.
			if (prefix == null || prefix.length() == 0)
			{
				// Cancel previous pending call to filter if user clears text field.
				CoderLookupAdapter.super.destroy();
				lastFilterText=null;
				lastFilteredValues=null;
				Epoc.getInstance().getCoderDAO().resetCoderSearchParameters(mEnv);
			}
			else
			{
				// The cache key is the adapter's current text, while the DAO query uses the prefix
				// argument.
				String filterText = CoderLookupAdapter.this.getCurrentText();
				if (TextUtils.isEmpty(filterText)) {
					CoderLookupAdapter.super.destroy();
					lastFilterText=null;
					lastFilteredValues=null;
				} else {
					// Repeating the previous text ignoring case resets the DAO parameters first;
					// "abc" after "ABC" resets and then, because equals is case-sensitive, queries
					// again.
					if (lastFilterText != null && lastFilterText.compareToIgnoreCase(filterText) == 0) {
						Epoc.getInstance().getCoderDAO().resetCoderSearchParameters(mEnv);
					}
					if(filterText.equals(lastFilterText))	{
						// A clone is published, so destroy clearing mItems cannot empty the cache.
						results.values = ((ArrayList<Object>) lastFilteredValues).clone();
						results.count = lastFilteredValues.size();
					} else {
						resultList = new ArrayList<Object>();
						// The DAO fills resultList in place rather than returning a list.
						Epoc.getInstance().getCoderDAO().lookupBySearchString(mEnv, prefix.toString(), resultList);

						results.values = resultList;
						results.count = resultList.size();
						EPOCLogger.d("Coder: performFiltering count = "+results.count );
						lastFilteredValues = (ArrayList<Object>)resultList.clone();
						lastFilterText = filterText;
					}
				}
			}
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results)
		{
			mItems = (ArrayList<Object>) results.values;
			if(mItems!=null)
				EPOCLogger.d("Coder: publishResults count = "+mItems.size() );
			else
				EPOCLogger.d("Coder: publishResults count = 0");
			CoderLookupAdapter.this.notifyDataSetChanged();
		}

	}
}
