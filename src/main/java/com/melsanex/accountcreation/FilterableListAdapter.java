/*
 * Array adapter that serves items from its own lists instead of the superclass storage.
 * originalItems holds everything and filteredItems what is shown. The filter builds a subset on a
 * background thread and publishes it on the UI thread, where count and item lookups switch to it.
 */
package com.melsanex.accountcreation;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.melsanex.R;

import java.util.ArrayList;
import java.util.List;

public class FilterableListAdapter<T> extends ArrayAdapter<T> implements Filterable {
    private List<T> originalItems;
    private List<T> filteredItems;

    FilterableListAdapter(Context context, List<T> items) {
        // No items are passed to the superclass, so getCount and getItem must be overridden to
        // read the lists here.
        super(context, R.layout.list_selector_textview);
        originalItems = items;
        filteredItems = items;
    }

    @Override
    public int getCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                ArrayList<T> itemsToInclude = new ArrayList<>();
                // Case-insensitive substring match on each item's toString: "ca" keeps "Canada"
                // and "Jamaica". A null or empty query restores the full list.
                if (charSequence  != null && charSequence.length() != 0) {
                    final CharSequence lowerCaseSequence = charSequence.toString().toLowerCase();
                    for (int i = 0; i < originalItems.size(); i++) {
                        String nextItem = originalItems.get(i)
                                .toString().toLowerCase();
                        if (nextItem.contains(lowerCaseSequence.toString())) {
                            itemsToInclude.add(originalItems.get(i));
                        }
                    }
                    results.count = itemsToInclude.size();
                    results.values = itemsToInclude;

                } else {
                    results.count = originalItems.size();
                    results.values = originalItems;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Swapping the list and notifying makes the list view re-query getCount and
                // getItem.
                filteredItems = (ArrayList<T>)filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public T getItem(int position) {
        return filteredItems.get(position);
    }
}
