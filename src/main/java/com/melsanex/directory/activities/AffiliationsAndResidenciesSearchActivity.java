/*
 * Lets the user pick a hospital affiliation or a residency, optionally limited to one state, and
 * returns the pick to the caller. createActivity reads type, state and stateName from the intent's
 * "extraInfo" JSON and loads the matching list into an IndexedFilterableAdapter. It then wires the
 * search box: one watcher switches the clear button and search icon, and another passes the text
 * to the adapter's filter. Tapping a row returns that item as the Parcelable extra "result" with
 * RESULT_OK and finishes, while a JSON parse failure returns RESULT_CANCELED.
 */
package com.melsanex.directory.activities;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.cl.CLConstants;
import com.melsanex.directory.data.adapters.IndexedFilterableAdapter;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.sqllite.data.DBHospitalAffiliation;
import com.melsanex.directory.sqllite.data.DBResidency;
import com.melsanex.epocutil.EPOCLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class AffiliationsAndResidenciesSearchActivity extends SherlockBaseActivity {

  private ListView     mListview;
  private String       mType;
  private String       mState;
  private String       mStateName;
  private String       mCondition;
  private IndexedFilterableAdapter<?> mAdapter;
  private ImageView    mClearButton;
  private ImageView    mSearchImg;

  public AffiliationsAndResidenciesSearchActivity() {
    super(false);
  }

  @Override
  protected void createActivity(Bundle savedInstanceState) {
    super.createActivity(savedInstanceState);
    setContentView(R.layout.directory_my_profile_search_city_state_activity);
    
    final Intent intent = getIntent();
    JSONObject json;
    try{
       // "extraInfo" holds a JSON string. Only JSONException is caught here.
       json = new JSONObject(intent.getExtras().getString("extraInfo"));
       mType = DirectoryUtils.getStringValue(json, "type");
       mState = DirectoryUtils.getStringValue(json, "state");
       mStateName = DirectoryUtils.getStringValue(json, "stateName");
    } catch(JSONException jse) {
      // The early return after finish keeps the rest of the setup from running with unset type and
      // state fields.
      EPOCLogger.e("Could not get JSON parameter when adding a network.");
      setResult(RESULT_CANCELED);
      Toast.makeText(AffiliationsAndResidenciesSearchActivity.this, "An error occurred", Toast.LENGTH_LONG).show();
      finish();
      return;
    }
    
    final EditText searchBox = (EditText) findViewById(R.id.searchBox);
    // This listener uses mClearButton and mSearchImg, which are looked up further down. It only
    // fires when the text changes, which happens after this method has assigned them.
    searchBox.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0) {
        	mClearButton.setVisibility(View.GONE);
        	mSearchImg.setBackgroundResource(R.drawable.ic_search);
        } else {
        	mClearButton.setVisibility(View.VISIBLE);
        	mSearchImg.setBackgroundResource(R.drawable.ic_search_active);
        }
      }
      
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }
      
      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    
    // The ASCII filter is placed first, ahead of any filters from the layout. For example, one
    // existing filter gives a two-slot array with the existing filter moved to index 1.
    InputFilter[] filters = searchBox.getFilters();
    InputFilter[] newfilters = new InputFilter[filters.length + 1];
    if (filters.length > 0) { System.arraycopy(filters, 0, newfilters, 1, filters.length); }
    newfilters[0] = DirectoryUtils.asciiFilter;
    searchBox.setFilters(newfilters);

    mSearchImg = (ImageView) findViewById(R.id.searchImage);
    mClearButton = (ImageView) findViewById(R.id.clear_button);
    
    mClearButton.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            searchBox.setText("");
        }
    });

    mListview = (ListView) findViewById(R.id.searchItems);
    mListview.setEmptyView(findViewById(R.id.empty));

    // Any type other than "affiliations" is treated as residencies.
    if (mType.equals("affiliations")) {
      searchBox.setHint("search affiliations");
      // TextUtils.isEmpty already covers both null and zero length. A null condition loads every
      // row, while state CA becomes STATE = 'CA' after sqlEscapeString quotes it.
      if (TextUtils.isEmpty(mState) || mState.length() == 0)
        mCondition = null;
      else
        mCondition = "STATE = " + DatabaseUtils.sqlEscapeString(mState);
        
      // The adapter's type matches the list that was loaded, and the view is tracked as appearing
      // once per screen creation.
      mAdapter = new IndexedFilterableAdapter<DBHospitalAffiliation>(this, DBHospitalAffiliation.getHAs(mCondition));
      Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectoryHospitalAffiliationView);
    }
    else {
      searchBox.setHint("search residencies");
      // Builds the same state condition as the affiliations branch, in one expression.
      mCondition = (TextUtils.isEmpty(mState) || mState.length() == 0) ? null : "STATE = " + DatabaseUtils.sqlEscapeString(mState);
      mAdapter = new IndexedFilterableAdapter<DBResidency>(this, DBResidency.getResidencies(mCondition));
      Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectoryResidencyView);
    }
    
    mListview.setAdapter(mAdapter);
    mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent resultIntent = new Intent();
        // The cast needs the loaded items to be Parcelable so they can travel in the result
        // intent.
        resultIntent.putExtra("result", (Parcelable) mAdapter.getItem(position));
        setResult(RESULT_OK, resultIntent);
        finish();
        
      }
    });
    
    // This second watcher runs alongside the icon watcher above. Every change, including clearing
    // the box, re-filters the adapter with the full current text.
    searchBox.addTextChangedListener(new TextWatcher() {

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        mAdapter.getFilter().filter(s.toString());
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    
    ActionBar actionbar = getSupportActionBar();
    // The title comes from stateName in the extras, not from the state code used in the query.
    actionbar.setTitle(mStateName);
    actionbar.setDisplayHomeAsUpEnabled(true);
    
  }
}
