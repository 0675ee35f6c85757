package com.melsanex.directory.data.filters;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.melsanex.directory.data.Named;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections.SortedBag;
import org.apache.commons.collections.bag.TreeBag;

/**
 * 
 * This filter returns all items whose DisplayName value contains
 * words starting with any of the terms present in the current search value.
 *
 */
@SuppressLint("DefaultLocale")
public class WordSearchFilter<T extends Named> extends BaseFilter<T> {

	/**
	 * Empty means no search has been published yet, so the repeat check below never skips the
	 * first search.
	 */
	private String mLastSearchString = "";

	private String[] mLastSearchTerms = new String[0];
	private Map<String, MatchData<T>> mMatchData = Collections.emptyMap();

	public WordSearchFilter() {}
	
	public WordSearchFilter(List<T> allItems, BaseAdapter adapter) {
		super(allItems, adapter);
	}
	

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		// Lowercasing with Locale.US matches the way item names are lowercased below.
		String searchString = constraint.toString().trim().toLowerCase(Locale.US);

		FilterResults results;
		
    	// A repeated non-empty search returns null, and publishResults then keeps the current
    	// state without refreshing the adapter.
    	if (mLastSearchString.length() != 0 && searchString.equals(mLastSearchString)) {
    		// do not apply same filter twice
    		results = null;
    	} else {
    		List<T> filteredItems = new ArrayList<T>();
    		Map<String, MatchData<T>> matchData = new LinkedHashMap<String, MatchData<T>>();
			if (searchString.length() != 0) {
				long startTime = new Date().getTime();
								
				// look for all the words in the search string
				for (T item : mAllItems) {
					String itemName = item.getDisplayName().toLowerCase(Locale.US);
					// replace \ ( ) / & - with spaces
					itemName = itemName.replaceAll("[\\\\()/&-]", " ");
					String[] itemWords = itemName.split("\\s+");
					String[] searchWords = searchString.split("\\s+");
					
					// know how many items need to match
					int maxMatches = searchWords.length;
					
					// use a map to keep for each item the ordinal in the search string and the ordinal in the items string for a match
					MatchData<T> data = null;
					
					boolean reachedMaxMatches = false;
					// go over each word of the item
					for (int wordOrdinalOfItem = 0; wordOrdinalOfItem < itemWords.length && !reachedMaxMatches; wordOrdinalOfItem++) {
						String word = itemWords[wordOrdinalOfItem];
						for (int searchTermOrdinal = 0; searchTermOrdinal < searchWords.length && !reachedMaxMatches; searchTermOrdinal++) {
							// do not search for a search term if it had already been match
							if (data != null && data.hasMatchedSearchWordOrdinal(searchTermOrdinal)) {
								continue;
							}
							String searchWord = searchWords[searchTermOrdinal];
							if (word.startsWith(searchWord)) {
								if (data == null) {
									data = new MatchData<T>(item, maxMatches, itemWords.length);
									// Entries are keyed by display name, so a later item with an
									// equal name replaces the earlier one and only the later item
									// is returned.
									matchData.put(item.getDisplayName(), data);
								}
								data.addMatch(searchTermOrdinal, wordOrdinalOfItem);
								reachedMaxMatches = data.hasReachedMaxMatches();
							}
						}
					}
					
				}
				
				// turn the matches into a the result list
				for (MatchData<T> data : matchData.values()) {
					filteredItems.add(data.getItem());
				}
				
				// Ordering is by more matched terms, then earlier matched word positions, then
				// fewer item words, then case-insensitive name.
				Comparator<T> comparator = new MatchComparator<T>(matchData);
				Collections.sort(filteredItems, comparator);
				
				long endTime = new Date().getTime();
				EPOCLogger.d("Search and sort took " + (endTime - startTime) + "ms");
			}
			
    		results = new FilterResults();
    		SearchResults<T> searchResults = new SearchResults<T>();
			searchResults.filteredItems = filteredItems;
			searchResults.searchString = searchString;
			searchResults.matchData = matchData;
    		results.values = searchResults;
    		results.count = filteredItems.size();
    	}
		return results;
	}
	
	/**
	 * Bundles everything built in performFiltering so publishResults can swap it in at once.
	 */
	private static class SearchResults<T> {
		List<T> filteredItems;
		String searchString;
		Map<String, MatchData<T>> matchData;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		if (results != null) {
			SearchResults<T> searchResults = (SearchResults<T>) results.values;
			mFilteredItems = (List<T>) searchResults.filteredItems;
			mLastSearchString = searchResults.searchString;
			mMatchData = searchResults.matchData;
			// The terms are re-split from the same string, so the ordinals stored in MatchData
			// index the same words used during filtering.
			mLastSearchTerms = mLastSearchString.split("\\s+");
			mAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void applyFilteredStyling(TextView viewForValue, int itemIndex) {
		List<T> items = mFilteredItems;
		Map<String, MatchData<T>> matchData = mMatchData;
		String[] searchTerms = mLastSearchTerms;
		// if not filtering, game over
		if (matchData.isEmpty()) {
			return;
		}
		
    	// item we are binding
		if (items.isEmpty()) {
			// no results, game over
			return;
		}
		// itemIndex must be a position in the filtered list.
		T item = items.get(itemIndex);
		
		// use the mapping to get the search and item term
		MatchData<T> mappedData = matchData.get(item.getDisplayName());
		
		SpannableStringBuilder styledText = new SpannableStringBuilder(viewForValue.getText());
		
		for (Integer searchTermOrdinal : mappedData.matchOccurances.keySet()) {
			String searchTerm = searchTerms[searchTermOrdinal];
			// \b ties the term to a word start, like the startsWith test. Only the first
			// occurrence is bolded, at offsets in the display name, so the view must show that
			// name.
			Pattern p = Pattern.compile("\\b"+Pattern.quote(searchTerm));
			Matcher m = p.matcher(item.getDisplayName().toLowerCase(Locale.US));
			//Each found match will be bolded
			if (m.find()) {
			    int start = m.start();
			    int end = m.end();
				styledText.setSpan(new StyleSpan(Typeface.BOLD),start , end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			}
		}
		//Setting the final text view to the formatted text
        viewForValue.setText(styledText);
		
	}
	
	
	
	
    // comparer so best match comes with fewest add words and otherwise alphabetical
	protected static class MatchComparator <T extends Named> implements Comparator<T> {
		private final Map<String, MatchData<T>> matchData;

		public MatchComparator(Map<String, MatchData<T>> matchData) {
			this.matchData = matchData;
		}

		@SuppressWarnings("unchecked")
		@Override
		public int compare(T lhs, T rhs) {
			
			// get the mappings for each term
			MatchData<T> lhsMatchData = matchData.get(lhs.getDisplayName());
			MatchData<T> rhsMatchData = matchData.get(rhs.getDisplayName());
			
			SortedBag lhsWordMatches = lhsMatchData.itemWordOrdinals;
			SortedBag rhsWordMatches = rhsMatchData.itemWordOrdinals;
			// largest number of matched words wins
			int compareResult = rhsWordMatches.size() - lhsWordMatches.size();
			if (compareResult == 0 ) {
				// how to differentiate between like match counts for the same display name?
				// if the word ordinals are different, those with the lower sort (in order)
				// are the winner. For example if lhs matched words with ordinals 0 and 2 and
				// rhs matched theirs at 0 and 3, lhs would be the one to use.
				if (!lhsWordMatches.equals(rhsWordMatches)) {
					Iterator<Integer> lhsWordOrdinalItr = lhsWordMatches.iterator();
					Iterator<Integer> rhsWordOrdinalItr = rhsWordMatches.iterator();
					while (compareResult==0) {
						int lhsWordOrdinal = lhsWordOrdinalItr.next();
						int rhsWordOrdinal = rhsWordOrdinalItr.next();
						compareResult = lhsWordOrdinal - rhsWordOrdinal;
					}
				} else {
					// no, if the word ordinals are the same then the best one is the one with the lowest number of words.
					compareResult = lhsMatchData.itemWordCount - rhsMatchData.itemWordCount;
					// alphabetical ordering in a desperate attempt to get stable sort ordering
					if (compareResult == 0) {
						compareResult = lhs.getDisplayName().compareToIgnoreCase(rhs.getDisplayName());
					}
				}
			}
			return compareResult; 						
		}
	}
	
	/**
	 * Encapsulates the data about an I-J match
	 *
	 * @param <T>
	 */
	protected static class MatchData<T> {
		private final T item;
		private final int itemWordCount;
		/**
		 * The bag keeps duplicate ordinals in ascending order, which the comparator walks
		 * pairwise.
		 */
		private final SortedBag itemWordOrdinals;
		/**
		 * Maps a search term ordinal to an item word ordinal. Its keys drive bolding, and its size
		 * is checked against maxMatches.
		 */
		private final Map<Integer, Integer> matchOccurances;
		private final int maxMatches;
		public MatchData(T item, int maxMatches, int itemWordCount) {
			this.item = item;
			this.matchOccurances = new TreeMap<Integer, Integer>();
			this.itemWordOrdinals = new TreeBag();
			this.maxMatches = maxMatches;
			this.itemWordCount = itemWordCount;
		}
		
		public boolean hasMatchedSearchWordOrdinal(int searchTermOrdinal) {
			return matchOccurances.containsKey(searchTermOrdinal);
		}
		
		public void addMatch(int searchTermOrdinal, int itemWordOrdinal) {
			matchOccurances.put(searchTermOrdinal, itemWordOrdinal);
			itemWordOrdinals.add(Integer.valueOf(itemWordOrdinal));
		}
		
		public boolean hasReachedMaxMatches() {
			// True once every search term has matched one item word.
			return matchOccurances.size() == maxMatches;
		}
		
		public T getItem() {
			return item;
		}
	}
}
