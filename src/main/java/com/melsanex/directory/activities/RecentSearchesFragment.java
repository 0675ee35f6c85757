/*
 * Lists the user's stored recent directory searches and reruns one when it is tapped. The list is
 * reloaded from the database each time the page becomes visible, not when the view is created. A
 * tap stores the chosen record in mSel. PrepareJsonParams turns that record's location and
 * specialty into search parameters, and the resulting payload is logged by handleCommonLogging and
 * handed to the parent DirectoryPagerActivity to open the search results. The clear control asks
 * for confirmation before deleting the stored searches, and view-appeared tracking fires only on a
 * return to the page after it was hidden, through mClFlag.
 */
package com.melsanex.directory.activities;

import android.content.Context;
import android.location.Criteria;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.cl.CLConstants;
import com.melsanex.directory.data.DirectoryLocationType;
import com.melsanex.directory.data.adapters.RecentSearchListAdapter;
import com.melsanex.directory.fragment.NetworkAwareFragment;
import com.melsanex.directory.fragment.dialog.PDAlertDialog;
import com.melsanex.directory.net.data.DirectoryLocation;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.sqllite.data.DBCityState;
import com.melsanex.directory.sqllite.data.DBRecentSearch;
import com.melsanex.directory.sqllite.data.DBSpecialty;
import com.melsanex.directory.sqllite.data.DBZip;
import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentSearchesFragment extends NetworkAwareFragment {

    private ListView mRecentsList;
    private Button mClearButton;
    private RecentSearchListAdapter mAdapter;
    /**
     * Record tapped most recently. onItemClick sets it before calling PrepareJsonParams, which
     * reads it, so PrepareJsonParams depends on a tap having happened first.
     */
    private DBRecentSearch mSel;
    private LinearLayout mRecentEdit;
    private LinearLayout mEmptyTxt;

    /**
     * Set when the page is hidden and consumed by logCLEvent, so a view-appeared event is tracked
     * once per return to the page. It starts false, so the first time the page is shown nothing is
     * tracked.
     */
    private boolean mClFlag;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the clear button is looked up in the fragment's own view here. The list and its
        // companion views are found through the activity in onActivityCreated, once this view is
        // attached.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.directory_recent_searches, null);
        mClearButton = (Button) rootView.findViewById(R.id.clearButton);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final DirectoryPagerActivity parentActivity = (DirectoryPagerActivity) getActivity();

        // Nothing is wired while the activity is being torn down, and the list fields stay null in
        // that case.
        if (!parentActivity.isBeingDestroyed()) {
            mRecentsList = (ListView) parentActivity.findViewById(R.id.recents_list);
            mRecentEdit = (LinearLayout) parentActivity.findViewById(R.id.recents_list_edit);
            mEmptyTxt = (LinearLayout) parentActivity.findViewById(R.id.emptytxt_recent);
            mRecentsList.setEmptyView(mEmptyTxt);
            // The adapter starts over an empty list. Rows are loaded from the database in
            // setUserVisibleHint when the page is shown.
            mAdapter = new RecentSearchListAdapter(parentActivity, new ArrayList<DBRecentSearch>());
            mRecentsList.setAdapter(mAdapter);
            mRecentsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mSel = (DBRecentSearch) mAdapter.getItem(position);
                    JSONObject payload;
                    // For an around-me search the tap is dropped when no enabled provider meets
                    // coarse accuracy. If the location service is unavailable, or the check
                    // throws, the search goes ahead anyway.
                    if (mSel.getLocationType() == DirectoryLocationType.getTypeValue(DirectoryLocationType.AROUND_ME)) {
                        try {
                            LocationManager locMgr = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
                            if (locMgr != null) {
                                DirectoryUtils.checkForNetworkLocationEnable(locMgr, getActivity());
                                Criteria locationcriteria = new Criteria();
                                locationcriteria.setAccuracy(Criteria.ACCURACY_COARSE);
                                String providername = locMgr.getBestProvider(locationcriteria, true);
                                EPOCLogger.e("startLocationService::" + providername);
                                if (providername == null)
                                    return;
                            }
                        } catch (Exception e) {
                            EPOCLogger.e("startLocationService" + e);
                            e.printStackTrace();
                        }

                    }
                    // Uses the same name fields and the same 1 and 100 arguments as a search
                    // started from the search form, so a rerun is sent the way the original search
                    // was.
                    payload = DirectoryUtils.prepareDirectorySearchPayload(PrepareJsonParams(), mSel.getfirstName(),
                                                                           mSel.getlastName(), 1, 100);
                    if (payload != null) {
                        handleCommonLogging(payload, mSel.getfirstName(), mSel.getlastName());
                        ((DirectoryPagerActivity) getActivity()).handleMelsanexURI("epoc://cnmobile/searchResults",
                                                                                    payload.toString());
    
                    } else {
                        EPOCLogger.e("error occured while preaparing payload");
                    }
                }

            });

            // Enables the clear button only if the adapter already has rows at this point.
            // setUserVisibleHint updates it again after loading.
            final boolean hasItems = mAdapter.getCount() > 0;
            mClearButton.setEnabled(hasItems);
            mClearButton.setClickable(hasItems);
            setInitialized();

        }
    }

    /**
     * Builds the tracking map for a rerun search from the payload. Names are added only when
     * non-empty, and the specialty is added as its id, looked up by name. The location code is 3
     * for zip, 2 for city and state, 1 for coordinates and 0 for none, checked in that order, so a
     * zip wins if several keys are present. A JSON error stops filling the map, but the partly
     * filled map is still tracked.
     */
    void handleCommonLogging(JSONObject payload, String fname, String lname) {
        final HashMap<String, Object> clMap = new HashMap<String, Object>();
        try {
            if (!TextUtils.isEmpty(fname))
                clMap.put("fname", fname);
            if (!TextUtils.isEmpty(lname))
                clMap.put("lname", lname);
            if (payload.has("specialty")) {
                final String sName = payload.getString("specialty");
                // Single quotes in the name are doubled to fit the quoted SQL condition, for
                // example O'Brien becomes O''Brien.
                final DBSpecialty dbSpecialty = DBSpecialty.getSpecialty("SPECIALTY_NAME='" + sName.replace("'", "''") + "'");
                clMap.put("speciality", dbSpecialty.getSpecialtyId());
            }
            if (payload.has("nearZip")) {
                clMap.put("location", "3");
                final JSONObject micron = payload.getJSONObject("nearZip");
                clMap.put("zip", micron.getString("zip"));
            } else if (payload.has("cityState")) {
                clMap.put("location", "2");
                clMap.put("city", payload.getJSONObject("cityState").getString("city"));
                clMap.put("state", payload.getJSONObject("cityState").getString("state"));
            } else if (payload.has("nearCoordinates")) {
                clMap.put("location", "1");
            } else {
                clMap.put("location", "0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Epoc.getInstance().getCLTrackManager().trackSelected(getViewName(), clMap);
    }

    public CLConstants.CLView getViewName() {
        return CLConstants.CLView.DirectoryRecentSearchesView;
    }
    
    

    // create phy params from the recent Searches record

    private JSONObject PrepareJsonParams() {
        // Adds at most one location key, chosen by the record's location type, plus the specialty
        // if it is non-empty. A record of any other location type gets no location key, which
        // search tracking reports as location 0. A JSON error returns whatever was added before
        // it.
        final JSONObject json = new JSONObject();
        final DirectoryLocation temp = new DirectoryLocation();

        try {

            if (mSel.getLocationType() == DirectoryLocationType.getTypeValue(DirectoryLocationType.ZIPCODE)) {
                temp.setZip(new DBZip(mSel.getZip()));
                json.put("nearZip", DirectoryUtils.createZipPayload(temp));

            } else if (mSel.getLocationType() == DirectoryLocationType.getTypeValue(DirectoryLocationType.CITY)) {
                temp.setCityState(new DBCityState(mSel.getState(), mSel.getCity()));

                json.put("cityState", DirectoryUtils.createCityPayload(temp));

            } else if (mSel.getLocationType() == DirectoryLocationType.getTypeValue(DirectoryLocationType.AROUND_ME)) {

                // The around-me payload is built from a freshly created DirectoryLocation with
                // nothing set on it, not from values stored in the record.
                json.put("nearCoordinates", DirectoryUtils.createAroundMePayload(temp));

            }

            if (mSel.getSpecialty().length() > 0) {
                json.put("specialty", mSel.getSpecialty());

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

    @SuppressWarnings("deprecation")
    public void clearHistory(final View view) {
        EPOCLogger.d("recent searches clear click");

        // The clear control stays unclickable while the dialog is open and is made clickable again
        // in the dismiss listener, so repeated taps do not stack dialogs.
        view.setClickable(false);
        PDAlertDialog.Builder builder = new PDAlertDialog.Builder(getActivity());
        builder.setMessage(R.string.directory_clear_recent_searches);
        builder.setPositiveButton(R.string.yesButton, new PDAlertDialog.OnClickListener() {
            @Override
            public void onClick(PDAlertDialog dialog) {
                EPOCLogger.d("clearing history");
                // Deletes the stored recent searches through the DAO, then empties the adapter and
                // hides the edit bar so the list falls back to its empty view.
                Epoc.getInstance().getDirectoryDAO().deleteRecentSearch();
                dialog.dismiss();
                mAdapter.clear();
                mRecentEdit.setVisibility(View.GONE);
                Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.ClearRecentButton);
            }

        });
        builder.setNegativeButton(R.string.noButton, null);
        builder.setOnDismissListener(new PDAlertDialog.OnClickListener() {
            @Override
            public void onClick(PDAlertDialog dialog) {
                view.setClickable(true);

            }
        });
        PDAlertDialog dialog = builder.create();
        dialog.show(getFragmentManager(), "clear_recent");
        // Tracks the tap on the clear control when the dialog opens. The confirming tap is tracked
        // separately as ClearRecentButton.
        Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.ClearButton);
    }
    
    
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
        	((DirectoryPagerActivity)getActivity()).showLoadingDialog();
        	// The adapter is detached while its items are replaced with a fresh read from the
        	// database, then reattached, so the list redraws from the new rows.
        	mRecentsList.setAdapter(null);
        	mAdapter.clear();
        	mAdapter.setItems(DBRecentSearch.getRecentSearchItems());
        	mRecentsList.setAdapter(mAdapter);
        	mAdapter.notifyDataSetChanged();
        	final boolean hasItems = mAdapter.getCount() > 0;

            // When there are rows, the clear button is enabled and the edit bar shown. When there
            // are none, only the edit bar is hidden, and the button keeps its previous state.
            if (hasItems) {
                mClearButton.setEnabled(hasItems);
                mClearButton.setClickable(hasItems);
                mRecentEdit.setVisibility(View.VISIBLE);
            } else {
            	mRecentEdit.setVisibility(View.GONE);
            }            
            ((DirectoryPagerActivity) getActivity()).closeLoadingDialog();
        	
            logCLEvent(mClFlag);
            
        } else
            mClFlag = true;
    }
    
    
    /**
     * Tracks the view as appeared only when flag is true, and clears mClFlag so the event is not
     * repeated until the page is hidden again.
     */
    public void logCLEvent(final boolean flag) {
        if (flag) {
           mClFlag = false;
            Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName());
        }
    }

}
