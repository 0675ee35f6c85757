/*
 * Provides the shared flow for screens that edit the user's directory profile. Subclasses supply
 * the layout, validation, UI-to-profile binding and JSON form, while this class drives loading,
 * saving and returning the result. The profile comes from saved state when present, otherwise it
 * is parsed from the "extraInfo" JSON extra, and it is written back into instance state on each
 * onSaveInstanceState. saveUserProfile calls validateChanges, then bindToProfile, then the
 * onProfileWillSave hook, and only then posts getJsonProfile with the user name and stored token
 * to the web service. The reply arrives in invocationDidFinish, which rebuilds mProfile from the
 * response and returns it to the caller with RESULT_OK.
 */
package com.melsanex.directory.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.NetworkAwareBaseActivity;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.data.Constants;
import com.melsanex.directory.data.DirectoryConstants.DirectoryResponseType;
import com.melsanex.directory.data.NoNetworkType;
import com.melsanex.directory.fragment.dialog.AuthenticationFailedDialog;
import com.melsanex.directory.fragment.dialog.PDAlertDialog;
import com.melsanex.directory.net.DirectoryResponse;
import com.melsanex.directory.net.DirectoryWebServiceManager;
import com.melsanex.directory.net.data.DirectoryProfile;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EditProfileBaseActivity extends NetworkAwareBaseActivity 
implements WebServiceInvocationListener {
	protected DirectoryProfile mProfile;
	/**
	 * When true, saving first detaches the static text watcher from MyProfileEditBasicActivity's
	 * name fields. Only the three-argument constructor sets it.
	 */
	private boolean isEditBasicProfile = false;
	
	public EditProfileBaseActivity() {
		this(false);
	}
	
	public EditProfileBaseActivity(boolean useAllFeatures) {
		super(useAllFeatures);
		// Each constructor builds the web service manager with this activity, which implements
		// WebServiceInvocationListener, as its argument.
		mWebService = new DirectoryWebServiceManager(this);
	}
	public EditProfileBaseActivity(boolean useAllFeatures, boolean isEditBasicFlag) {
		super(useAllFeatures);
		mWebService = new DirectoryWebServiceManager(this);
		isEditBasicProfile=isEditBasicFlag;
	}

	protected DirectoryWebServiceManager mWebService;
	
	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		
		// The subclass layout is set before the action bar and buttons below are looked up.
		setContentView(getContentView());
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);
		// This custom action bar layout provides the cancel_btn and save_btn buttons used below.
		actionBar.setCustomView(R.layout.directory_edit_save_cancel);
		actionBar.setDisplayShowCustomEnabled(true);
		
		setInitialized();

		Button cancel = (Button) findViewById(R.id.cancel_btn);
		Button save = (Button) findViewById(R.id.save_btn);

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel goes through onBackPressed, so both paths finish with RESULT_CANCELED.
				onBackPressed();
			}
		});
		
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isEditBasicProfile){
					// The watcher is removed before saveUserProfile runs, so it stays detached
					// even if validation then fails or the device is offline.
					MyProfileEditBasicActivity.mFirstname.removeTextChangedListener(MyProfileEditBasicActivity.textWatcher);
					MyProfileEditBasicActivity.mLastname.removeTextChangedListener(MyProfileEditBasicActivity.textWatcher);
				}
				saveUserProfile();
			}
		});
		
		// Saved state takes priority over the intent so edits survive recreation. The key is
		// removed once read.
		if ((savedInstanceState != null) && savedInstanceState.containsKey("profile")) {
			mProfile = (DirectoryProfile) savedInstanceState.getParcelable("profile");
			savedInstanceState.remove("profile");
			EPOCLogger.d("Profile restored from saved instance state:\n" + mProfile);
		}
		else {
			Bundle extras = this.getIntent().getExtras();
			if ((extras != null) && extras.containsKey("extraInfo")) {
				try {
					JSONObject obj = new JSONObject(extras.getString("extraInfo"));
					mProfile = new DirectoryProfile(obj);
				} catch (JSONException e) {
					EPOCLogger.e("Could not deserialize profile!");
					setResult(Activity.RESULT_CANCELED);
					Toast.makeText(this, "An error occurred attempting to edit your profile", Toast.LENGTH_LONG).show();
					// A profile that cannot be parsed cancels the activity and shows an error
					// toast.
					finish();
				}
				EPOCLogger.d("Profile obtained from intent extras:\n" + mProfile);
			}
			else if (mProfile == null) {  // this really shouldn't ever happen
				setResult(Activity.RESULT_CANCELED);
				finish();  // just bail out
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the profile as a Parcelable so the restore branch in createActivity can read it
		// back.
		outState.putParcelable("profile", mProfile);
	}
	
	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED);
		finish();
	}

	/**
	 * Implementations should bind from the UI to the mProfile object.
	 */
	protected abstract void bindToProfile();
	
	/**
	 * Subclasses should return the layout resource id for the given view here.
	 */
	protected abstract int getContentView();
	
	protected abstract JSONObject getJsonProfile();
	
	/**
	 * Subclasses must implement and add any validation error messages to errors.
	 */
	protected abstract void validateChanges(List<String> errors);
	
	/**
	 * Subclasses can override to do validations, etc. for their own domain. The default
	 * implementation simply returns <code>true</code>. Return <code>false</code> to abort the save.
	 */
	protected boolean onProfileWillSave() {
		return true;
	}
	
	protected void saveUserProfile() {
		
		// The keyboard is hidden first so it does not cover the validation dialog or progress
		// view.
		hideSoftKeyboard();
		
		if (Constants.NetworkInfo.isConnected()) {
			List<String> errors = new ArrayList<String>();
			// Subclasses append messages here. Any message stops the save and shows every message
			// together in one validation dialog.
			validateChanges(errors);
			
			if (!errors.isEmpty()) {
				PDAlertDialog d = PDAlertDialog.newInstanceForValidations(this, errors);
				d.show(getSupportFragmentManager(), "field_validation");
			}
			else {
				// Binding happens only after validation passes, so a rejected save leaves mProfile
				// untouched. It also runs before getJsonProfile is called.
				bindToProfile();
				
				if (onProfileWillSave()) {
					showLoadingIndicator();
					
					SharedPreferences sp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
					String user = Epoc.getAuthCredentials().getUserName();
					// The token comes from the private "directory_preferences" store and is an
					// empty string if none was stored.
					String token = sp.getString("user_token", "");
					
					JSONObject json = this.getJsonProfile();
					
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("user", user);
					map.put("token", token);
					map.put("platform", "15");
					map.put("userProfile", json);

					mWebService.saveUserProfile(map, false);
				}
			}
		}
		else {
			// When offline, validation is skipped and the no-network screen is launched.
			launchNoNetworkActivity();
		}
	}
	
	@Override
	public void invocationDidFinish(Response response,
			EpocCommercialErrors.EpocEssErrorCode error) {
		
		EPOCLogger.d("Error Code = " + error.msg() + " toString() = " + error.toString());
		
		if (!this.isFinishing()) {
			//don't handle errors if activity is gone
			if (error != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError) {
				
				// The loading indicator is hidden here only on error; on success the activity
				// finishes instead.
				this.hideLoadingIndicator();
				if (error == EpocCommercialErrors.EpocEssErrorCode.EpocAuthFailedError) {
					FragmentManager fm = getSupportFragmentManager();
					AuthenticationFailedDialog alertDialog = new AuthenticationFailedDialog();
					
					fm.beginTransaction().add(alertDialog, "auth_failed_dialog").commitAllowingStateLoss();
				}
				else {
					handleNetworkError(response, error);						
				}
			}
			else {
				switch (response.getId()) {
					// save user profile response
					case DirectoryResponseType.RESPONSE_SAVE_PROFILE: {
						// mProfile is replaced by the server's copy before handleSaveProfile
						// returns it to the caller.
						mProfile = new DirectoryProfile(((DirectoryResponse) response).getResponseObj());
						handleSaveProfile();
						break;
					}
					default: {
						// do nothing for now.
						break;
					}
				}
			}
		}
	}
	
	private void handleNetworkError(Response response,
			EpocCommercialErrors.EpocEssErrorCode error) {
		EPOCLogger.e("ERROR: " + error);
		launchNoNetworkActivity(NoNetworkType.UNAVAILABLE);
	}

	protected void handleSaveProfile() {
		Intent returnIntent = new Intent();
		// Returns the server's profile to the caller as a Parcelable extra under "profile".
		returnIntent.putExtra("profile", mProfile);
		setResult(Activity.RESULT_OK, returnIntent);
		finish();
		Toast.makeText(this, "Profile Saved", Toast.LENGTH_LONG).show();
	}
	
	@Override
	public void showLoadingIndicator() {
		// disable the cancel/save buttons while saving.
		findViewById(R.id.cancel_btn).setClickable(false);
		findViewById(R.id.save_btn).setClickable(false);
		// Swaps the scroll view for the progress view and makes both buttons unclickable, so a
		// second save cannot start while one is pending. hideLoadingIndicator reverses each step.
		findViewById(R.id.progress).setVisibility(View.VISIBLE);
		findViewById(R.id.scrollView).setVisibility(View.GONE);
	}

	@Override
	public void hideLoadingIndicator() {
		findViewById(R.id.cancel_btn).setClickable(true);
		findViewById(R.id.save_btn).setClickable(true);
		findViewById(R.id.progress).setVisibility(View.GONE);
		findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
	}
}
