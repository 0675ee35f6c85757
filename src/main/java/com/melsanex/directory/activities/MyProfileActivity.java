/*
 * Loads the signed-in user's directory profile from a web service, shows it in a fragment, and
 * lets the user edit it or change the opt-in setting. createActivity calls getUserProfile, whose
 * response arrives in invocationDidFinish; a successful profile response goes through
 * handleGetProfile to initProfile, which fills the fragment and the privacy text. The four edit
 * buttons serialize mProfile and open edit screens for a result, and onActivityResult takes the
 * updated profile back. The edit handlers return early, and resume tracking is skipped, while
 * mProfile is still null. Failed responses show an authentication dialog, swap in the
 * stolen-profile help section, or open the no-network screen.
 */
package com.melsanex.directory.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.NetworkAwareBaseActivity;
import com.melsanex.cl.CLConstants;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.data.Constants;
import com.melsanex.directory.data.DirectoryConstants.DirectoryResponseType;
import com.melsanex.directory.data.NoNetworkType;
import com.melsanex.directory.fragment.MyProfileFragment;
import com.melsanex.directory.fragment.dialog.AuthenticationFailedDialog;
import com.melsanex.directory.fragment.dialog.OptOutConfirmationDialog;
import com.melsanex.directory.fragment.dialog.PDAlertDialog;
import com.melsanex.directory.listener.PDPrivacySettingDialogListener;
import com.melsanex.directory.net.DirectoryResponse;
import com.melsanex.directory.net.DirectoryWebServiceManager;
import com.melsanex.directory.net.data.DirectoryProfile;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Response;

import java.util.HashMap;

import org.json.JSONObject;

public class MyProfileActivity extends NetworkAwareBaseActivity implements WebServiceInvocationListener, PDPrivacySettingDialogListener {
    /**
     * All four edit screens share this request code, so onActivityResult handles their results the
     * same way.
     */
    private static final int EDIT_ACTIVITY_REQUEST_CODE = 1394;

    /**
     * Stays null until the first profile response arrives or an edit screen returns a profile.
     */
    private DirectoryProfile mProfile;
    private MyProfileFragment mProfileView;

    /**
     * Built with this activity as its listener, so its responses come back through
     * invocationDidFinish.
     */
    private DirectoryWebServiceManager mWs = new DirectoryWebServiceManager(this);
    /**
     * Remembers the picture URL shown by initProfile, so onActivityResult can tell whether an edit
     * changed the picture.
     */
    public String mProfilePicUrl = "";
    private ScrollView mScrollView;
    private ProgressBar mProgressBar;
    private boolean mIsProgrammaticMedschoolStateChange = false;
    private boolean mIsProgrammaticGradYearStateChange = false;
    
    private TextView privacyPolicyStatus, privacyPolicyExplanation;

    public MyProfileActivity() {
        super(false);
    }

    @Override
    protected void createActivity(final Bundle savedInstanceState) {
        super.createActivity(savedInstanceState);
        setContentView(R.layout.directory_my_profile);

        Button editProfile = (Button) findViewById(R.id.editbasic_btn);
        Button editPractice = (Button) findViewById(R.id.editpractice_btn);
        Button editNetworks= (Button) findViewById(R.id.editnetworks_btn);
        Button editInterests = (Button) findViewById(R.id.editinterests_btn);
        
        mScrollView = (ScrollView) findViewById(R.id.scroll_view); 
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        
        privacyPolicyStatus = (TextView) findViewById(R.id.privacy_policy_status);
        privacyPolicyExplanation = (TextView) findViewById(R.id.privacy_policy_explanation);
        
        LinearLayout setting = (LinearLayout)findViewById(R.id.directoryOptSettingButton);
        
        // The activity is passed to the dialog and implements the privacy-setting listener whose
        // handleOptInToggle appears below. commitAllowingStateLoss lets the dialog be added even
        // after instance state has been saved.
        setting.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                OptOutConfirmationDialog optOutDialog = new OptOutConfirmationDialog(MyProfileActivity.this);
                FragmentTransaction optOutFragmentTransaction = getSupportFragmentManager().beginTransaction();
                optOutFragmentTransaction.add(optOutDialog, "opt_out_dialog");
                optOutFragmentTransaction.commitAllowingStateLoss();
            }
        });

        editProfile.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                handleMyProfileEditBasic();
            }
        });
        
        editPractice.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                handleMyProfileEditPractices();
            }
        });
        
        editNetworks.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                handleMyNetworks();
            }
        });
        
        editInterests.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                handleMyInterests();
            }
        });
        
        
        // The fragment is declared in the layout, so it can be found right after setContentView.
        mProfileView = (MyProfileFragment) getSupportFragmentManager().findFragmentById(R.id.myprofileview);
        
        // Starts the fetch; the profile arrives later through invocationDidFinish, not here.
        getUserProfile();
    }

    @Override
    protected void onBaseActivityResume() {
        // On resume, the view is tracked only once a profile is known; the first load is tracked
        // in handleGetProfile instead.
        if (mProfile != null) {
            HashMap<String, Object> clMap = new HashMap<String, Object>();
            clMap.put("Optin", mProfile.isOptedInDirectory());
            Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName(), clMap);
        }
        super.onBaseActivityResume();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getSupportMenuInflater().inflate(R.menu.home_actionbar, menu);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        return true;
    }
    
    public void showHelpDialog(View view) {
        PDAlertDialog.Builder builder = new PDAlertDialog.Builder(this);
        builder.setTitle(R.string.directory_stolen_dialog_title_label);
        builder.setPositiveButton(R.string.cancelButton, null);
        final PDAlertDialog dialog = builder.create();
        
        View child = View.inflate(this, R.layout.directory_profile_stolen_dialog, null);
        dialog.setCustomView(child);
        
        ViewGroup mPhone = (ViewGroup) child.findViewById(R.id.phone_parent);
        ViewGroup mEmail = (ViewGroup) child.findViewById(R.id.email_parent);
        
        // On devices without telephony the phone row is hidden, so the dial action is never
        // offered.
        boolean isPhone = getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
        if (!isPhone) {
        	mPhone.setVisibility(View.GONE);
        } else {
        	mPhone.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						handlePhoneClick();
				}
        	});
        }
        
        mEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					handleEmailClick();
			}
        });
        
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    @Override
    public CLConstants.CLView getViewName() {
        return CLConstants.CLView.DirectoryProfileView;
    }

    @Override
    public void invocationDidFinish(final Response response, EpocCommercialErrors.EpocEssErrorCode error) {
        EPOCLogger.d("Error Code = " + error.msg() + " toString() = " + error.toString());
        // Responses that arrive while the activity is finishing are dropped, so no dialogs or
        // views are touched.
        if (this.isFinishing()) {
            return;
        }
        if (error != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError) {
            if (error == EpocCommercialErrors.EpocEssErrorCode.EpocAuthFailedError) {
                FragmentManager fm = getSupportFragmentManager();
                AuthenticationFailedDialog failedDialog = new AuthenticationFailedDialog();
                fm.beginTransaction().add(failedDialog, "auth_failed_dialog").commitAllowingStateLoss();
            }  else if (error == EpocCommercialErrors.EpocEssErrorCode.EpocStolenError){
            	handleStolenError(response);
            } else {
                handleNetworkError(response, error);
            }
        } else {
            // Only the profile response is acted on; any other successful response, such as the
            // save sent by handleOptInToggle, falls to default and does nothing.
            switch (response.getId()) {
            case DirectoryResponseType.RESPONSE_GET_PROFILE:
                // The cast assumes a profile response is always a DirectoryResponse, and its
                // response object feeds the DirectoryProfile constructor.
                mProfile = new DirectoryProfile(((DirectoryResponse)response).getResponseObj());
                handleGetProfile();
                break;
            default:
                break;
            }
        }
    }

    private void handleNetworkError(Response response, EpocCommercialErrors.EpocEssErrorCode error) {
        EPOCLogger.e("ERROR: " + error);
        // Marks the activity as not initialized before opening the no-network screen.
        setInitialized(false);
        launchNoNetworkActivity(NoNetworkType.UNAVAILABLE);
    }
    
    private void handleStolenError(Response response) {
    	// Replaces the privacy-setting section with the stolen-profile help section on the same
    	// screen.
    	View helpView = findViewById(R.id.profile_privacy_setting);
    	helpView.setVisibility(View.GONE);
    	View helpStolen = findViewById(R.id.profile_stolen_help);
    	helpStolen.setVisibility(View.VISIBLE);
    }
    
    private void updatePrivacySettingText(boolean state) {
        // True selects the public status and explanation strings, and false selects the private
        // ones.
        if (state) {
            privacyPolicyStatus.setText(R.string.directory_optout_dialog_status_public);
            privacyPolicyExplanation.setText(R.string.directory_optout_dialog_explanation_public);
        } else {
            privacyPolicyStatus.setText(R.string.directory_optout_dialog_status_private);
            privacyPolicyExplanation.setText(R.string.directory_optout_dialog_explanation_private);
        }
    }

    private void handleGetProfile() {
        if (mProfile != null) {
            initProfile();
            HashMap<String, Object> clMap = new HashMap<String, Object>();
            clMap.put("Optin", mProfile.isOptedInDirectory());
            Epoc.getInstance().getCLTrackManager().trackViewAppeared(getViewName(), clMap);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results with the edit request code are handled, so a cancelled edit leaves the
        // current profile in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == EDIT_ACTIVITY_REQUEST_CODE) {
                // The edit screen returns the whole updated profile under the key profile.
                mProfile = (DirectoryProfile) data.getExtras().getParcelable("profile");
                // If the old URL is a and the new one is b, the activity is marked uninitialized;
                // an empty new URL changes nothing. Only the fragment is refreshed here, so
                // mProfilePicUrl and the privacy text keep the values set by initProfile.
                if (!TextUtils.isEmpty(mProfile.getProfilePicUrl()) && !mProfile.getProfilePicUrl().equals(mProfilePicUrl)) {
                    // The profile pic has changed, so mark the activity as uninitialized.
                    setInitialized(false);
                }
                mProfileView.setProfile(mProfile);
            }
        }
    }

    private void handleMyProfileEditBasic() {
        // Does nothing until a profile has loaded, because the profile is serialized for the edit
        // screen.
        if (mProfile == null) {
            return;
        }
        EPOCLogger.d("SHOWING MY PROFILE DATA = " + mProfile);
        Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.EditBasicInfoButton);
        // Passes the profile as a JSON string to the URI handler along with the shared request
        // code.
        handleMelsanexURIForResult("epoc://cnmobile/myProfileEditBasic", mProfile.toJSON().toString(), EDIT_ACTIVITY_REQUEST_CODE);
    }
    
    private void handleMyInterests() {
        if (mProfile == null) {
            return;
        }
        EPOCLogger.d("SHOWING MY INTERESTS DATA = " + mProfile);
        Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.EditInterestsButton);
        handleMelsanexURIForResult("epoc://cnmobile/myProfileEditInterests", mProfile.toJSON().toString(), EDIT_ACTIVITY_REQUEST_CODE);
    }
    
    private void handleMyNetworks() {
        if (mProfile == null) {
            return;
        }
        EPOCLogger.d("SHOWING MY NETWORKS DATA = " + mProfile);
        Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.EditNetworksButton);
        handleMelsanexURIForResult("epoc://cnmobile/myProfileEditNetworks", mProfile.toJSON().toString(), EDIT_ACTIVITY_REQUEST_CODE);
        
    }
    
    private void handleMyProfileEditPractices() {
        if (mProfile == null) {
            return;
        }
        EPOCLogger.d("SHOWING MY PRACTICE DATA = " + mProfile);
        Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.EditPracticeInfoButton);
        handleMelsanexURIForResult("epoc://cnmobile/myProfileEditPractice", mProfile.toJSON().toString(), EDIT_ACTIVITY_REQUEST_CODE);
        
    }

    public void getUserProfile() {
        // When offline, no request is sent and the no-network screen opens at once.
        if (Constants.NetworkInfo.isConnected()) {
            EPOCLogger.d("Network is connected.  Call getProfile from network");
            SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
            String user = Epoc.getAuthCredentials().getUserName();
            // A missing token defaults to an empty string here, while handleOptInToggle uses "-1"
            // as its default.
            String token = sp.getString("user_token", "");
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("user", user);
            map.put("token", token);
            // The same fixed platform value is sent with both requests in this class.
            map.put("platform", "15");
            mWs.getProfile(map, false);
        } else {
            launchNoNetworkActivity();
        }
    }

    private void initProfile() {
        // Called only from handleGetProfile after a null check, so mProfile is non-null here.
        mProfileView.setProfile(mProfile);
        updatePrivacySettingText(mProfile.isOptedInDirectory());
        mProfilePicUrl = mProfile.getProfilePicUrl();
    }

    @Override
    public void onBackPressed() {
        // Clear the listener so the web service manager holds no reference
        // to this activity once it is destroyed.
        mWs.setWebServiceInvocationListener(null);
        super.onBackPressed();
    }
    
    @Override
    public void showLoadingIndicator() {
        // Hides the profile content behind the progress bar; hideLoadingIndicator reverses both
        // visibilities.
        mScrollView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void hideLoadingIndicator() {
        mScrollView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void handleOptInToggle(boolean currentlyChecked) {
        // When offline, neither the text nor the profile changes, and only the no-network screen
        // opens.
        if (Constants.NetworkInfo.isConnected()) {
            // Update the radio text
            updatePrivacySettingText(currentlyChecked);
            
            // Update the profile
            mProfile.setOptedInDirectory(currentlyChecked);
            HashMap<String, Object> clMap = new HashMap<String, Object>();
            clMap.put("Optin", currentlyChecked);
            Epoc.getInstance().getCLTrackManager().trackSelectedControl(getViewName(), CLConstants.CLControl.RadioButton, clMap);
            
            // Prepare the web service stuff
            SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
            String user = Epoc.getAuthCredentials().getUserName();
            String token = sp.getString("user_token", "-1");
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("user", user);
            map.put("token", token);
            map.put("platform", "15");
            // Only the opt-in map from the profile is sent, wrapped as a JSON object under
            // userProfile.
            map.put("userProfile", new JSONObject(mProfile.getOptInMap(null)));
            mWs.saveUserProfile(map, false);
        } else {
            launchNoNetworkActivity();
        }
    }
    
    private void handleEmailClick() {
    	// Opens a chooser of apps that can send a plain-text message with the recipient and
    	// subject already filled in.
    	Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
    	intent.putExtra(Intent.EXTRA_EMAIL, new String[] {"support@helpdesk.example"});
    	intent.putExtra(Intent.EXTRA_SUBJECT, "hiii");
    	startActivity(Intent.createChooser(intent, "Send Email"));
    }
    
    private void handlePhoneClick() {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:18005555555"));
        startActivity(intent);
    }
}
