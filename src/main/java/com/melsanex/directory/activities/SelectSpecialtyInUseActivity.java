/*
 * Narrows the specialty picker to the specialties a web-service call reports as in use.
 * createActivity restores a saved list if there is one and otherwise runs
 * mGetSpecialtiesInUseTask. That task hides the content behind a progress view, fetches the names,
 * keeps the database specialties whose display names match, and reloads the adapter, locks and
 * filter before showing the content again. The list is saved with the instance state so a
 * recreated screen skips the call. Failures go through the no-network screen, and an OK result
 * from it triggers a retry.
 */
package com.melsanex.directory.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.directory.data.NoNetworkType;
import com.melsanex.directory.net.DirectoryResponse;
import com.melsanex.directory.net.DirectoryWebServiceManager;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.net.data.NetworkTask;
import com.melsanex.directory.sqllite.data.DBSpecialty;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectSpecialtyInUseActivity extends SelectSpecialtyActivity {

    private static final String SPECIALTIES_IN_USE_DATA_KEY = "specialtiesInUse";

    /**
     * Starts empty, and getSourceItems returns this list to the parent; an empty list is also the
     * signal to fetch.
     */
    private ArrayList<DBSpecialty> mSpecialtiesInUse = new ArrayList<DBSpecialty>();

    private NetworkTask<SherlockBaseActivity> mGetSpecialtiesInUseTask = new NetworkTask<SherlockBaseActivity>(this, true) {
        @Override
        protected void performTask(DirectoryWebServiceManager webService) {
            findViewById(R.id.content).setVisibility(View.GONE);
            findViewById(R.id.progress).setVisibility(View.VISIBLE);
            hideSoftKeyboard();
            webService.getSpecialtiesInUse(false);
        }

        @Override
        protected void onNoNetworkConnection() {
            launchNoNetworkActivityForResult();
        }

        @Override
        protected void onSuccess(Response response) {

            ArrayList<DBSpecialty> allSpecialties = DBSpecialty.getSpecialties();
            JSONObject responseObj = ((DirectoryResponse) response).getResponseObj();

            try {
                List<String> specialtiesInUseNames = DirectoryUtils.getStringArrayList(responseObj,
                        SPECIALTIES_IN_USE_DATA_KEY);
                // Equal counts are taken to mean nothing was narrowed, for example 40 names for 40
                // specialties uses the full list directly. Otherwise each specialty whose display
                // name appears in the response is kept, in database order.
                if (specialtiesInUseNames.size() == allSpecialties.size()) {
                    EPOCLogger.v("No specialties pared down, using full list");
                    mSpecialtiesInUse = allSpecialties;
                } else {
                    // A set gives direct lookups while the database specialties are scanned, and
                    // duplicate names in the response collapse.
                    Set<String> specialtiesInUseNamesSet = new HashSet<String>(specialtiesInUseNames);
                    for (DBSpecialty specialty : allSpecialties) {
                        if (specialtiesInUseNamesSet.contains(specialty.getDisplayName())) {
                            mSpecialtiesInUse.add(specialty);
                        }
                    }
                }
                mAdapter.setItems(mSpecialtiesInUse);
                // Runs after the new items are in place, so the caller's names are locked against
                // the narrowed list.
                applySelectionsAndLocks();
                mAdapter.clearFilter(); // Updating the items in the adapter doesn't clear the filter, so clear
                                        // it
                mAdapter.getFilter().filter("");
                mSearchBox.setText(mSearchBox.getText().toString());

                findViewById(R.id.content).setVisibility(View.VISIBLE);
                findViewById(R.id.progress).setVisibility(View.GONE);
                View searchBox = findViewById(R.id.searchBox);
                // performTask hid the keyboard while loading, so focus and the keyboard are
                // returned to the search box once content is visible.
                searchBox.requestFocus();
                SherlockBaseActivity.showSoftKeyboard(searchBox);
            } catch (JSONException e) {
                EPOCLogger.e("Unable to parse \"" + SPECIALTIES_IN_USE_DATA_KEY + "\" from response", e);
                // A parse failure is handled as an error with no error code, so only the
                // no-network screen follows.
                onError(response, null);
            }
        }

        @Override
        protected void onError(Response response, EpocCommercialErrors.EpocEssErrorCode error) {
            // The error is null on the parse-failure path above, so it is logged only when
            // present.
            if (error != null) {
                EPOCLogger.e("Error calling \"" + SPECIALTIES_IN_USE_DATA_KEY + "\": " + error.msg());
            }
            launchNoNetworkActivityForResult(NoNetworkType.UNAVAILABLE);
        }
    };

    @Override
    protected void createActivity(Bundle savedInstanceState) {
        // Restored before the parent's createActivity runs, so any use of getSourceItems during
        // setup sees the saved list.
        if (null != savedInstanceState && savedInstanceState.containsKey(SPECIALTIES_IN_USE_DATA_KEY)) {
            mSpecialtiesInUse = savedInstanceState.getParcelableArrayList(SPECIALTIES_IN_USE_DATA_KEY);
        }
        super.createActivity(savedInstanceState);

        if (mSpecialtiesInUse.isEmpty()) {
            // Only make the call if the specialties are empty
            mGetSpecialtiesInUseTask.execute();
        }
    }

    @Override
    protected List<DBSpecialty> getSourceItems() {
        return mSpecialtiesInUse;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a non-empty list is saved, so a restore without one leaves the list empty and
        // triggers a new fetch.
        if (!mSpecialtiesInUse.isEmpty()) {
            outState.putParcelableArrayList(SPECIALTIES_IN_USE_DATA_KEY, mSpecialtiesInUse);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the no-network screen is acted on; this override does not pass
        // results to the parent.
        if (resultCode == RESULT_OK && requestCode == NetworkTask.REQUEST_CODE_NO_NETWORK) {
            // Retry loading after returning from the no network screen
            mGetSpecialtiesInUseTask.execute();
        }
    }
}
