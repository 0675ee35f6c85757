/*
 * Shows an opted-out physician and lets the user remove that profile from favorites through the
 * web service. createActivity builds the screen only when a connection exists; otherwise it only
 * launches the no-network screen for a result with default params. The key identifier and data
 * source id read from "extraInfo" are stored in fields that the NetworkTask reads when
 * removeProfile runs it. On success, the service's response JSON goes back to the caller as
 * "favoritesUpdate" and the screen closes. On an error or no connection, the button is re-enabled
 * and the no-network screen is opened.
 */
package com.melsanex.directory.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.app.ActionBar;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.cl.CLConstants;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.data.Constants;
import com.melsanex.directory.data.NoNetworkType;
import com.melsanex.directory.net.DirectoryResponse;
import com.melsanex.directory.net.DirectoryWebServiceManager;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.directory.net.data.NetworkTask;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Activity that displays the opted out physician. The user can click a button to remove
 * this physician's profile from the favorites.
 */
public class PhysicianOptedOutActivity extends SherlockBaseActivity {

    /**
     * Request code for the no-network screens launched after a failed or offline removal.
     */
    private static final int REQUEST_CODE = 0;
    private static final int REQUEST_NO_NETWORK_FAVORITES = 101;

    private Button mRemoveButton;

    private String mKeyIdentifier;
    private int mDataSourceId;
    
    /**
     * Written in onSuccess from the service response and passed to the caller as a string.
     */
    private volatile JSONObject mFavoritesUpdate;
    /**
     * When true, the search layout is used and no title is set; otherwise the physician's name
     * becomes the title.
     */
    private boolean mIsNavFromSearchProfile;

    public PhysicianOptedOutActivity() {
        super(false);
    }

    /*
     * (non-Javadoc)
     * @see com.melsanex.activities.SherlockBaseActivity#createActivity(android.os.Bundle)
     */
    @Override
    protected void createActivity(Bundle savedInstanceState)
    {

        if (Constants.NetworkInfo.isConnected()) {
            
            super.createActivity(savedInstanceState);
    
            Bundle extras = getIntent().getExtras();
    
            // Stays null when there are no extras or no "extraInfo", in which case the title is
            // set to null.
            String mPhysicianName = null;
            if (extras != null) {
                if (extras.containsKey("extraInfo")) {
                    try {
                        final JSONObject obj = new JSONObject(extras.getString("extraInfo"));
    
                        mPhysicianName = DirectoryUtils.getStringValue(obj, "name");
                        mKeyIdentifier = DirectoryUtils.getStringValue(obj, "keyIdentifier");
                        // Together with the key identifier this names the physician, both in the
                        // request and in tracking as "keyIdentifier:dataSourceId".
                        mDataSourceId = DirectoryUtils.getIntValue(obj, "dataSourceId");
    
                        // Determine whether the user has arrived here directly from search results page
                        mIsNavFromSearchProfile = DirectoryUtils.getBooleanValue(obj, "fromSearchProfile");
                    } catch (JSONException e) {
                        EPOCLogger.e("The physicians profile cannot be deserialized.");
                        finish();
                        return;
                    }
                }
            }
            
            ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(false);
            
            if (mIsNavFromSearchProfile) {
                setContentView(R.layout.directory_opted_out_profile_search);
                
            } else {
                //set the action bar title
                setContentView(R.layout.directory_opted_out_profile);
                actionBar.setTitle(mPhysicianName);
            }
            
            // Both layouts must contain removeButton; it is assigned only on the connected path,
            // which is the only path where removeProfile can be tapped.
            mRemoveButton = (Button) findViewById(R.id.removeButton);
            
        } else {
            handleMelsanexURIForResult("epoc://cnmobile/noNetworkConnection", new NoNetworkConnectionActivity.NoNetworkConnectionParams().toJSON().toString(), REQUEST_NO_NETWORK_FAVORITES);
        }
    }

    /**
     * Call the web service to remove physician's profile from the favorites
     * 
     * @param view the clicked remove button
     */
    public void removeProfile(View view) {
        // Disabled so a second tap cannot start the removal again; a service error or a missing
        // network re-enables it, and the rerunnable task can then run again.
        mRemoveButton.setClickable(false);
        mFavoritePhysician.execute();
    }

    /**
     * Use NetworkTask to make the deletefavoriteProfile call to our web service
     */
    private NetworkTask<SherlockBaseActivity> mFavoritePhysician = new NetworkTask<SherlockBaseActivity>(this, true)
    {

        @Override
        protected void performTask(DirectoryWebServiceManager webService) {
            // Builds a request shaped as
            // {"favoriteContacts":[{"keyIdentifier":…,"dataSourceId":…}]}, a one-element array for
            // this physician.
            JSONArray physiciansProfile = new JSONArray();
            JSONObject physiciansData = new JSONObject();
            JSONObject params = new JSONObject();
            Map<String, Object> clMap = new HashMap<String, Object>();
            clMap.put("physician", mKeyIdentifier + ":" + mDataSourceId);

            try {
                physiciansData.put("keyIdentifier", mKeyIdentifier);
                physiciansData.put("dataSourceId", mDataSourceId);
                physiciansProfile.put(physiciansData);
                params.put("favoriteContacts", physiciansProfile);
            } catch (JSONException e) {
                EPOCLogger.e("Error in forming JSON request" + e);
            }
            webService.deletefavoriteProfile(params, false);
            Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectoryProfileLookupView, CLConstants.CLControl.RemoveButton, clMap);
        }

        @Override
        protected void onSuccess(Response response) {
            mFavoritesUpdate = ((DirectoryResponse)response).getResponseObj();
            // With no response object the screen still finishes but sets no result, so the caller
            // gets RESULT_CANCELED and no "favoritesUpdate".
            if (mFavoritesUpdate != null) {
                final Intent returnIntent = new Intent();
                returnIntent.putExtra("favoritesUpdate", mFavoritesUpdate.toString());
                PhysicianOptedOutActivity.this.setResult(RESULT_OK, returnIntent);
            }
            PhysicianOptedOutActivity.this.finish();
        }

        @Override
        protected void onError(Response response, EpocCommercialErrors.EpocEssErrorCode error) {
            EPOCLogger.e("Error in removing physician's profile: " + error);
            mRemoveButton.setClickable(true);
            // UNAVAILABLE makes the no-network screen show its service-unavailable layout rather
            // than the connection layout.
            launchNoNetworkActivityForResult(NoNetworkType.UNAVAILABLE, REQUEST_CODE);
        }

        @Override
        protected void onNoNetworkConnection() {
            mRemoveButton.setClickable(true);
            // The no-argument-type overload is used here, unlike onError, so the no-network screen
            // picks its type from the device state.
            launchNoNetworkActivityForResult(REQUEST_CODE);
        }

    };
}
