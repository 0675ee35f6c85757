/*
 * Lists countries and, when one is saved, opens a follow-up search keyed by that country's id: the
 * state search for the US_COUNTRY_CODE id and the medical-school search for any other id. The
 * follow-up screen is started for a result. onActivityResult then passes the DBMedSchool it
 * returns on to this screen's caller under "result" and finishes, so a pick made one or two
 * screens deeper reaches whoever opened the country list.
 */
package com.melsanex.directory.activities;

import android.content.Intent;
import android.os.Bundle;

import com.melsanex.R;
import com.melsanex.directory.sqllite.data.DBMedCountry;
import com.melsanex.directory.sqllite.data.DBMedSchool;
import com.melsanex.epocutil.EPOCLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchFilterCountryListActivity extends FilteredListActivity<DBMedCountry> {

    /**
     * Compared case-insensitively with DBMedCountry.getCid() in save to choose the state route
     * over the school route.
     */
    private static final String US_COUNTRY_CODE = "010";

    /**
     * Lets onActivityResult accept only results from the two screens save starts; both kinds of
     * result are passed on in the same way.
     */
    private static final int SEARCH_STATE_REQUEST_CODE = 101;

    private static final int SEARCH_SCHOOL_REQUEST_CODE = 102;

    public SearchFilterCountryListActivity() {
        super(false);
    }

    @Override
    protected void createActivity(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        EPOCLogger.d("Inside onActivity Result = " + requestCode + ", " + resultCode + ", " + data);

        if (data != null && data.getExtras() != null) {

            // A cancelled follow-up, missing extras or an unrelated request code leaves this
            // screen open so another country can be picked.
            if ((resultCode == RESULT_OK) && (requestCode == SEARCH_SCHOOL_REQUEST_CODE || requestCode == SEARCH_STATE_REQUEST_CODE)) {

                DBMedSchool ret = (DBMedSchool) data.getExtras().getParcelable("selectedItem");

                Intent resultIntent = new Intent();
                resultIntent.putExtra("result", ret);
                setResult(RESULT_OK, resultIntent);

                finish();
            }

        }
        // The parent sees every result as well, including after finish() was requested above.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void save(DBMedCountry item) {
        // The country id travels as a one-key JSON string, for example {"countryId":"010"}, passed
        // as the extra-info argument of the URI handler.
        Map<String, String> extrasMap = new HashMap<String, String>();

        extrasMap.put("countryId", item.getCid());
        JSONObject extraInfo = new JSONObject(extrasMap);

        if (item.getCid().equalsIgnoreCase(US_COUNTRY_CODE))
            handleMelsanexURIForResult("epoc://cnmobile/filterResultsState", extraInfo.toString(), SEARCH_STATE_REQUEST_CODE);
        else
            handleMelsanexURIForResult("epoc://cnmobile/filterResultsMedSchool", extraInfo.toString(), SEARCH_SCHOOL_REQUEST_CODE);

    }

    @Override
    protected List<DBMedCountry> getSourceItems() {
        return DBMedCountry.getMedCountries();
    }

    @Override
    protected int getContentView() {
        return R.layout.filterable_multi_select_list;
    }

    @Override
    protected String getHint() {
        return "Search Country";

    }
}
