/*
 * Shows a no-connection or service-unavailable screen driven by a NoNetworkConnectionParams built
 * from the "extraInfo" JSON. handleNoNetworkType checks airplane mode, location services and
 * Wi-Fi/mobile data on create and on each resume, and sets the params' type and the button label
 * to match. tryAgain runs the same check, then either opens the matching system settings screen
 * or, once connected, goes to the configured uri or returns RESULT_OK, and finishes. Back is
 * ignored unless enabled, in which case it goes to the back uri or the previous screen. The layout
 * is chosen only once, from the type passed in; later checks change only the button.
 */
package com.melsanex.directory.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.data.Constants;
import com.melsanex.directory.data.NoNetworkType;
import com.melsanex.directory.net.data.DirectoryUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays no network connection message when the user performs actions or opens the app
 * when no network connection.  If there is not network connection, this activity allows the user
 * to retry for a connection.  If a network connection is available, the activity sends the user
 * back to the previous activity or to a specific epoc uri action.
 *
 */
public class NoNetworkConnectionActivity extends SherlockBaseActivity {
	
	public static final int REQUEST_CODE = 1024;
	/**
	 * Created once; shown by tryAgain only when it is not already visible, and cancelled in
	 * onPause so it does not stay up after the user leaves.
	 */
	private Toast mNoNetworkAvailableToast;
    
    private NoNetworkConnectionParams mNoNetworkConnectionParams;
    
    public NoNetworkConnectionActivity() {
        super(false);
    }

    @Override
    protected void createActivity(Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);
        
        final Intent intent = getIntent();
        
        mNoNetworkAvailableToast = DirectoryUtils.getNetworkRequiredToast();
        
        try { 
            // A missing or malformed extra, or an unknown type name, lands in the catch below,
            // which uses defaults with back enabled: a GENERAL screen the user can back out of,
            // which returns RESULT_OK once connected.
            final JSONObject json = new JSONObject(intent.getStringExtra("extraInfo"));
            mNoNetworkConnectionParams = new NoNetworkConnectionParams(json);
        } catch (Exception e) {
            e.printStackTrace();
            mNoNetworkConnectionParams = new NoNetworkConnectionParams();
            mNoNetworkConnectionParams.setDisableBack(false);
        }
        
        // The layout is picked before handleNoNetworkType overwrites the type, so UNAVAILABLE only
        // ever affects which layout is shown; both layouts must contain try_again_btn.
        if (mNoNetworkConnectionParams.getType() == NoNetworkType.UNAVAILABLE) {
        	setContentView(R.layout.directory_unavailable);
        } else {
        	setContentView(R.layout.no_network_connection);
        }
        
        final Button tryAgainButton = (Button)findViewById(R.id.try_again_btn);
        tryAgainButton.setOnClickListener(mTryAgainListener);
        
        handleNoNetworkType();
        
        final ActionBar actionBar = getSupportActionBar();        
        actionBar.setHomeButtonEnabled(false);
    }

    @Override
    protected void onBaseActivityResume() {
        
        // Re-checks the state on every resume because the user may return from a settings screen
        // with radios changed, and restores the click listener that tryAgain cleared before
        // opening settings.
        handleNoNetworkType();
        
        final Button tryAgainButton = (Button)findViewById(R.id.try_again_btn);
        tryAgainButton.setOnClickListener(mTryAgainListener);
    }
    
    /* (non-Javadoc)
     * @see com.melsanex.activities.SherlockBaseActivity#onCreateOptionsMenu(com.actionbarsherlock.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        
        MenuInflater menuInflater = getSupportMenuInflater();
        menuInflater.inflate(R.menu.home_actionbar, menu);
        
        return true;
    }

    /**
     * Carries where to go once connected and where back should lead. toJSON writes the same keys
     * the JSON constructor reads, so a caller builds one and passes toJSON().toString() as
     * "extraInfo". Defaults are empty uris and extras, back disabled, location not required, and
     * type GENERAL.
     */
    public static class NoNetworkConnectionParams {

        private String mUri = "";
        private String mExtra = "";
        private boolean mIsBackDisabled = true;
        private boolean mIsLocationServiceRequired = false;

        private String mBackUri = "";
        private String mBackExtra = "";

        private NoNetworkType mType = NoNetworkType.GENERAL;
        
        public NoNetworkConnectionParams() {
            mUri = "";
            mExtra = "";
            mBackUri = "";
            mBackExtra = "";
            mIsBackDisabled = true;
            mIsLocationServiceRequired = false;
            mType = NoNetworkType.GENERAL;
        }

        public NoNetworkConnectionParams(String uri, String extra) {
            mUri = uri;
            mExtra = extra;
            
            mIsBackDisabled = true;
            mIsLocationServiceRequired = false;
            mType = NoNetworkType.GENERAL;
        }

        public NoNetworkConnectionParams(String uri, String extra, String backUri, String backExtra) {
            mUri = uri;
            mExtra = extra;
            mBackUri = backUri;
            mBackExtra = backExtra;
            
            mIsBackDisabled = true;
            mIsLocationServiceRequired = false;
            mType = NoNetworkType.GENERAL;
        }
        
        /**
         * Keys are read in order and the first missing one throws, leaving that field and every
         * later field at its default; for example, without "backUri" the type stays GENERAL and
         * back stays disabled. An unknown "type" name makes valueOf throw
         * IllegalArgumentException, which is not caught here and reaches createActivity's
         * fallback.
         */
        public NoNetworkConnectionParams(JSONObject json) {
            try {
                mUri = json.getString("uri");
                mExtra = json.getString("extra");

                mBackUri = json.getString("backUri");
                mBackExtra = json.getString("backExtra");
                
                mType = NoNetworkType.valueOf(json.getString("type"));
                
                mIsBackDisabled = json.getBoolean("backDisabled");
                mIsLocationServiceRequired = json.getBoolean("locationServiceRequired");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        /**
         * Writes every field, including the type by enum name, so passing the output back through
         * the JSON constructor restores the same values.
         */
        public JSONObject toJSON() {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("uri", mUri);
            map.put("extra", mExtra);
            map.put("backUri", mBackUri);
            map.put("backExtra", mBackExtra);
            map.put("type", mType.name());
            map.put("backDisabled", isBackDisabled());
            map.put("locationServiceRequired", mIsLocationServiceRequired);

            return new JSONObject(map);
        }

        public void setType(NoNetworkType type) {
        	// A null type is ignored and the previous type kept, so the type is never null.
        	if (type != null) {
                mType = type;
        	}
        }
        
        /**
         * Set the no network connection activity back button functionality
         * to go back to the previous activity.
         * 
         * @param isBackDisabled The bool for whether back is possible
         */
        public void setDisableBack(boolean isBackDisabled) {
            // true makes onBackPressed ignore the back key entirely; false lets back leave the
            // screen.
            mIsBackDisabled = isBackDisabled;
        }
        
        public boolean isBackDisabled() {
            return mIsBackDisabled;
        }
        
        public void setLocationServiceRequired(boolean isLocationServiceRequired) {
            mIsLocationServiceRequired = isLocationServiceRequired;
        }
        
        public boolean isLocationServiceRequired() {
            return mIsLocationServiceRequired;
        }
        
        public NoNetworkType getType() {
        	return mType;
        }
        
        public String getUri() {
            return mUri;
        }
        
        public String getExtra() {
            return mExtra;
        }

        public String getBackUri() {
            return mBackUri;
        }

        public String getBackExtra() {
            return mBackExtra;
        }

        public boolean hasUri() {
            // Null and empty are treated alike, so a params object built from defaults has no uri
            // and tryAgain just returns RESULT_OK.
            return (mUri != null && !mUri.equals(""));
        }
        
        public boolean hasExtra() {
            return (mExtra != null && !mExtra.equals(""));
        }

        public boolean hasBackExtra() {
            return (mBackExtra != null && !mBackExtra.equals(""));
        }
    }

    @Override
    public void onBackPressed() {
        // When back is disabled, super is not called either, so the back key does nothing and the
        // only way out is a successful retry.
        if (!mNoNetworkConnectionParams.isBackDisabled()) {
            // An empty back uri means ordinary back navigation; otherwise the back uri is opened,
            // with its extra only when non-empty, and this screen finishes so it is not left
            // beneath.
            if (mNoNetworkConnectionParams.getBackUri().equals("")) {
                super.onBackPressed();
            } else {
                if (mNoNetworkConnectionParams.hasBackExtra()) {
                    handleMelsanexURI(mNoNetworkConnectionParams.getBackUri(), mNoNetworkConnectionParams.getBackExtra());
                } else {
                    handleMelsanexURI(mNoNetworkConnectionParams.getBackUri());
                }
                finish();
            }
        }   
    }
    
    @Override
    protected void onPause() {
        mNoNetworkAvailableToast.cancel();
        super.onPause();
    }
    
    private void handleNoNetworkType() {
        final Button tryAgainButton = (Button)findViewById(R.id.try_again_btn);

        // The order of checks decides the type: airplane mode wins over everything, location is
        // checked only when required, then both radios off, else GENERAL. For example, airplane
        // mode on with location required still gives AIRPLANE_MODE.
        if (Constants.NetworkInfo.isAirplaneModeOn()) {
            mNoNetworkConnectionParams.setType(NoNetworkType.AIRPLANE_MODE);
            tryAgainButton.setText(getResources().getText(R.string.enable_data));
        } else if (mNoNetworkConnectionParams.isLocationServiceRequired() && !Constants.NetworkInfo.isWIFIAndMobileNetworkLocationEnabled()) {
            mNoNetworkConnectionParams.setType(NoNetworkType.LOCATION_DISABLED);
            tryAgainButton.setText(getResources().getText(R.string.enable_location_data));
        } else if (!Constants.getWifiEnabled() && !Constants.NetworkInfo.isMobileDataEnabled()) {
            mNoNetworkConnectionParams.setType(NoNetworkType.DISABLED_WIFI_AND_MOBILE_DATA);
            tryAgainButton.setText(getResources().getText(R.string.enable_data));
        } else {
            mNoNetworkConnectionParams.setType(NoNetworkType.GENERAL);
            tryAgainButton.setText(getResources().getText(R.string.try_again));
        }
    }
    
    /**
     * Kept in a field so tryAgain can detach it during handling and re-attach it when the retry
     * fails.
     */
    private View.OnClickListener mTryAgainListener = new View.OnClickListener() {
        public void onClick(View v) {
            tryAgain(v);
        }
    };
    
    public void tryAgain(View view) {
        final Button tryAgainButton = (Button)findViewById(R.id.try_again_btn);
        // Detaching the listener stops repeated taps while handling; it is re-attached below when
        // still offline, or by onBaseActivityResume after returning from settings.
        tryAgainButton.setOnClickListener(null);
        
        // Ensure that we have the correct action button text and button action setup.
        // Before we do this, make sure we know the most up to date status.
        handleNoNetworkType();

        if (mNoNetworkConnectionParams.getType() == NoNetworkType.AIRPLANE_MODE) {
            // Falls back to the general settings screen when no activity handles the airplane mode
            // settings action.
            Intent intent = new Intent(Constants.isIntentAvailable(this, Settings.ACTION_AIRPLANE_MODE_SETTINGS) ? Settings.ACTION_AIRPLANE_MODE_SETTINGS : Settings.ACTION_SETTINGS);
            // NO_HISTORY keeps the settings screen off the back stack, so returning lands here and
            // triggers the resume re-check.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        } else if (mNoNetworkConnectionParams.getType() == NoNetworkType.LOCATION_DISABLED) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        } else if (mNoNetworkConnectionParams.getType() == NoNetworkType.DISABLED_WIFI_AND_MOBILE_DATA) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            startActivity(intent);
        } else {
        	// GENERAL means the radios look enabled, so the only remaining test is whether a
        	// connection actually exists.
        	if (!Constants.NetworkInfo.isConnected()) {
                if (!mNoNetworkAvailableToast.getView().isShown()) {
                    mNoNetworkAvailableToast.show();
                }
                
                tryAgainButton.setOnClickListener(mTryAgainListener);
            } else {
                if (mNoNetworkConnectionParams.hasUri()) {
                    if (mNoNetworkConnectionParams.hasExtra()) {
                        handleMelsanexURI(mNoNetworkConnectionParams.getUri(), mNoNetworkConnectionParams.getExtra());
                    } else {
                        handleMelsanexURI(mNoNetworkConnectionParams.getUri());
                    }
                } else {
                    // Without a uri the screen just reports success, for callers that launched it
                    // for a result.
                    setResult(RESULT_OK);
                }
                
                finish();
            }
        }
    }
}
