/*
 * Splash screen for the Provider Directory. It first updates launch-count data in
 * "directory_preferences". When online, it saves the auth token and email, asks for the
 * light-weight profile, then for business rules, and finally opens the pager. When offline, it
 * opens a no-network screen on first launch and the pager otherwise. Replies arrive in
 * invocationDidFinish, which dispatches on response id; an auth failure shows a dialog, and any
 * other error opens the no-network screen with type UNAVAILABLE. Both handleMelsanexURI overrides
 * keep the splash visible for at least 500 ms from mStartTime before finishing it.
 */
package com.melsanex.directory.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import androidx.fragment.app.FragmentManager;

import com.actionbarsherlock.app.ActionBar;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.SherlockBaseActivity;
import com.melsanex.commercial.EpocCommercialErrors;
import com.melsanex.commercial.net.WebServiceInvocationListener;
import com.melsanex.core.NavigationItem;
import com.melsanex.data.Constants;
import com.melsanex.directory.activities.NoNetworkConnectionActivity.NoNetworkConnectionParams;
import com.melsanex.directory.data.BusinessRule;
import com.melsanex.directory.data.DirectoryConstants.DirectoryDialogs;
import com.melsanex.directory.data.DirectoryConstants.DirectoryResponseType;
import com.melsanex.directory.data.NoNetworkType;
import com.melsanex.directory.fragment.dialog.AuthenticationFailedDialog;
import com.melsanex.directory.net.DirectoryResponse;
import com.melsanex.directory.net.DirectoryWebServiceManager;
import com.melsanex.directory.net.data.DirectoryLightWeightProfile;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.net.engine.Response;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends SherlockBaseActivity implements WebServiceInvocationListener{

	/**
	 * Filled in invocationDidFinish and logged in onPrepareDialog.
	 */
	protected String mEmsg;
	protected String mEtitle;
	/**
	 * Uptime baseline in milliseconds, set in createActivity and read by both handleMelsanexURI
	 * overrides.
	 */
	private long mStartTime;
	/**
	 * Minimum splash time in milliseconds, compared against SystemClock.uptimeMillis differences.
	 */
	private static final int SPLASH_SCREEN_MIN_DISPLAY_TIME = 500;
	/**
	 * Created with this activity as listener, so every reply to getLightWeightProfile and
	 * getBusinessRules comes back through invocationDidFinish.
	 */
	private DirectoryWebServiceManager mWs = new DirectoryWebServiceManager(this);
	/**
	 * True when the nav item's data source is "profile". After business rules load, this screen's
	 * URL is then forwarded to the pager.
	 */
	private boolean isProfileLaunch;
	private SharedPreferences mSp;
	
	
	public SplashActivity() {
		super(false);
	}

	@Override
	protected void createActivity(Bundle savedInstanceState) {
		super.createActivity(savedInstanceState);
		
		// Captured before any navigation below, so every handleMelsanexURI call measures from
		// here.
		mStartTime = SystemClock.uptimeMillis();

		setContentView(R.layout.directory_splash);
		ActionBar action = getSupportActionBar();
		action.setDisplayShowTitleEnabled(true);
		action.setTitle("Provider Directory");
		
		isProfileLaunch = getNavItem().getDataSource().equals("profile");
		
		mSp = Epoc.getAppContext().getSharedPreferences("directory_preferences", Context.MODE_PRIVATE);
		
		// Counting happens only when all of these hold: not a profile launch, not a first launch,
		// "is_md_do" is true and "has_profile" is false.
		if( !isProfileLaunch && !isFirstLaunch() && mSp.getBoolean("is_md_do", false) && !mSp.getBoolean("has_profile", false) ) {
			if( mSp.getBoolean("already_prompted", false) ) {
				SharedPreferences.Editor edit = mSp.edit();
				int directoryLaunchCount = mSp.getInt("directory_launched_count", 0);
				directoryLaunchCount++;
				
				// The threshold is the int that handleBusinessRules stores under
				// DirectoryTileTapCount, or 5 by default. With the default, a stored count of 4
				// becomes 5 and reaches the threshold, so it resets to 0 and clears
				// "already_prompted"; a stored count of 2 is simply saved as 3.
				if( directoryLaunchCount >= mSp.getInt(BusinessRule.DirectoryTileTapCount.toString(), 5) ) {
					directoryLaunchCount = 0;
					// They may now be prompted with another dialog.
					edit.putBoolean("already_prompted", false);
				}
				edit.putInt("directory_launched_count", directoryLaunchCount);
				edit.commit();
			}
		}
		if (Constants.NetworkInfo.isConnected()) {
			// save the user info into the preference
			SharedPreferences.Editor edit = mSp.edit();
			edit.putString("user_token", Epoc.getAuthCredentials().getToken());
			edit.putString("user_email", Epoc.getAuthCredentials().getEmail());
			edit.commit();
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("user", Epoc.getAuthCredentials().getUserName());
			map.put("token", Epoc.getAuthCredentials().getToken());
			map.put("platform", "15");
			mWs.getLightWeightProfile(map, false);
		} else {
			if( isFirstLaunch() ) {
				// First offline launch carries this screen's URL and intentExtraInfo to the
				// no-network screen.
				handleMelsanexURI("epoc://cnmobile/noNetworkConnection", new NoNetworkConnectionParams(getNavItem().getUrl(), intentExtraInfo).toJSON().toString());
			} else {
				// launch the directory page
				handleMelsanexURI("epoc://cnmobile/pager");
			}
		}
		
	}

	/**
	 * With the managed-dialog API this runs once per id; DIALOG_ERRORS is created empty, and its
	 * title and message are set in onPrepareDialog before each showing.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		EPOCLogger.d("onCreateDialog dialog id = " + id);
		Dialog dialog = null;
		switch (id) {
		case DirectoryDialogs.DIALOG_ERRORS:
			AlertDialog.Builder builder = new AlertDialog.Builder(
					SplashActivity.this);
			dialog = builder.create();
			EPOCLogger.d("dialgo = " + dialog);
			break;
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		EPOCLogger.d("dialog = " + dialog);
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		EPOCLogger.d("onPrepareDialog dialog id = " + id);
		switch (id) {
		case DirectoryDialogs.DIALOG_ERRORS:
			AlertDialog alert = (AlertDialog) dialog;
			EPOCLogger.d("etitle = " + mEtitle);
			EPOCLogger.d("emsg = " + mEmsg);
			alert.setTitle("Some title");
			alert.setMessage("Some errors");
			break;
		default:
			break;
		}
	}

	@Override
	public void invocationDidFinish(Response response,
			EpocCommercialErrors.EpocEssErrorCode errorCode) {
		// Replies that arrive after the activity is finishing are ignored, for example after a
		// navigation has already finished the splash.
		if (!isFinishing()) {
			mEmsg = DirectoryUtils.extractErrorMsg(response, errorCode);
			mEtitle = "blah";

			if (errorCode != EpocCommercialErrors.EpocEssErrorCode.EpocEssNoError) {
				if( errorCode == EpocCommercialErrors.EpocEssErrorCode.EpocAuthFailedError ) {
					FragmentManager fm = getSupportFragmentManager();
					AuthenticationFailedDialog dialog = new AuthenticationFailedDialog();
					// commitAllowingStateLoss lets the dialog be added even after the instance
					// state has been saved, where a plain commit would throw
					// IllegalStateException.
					fm.beginTransaction().add(dialog, "auth_failed_dialog").commitAllowingStateLoss();
				} else {
					handleTimeoutError(response, errorCode);
				}
			} else {
				// Successful replies with any other id are ignored.
				switch (response.getId()) {
				case DirectoryResponseType.RESPONSE_GET_LIGHT_WEIGHT_PROFILE:
					handleLightWeightProfile((DirectoryResponse) response);
					break;
				case DirectoryResponseType.RESPONSE_GET_BUSINESS_RULES:
					handleBusinessRules((DirectoryResponse) response);
					break;
				}
			}
		}
	}
	
	/**
	 * Handles every non-auth error code, not only timeouts. The intent's "extraInfo" is forwarded,
	 * or "" when there are no extras or no such key.
	 */
	private void handleTimeoutError(Response response,	EpocCommercialErrors.EpocEssErrorCode errorCode) {
		EPOCLogger.e("ERROR: " + errorCode);
		String extraInfo = "";
		if( getIntent().getExtras() != null ) {
			extraInfo = getIntent().getExtras().getString("extraInfo");
			if( extraInfo == null ) extraInfo = "";
		}
		NoNetworkConnectionParams params = new NoNetworkConnectionParams(getNavItem().getUrl(), extraInfo);
		params.setType(NoNetworkType.UNAVAILABLE);
		handleMelsanexURI("epoc://cnmobile/noNetworkConnection", params.toJSON().toString());
	}
	
	private void handleLightWeightProfile(DirectoryResponse directoryResponse) {
		// The profile is built from the reply and saved to preferences before business rules are
		// requested, so later screens can read it.
		DirectoryLightWeightProfile lightProfile = new DirectoryLightWeightProfile(directoryResponse.getResponseObj());
		EPOCLogger.d(lightProfile.toString());
		DirectoryUtils.saveLightWeightPreferences(lightProfile);
		
		mSp.getBoolean("is_md_do", false);
		
		Epoc.getInstance().getDirectoryDAOForce();
		
		// Connectivity is checked again here because it may have dropped since the profile
		// request.
		if( Constants.NetworkInfo.isConnected() ) {
			mWs.getBusinessRules(Epoc.getAuthCredentials().getUserName(), false);
		} else {
			if( isFirstLaunch() ) {
				handleMelsanexURI("epoc://cnmobile/noNetworkConnection", new NoNetworkConnectionParams(getNavItem().getUrl(), getIntent().getStringExtra("extraInfo") != null ? getIntent().getStringExtra("extraInfo") : "").toJSON().toString());
			} else {
				// launch the directory page
				handleMelsanexURI("epoc://cnmobile/pager");
			}
		}
	}
	
	/**
	 * Reads each rule from responses[i].data.rule and keeps only its first value. A name that
	 * matches no BusinessRule constant is logged and skipped. "Yes" and "No" become booleans,
	 * integer text becomes an int, and anything else is stored as a string. For example,
	 * DirectoryTileTapCount with values ["5"] is stored as int 5, which createActivity later reads
	 * as the prompt threshold.
	 */
	private void handleBusinessRules( DirectoryResponse response ) {
		try {
			JSONArray ruleList = response.getResponseObj().getJSONArray("responses");
			SharedPreferences.Editor edit = mSp.edit();

			for( int i = 0; i < ruleList.length(); i++ ) {
				JSONObject rule = ruleList.getJSONObject(i).getJSONObject("data").getJSONObject("rule");
				EPOCLogger.d(rule.toString());
				
				BusinessRule businessRule;
				try {
					businessRule = BusinessRule.valueOf(rule.getString("name"));
				} catch (IllegalArgumentException e) {
					EPOCLogger.e("Unknown business rule " + rule.getString("name"), e);
					continue;
				}
				
				String value = rule.getJSONArray("values").getString(0);
				EPOCLogger.d(businessRule.toString() + ":" + value);
				
				if (value.equals("Yes")){
					edit.putBoolean(businessRule.toString(), true);
				}else if(value.equals("No")){
					edit.putBoolean(businessRule.toString(), false);
				}else{
					try {
						int intVal = Integer.parseInt(value);
						edit.putInt(businessRule.toString(), intVal);
					} catch( Exception e ) {
						edit.putString(businessRule.toString(), value);
					}
				}
			}
			
			// The commit sits inside the try, so a JSONException anywhere in the array discards
			// every rule from this reply and leaves "is_first_launch" unchanged.
			edit.putBoolean("is_first_launch", false);
			
			edit.commit();
		} catch (JSONException e) {
			EPOCLogger.e("Unable to process business rules", e);
			e.printStackTrace();
		}
		
		// Navigation happens whether or not the rules parsed.
		if( isProfileLaunch ) {
			handleMelsanexURI("epoc://cnmobile/pager", getNavItem().getUrl());
		} else {
			if( getIntent().hasExtra("extraInfo") && getIntent().getStringExtra("extraInfo").equals("epoc://profile") ) {
			        handleMelsanexURI("epoc://cnmobile/pager", "epoc://profile");
			    } else {
			    	// launch the directory page
				handleMelsanexURI("epoc://cnmobile/pager");
			    }
		}
	}
	
	/**
	 * Defaults to true until handleBusinessRules writes false, so a fresh install counts as a
	 * first launch.
	 */
	private boolean isFirstLaunch() {
		return mSp.getBoolean("is_first_launch", true);
	}
	
	/**
	 * If less than 500 ms have passed since mStartTime, navigation is posted for the remaining
	 * time and null is returned, because the item is not known yet. For example, 200 ms elapsed
	 * gives a 300 ms delay. The delayed path finishes after navigating, while the immediate path
	 * finishes first.
	 */
	@Override
	public NavigationItem handleMelsanexURI(final String uri, final String extra) {
		long duration = SystemClock.uptimeMillis() - mStartTime;
		NavigationItem result = null;
		if (duration < SPLASH_SCREEN_MIN_DISPLAY_TIME) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					SplashActivity.super.handleMelsanexURI(uri, extra);
					SplashActivity.this.finish();
				}
			}, SPLASH_SCREEN_MIN_DISPLAY_TIME - duration);
		} else {
			finish();
			result = super.handleMelsanexURI(uri, extra);
		}
		return result;
	}
	
	/**
	 * Same timing rule as the two-argument overload, for URIs without extra data.
	 */
	@Override
	public NavigationItem handleMelsanexURI(final String uri) {
		long duration = SystemClock.uptimeMillis() - mStartTime;
		NavigationItem result = null;
		if (duration < SPLASH_SCREEN_MIN_DISPLAY_TIME) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					SplashActivity.super.handleMelsanexURI(uri);
					SplashActivity.this.finish();
				}
			}, SPLASH_SCREEN_MIN_DISPLAY_TIME - duration);
		} else {
			finish();
			result = super.handleMelsanexURI(uri);
		}
		return result;
	}
	
	
	
}
