package com.melsanex.directory.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.NetworkAwareBaseActivity;
import com.melsanex.cl.CLConstants;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.data.Constants;
import com.melsanex.directory.data.DirectoryConstants.DirectoryResponseType;
import com.melsanex.directory.data.NoNetworkType;
import com.melsanex.directory.fragment.SetupProfileFragment;
import com.melsanex.directory.fragment.dialog.AuthenticationFailedDialog;
import com.melsanex.directory.net.DirectoryResponse;
import com.melsanex.directory.net.DirectoryWebServiceManager;
import com.melsanex.directory.net.data.DirectoryProfile;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Response;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that shows the user's own profile and asks whether it should be saved. The profile comes
 * from the "extraInfo" intent extra or, when that is absent, from the get profile service. Yes
 * saves it and No opens profile creation. Service results arrive in invocationDidFinish.
 */
public class SetupEpocDataActivity extends
        NetworkAwareBaseActivity implements WebServiceInvocationListener {


    private LinearLayout mButtonActionLayout;
    private View mLineView;
    private ProgressBar mProgress;
    private ScrollView mScrollView;
    //top panel elements
    private Button mYesButton;
    private Button mNoButton;
    
    
    private DirectoryWebServiceManager mWs;
    private DirectoryProfile mProfile;
    
    
    /**
     * Default constructor
     */
    public SetupEpocDataActivity() {
        super(false);
        // The manager is given this activity as its listener, so every get and save result is
        // delivered to invocationDidFinish.
        mWs = new DirectoryWebServiceManager(this);
    }

    @Override
    protected void createActivity(final Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);

        // This layout is shared with SetupPublicDataActivity, so the title and message are
        // overwritten below to fit this screen.
        setContentView(R.layout.directory_setup_public_data);
        mYesButton = (Button) findViewById(R.id.button_yes); //yes button
        mNoButton = (Button) findViewById(R.id.button_no); //no button
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mLineView = findViewById(R.id.public_data_line);
        mButtonActionLayout = (LinearLayout) findViewById(R.id.public_data_button_action);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        
        final TextView publicSourcesTitle = (TextView) findViewById(R.id.public_sources_title);
        final TextView publicSourcesText = (TextView) findViewById(R.id.public_sources_txt);
        publicSourcesTitle.setText(R.string.directory_setup_profile_epocdata_title);
        publicSourcesText.setText(R.string.directory_setup_profile_epocdata_edit_msg);

        // Offline, setup stops here: there is no action bar setup, no profile load and no button
        // listeners, so Yes and No do nothing.
        if(!Constants.NetworkInfo.isConnected()) {
            launchNoNetworkActivity();
        } else {
            // Set the action bar's configuration
            final ActionBar actionBar = getSupportActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);

            // Show custom items
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            View customNav = layoutInflater.inflate(R.layout.single_item_actionbar, null);
            ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
            actionBar.setCustomView(customNav, lp);
            actionBar.setDisplayShowCustomEnabled(true);

            // Mark as not yet initialized
            setInitialized(false);
            
            // Get user profile
            getUserProfile();
            
            // Track view event
            HashMap<String, Object> clMap = new HashMap<String, Object>();
            // The data source is fixed at 1 on this screen for every tracking event.
            clMap.put("Datasource", 1);
            Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectoryUnmatchedProfileView, clMap);
            
            //Add Button Listener for yes button:
            mYesButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Connectivity is checked again at tap time because it may have dropped since
                    // the screen opened.
                    if(!Constants.NetworkInfo.isConnected()) {
                        launchNoNetworkActivity();
                    } else {
                     // Track control selected event
                        HashMap<String, Object> clMap = new HashMap<String, Object>();
                        clMap.put("Datasource", 1);
                        Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectoryUnmatchedProfileView, CLConstants.CLControl.YesButton, clMap);
                        // Relies on mProfile already being set, either from the intent extra or
                        // from the get profile response.
                        saveUserProfile();
                    }
                }
            });
            //Add Button Listener for no button
            mNoButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(!Constants.NetworkInfo.isConnected()) {
                        launchNoNetworkActivity();
                    } else {
                     // Track control selected event
                        HashMap<String, Object> clMap = new HashMap<String, Object>();
                        clMap.put("Datasource", 1);
                        Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectoryUnmatchedProfileView, CLConstants.CLControl.NoButton, clMap);
                        // Finishing after the navigation keeps this screen off the back stack.
                        handleMelsanexURI("epoc://cnmobile/createProfile");
                        finish();
                    }
                }
            });
        }
    }
    
    /**
     * Checks the intent for a profile, and if not found requests one from the server
     */
    public void getUserProfile() {
        // Get the action which started this activity
        final Bundle extras = getIntent().getExtras();
        // If there is a profile in the extras, get it out and display it
        if (extras != null && extras.containsKey("extraInfo")) {
            // Get the deserialized profile as a json object
            JSONObject obj;
            try {
                // A malformed extra ends the screen here, so handleGetProfile never runs without a
                // profile.
                obj = new JSONObject(extras.getString("extraInfo"));
                mProfile = new DirectoryProfile(obj);
            } catch (JSONException e) {
                EPOCLogger.e("Could not deserialize profile!");
                Toast.makeText(this, "An error occurred", Toast.LENGTH_LONG).show();
                this.finish();
                return;
            }
            EPOCLogger.d("Profile obtained from intent extras:\n" + mProfile);
            // Setup the profile view with this profile
            handleGetProfile();
        } else {
            // Get user and prefs
            final SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Activity.MODE_PRIVATE);
            final String user = Epoc.getAuthCredentials().getUserName();
            final String token = sp.getString("user_token", "");

            // Package everything up for the web service call
            final HashMap<String, Object> map = new HashMap<String, Object>();
            // These are the same user, token and platform keys that the save request sends.
            map.put("user", user);
            map.put("token", token);
            map.put("platform", "15");

            // Invoke service asynchronously
            mWs.getProfile(map, false);
        }
    }
    
    /**
     * Saves this user's profile
     */
    public void saveUserProfile() {
        // Show loading indicator
        showLoadingIndicator();
            
        // Get user, token and profile view
        final SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Activity.MODE_PRIVATE);
        final String user = Epoc.getAuthCredentials().getUserName();
        final String token = sp.getString("user_token", "");
        // Has profile
        mProfile.setHasProfile(true);
        // If a public profile was offered, record that it was not this user's
        if(sp.getBoolean("has_unclaimed_public_profile", false)) {
            // The unclaimed flag is read here; it is cleared only once the save succeeds, so a
            // retry after a failed save still takes this branch.
            mProfile.setWasPublicProfileMe("N");
        } else {
            mProfile.setWasPublicProfileMe("");
        }
        
        // Built after the setters, so the payload carries hasProfile and wasPublicProfileMe.
        JSONObject json = new JSONObject(mProfile.getEpocDataProfileMap(null));

        // Package everything for the web service call
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("user", user);
        map.put("token", token);
        map.put("platform", "15");
        map.put("userProfile", json);
        // Log this for testing, leaving out the token
        final HashMap<String, Object> logMap = new HashMap<String, Object>(map);
        logMap.remove("token");
        EPOCLogger.d("SAVE CALL INFO");
        EPOCLogger.d("SetupEpocDataActivity - profile object = " + mProfile);
        EPOCLogger.d("SetupEpocDataActivity - save profile map  = " + logMap);
        // Invoke service asynchronously
        mWs.saveUserProfile(map, false);
    }
    
    /**
     * @see com.melsanex.commercial.net.WebServiceInvocationListener#invocationDidFinish(com.melsanex.net.engine.Response, com.melsanex.commercial.EpocCommercialErrors.EpocEssErrorCode)
     */
    @Override
    public void invocationDidFinish(final Response response,
            final EpocCommercialErrors.EpocEssErrorCode error) {
        // error is dereferenced before any check, so it must never be null.
        EPOCLogger.d("Error Code = " + error.msg() + " toString() = " + error.toString());

        // Check that this activity is not finishing
        if (!isFinishing()) {
            // Check for errors
            if (error != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError) {
                if (error == EpocCommercialErrors.EpocEssErrorCode.EpocAuthFailedError) {
                    // Show failed auth dialog
                    final FragmentManager fm = getSupportFragmentManager();
                    final AuthenticationFailedDialog dlg = new AuthenticationFailedDialog();
                    fm.beginTransaction().add(dlg, "auth_failed_dialog").commitAllowingStateLoss();
                } else {
                    // Every error other than failed authentication leads to the no network screen.
                    handleNetworkError(response, error);
                }
            } else {
                // A successful response is cast to DirectoryResponse; any other type throws
                // ClassCastException here.
                final DirectoryResponse dirRes = (DirectoryResponse) response;
                // The profile is replaced on every successful reply, including unknown IDs. After
                // a save, mProfile therefore holds the server's version, which handleSaveProfile
                // forwards.
                mProfile = new DirectoryProfile(dirRes.getResponseObj());

                // Check the response ID: 8 is get profile, 12 is save profile
                switch (response.getId()) {
                case DirectoryResponseType.RESPONSE_GET_PROFILE:
                    handleGetProfile();
                    break;
                case DirectoryResponseType.RESPONSE_SAVE_PROFILE:
                    handleSaveProfile();
                    break;
                default:
                    break;
                }
            }
        }
    }

    
    /**
     * Handles a network error by hiding the loading indicator and launching the
     * no network activity.
     * 
     * @param response Response generated by service call
     * @param error Error code
     */
    private void handleNetworkError(final Response response, final EpocCommercialErrors.EpocEssErrorCode error) {
        EPOCLogger.e("ERROR: " + error);
        // Show the no network case
        hideLoadingIndicator();
        // Content is shown again first, so returning to this screen shows the buttons rather than
        // the spinner.
        launchNoNetworkActivity(NoNetworkType.UNAVAILABLE);
    }

    /**
     * Called when the profile is available, from the intent or the get profile web service
     */
    private void handleGetProfile() {
        // Get the view
        final SetupProfileFragment view = (SetupProfileFragment) getSupportFragmentManager()
                .findFragmentById(R.id.setupprofileview);
        // Set med school and grad year data
        mProfile.setMedicalSchoolDisplay(true);
        // Both display flags are set before setProfile so the fragment receives them with the
        // profile.
        mProfile.setGraduationYearDisplay(true);
        view.setProfile(mProfile);

        // Hide empty fields
        TextView label = (TextView) findViewById(R.id.apatients_lbl);
        TextView text = (TextView) findViewById(R.id.apatients_txt);
        // Each label and value pair is passed to the fragment in turn, for three fields.
        view.onEmptyField(label, text);
        label = (TextView) findViewById(R.id.gender_lbl);
        text = (TextView) findViewById(R.id.gender_txt);
        view.onEmptyField(label, text);
        label = (TextView) findViewById(R.id.insurance_lbl);
        text = (TextView) findViewById(R.id.insurance_txt);
        view.onEmptyField(label, text);

        // Set initialization complete
        setInitialized();
    }

    
    /**
     * Called when the SAVE_PROFILE service succeeds
     */
    private void handleSaveProfile() {
        // Save changes to shared prefs now that the save has succeeded
        final SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Activity.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("has_profile", true);
        // If a similar profile was reported from getPublicProfile(), unset the flag here
        edit.putBoolean("has_unclaimed_public_profile", false);
        edit.commit();

        // Go to my profile view
        EPOCLogger.d("SHOWING MY PROFILE DATA = " + mProfile);
        // The profile travels to the next screen as a JSON string.
        handleMelsanexURI("epoc://cnmobile/myProfile", mProfile.toJSON().toString());
        finish();
    }
    
    
    
    
    @Override
    public void onBackPressed() {
        // Track cancel event
        HashMap<String, Object> clMap = new HashMap<String, Object>();
        clMap.put("Datasource", 1);
        Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectoryUnmatchedProfileView, CLConstants.CLControl.CancelButton, clMap);
        // Back does not pop to the previous screen. It logs a cancel, opens the setup splash and
        // closes this one.
        handleMelsanexURI("epoc://cnmobile/setupSplash");
        finish();
    }
    
    /**
     * Shows the loading indicator and hides the page contents
     */
    @Override
    public void showLoadingIndicator() {
        // Hiding the button row while loading keeps Yes from starting a second save while one is
        // in flight.
        mScrollView.setVisibility(View.GONE);
        mLineView.setVisibility(View.GONE);
        mButtonActionLayout.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the loading indicator and shows the page contents
     */
    @Override
    public void hideLoadingIndicator() {
        mScrollView.setVisibility(View.VISIBLE);
        mLineView.setVisibility(View.VISIBLE);
        mButtonActionLayout.setVisibility(View.VISIBLE);
        mProgress.setVisibility(View.GONE);
    }
}
