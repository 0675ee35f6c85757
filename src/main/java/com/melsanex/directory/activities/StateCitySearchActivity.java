/*
 * Search screen for a city and state. Each text change builds a prefix LIKE condition, queries
 * DBCityState and refills the DirectoryLocationAdapter. Tapping a result returns it as a
 * Parcelable extra under "sateCity" with RESULT_OK. The clear button and search icon follow
 * whether the box is empty, and the empty label appears only when there is text but no matches.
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
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.directory.data.adapters.DirectoryLocationAdapter;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.sqllite.data.DBCityState;

import java.util.ArrayList;
import java.util.List;

public class StateCitySearchActivity extends SherlockBaseActivity {
	private EditText mSearchBox;
	private ListView mListview;
	private DirectoryLocationAdapter mAdapter;
	private TextView mEmptyView;
	private ImageView mSearchImage;
	private ImageView mClearButton;

	public StateCitySearchActivity() {
		super(false);
	}

	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);

		setContentView(R.layout.directory_my_profile_search_city_state_activity);
		mSearchBox = (EditText) findViewById(R.id.searchBox);
		mSearchBox.setHint("search City or State");

		// The ASCII filter goes at index 0, ahead of any existing filters, so it runs first. For
		// example, 2 existing filters become an array of 3, with the old ones copied into slots 1
		// and 2.
		InputFilter[] filters = mSearchBox.getFilters();
		InputFilter[] newfilters = new InputFilter[filters.length + 1];
		if (filters.length > 0) {
			System.arraycopy(filters, 0, newfilters, 1, filters.length);
		}
		newfilters[0] = DirectoryUtils.asciiFilter;

		mSearchBox.setFilters(newfilters);

		mListview = (ListView) findViewById(R.id.searchItems);
		mEmptyView = (TextView) findViewById(R.id.empty);

		mAdapter = new DirectoryLocationAdapter(this,
				new ArrayList<Object>());
		mListview.setAdapter(mAdapter);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent resultIntent = new Intent();
				// The tapped adapter item is cast to Parcelable so it can be put in the result
				// extra.
				resultIntent.putExtra("sateCity", (Parcelable) mAdapter.getItem(position));
				setResult(Activity.RESULT_OK, resultIntent);
				finish();
			}
		});

		// mClearButton and mSearchImage are looked up further down in this method, and the
		// listener relies on them being set before the first text change.
		mSearchBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// When user changed the Text
				mEmptyView.setVisibility(View.GONE);
				mAdapter.resetLocation(getLocationItems(s));
				if( s.length() == 0 ) {
					mClearButton.setVisibility(View.GONE);
					mSearchImage.setBackgroundResource(R.drawable.ic_search);
				} else {
					mClearButton.setVisibility(View.VISIBLE);
					if( mAdapter.getCount() == 0 ) {
						mEmptyView.setVisibility(View.VISIBLE);
					}
					mSearchImage.setBackgroundResource(R.drawable.ic_search_active);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}

		});
		
		mSearchImage = (ImageView) findViewById(R.id.searchImage);
		
		mClearButton = (ImageView) findViewById(R.id.clear_button);
		mClearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mSearchBox.setText("");
			}
		});

		// support action bar icon

		ActionBar action = getSupportActionBar();

		action.setDisplayHomeAsUpEnabled(true);
		// Keeps the soft keyboard shown whenever the screen gains focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		
	}

	/**
	 * Empty text returns an empty list without querying. Text is split at the first comma only,
	 * and a state part shorter than 2 characters after trimming is ignored. For example, "Spring"
	 * gives CITY like 'Spring%', "Spring, I" gives the same, and "Spring, IL" adds AND STATE like
	 * 'IL%'. The city part is not trimmed. "O'Fallon" becomes 'O''Fallon%'.
	 */
	private List<Object> getLocationItems(CharSequence searchTxt) {
		List<Object> searchItems = new ArrayList<Object>();
		if (searchTxt.length() == 0) {
			return searchItems;
		}
		
		// user might type city, state; quotes are doubled so they stay inside the SQL literal
		String condition;
		if( searchTxt.toString().contains(",") ) {
			String[] cityState = searchTxt.toString().split(",", 2);
			if( cityState[1].trim().length() < 2) {
				condition = "CITY like " + "'" + cityState[0].replace("'", "''") + "%'";
			} else {
				condition = "CITY like " + "'" + cityState[0].replace("'", "''") + "%' AND STATE like " + "'" + cityState[1].trim().replace("'", "''") + "%'";
			}
		} else {
			condition = "CITY like " + "'" + searchTxt.toString().replace("'", "''") + "%'";
		}
		
		// Results come back sorted by city name, ascending.
		String orderby = "CITY ASC";
		searchItems.addAll(DBCityState.getLocations(
				condition, orderby));
		
		return searchItems;
	}
}
