/*
 * Autocomplete adapter whose filter searches ContentUris under one fixed path and replaces the
 * shown entries with the result.
 */
package com.melsanex.data.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.melsanex.content.request.ComparableEntry;
import com.melsanex.core.ContentUris;
import com.melsanex.view.EpocAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Drug suggestions for a search box: the lookup's entries under a path (such as "/rx/drugs") whose
 * names match the typed text, as the interaction check's drug search finds them.
 */
public class DrugSearchAdapter extends ArrayAdapter<ComparableEntry> {

	private final String path;

	public DrugSearchAdapter(Context context, EpocAutoCompleteTextView searchView, String path, boolean attach) {
		super(context, android.R.layout.simple_dropdown_item_1line, new ArrayList<ComparableEntry>());
		this.path = path;
		// With attach false, the caller has to set this adapter on the view itself.
		if (attach) {
			searchView.setAdapter(this);
		}
	}

	public void release() {
		clear();
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence text) {
				FilterResults results = new FilterResults();
				// Runs on the filter's worker thread. Null or empty text skips the search and
				// yields an empty list; otherwise the query is lowercased in the default locale.
				List<ComparableEntry> found = text == null || text.length() == 0 ? null
						: ContentUris.searchItems(path, text.toString().toLowerCase(Locale.getDefault()));
				results.values = found != null ? found : new ArrayList<ComparableEntry>();
				results.count = ((List<?>) results.values).size();
				return results;
			}

			@Override
			@SuppressWarnings("unchecked")
			protected void publishResults(CharSequence text, FilterResults results) {
				// Turning auto-notify off stops clear and addAll from each redrawing the list. The
				// single notifyDataSetChanged afterwards redraws once and turns auto-notify back
				// on.
				setNotifyOnChange(false);
				clear();
				addAll((List<ComparableEntry>) results.values);
				notifyDataSetChanged();
			}

			@Override
			public CharSequence convertResultToString(Object value) {
				// The name of the picked entry is what the text box then shows.
				return ((ComparableEntry) value).getName();
			}
		};
	}
}
