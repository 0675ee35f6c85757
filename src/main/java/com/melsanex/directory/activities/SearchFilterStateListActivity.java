/*
 * Lists states and, on save, opens the medical-school search for the chosen state with the country
 * id fixed to "010", the same value as the country list's US_COUNTRY_CODE. The school search is
 * started for a result. When it comes back OK with extras, the chosen DBMedSchool is passed on to
 * this screen's caller under "selectedItem" and the screen finishes.
 */
package com.melsanex.directory.activities;

import android.content.Intent;

import com.melsanex.directory.sqllite.data.DBMedSchool;
import com.melsanex.directory.sqllite.data.DBMedState;
import com.melsanex.epocutil.EPOCLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchFilterStateListActivity extends FilteredListActivity<DBMedState> {
        /**
         * Holds 101, the same number the country list uses when it opens a state search; this code
         * only has to match the request this activity starts in save.
         */
        private static final int SEARCH_SCHOOL_REQUEST_CODE = 101;

    public SearchFilterStateListActivity() {
        super(false);
    }

    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        EPOCLogger.d("Inside onActivity Result = "+requestCode+", "+ resultCode+", "+data);
        if(data != null && data.getExtras() != null) {
            if ((resultCode == RESULT_OK) && (requestCode == SEARCH_SCHOOL_REQUEST_CODE)) {

                DBMedSchool ret = (DBMedSchool) data.getExtras().getParcelable("selectedItem");
                Intent resultIntent=new Intent();
                // Uses the "selectedItem" key, which is the key the country list reads from the
                // results it accepts.
                resultIntent.putExtra("selectedItem", ret);
                setResult(RESULT_OK, resultIntent);
                
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    

    @Override
    protected void save(DBMedState item) {
        Map<String, String> extrasMap = new HashMap<String, String>();
        
        // The extras JSON carries both ids, for example {"countryId":"010","stateId":<the item's
        // sid>}; since the keys come from a HashMap, their order in the string is not fixed.
        extrasMap.put("countryId", "010");
        extrasMap.put("stateId", item.getSid());
                
        JSONObject extraInfo = new JSONObject(extrasMap);
        
        handleMelsanexURIForResult("epoc://cnmobile/filterResultsMedSchool", extraInfo.toString(), SEARCH_SCHOOL_REQUEST_CODE);
    }

    @Override
    protected List<DBMedState> getSourceItems() {
        return DBMedState.getMedStates();
    }
    
    @Override
    protected String getHint() {
        return "Search State";
    }
}
