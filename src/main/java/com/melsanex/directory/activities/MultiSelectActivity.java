/*
 * A base screen for picking several items from a list that the user can search, with each selected
 * item shown by a checkbox. createActivity builds the layout, asks the subclass for the items and
 * wraps them in an adapter. Typing in the search box filters that adapter, and taps on rows toggle
 * the selection. updateAddCount keeps the action-bar add button and the shared mSizeLimitReached
 * flag in step with the adapter, and onItemClick reads that flag to block new picks.
 * createActivity must assign mAdapter before updateAddCount runs, because every later step reads
 * the adapter.
 */
package com.melsanex.directory.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.directory.data.Named;
import com.melsanex.directory.data.adapters.FilterableMultiSelectAdaptor;
import com.melsanex.directory.data.adapters.IndexedFilterableMultiSelectAdapter;
import com.melsanex.directory.net.data.DirectoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a searchable checkbox list. When search results are clicked, the
 * checkbox is checked, and the result gets "added" to a selected results list.
 * 
 * Subclasses implement or override the following:
 * 
 * - Override getItems to be all of the items that can be searched.
 * 
 * - Override getSelectedItemsLimit to place a limit on the number of items the
 * user can select at a given time.
 * 
 * - Override showLimitDialog to give developers a way to inform the user that
 * they cannot select any more items past the limit.
 * 
 * - Override onSave to handle saving the selected items to wherever they are
 * dictated to go.
 * 
 * - Override getHint to provide the hint shown in the search box.
 * 
 * 
 * @param <T>
 *            The type of items searched upon
 */
public abstract class MultiSelectActivity<T extends Parcelable & Named> extends SherlockBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds the selected and locked state of each item, and is read by every method below, so it
     * must exist before any listener fires.
     */
    protected FilterableMultiSelectAdaptor<T> mAdapter;
    private ListView mListview;
    /**
     * Set by checkSelectedItemLimit to true once the selected count reaches the limit; onItemClick
     * reads it to refuse new selections while still allowing deselection.
     */
    private boolean mSizeLimitReached;
    /**
     * Stays null until createActivity finds it inside the custom action-bar view, which is why
     * updateAddCount checks for null.
     */
    private Button mAddButton;
    private ImageView mSearchImg = null;
    private ImageView mClearImg = null;

    @Override
    protected void createActivity(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);

        // A subclass may swap the layout, but it must still contain the list, searchImage,
        // clear_button and searchBox ids that are looked up below.
        int concreteView = getConcreteView();

        setContentView(concreteView);

        List<T> items = getItems();

        mListview = (ListView) findViewById(R.id.list);

        // getItems is called only once, and the overridable getAdapter factory builds the adapter
        // from that list.
        mAdapter = getAdapter(items);

        mListview.setAdapter(mAdapter);
        mListview.setOnItemClickListener(this);

        mSearchImg = (ImageView) findViewById(R.id.searchImage);
        mClearImg = (ImageView) findViewById(R.id.clear_button);
        final EditText searchBox = (EditText) findViewById(R.id.searchBox);

        searchBox.setHint(getHint());

        // Makes an array one slot longer, shifts the existing filters to index 1 onward and puts
        // the ASCII filter at index 0, so it runs first; with one existing filter, for example,
        // the new array has length 2 and the old filter sits at index 1.
        InputFilter[] filters = searchBox.getFilters();
        InputFilter[] newfilters = new InputFilter[filters.length + 1];
        if (filters.length > 0) {
            System.arraycopy(filters, 0, newfilters, 1, filters.length);
        }
        newfilters[0] = DirectoryUtils.asciiFilter;
        searchBox.setFilters(newfilters);

        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // Empty text shows the idle search icon and hides the clear button; any text shows
                // the active icon and the clear button.
                if(s.length() == 0){
                    mSearchImg.setBackgroundResource(R.drawable.ic_search);
                    mClearImg.setVisibility(View.GONE);
                } else{
                    mSearchImg.setBackgroundResource(R.drawable.ic_search_active);
                    mClearImg.setVisibility(View.VISIBLE);
                }
                // Runs on every change, including a change back to empty, so clearing the box
                // re-filters the list with an empty string.
                mAdapter.getFilter().filter(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });
        
        mClearImg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Setting empty text fires onTextChanged above, which resets the icons and the
				// filter.
				searchBox.setText("");
			}
		});
        
		if (savedInstanceState != null)
		{
			// Both lists are read in this one branch because onSaveInstanceState always writes
			// them together.
			if (savedInstanceState.containsKey("selectedItems"))
			{
				ArrayList<T> selectedItems = savedInstanceState
						.getParcelableArrayList("selectedItems");

				mAdapter.selectAllItems(selectedItems);

				ArrayList<T> lockedItems = savedInstanceState
						.getParcelableArrayList("lockedItems");

				mAdapter.lockAllItems(lockedItems);
			}
		}
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        View customNav = LayoutInflater.from(this).inflate(R.layout.directory_menu_item_icon_and_text, null); // layout which contains your button.
        // Places the custom view at the right edge, vertically centred, as wide as its content and
        // as tall as the bar.
        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.CENTER_VERTICAL); 
        actionBar.setCustomView(customNav, lp);
        actionBar.setDisplayShowCustomEnabled(true);
        
        
        
        
        // The add button lives in the custom action-bar view, so it can only be found after that
        // view has been set.
        mAddButton = (Button) findViewById(R.id.menu_btn);
        
        // Sets the first label and enabled state, which already reflect any selections restored
        // above.
        updateAddCount();
        mAddButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSave();
				
			}
		});
        
	}

    public MultiSelectActivity() {
        super(false);
    }
    

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FilterableMultiSelectAdaptor.SelectableItem<T> item = mAdapter.getItem(position);
        // Taps on locked items are ignored entirely.
        if (!item.isLocked()) {
            boolean selected;
            if (!item.isSelected()) {
                // Previously not selected
                selected = true;
            } else {
                // Previously selected
                selected = false;
            }

            // Only a new selection is blocked at the limit. With a limit of 3 and 3 items
            // selected, tapping an unselected item shows the dialog, while tapping a selected one
            // unselects it and updateAddCount clears the flag again.
            if (selected && mSizeLimitReached) {
                if (mSizeLimitReached) {
                    showLimitDialog();
                }
            } else {
                item.setSelected(selected);
                // Updates the tick on the tapped row view directly, which assumes each row's root
                // is a RelativeLayout holding a tick image.
                ImageView iv = (ImageView) ((RelativeLayout)view).findViewById(R.id.tick);
                if (selected) {
                    iv.setImageResource(R.drawable.ic_checkbox);
                }
                else {
                    iv.setImageResource(R.drawable.ic_checkbox_empty);
                }
                updateAddCount();
            }
        }

    }

    protected abstract List<T> getItems();

    protected abstract int getSelectedItemsLimit();

    protected abstract void showLimitDialog();

    /**
     * Returns every selected item under the key selectedItems with RESULT_OK, then closes the
     * screen.
     */
    protected void onSave() {
        Intent resultIntent = new Intent();
        resultIntent.putParcelableArrayListExtra("selectedItems", mAdapter.getAllSelectedItems());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    protected FilterableMultiSelectAdaptor<T> getAdapter(List<T> items) {
        return new IndexedFilterableMultiSelectAdapter<T>(this, items);
    }

    protected void updateAddCount() {
        if (mAddButton != null) {
            int addCount = mAdapter.getAddedItemsCount();
            int selectedItemsCount = mAdapter.getAllSelectedItemsCount();
            
            checkSelectedItemLimit();
            // The flag uses >= while this check uses >, so exactly at the limit the button stays
            // enabled even though new picks are refused. With a limit of 3: 3 selected means
            // reached but not exceeded, and 4 selected, as a restored state could give, disables
            // the button.
            boolean sizeLimitExceeded = selectedItemsCount > getSelectedItemsLimit();
            
            if (addCount != 0) {
                mAddButton.setTextColor(getResources().getColor(R.color.list_body));
                mAddButton.setText("Add (" + addCount + ")");
                mAddButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_ab_add), null, null, null);
            } else {
                mAddButton.setTextColor(getResources().getColor(R.color.text_disabled));
                mAddButton.setText("Add");
                mAddButton.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_ab_add_disabled), null, null, null);
            }
            // Enabled only when addCount is nonzero and the selected count does not exceed the
            // limit.
            mAddButton.setEnabled((addCount == 0 || sizeLimitExceeded) ? false : true);
        }
    }

    protected abstract int getHint();

    protected int getConcreteView() {
        return R.layout.filterable_multi_select_list;
    }
    
    @Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves both lists under the keys that createActivity checks when it restores.
		outState.putParcelableArrayList("selectedItems", mAdapter.getAllSelectedItems());
		outState.putParcelableArrayList("lockedItems", mAdapter.getAllLockedItems());
    	super.onSaveInstanceState(outState);
	}
    
	protected void checkSelectedItemLimit() {
		mSizeLimitReached = mAdapter.getAllSelectedItemsCount() >= getSelectedItemsLimit();
	}
}
