/*
 * Collects physician search criteria (first and last name, a specialty and a location) and starts
 * a directory search from them. Specialty and location are picked on other screens started for a
 * result. onActivityResult writes each choice into the shared mSearchDirectoryParams JSON and its
 * label view, and the clear methods remove it again. checkIfSearchable enables the search button
 * only when at least one criterion is set, and runs after each change. searchProfile builds the
 * payload, stores it as a recent search, opens the results screen and tracks the search with the
 * criteria used.
 */
package com.melsanex.directory.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.cl.CLConstants;
import com.melsanex.directory.data.DirectoryLocationType;
import com.melsanex.directory.fragment.NetworkAwareFragment;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.net.data.LocationData;
import com.melsanex.directory.sqllite.data.DBRecentSearch;
import com.melsanex.directory.sqllite.data.DBSpecialty;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.util.Strings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchDirectoryFragment extends NetworkAwareFragment {

    /**
     * Request codes passed to handleMelsanexURIForResult and matched in onActivityResult.
     */
    public static final int REQUEST_LOCATION_SEARCH = 1;
    public static final int REQUEST_LOCATION_SPECIALTY = 2;
    private EditText mFirstName;

    private EditText mLastName;

    private TextView mSpecialtyView;

    private TextView mLocationView;

    private Button mSearchButton;

    /**
     * One-shot guard against repeated search taps. searchProfile clears it, and only onResume sets
     * it again once the user is back on this screen.
     */
    private boolean mIsSearchable;

    /**
     * Tracking flag that works as on the recent searches page: it is set when the page is hidden
     * and consumed by logCLEvent on the next appearance.
     */
    private boolean mClFlag;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootview = (ViewGroup) inflater.inflate(R.layout.directory_search_physician, null);
        mFirstName = (EditText) rootview.findViewById(R.id.firstName);
        mLastName = (EditText) rootview.findViewById(R.id.lastName);
        mSpecialtyView = (TextView) rootview.findViewById(R.id.specialty_view);
        mLocationView = (TextView) rootview.findViewById(R.id.location_view);
        mSearchButton = (Button) rootview.findViewById(R.id.searchButton);
        // The watcher is given the field's parent so it can find the clear button that sits next
        // to that field.
        mFirstName.addTextChangedListener(new NameTextWatcher((ViewGroup) mFirstName.getParent()));
        InputFilter[] filters = mFirstName.getFilters();
        // Copies the field's existing filters one slot to the right and puts the ASCII filter at
        // index 0, so it runs before them. For example, a field with one length filter ends up
        // with two filters, ASCII first.
        InputFilter[] newfilters = new InputFilter[filters.length + 1];
        if (filters.length > 0) {
            System.arraycopy(filters, 0, newfilters, 1, filters.length);
        }
        newfilters[0]= DirectoryUtils.asciiFilter;
        mFirstName.setFilters(newfilters);
        
        mLastName.addTextChangedListener(new NameTextWatcher((ViewGroup) mLastName.getParent()));
        filters = mLastName.getFilters();
        newfilters = new InputFilter[filters.length + 1];
        if (filters.length > 0) {
            System.arraycopy(filters, 0, newfilters, 1, filters.length);
        }
        newfilters[0]= DirectoryUtils.asciiFilter;
        mLastName.setFilters(newfilters);
        // Sets the search button's state for the initial, empty fields.
        checkIfSearchable();
        setInitialized();
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arms the search after returning from another screen, such as the results opened by
        // searchProfile.
        mIsSearchable = true;
        final View rootView = getView();
        if(rootView != null ) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                        // Posted to the view's message queue, so the redraw happens after work
                        // already queued on the UI thread.
                        rootView.invalidate();  
                }
            });
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Tracks the view-appeared event only when returning after the page was hidden.
        if (isVisibleToUser) {
            logCLEvent(mClFlag);
        } else
            mClFlag = true;
    }

    public void logCLEvent(final boolean flag) {
        if (flag) {
            mClFlag = false;
            Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName());
        }
    }

    /**
     * Search criteria shared by the picker results, the clear methods, searchProfile, tracking and
     * insertRecentSearch. It holds at most one of nearZip, cityState or nearCoordinates, plus
     * specialty and specialtyId when a specialty is chosen.
     */
    private JSONObject mSearchDirectoryParams = new JSONObject();

    public void searchProfile(final View view) {
        if (mIsSearchable) {
            mIsSearchable = false;
            EPOCLogger.e("click on search profile");
            SherlockBaseActivity.hideSoftKeyboard(mFirstName);
            // Names are trimmed and written back, so the fields show exactly what is searched and
            // stored; for example "  Ann " becomes "Ann".
            final String firstNamePrefix = mFirstName.getEditableText().toString().trim();
            final String lastNamePrefix = mLastName.getEditableText().toString().trim();
            mFirstName.setText(firstNamePrefix);
            mLastName.setText(lastNamePrefix);
            JSONObject payload;
            payload = DirectoryUtils.prepareDirectorySearchPayload(mSearchDirectoryParams, firstNamePrefix,
                                                                   lastNamePrefix, 1, 100);
            if (payload != null) {
                // The recent search is stored from the criteria before specialtyId is dropped from
                // the request, and only when a payload was built.
                insertRecentSearch();
                // the search request is sent without specialtyId
                if (payload.has("specialtyId")) {
                    payload.remove("specialtyId");
                }
                ((DirectoryPagerActivity) getActivity()).handleMelsanexURI("epoc://cnmobile/searchResults",
                                                                            payload.toString());

            } else {
                EPOCLogger.e("error occured while preaparing payload");
            }
            // tracker
            final HashMap<String, Object> trackSearchMap = new HashMap<String, Object>();
            try {
                if (firstNamePrefix.length() > 0)
                    trackSearchMap.put("fname", firstNamePrefix);
                if (lastNamePrefix.length() > 0)
                    trackSearchMap.put("lname", lastNamePrefix);
                if (mSearchDirectoryParams.has("specialty")) {
                    final String sName = mSearchDirectoryParams.getString("specialty");
                    // Looks up the specialty id by name, doubling single quotes for the SQL
                    // condition.
                    final DBSpecialty dbSpecialty = DBSpecialty.getSpecialty("SPECIALTY_NAME='" + sName.replace("'", "''") + "'");
                    trackSearchMap.put("specialty", dbSpecialty.getSpecialtyId());
                }
                if (mSearchDirectoryParams.has("nearZip")) {
                    trackSearchMap.put("location", "3");
                    final JSONObject micron = mSearchDirectoryParams.getJSONObject("nearZip");
                    trackSearchMap.put("zip", micron.getString("zip"));
                } else if (mSearchDirectoryParams.has("cityState")) {
                    trackSearchMap.put("location", "2");
                    trackSearchMap.put("city", mSearchDirectoryParams.getJSONObject("cityState").getString("city"));
                    trackSearchMap.put("state", mSearchDirectoryParams.getJSONObject("cityState").getString("state"));
                } else if (mSearchDirectoryParams.has("nearCoordinates")) {
                    trackSearchMap.put("location", "1");
                } else {
                    trackSearchMap.put("location", "0");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Epoc.getInstance().getCLTrackManager()
                    .trackSelectedControl(getViewName(), CLConstants.CLControl.SearchButton, trackSearchMap);
        }
        
    }

    public CLConstants.CLView getViewName() {
        return CLConstants.CLView.DirectorySearchView;
    }

    /**
     * Writes the current criteria as a recent search, but only when the directory database is
     * open. Any stored row with the same city, names, location type, specialty, state and zip is
     * deleted first, so the search is kept once instead of as a duplicate.
     */
    public void insertRecentSearch() {
        if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
            try {
                // The specialty label text is passed together with the criteria. Quotes are
                // doubled in the text fields of the delete condition, and String.valueOf turns a
                // null specialty into the text null.
                final DBRecentSearch recent = new DBRecentSearch(mSpecialtyView.getText().toString(), mSearchDirectoryParams);
                Epoc.getInstance().getDirectoryDAO().getSqlLiteDatabase()
                        .delete("recent_search","city='" + recent.getCity().replace("'","''") + "' AND firstNamePrefix='"
                        + recent.getfirstName().replace("'","''") + "' AND lastNamePrefix='" + recent.getlastName().replace("'","''") + "' AND locationType='"
                        + recent.getLocationType() + "' AND specialty='" + String.valueOf(recent.getSpecialty()).replace("'","''") + "' AND state='"
                        + recent.getState() + "' AND zip='" + recent.getZip() +"'" , null);
                Epoc.getInstance().getDirectoryDAO().insertData(recent);
            } catch (EPOCException e) {
                e.printStackTrace();
            }
        }
    }

    public void launchSpecialty(final View view) {
        EPOCLogger.e("click on physician specuialty");
        Map<String,Object> map = new HashMap<String,Object>();
        map.put("noSpecialty", true);
        try {
            // Sends the current specialty name, or an empty string when none is chosen, together
            // with noSpecialty set to true. The chosen item comes back in onActivityResult under
            // REQUEST_LOCATION_SPECIALTY.
            map.put("specialty", mSearchDirectoryParams.has("specialty")?mSearchDirectoryParams.getString("specialty"):"");
            JSONObject extraInfo = new JSONObject(map);
            ((DirectoryPagerActivity) getActivity()).handleMelsanexURIForResult("epoc://cnmobile/selectSpecialtyInUse",extraInfo.toString(), REQUEST_LOCATION_SPECIALTY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void launchLocations(final View view) {
        // The picked location comes back in onActivityResult under REQUEST_LOCATION_SEARCH.
        EPOCLogger.e("launch locations");
        ((DirectoryPagerActivity) getActivity()).handleMelsanexURIForResult("epoc://cnmobile/searchLocation", REQUEST_LOCATION_SEARCH);
    }

    
    /**
     * Wraps JSONObject.put so callers need not handle JSONException; a failed put is only printed.
     */
    private void putSearchData(String key,Object object) {
        try {
            mSearchDirectoryParams.put(key,object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes all three location keys, so that adding a new location afterwards leaves only one
     * location key.
     */
    private void resetLocationData() {
        if(mSearchDirectoryParams.has("nearCoordinates")){
            mSearchDirectoryParams.remove("nearCoordinates");
        }
        if(mSearchDirectoryParams.has("nearZip")){
            mSearchDirectoryParams.remove("nearZip");
        }
        if(mSearchDirectoryParams.has("cityState")){
            mSearchDirectoryParams.remove("cityState");
        }
        
    }
    
    /**
     * view is the clear control itself, which is hidden once the location is removed.
     */
    public void clearLocation(View view) {
        resetLocationData();
        mLocationView.setText("");
        checkIfSearchable();
        view.setVisibility(View.INVISIBLE);
    }
    
    public void clearSpecialty(View view) {
        // Both specialty keys are removed, so neither the request nor tracking sees the old
        // specialty.
        mSearchDirectoryParams.remove("specialtyId");
        mSearchDirectoryParams.remove("specialty");
        mSpecialtyView.setText("");
        checkIfSearchable();
        view.setVisibility(View.INVISIBLE);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (resultCode == android.app.Activity.RESULT_OK) {
                // Results from either picker are applied only with RESULT_OK. A canceled picker
                // still reaches checkIfSearchable below.
                if (requestCode == REQUEST_LOCATION_SEARCH && data != null && data.getExtras() != null) {
                    EPOCLogger.d("activity result from location search ");
                    // The previous location is dropped before the new type is read. An
                    // ANY_LOCATION result, or a type missing from the intent (read as -1),
                    // therefore leaves no location in the criteria; with -1 the label is also left
                    // unchanged.
                    resetLocationData();
                    final View view = getView().findViewById(R.id.clear_location);
                    LocationData location = (LocationData) data.getParcelableExtra("locationInfo");
                    // The type extra selects which payload key and label to set: ZIPCODE shows the
                    // zip, CITY shows "city, state" and AROUND_ME shows a fixed label.
                    if (data.getIntExtra("type", -1) == DirectoryLocationType
                                                                             .getTypeValue(DirectoryLocationType.ZIPCODE)) {
                        putSearchData("nearZip",DirectoryUtils.createZipPayload(location));
                        mLocationView.setText(location.getZip().getZip());
                        view.setVisibility(View.VISIBLE);
                    } else if (data.getIntExtra("type", -1) == DirectoryLocationType
                                                                                    .getTypeValue(DirectoryLocationType.CITY)) {
                        mLocationView.setText(location.getCityState().getCity() + ", "
                                + location.getCityState().getState());
                        putSearchData("cityState", DirectoryUtils.createCityPayload(location));
                        view.setVisibility(View.VISIBLE);
                    } else if (data.getIntExtra("type", -1) == DirectoryLocationType
                                                                                    .getTypeValue(DirectoryLocationType.AROUND_ME)) {
                        mLocationView.setText(R.string.directory_around_me_lbl);
                        putSearchData("nearCoordinates",  DirectoryUtils.createAroundMePayload(location));
                        view.setVisibility(View.VISIBLE);
                    }else if (data.getIntExtra("type", -1) == DirectoryLocationType
                            .getTypeValue(DirectoryLocationType.ANY_LOCATION)) {
                        mLocationView.setText("");
                        view.setVisibility(View.GONE);
                    }

                } else if (requestCode == SearchDirectoryFragment.REQUEST_LOCATION_SPECIALTY) {
                    EPOCLogger.d("activity result from specialty search ");
                    final View view = getView().findViewById(R.id.clear_specialty);
                    DBSpecialty specialty = (DBSpecialty) data.getParcelableExtra("selectedItem");
                    if (specialty != null) {
                        // A specialty id of -1 from the picker means no specialty, and it is
                        // cleared the same way clearSpecialty does.
                        if(specialty.getSpecialtyId().equals("-1")){
                            mSearchDirectoryParams.remove("specialtyId");
                            mSearchDirectoryParams.remove("specialty");
                            mSpecialtyView.setText("");
                            view.setVisibility(View.INVISIBLE);
                        }else{
                            mSpecialtyView.setText(specialty.getSpecialty());
                            putSearchData("specialtyId", specialty.getSpecialtyId());
                            putSearchData("specialty", specialty.getSpecialty());
                            view.setVisibility(View.VISIBLE);
                        }
                    } 
                }
            }
            // Re-evaluates the search button after any result, including canceled ones.
            checkIfSearchable();
        } catch (JSONException e) {
            EPOCLogger.e("onActivityResult::" + e);
            e.printStackTrace();
        }
    }

    /**
     * Disables the search button only when both names are blank and the specialty and location
     * labels are each blank or show Any Specialty or Any Location. Any one filled criterion
     * enables it, for example a first name of Ann alone. Returns whether the button was enabled.
     */
    private boolean checkIfSearchable() {
        boolean isSearchable=false;
        if (Strings.isNullOrBlank(mFirstName.getText().toString()) && Strings.isNullOrBlank(mLastName.getText().toString())
                && (mSpecialtyView.getText().toString().equals("Any Specialty") || Strings.isNullOrBlank(mSpecialtyView.getText()
                                                                                .toString()))
                && (mLocationView.getText().toString().equals("Any Location") || Strings.isNullOrBlank(mLocationView.getText()
                                                                                    .toString()))) {
            mSearchButton.setEnabled(false);
        } else {
            mSearchButton.setEnabled(true);
            isSearchable=true;
        }
        return isSearchable;
    }

    private class NameTextWatcher implements TextWatcher {
        private View clearButton;

        public NameTextWatcher(final ViewGroup parentGroup) {
            // The clear button is searched for inside the field's parent, so it is null when that
            // layout has none; onTextChanged checks for that.
            this.clearButton = parentGroup.findViewById(R.id.clear_button);
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Rechecks the search button after every edit of either name field.
            checkIfSearchable();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the field's clear button while the field has text and hides it when the field
            // becomes empty.
            if (clearButton != null) {
                if (s.length() > 0)
                    this.clearButton.setVisibility(View.VISIBLE);
                else if (s.length() == 0)
                    this.clearButton.setVisibility(View.GONE);
            }
        }

    }
}
