package com.melsanex.directory.activities;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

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
import com.melsanex.directory.fragment.dialog.PDAlertDialog;
import com.melsanex.directory.net.DirectoryResponse;
import com.melsanex.directory.net.DirectoryWebServiceManager;
import com.melsanex.directory.net.data.DirectoryProfile;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Response;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 *   Shows an unclaimed public profile and asks the user whether it is theirs.
 * </p>
 */
@SuppressWarnings("javadoc")
public class SetupPublicDataActivity extends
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
    
    private TextView mPublicSourcesText;
    private SharedPreferences mSp;
    
    /**
     * Read from preferences, or "-1" when none is stored. It keys the fetch and is attached to
     * either answer.
     */
    private String mPublicProfileNpi;
    /**
     * Set by saveThisIsNotMe, then read and cleared by handleSaveProfile to pick where to go after
     * the save succeeds.
     */
    private boolean mIsSaveThisIsNotMe=false;
    /**
     * Stays 0 until the unclaimed profile reply is parsed, so any tracking sent earlier, including
     * from Back, reports 0.
     */
    private int mDataSourceId;
    
    /**
     * Default constructor
     */
    public SetupPublicDataActivity() {
        super(false);
        // The manager is given this activity as its listener, so fetch and save results reach
        // invocationDidFinish.
        mWs = new DirectoryWebServiceManager(this);
    }

    @Override
    protected void createActivity(final Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);

        setContentView(R.layout.directory_setup_public_data);
        mScrollView = (ScrollView) findViewById(R.id.scroll_view);
        mLineView = findViewById(R.id.public_data_line);
        mButtonActionLayout = (LinearLayout) findViewById(R.id.public_data_button_action);
        mProgress = (ProgressBar) findViewById(R.id.progress);
        mYesButton = (Button) findViewById(R.id.button_yes); //yes button
        mNoButton = (Button) findViewById(R.id.button_no); //no button
        // Its text is replaced in updateMessage once the data source is known.
        mPublicSourcesText = (TextView) findViewById(R.id.public_sources_txt);
              
        
        
        if (!Constants.NetworkInfo.isConnected()) {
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
            
            
            

            // Get user, token and unclaimed public profile NPI
            mSp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Activity.MODE_PRIVATE);
            final String user = Epoc.getAuthCredentials().getUserName();
            // The fetch falls back to "-1" when no token is stored.
            final String token = mSp.getString("user_token", "-1");
            mPublicProfileNpi = mSp.getString("unclaimed_public_profile_npi", "-1");

            // Package everything for the web service call
            final HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("user", user);
            params.put("token", token);
            params.put("platform", "15");
            params.put("publicProfileNpi", mPublicProfileNpi);

            // Post the service request
            mWs.getUnclaimedPublicProfile(params, false);
            

            //Add Button Listener for yes/no button
         // Calls Save Profile
            mYesButton.setOnClickListener(new View.OnClickListener() {
                // Both listeners are active as soon as the request is posted. saveUserProfile
                // needs mProfile, which only response 11 sets.
                public void onClick(View v){
                    if(!Constants.NetworkInfo.isConnected()) {
                        launchNoNetworkActivity();
                    } else {
                     // Track control selected event
                        HashMap<String, Object> clMap = new HashMap<String, Object>();
                        clMap.put("Datasource", mDataSourceId);
                        Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectoryMatchedProfileView, CLConstants.CLControl.YesButton, clMap);
                        saveUserProfile();
                    }
                }
            });
            
            //Save this is NOT me
            mNoButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v){
                    if(!Constants.NetworkInfo.isConnected()) {
                        launchNoNetworkActivity();
                    } else {
                     // Track control selected event
                        HashMap<String, Object> clMap = new HashMap<String, Object>();
                        clMap.put("Datasource", mDataSourceId);
                        Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectoryMatchedProfileView, CLConstants.CLControl.NoButton, clMap);
                        saveThisIsNotMe();
                    }
                }
            });          

        }
    }
    
    
  
    /**
     * Saves this user's profile
     */
    public void saveUserProfile() {
        
        // Set fields that could not be gleaned from the server
        mProfile.setUserId(mSp.getLong("user_id", -1L));
        // Fills in fields the fetch did not supply; user_id is -1 when it was never stored.
        mProfile.setHasProfile(true);
        // "Y" claims the public record, while saveThisIsNotMe sends "N" for the same NPI.
        mProfile.setWasPublicProfileMe("Y");
        mProfile.setPublicProfileNpi(mPublicProfileNpi);
        
        // This map differs from the one saveThisIsNotMe sends.
        JSONObject json = new JSONObject(mProfile.getPublicProfileMap(null));

        // Save changes to shared prefs
        SharedPreferences.Editor edit = mSp.edit();
        edit.putBoolean("has_profile", mProfile.isHasProfile());
        // If a similar profile was reported from getPublicProfile(), unset the flag here
        edit.putBoolean("has_unclaimed_public_profile", false);
        // Committed before the request, so the flags change even if the save later fails.
        edit.commit();
        
        saveProfileHelper(json);
    }
    
    

    /**
     * Reports that the public profile does not belong to this user
     */
    public void saveThisIsNotMe() {
        
        
        
        // Get user id
        final long uid = mSp.getLong("user_id", -1L);
        
        // Save this information
        mIsSaveThisIsNotMe = true;
        
        // Set fields that could not be gleaned from the server
        DirectoryProfile profile = new DirectoryProfile();
        // A fresh profile is built so none of the displayed public data is sent, only the user id,
        // the answer and the NPI.
        profile.setUserId(uid);
        profile.setWasPublicProfileMe("N");
        profile.setPublicProfileNpi(mPublicProfileNpi);
        
        JSONObject json = new JSONObject(profile.getSaveThisIsNotMeMap(null));
        
        // Save changes to shared prefs
        SharedPreferences.Editor edit = mSp.edit();
        // If a similar profile was reported from getPublicProfile(), unset the flag here
        edit.putBoolean("has_unclaimed_public_profile", false);
        // Unlike the Yes path, has_profile is left as it was.
        edit.commit();
        
        saveProfileHelper(json);
    }

    

    /**
     * Sends the given profile to the save profile web service
     *
     * @param json Profile data to save
     */
    private void saveProfileHelper(JSONObject json){
        // Get user and token
        final String user = Epoc.getAuthCredentials().getUserName();
        final String token = mSp.getString("user_token", "");
        
        // Package everything for the web service call
        final HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("user", user);
        map.put("token", token);
        map.put("platform", "15");
        map.put("userProfile", json);
        // Log this for testing, leaving out the token
        final HashMap<String, Object> logMap = new HashMap<String, Object>(map);
        // Only the log copy loses the token; the map that is sent keeps it.
        logMap.remove("token");
        EPOCLogger.d("SAVE CALL INFO");
        EPOCLogger.d("SetupPublicDataActivity - saveProfile - profile object = " + mProfile);
        EPOCLogger.d("SetupPulbicDataActivity - saveProfile - map  = " + logMap);
        // Invoke service asynchronously
        mWs.saveUserProfile(map, false);
        
     // Show loading indicator
        showLoadingIndicator();
        
    }
    
    

    
    /**
     * @see com.melsanex.commercial.net.WebServiceInvocationListener#invocationDidFinish(com.melsanex.net.engine.Response, com.melsanex.commercial.EpocCommercialErrors.EpocEssErrorCode)
     */
    @Override
    public void invocationDidFinish(final Response response,
            final EpocCommercialErrors.EpocEssErrorCode error) {
        // error is dereferenced before the checks, so it must never be null.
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
                    handleNetworkError(response, error);
                }
            } else {
                

                // Check the response ID: 11 is unclaimed public profile, 12 is save profile
                switch (response.getId()) {
                
                case DirectoryResponseType.RESPONSE_GET_UNCLAIMED_PUBLIC_PROFILE: 
                    // The profile sits under the "userPublicProfile" key of the reply.
                    mProfile = new DirectoryProfile(((DirectoryResponse) response).getResponseObj(), "userPublicProfile");
                    try {
                        // If the key or value is missing, the exception is only printed.
                        // mDataSourceId keeps its previous value (0 on first load), and the screen
                        // still shows.
                        mDataSourceId = DirectoryUtils.getIntValue(((DirectoryResponse) response).getResponseObj().getJSONObject("userPublicProfile"), "dataSourceId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    handleUnclaimedPublicProfile();
                    break;
                case DirectoryResponseType.RESPONSE_SAVE_PROFILE:
                    // Use response to reset the profile
                    mProfile = new DirectoryProfile(((DirectoryResponse) response).getResponseObj());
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
        launchNoNetworkActivity(NoNetworkType.UNAVAILABLE);
    }

    /**
     * Called when the unclaimed public profile web service succeeds
     */
    private void handleUnclaimedPublicProfile() {
        // Get the view
        final SetupProfileFragment view = (SetupProfileFragment) getSupportFragmentManager()
                .findFragmentById(R.id.setupprofileview);
        // Set med school and grad year data
        mProfile.setMedicalSchoolDisplay(true);
        mProfile.setGraduationYearDisplay(true);
        view.setProfile(mProfile);

        updateMessage(mDataSourceId);
        
        // Set initialization complete
        setInitialized();
        // Track initialization event
        HashMap<String, Object> clMap = new HashMap<String, Object>();
        clMap.put("Datasource", mDataSourceId);
        Epoc.getInstance().getCLTrackManager().trackViewAppeared(CLConstants.CLView.DirectoryMatchedProfileView, clMap);
    }

    
    /**
     * Called when the SAVE_PROFILE service succeeds
     */
    private void handleSaveProfile() {
        if(mIsSaveThisIsNotMe){
            // Cleared first so that a later Yes save is routed to the profile view.
            mIsSaveThisIsNotMe = false;
            //return to setup Epoc data screen
            handleMelsanexURI("epoc://cnmobile/setupEpocData", mProfile.toJSON().toString());
            finish();
        } else {         
            // Go to my profile view
            handleMelsanexURI("epoc://cnmobile/myProfile", mProfile.toJSON().toString());
            finish();
        }
    }
    
    
    /**
     * The parameter hides the field of the same name; only the argument is used.
     */
    public void updateMessage(int mDataSourceId){
        // Data source 4 is NPPES
        if(mDataSourceId == 4){
            mPublicSourcesText.setText(R.string.directory_setup_profile_public_NPPES_data_edit_msg);
        } else {
            mPublicSourcesText.setText(R.string.directory_setup_profile_public_SKA_data_edit_msg);
        }
        
        
      //Set color of highlighted text
        mPublicSourcesText.setHighlightColor(0);
        
        //substring data
        final String MVS_PUBLIC_SOURCES = "public sources";
        String publicSourcesString = mPublicSourcesText.getText().toString();
        // The phrase must appear exactly, with matching case, in both messages. Otherwise indexOf
        // returns -1, giving a span of -1..13 that setSpan rejects. If it is found at index 30,
        // the span covers 30..44.
        int startIndex = publicSourcesString.indexOf(MVS_PUBLIC_SOURCES);
        int endIndex = startIndex + MVS_PUBLIC_SOURCES.length();
        
        //Create custom span
        mPublicSourcesText.setMovementMethod(LinkMovementMethod.getInstance());
        // Setting the text as SPANNABLE is what makes the cast to Spannable on the next line hold.
        mPublicSourcesText.setText(publicSourcesString, TextView.BufferType.SPANNABLE);
        Spannable mySpannable = (Spannable)mPublicSourcesText.getText();
        ClickableSpan myClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                final StringBuilder message = new StringBuilder();
                message.append("- Physician's Database").append("\n");
                message.append("- NPI Registry");
                final PDAlertDialog.Builder builder = new PDAlertDialog.Builder(SetupPublicDataActivity.this);
                builder.setTitle(R.string.directory_public_sources);
                builder.setMessage(message.toString());
                builder.setPositiveButton(R.string.okButton, null);
                final PDAlertDialog dialog = builder.create();
                dialog.show(getSupportFragmentManager(), "public_sources_dialog");
                
            }
        };
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link.
        mySpannable.setSpan(myClickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    

    
    @Override
    public void onBackPressed() {
        // Track cancel event
        HashMap<String, Object> clMap = new HashMap<String, Object>();
        // This is 0 if Back is pressed before the profile reply arrives.
        clMap.put("Datasource", mDataSourceId);
        Epoc.getInstance().getCLTrackManager().trackSelectedControl(CLConstants.CLView.DirectoryMatchedProfileView, CLConstants.CLControl.CancelButton, clMap);
        handleMelsanexURI("epoc://cnmobile/setupSplash");
        finish();
    }

    /**
     * Shows the loading indicator and hides the page contents
     */
    @Override
    public void showLoadingIndicator() {
        // Hiding the button row while loading keeps Yes or No from sending a second save while one
        // is in flight.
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
