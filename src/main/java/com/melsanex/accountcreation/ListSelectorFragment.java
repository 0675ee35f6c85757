/*
 * Base for searchable pick lists. It builds a list, a filter field and a search icon. Each text
 * change re-filters the adapter and toggles the icon between search and close, and tapping the
 * icon clears the text. Subclasses give the hint, call populateList once their data arrives and
 * handle row taps through onItemClick.
 */
package com.melsanex.accountcreation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.melsanex.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;

public abstract class ListSelectorFragment extends BaseAccountCreationFragment implements AdapterView.OnItemClickListener {
    private ListView resultsList;
    private TextInputEditText filterEditText;
    private FilterableListAdapter adapter;
    private ImageView searchIcon;

    /**
     * Emptying the text runs afterTextChanged, which resets the filter to the full list and
     * restores the search icon.
     */
    private void clearFilterText(View view) {
        filterEditText.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = LayoutInflater.from(getContext()).inflate(R.layout.list_selector_fragment,
                container, false);
        resultsList = mainView.findViewById(R.id.selector_list);
        filterEditText = mainView.findViewById(R.id.list_filter_edit_text);
        searchIcon = mainView.findViewById(R.id.search_icon);
        filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The adapter is null until populateList runs.
                if (adapter != null) {
                    adapter.getFilter().filter(s.toString());
                }
                searchIcon.setImageResource(s.length() == 0 ? R.drawable.ic_search_icon : R.drawable.ic_close);
            }
        });
        searchIcon.setOnClickListener(this::clearFilterText);
        // Called during view creation, so a subclass hint lookup must work at that point.
        filterEditText.setHint(getHintTextId());
        filterEditText.requestFocus();
        return mainView;
    }

    protected void populateList(ArrayList<?> items) {
        // Each call builds a new adapter over the given list and registers this fragment for row
        // taps.
        adapter = new FilterableListAdapter(requireContext(), items);
        resultsList.setAdapter(adapter);
        resultsList.setOnItemClickListener(this);
    }

    abstract int getHintTextId();
}
