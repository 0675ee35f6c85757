/*
 * Base activity for picking a single item from a list that can be filtered by typing, with the
 * chosen item returned to the caller. Subclasses supply the hint and source items, and may replace
 * the adapter, layout, search input filter or save step. Each keystroke sends the trimmed query to
 * the adapter's filter. Tapping a row hands the wrapped item to save, which by default finishes
 * with RESULT_OK. Selected and locked items are written to the saved state and applied to the new
 * adapter when the activity is recreated. Items listed through selectedItems cannot be picked
 * again.
 */
package com.melsanex.directory.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.view.Menu;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.directory.data.Named;
import com.melsanex.directory.data.adapters.FilterableMultiSelectAdaptor;
import com.melsanex.directory.data.adapters.IndexedFilterableMultiSelectAdapter;
import com.melsanex.directory.net.data.DirectoryProfile;
import com.melsanex.directory.net.data.DirectoryUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Common class for implementing a multiselect list.
 *
 */
public abstract class FilteredListActivity<T extends Parcelable & Named> extends SherlockBaseActivity
implements TextWatcher {

	private boolean isActivityKill = false;
	
	private static final String LOCKED_ITEMS_INSTANCE_STATE_KEY = "lockedItems";

	private static final String SELECTED_ITEMS_INSTANCE_STATE_KEY = "selectedItems";

	protected DirectoryProfile mProfile;

	protected EditText mSearchBox;

	private ImageView  mSearchImg, mClearImg;

	protected FilterableMultiSelectAdaptor<T> mAdapter;

	private ArrayList<T> mSelectedItems;

	private ArrayList<T> mLockedItems;

	private ListView mListview;

	private List<String> mAlreadySelectedItems;

	/**
	 * Passes false to the base activity; subclasses can call the other constructor to pass true.
	 */
	public FilteredListActivity() {
		super(false);
	}
	
	public FilteredListActivity(boolean useAllFeatures) {
		super(useAllFeatures);
	}

	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		
		showSoftKeyboard(findViewById(android.R.id.content));
	
		final int concreteView = getContentView();
		setContentView(concreteView);
		super.setTheme(android.R.style.Theme_Holo_Light_NoActionBar); 

		mSearchBox = (EditText) findViewById(R.id.searchBox);
		InputFilter[] filters = mSearchBox.getFilters();
		// The copy is one slot longer and keeps existing filters at index 1 onward, so slot 0 can
		// take the search filter. With two existing filters, the new array has three entries.
		InputFilter[] newfilters = new InputFilter[filters.length + 1];
		if(filters.length > 0) {
			System.arraycopy(filters,0,newfilters,1,filters.length);
		}
		// Locked items are only restored when selected items were saved too; a bundle with only
		// the locked key restores nothing.
		if (savedInstanceState != null && savedInstanceState.containsKey(SELECTED_ITEMS_INSTANCE_STATE_KEY)){
			mSelectedItems =  savedInstanceState.getParcelableArrayList(SELECTED_ITEMS_INSTANCE_STATE_KEY);

			if(savedInstanceState.containsKey(LOCKED_ITEMS_INSTANCE_STATE_KEY)) {
				mLockedItems =  savedInstanceState.getParcelableArrayList(LOCKED_ITEMS_INSTANCE_STATE_KEY);
			}
		}
		newfilters[0] = getSearchInputFilter();
		mSearchBox.setFilters(newfilters);
		mSearchBox.setHint(getHint());

		final List<T> items = getSourceItems();
		mListview = (ListView) findViewById(R.id.list);
		mListview.setEmptyView(findViewById(R.id.empty));
		mAdapter = getAdapter(items);
		mListview.setAdapter(mAdapter);

		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long id) {
				final T item = mAdapter.getItem(position).getWrappedItem();
				// The clicked item is matched by the text after its first colon, so "group:42" is
				// checked as "42".
				String[] clickedItem = item.toString().split(":");
				// With no already-selected list, every tap goes through to save; a match makes the
				// tap do nothing.
				if(mAlreadySelectedItems == null || !mAlreadySelectedItems.contains(clickedItem[1]))
				{
					FilteredListActivity.this.save(item);
				}
			}
		});
		
		mSearchImg = (ImageView) findViewById(R.id.searchImage);
		mClearImg = (ImageView) findViewById(R.id.clear_button);

		mClearImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mSearchBox.setText("");				
			}
		});
		
		mSearchBox.addTextChangedListener(this);

		// Must run after the adapter exists, because it copies the restored selections and locks
		// into it.
		applySelectionsAndLocks();
		((ListView) findViewById(R.id.list)).setEmptyView(null);
	}

	protected void selectedItems(List<String> items)
	{
		mAlreadySelectedItems = items;
	}

	protected void applySelectionsAndLocks()
	{
		if(mSelectedItems != null) {

			mAdapter.selectAllItems(mSelectedItems);
		}

		if(mLockedItems != null) {
			mAdapter.lockAllItems(mLockedItems);
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String trimStr = s.toString().trim();
		// The empty view is attached only while the query has text, so an unfiltered list with no
		// rows shows no "no results" view.
		if(trimStr.length() == 0) {
			mClearImg.setVisibility(View.GONE);
			((ListView) findViewById(R.id.list)).setEmptyView(null);
		} else {
			mClearImg.setVisibility(View.VISIBLE);
			((ListView) findViewById(R.id.list)).setEmptyView(findViewById(R.id.empty));
		}
		// Filter.filter runs asynchronously, so the adapter's rows change after this method
		// returns.
		mAdapter.getFilter().filter(trimStr);
		findViewById(R.id.empty).setVisibility(View.INVISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		//No op.
	}

	@Override
	public void afterTextChanged(Editable s) {
		//No op.
	}

	protected InputFilter getSearchInputFilter() {
		return DirectoryUtils.asciiFilter;             
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}



	protected FilterableMultiSelectAdaptor<T> getAdapter(List<T> items) {
		return new IndexedFilterableMultiSelectAdapter<T>(this, items);
	}

	protected abstract String getHint();

	protected abstract List<T> getSourceItems();


	/**
	 * Returns the item under the "selectedItem" extra and closes the screen, so each pick ends the
	 * activity.
	 */
	protected void save(T item) {
		final Intent resultIntent = new Intent();
		resultIntent.putExtra("selectedItem", item);
		setResult(Activity.RESULT_OK, resultIntent);
		finish();
	}

	protected int getContentView() {
		return R.layout.filterable_multi_select_list;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saved under the same keys that createActivity reads back when the activity is recreated.
		outState.putParcelableArrayList(SELECTED_ITEMS_INSTANCE_STATE_KEY, mAdapter.getAllSelectedItems());
		outState.putParcelableArrayList(LOCKED_ITEMS_INSTANCE_STATE_KEY, mAdapter.getAllLockedItems());
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Invoked onBack button pressed by the user (Back Button Widget)
	 * 
	 * @param v
	 */
	public void onNavigateBack(View v) {
		finish();
	}

}
