/*
 * Multi-select list of insurances built on FilteredListActivity. On creation it reads the accepted
 * insurance names from the JSON "extraInfo" extra, locks the matching items on a fresh start, and
 * marks them selected on every start. The adapter filters items with a word search. Each save
 * records a tracking event and then hands off to the base class save.
 */
package com.melsanex.directory.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.melsanex.Epoc;
import com.melsanex.cl.CLConstants;
import com.melsanex.directory.data.adapters.FilterableMultiSelectAdaptor;
import com.melsanex.directory.data.filters.WordSearchFilter;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.sqllite.data.DBInsurances;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PracticeInsurancesListActivity extends FilteredListActivity<DBInsurances> {

    private static final String SEARCH_INSURANCES_HINT = "Search insurances";

    public PracticeInsurancesListActivity() {
        super(false);
    }

    @Override
    protected void createActivity(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);

        Intent I = getIntent();
        ArrayList<String> acceptedInsuranceList = null;
        try {
            // If the extra cannot be parsed, the screen sets RESULT_CANCELED, shows an error and
            // finishes.
            JSONObject json = new JSONObject(I.getExtras().getString("extraInfo"));
            acceptedInsuranceList = DirectoryUtils.getStringArrayList(json, "acceptedInsuranceList");
        } catch (JSONException e) {
            EPOCLogger.e("Could not get JSON parameter when adding a network.");
            setResult(Activity.RESULT_CANCELED);
            Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
            finish();
        }

        // Check if state was preserved
        if (savedInstanceState == null || savedInstanceState.isEmpty()) {
            // Lock all of the items with matching names
            mAdapter.lockAllItemsByName(acceptedInsuranceList);
        }

        // Need to check all of the selected items to make sure they are set
        super.selectedItems(acceptedInsuranceList);
        Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectoryInsuranceView);
    }

    @Override
    protected FilterableMultiSelectAdaptor<DBInsurances> getAdapter(List<DBInsurances> sourceArray) {
        WordSearchFilter<DBInsurances> wordSearchFilter = new WordSearchFilter<DBInsurances>();
        FilterableMultiSelectAdaptor<DBInsurances> adaptor = new FilterableMultiSelectAdaptor<DBInsurances>(this, sourceArray, wordSearchFilter);
        // The filter runs once with an empty query before the adapter is handed back.
        adaptor.getFilter().filter("");
        return adaptor;
    }

    @Override
    protected void save(DBInsurances insurances) {

        //Adding tracking info while selecting Insurances
        Map<String, Object> params = new HashMap<String, Object>();
        String searchText = mSearchBox.getText().toString();

        // A non-empty search box logs a search with the query text and insurance id; otherwise the
        // tap is logged as a plain selection with the id.
        if (searchText.length() > 0) {
            params.put("Text", searchText);
            params.put("insurance", insurances.getInsuranceId());
            Epoc.getInstance().getCLTrackManager().trackSearch(CLConstants.CLView.DirectoryInsuranceView, params);

        } else {
            params.put("insurance", insurances.getInsuranceId());
            Epoc.getInstance().getCLTrackManager().trackSelected(CLConstants.CLView.DirectoryInsuranceView, params);
        }

        super.save(insurances);
    }

    @Override
    protected String getHint() {
        return SEARCH_INSURANCES_HINT;
    }

    @Override
    protected List<DBInsurances> getSourceItems() {
        return DBInsurances.getInsurances();
    }
}
