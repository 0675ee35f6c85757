/*
 * Offers location choices for a directory search and returns the picked one to the caller. With an
 * empty query the list holds fixed entries plus recent searches. A digits-only query searches ZIP
 * codes, and any other text searches cities, optionally narrowed by a state after a comma.
 * selectedItem writes the type and the location into the launching intent, sets it as the result,
 * records tracking through handleCL and finishes. The around-me choice first needs a network
 * connection and an enabled coarse location provider; without the connection or the location
 * setting it opens the no-network screen instead.
 */
package com.melsanex.directory.activities;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.actionbarsherlock.view.MenuItem;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.cl.CLConstants;
import com.melsanex.data.Constants;
import com.melsanex.directory.data.DirectoryLocationType;
import com.melsanex.directory.net.data.DirectoryLocation;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.sqllite.data.DBCityState;
import com.melsanex.directory.sqllite.data.DBRecentSearch;
import com.melsanex.directory.sqllite.data.DBZip;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class SearchLocationActivity extends BaseSearchActivity<DirectoryLocation> {

    public SearchLocationActivity() {
        super(false, true);
    }

    @Override
    protected void createActivity(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectoryLocationsView);
    }

    @Override
    public int getContentView() {
        return R.layout.directory_search_location;
    }

    @Override
    public List<DirectoryLocation> getItems() {
        // The empty constraint makes getLocationItems build the default list rather than query the
        // database.
        return getLocationItems("");
    }

    @Override
    public List<DirectoryLocation> performQuery(CharSequence constraint) {
        return getLocationItems(constraint);
    }

    @Override
    public void selectedItem(int position, DirectoryLocation item) {

        DirectoryLocationType type = item.getType();
        // Around-me returns a blank DirectoryLocation; the position itself is not resolved here,
        // only checked for availability.
        if (type == DirectoryLocationType.AROUND_ME) {
            if (Constants.NetworkInfo.isConnected() && Constants.NetworkInfo.isWIFIAndMobileNetworkLocationEnabled()) {
                try {
                    LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
                    if (locationManager != null) {

                        // Check for Wifi and Mobile Network Location is enabled or not
                        DirectoryUtils.checkForNetworkLocationEnable(locationManager, this);

                        Criteria criteria = new Criteria();
                        // Coarse accuracy lets network-based providers qualify. getBestProvider
                        // with enabledOnly true gives null when nothing matching is enabled, and
                        // in that case no result is set and the screen stays open.
                        criteria.setAccuracy(Criteria.ACCURACY_COARSE);

                        String prividerName = locationManager.getBestProvider(criteria, true);
                        EPOCLogger.e("startLocationService::" + prividerName);
                        if (prividerName != null) {
                            DirectoryLocation aroundMeLocation = new DirectoryLocation();
                            // The result reuses the intent that started this activity, so any
                            // extras the caller put there go back with it.
                            Intent intent = getIntent();
                            intent.putExtra("type", DirectoryLocationType.getTypeValue(type));
                            intent.putExtra("locationInfo", aroundMeLocation);
                            setResult(RESULT_OK, intent);
                            handleCL(type, aroundMeLocation);
                            finish();

                        }
                    }
                } catch (Exception e) {
                    EPOCLogger.e("startLocationService" + e);
                    e.printStackTrace();
                }
            } else {
                // Offline or with location disabled, the no-network screen is told that location
                // services are required, and this screen stays open.
                NoNetworkConnectionActivity.NoNetworkConnectionParams params = new NoNetworkConnectionActivity.NoNetworkConnectionParams();
                params.setLocationServiceRequired(true);
                handleMelsanexURI("epoc://cnmobile/noNetworkConnection", params.toJSON().toString());
            }
        } else {
            // Every other type, including any-location and recent entries, is returned as the
            // tapped item itself.
            Intent intent = getIntent();
            intent.putExtra("type", DirectoryLocationType.getTypeValue(type));
            intent.putExtra("locationInfo", item);
            setResult(RESULT_OK, intent);
            handleCL(type, item);
            finish();
        }
    }

    /**
     * Maps the type to a tracking code: "3" with the zip for ZIP codes, "2" with city and state
     * for cities, "1" for around-me, and "0" for anything else. ZIP and city items must carry
     * their DBZip or DBCityState, because those getters are dereferenced here.
     */
    public void handleCL(DirectoryLocationType type, DirectoryLocation item) {
        HashMap<String, Object> clMap = new HashMap<String, Object>();
        if (type == DirectoryLocationType.ZIPCODE) {
            clMap.put("location", "3");
            clMap.put("zip", item.getZip().getZip());
        } else if (type == DirectoryLocationType.CITY) {
            clMap.put("location", "2");
            clMap.put("city", item.getCityState().getCity());
            clMap.put("state", item.getCityState().getState());
        } else if (type == DirectoryLocationType.AROUND_ME) {
            clMap.put("location", "1");
        } else {
            clMap.put("location", "0");
        }
        Epoc.getInstance().getCLTrackManager().trackSelected(CLConstants.CLView.DirectoryLocationsView, clMap);
    }

    @Override
    public String getHint() {
        return getString(R.string.directory_search_location_hint);
    }

    // Escapes single quotes so typed text can't break out of the SQL literal
    private static String escapeQuotes(String value) {
        return value.replace("'", "''");
    }

    private List<DirectoryLocation> getLocationItems(CharSequence constraint) {
        List<DirectoryLocation> list = new ArrayList<DirectoryLocation>();

        // For empty input the list is any-location first, then around-me unless running on an
        // Amazon device, then recent searches in the iteration order of the returned set.
        if (TextUtils.isEmpty(constraint)) {
            DirectoryLocation anyLocation = new DirectoryLocation();
            anyLocation.setType(DirectoryLocationType.ANY_LOCATION);
            list.add(anyLocation);

            if (!Constants.AmazonDevice.isAmazonDevice()) {
                DirectoryLocation aroundMeLocation = new DirectoryLocation();
                aroundMeLocation.setType(DirectoryLocationType.AROUND_ME);
                list.add(aroundMeLocation);
            }

            Set<DirectoryLocation> recentList = DBRecentSearch.getRecentLocationSearchItems();
            list.addAll(recentList);
        } else {
            DirectoryLocationType type;

            // The constraint is non-empty here, so a digits-only check gives a ZIP search, for
            // example "021" becomes ZIP_CODE like '021%'; anything else, such as "Bos", becomes a
            // city prefix search.
            if (TextUtils.isDigitsOnly(constraint)) {
                type = DirectoryLocationType.ZIPCODE;
            } else {
                type = DirectoryLocationType.CITY;
            }

            String condition = "";

            if (type == DirectoryLocationType.CITY) {
                boolean performSearch = true;
                if (constraint.toString().contains(",")) {
                    // Splits on the first comma only, so "Springfield, IL" gives the city
                    // "Springfield" and the state " IL", and any further comma stays in the state
                    // part.
                    String[] cityState = constraint.toString().split(",", 2);
                    // A state part shorter than two characters after trimming is ignored: "Spr,"
                    // or "Spr, I" searches the city alone, while ", I" with no city skips the
                    // query and leaves the list empty.
                    if (cityState[1].trim().length() < 2) {
                        if (cityState[0].trim().length() == 0) {
                            performSearch = false;
                        } else {
                            condition = "CITY like '" + escapeQuotes(cityState[0]) + "%'";
                        }
                    } else {
                        // Both parts are prefix matches, for example "Spring, Ma" becomes CITY
                        // like 'Spring%' AND STATE like 'Ma%'.
                        condition = "CITY like '" + escapeQuotes(cityState[0]) + "%' AND STATE like '"
                                + escapeQuotes(cityState[1].trim()) + "%'";
                    }
                } else {
                    condition = "CITY like '" + escapeQuotes(constraint.toString()) + "%'";
                }
                if (performSearch) {
                    String orderby = "CITY ASC";

                    List<DBCityState> locations = DBCityState.getLocations(condition, orderby);
                    for (DBCityState directoryLocation : locations) {
                        // Each row becomes a location with a city-state and no zip, typed CITY,
                        // which is what handleCL reads for this type.
                        DirectoryLocation location = new DirectoryLocation(directoryLocation, null);
                        location.setType(type);
                        list.add(location);
                    }
                }
            } else {
                // This branch runs only for digits-only input, which is why the constraint goes
                // into the condition without quote escaping.
                condition = "ZIP_CODE like '" + constraint + "%'";
                String orderby = "ZIP_CODE ASC";

                List<DBZip> locations = DBZip.getLocations(condition, orderby);
                for (DBZip directoryLocation : locations) {
                    // ZIP rows are wrapped the other way round, with no city-state and only the
                    // zip, matching what handleCL reads for ZIPCODE.
                    DirectoryLocation location = new DirectoryLocation(null, directoryLocation);
                    location.setType(type);
                    list.add(location);
                }
            }
        }

        return list;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up/home button is tracked as a cancel; the parent still performs the navigation
        // itself.
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                Epoc.getInstance().getCLTrackManager()
                        .trackSelectedControl(CLConstants.CLView.DirectoryLocationsView, CLConstants.CLControl.CancelButton);
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
