/*
 * Acts as the app's entry screen. It makes sure storage permission is granted, records whether the
 * installed version code changed since the last run, and may remove a database left by an earlier
 * install before handing off to the startup handler. Control reaches startAppFlow from two places:
 * the device-id handler message and onExtrasLoaded, and the second is skipped once shuttingDown is
 * set. The fields shuttingDown and storagePermissionRequested carry state between callbacks, so a
 * screen that finishes itself does not restart startup, and the permission screen is not launched
 * twice while the activity stays in front. AppsFlyer deferred deep links are kept as a pending
 * link in app preferences.
 */
package com.melsanex.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkResult;
import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.data.Constants;
import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.core.entitlement.HomeTileManager;
import com.melsanex.core.entitlement.NavigationItem;
import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.ErrorCode;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.engine.UnsupportedResponseCodeException;
import com.melsanex.news.analytics.NewsPreferences;
import com.melsanex.uiassets.permissions.RequestStoragePermissionActivity;
import com.melsanex.util.PurchaseHelper;
import com.segment.analytics.android.integrations.appsflyer.AppsflyerIntegration;

import dagger.android.AndroidInjection;

import java.io.File;
import java.util.List;

/**
 * As DialogInterface.OnClickListener it handles the buttons of the SD card dialog. As
 * ExternalDeepLinkListener it receives AppsFlyer deep-link results after onCreate subscribes to
 * them.
 */
public class LauncherActivity  extends BaseActivity implements DialogInterface.OnClickListener,AppsflyerIntegration.ExternalDeepLinkListener {
	/**
	 * Static, so it keeps counting onCreate calls across every LauncherActivity instance for the
	 * life of the process.
	 */
	private static int createCount = 0;
	/**
	 * Serves two roles: the startActivityForResult code for the permission screen and the dialog
	 * id of the SD card error dialog. onActivityResult compares against this.requestCode because
	 * its parameter shadows the field.
	 */
	private final int requestCode = 2;
	/**
	 * Set when this activity finishes itself, so onExtrasLoaded does not start the app flow
	 * again.
	 */
	private boolean shuttingDown = false;
	/**
	 * Stops requestStoragePermission from stacking a second permission screen. onPause clears it,
	 * so a later startAppFlow can ask again.
	 */
	private boolean storagePermissionRequested = false;

	AppConfigManager session;
	PurchaseHelper appState;
	/**
	 * Epoc is notified as soon as the object is constructed, before onCreate or injection run.
	 */
	public LauncherActivity() {
		super(true,true);
		Epoc.getInstance().onLauncherCreated();
	}

	/**
	 * With permission granted, startup continues through tryStart with false as its second
	 * argument. Without it, the request may be skipped when one is already pending.
	 */
	private void startAppFlow() {
		if(hasStoragePermission()) {
			Epoc.getInstance().getStartupHandler().tryStart(this, false);
		} else {
			requestStoragePermission();
		}
	}

	/**
	 * Lets cleanPreviousDatabase act only until its first completed check for this instance.
	 */
	private int dbCheckCount;
	
	/**
	 * The old database is handled only when it exists, the settings say this is the first run,
	 * this instance has not checked yet, and no first sync is running. In that case
	 * melsanex_ul_db.db is deleted first. The SD card copy takes precedence: if both copies exist,
	 * only the SD card directory is moved. The database is closed before the files are touched and
	 * reopened afterwards.
	 */
	private void cleanPreviousDatabase() {
		boolean oldDBExistsInMainMemory  = Epoc.getInstance().getStorageManager().hasDatabaseNamed("melsanex_db.db");
		boolean oldDBExistsOnSdCard =  Epoc.getInstance().getStorageManager().hasFileOnSdCard("melsanex_db.db");
		
		EpocLogger.debug("LauncherActivity.checkForPreviousDB() FIRST SYNC IN PROGRESS ? " + Epoc.getInstance().getSettings().getIsFirstSyncInProgress());
		
		if( (oldDBExistsInMainMemory || oldDBExistsOnSdCard ) && Epoc.getInstance().getSettings().getIsFirstTime() && dbCheckCount == 0 && !Epoc.getInstance().getSettings().getIsFirstSyncInProgress()) {
			getApplicationContext().deleteDatabase("melsanex_ul_db.db");
			if(oldDBExistsOnSdCard) {
				try {
					Epoc.getInstance().closeDatabase();
					final File dir = new File(StoragePaths.melsanexDir);
					final File deleteFile = new File(StoragePaths.deleteDir);
					// Renames the whole app directory to the delete directory instead of removing
					// it file by file. The database is reopened whether or not the rename
					// succeeded.
					boolean renamed = dir.renameTo(deleteFile);
					Epoc.getInstance().reopenDatabase();
					if(!renamed) {
						EpocLogger.error(this, "could not move previous database on sdCard to " + StoragePaths.deleteDir);
						return;
					}
				} catch (Exception e) {
					// The exception is logged and execution falls through to the debug log and the
					// counter, so this case counts as a completed check.
					EpocLogger.error(e);
				}
			} else if(oldDBExistsInMainMemory) {
				Epoc.getInstance().closeDatabase();
				this.getApplicationContext().deleteDatabase("melsanex_db.db");
				Epoc.getInstance().reopenDatabase();
			}
			EpocLogger.debug(this, "deleted previous database installed on sdCard: " + oldDBExistsOnSdCard + " mainMemory: " + oldDBExistsInMainMemory + " isFirstTime: " + Epoc.getInstance().getSettings().getIsFirstTime());
		}
			
		// Counted unless the SD card move failed, so only a failed move is tried again later.
		dbCheckCount++;
	}

	/**
	 * Compares the stored CURRENT_VERSION_CODE, which defaults to -1, with the package's
	 * versionCode and saves the package value when the two differ. Example: on a fresh install the
	 * stored value is -1 and the package value is 57, so 57 is saved and true is returned. The
	 * next launch reads 57 against 57 and returns false. If the package lookup throws, the result
	 * stays false.
	 */
	private boolean updateVersionCode() {
		boolean versionCodeDiffers = false;
		SharedPreferences mSettings;

		int version = -1;
		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			mSettings = Epoc.getAppContext().getSharedPreferences("SHARED_PREFERENCE_ESSENTIALS", MODE_PRIVATE);
			int souce_version = mSettings.getInt("CURRENT_VERSION_CODE", -1);
			version = pInfo.versionCode;
			Epoc.getInstance().setVersionCode(version);
			EpocLogger.debug("App version code : from sharedPref  = "
					+ souce_version);
			EpocLogger.debug("App version code : from packageInfo = " + version);

			if (version != souce_version) {
				// app version changed, remember the new one
				SharedPreferences.Editor mEditor = mSettings.edit();
				mEditor.putInt("CURRENT_VERSION_CODE", version);
				mEditor.apply();
				versionCodeDiffers = true;
			}
		} catch (Exception e) {
			EpocLogger.error("LauncherActivity", "Wrong package name", e);
		}

		// Published on Epoc so that onResume can act on the same result through isVersionChanged.
		Epoc.getInstance().setVersionChanged(versionCodeDiffers);

		return versionCodeDiffers;
	}


	private boolean hasStoragePermission() {
		// Only WRITE_EXTERNAL_STORAGE is checked, and it is checked against the base context.
		if(ContextCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			return false;
		}
		return true;
	}

	/**
	 * The only upgrade step run here is markGuidelinesFree.
	 */
	private void runAppUpgrade() {
		EpocLogger.debug("App Upgrading...");
		markGuidelinesFree();
	}

	private void requestStoragePermission() {
		if(!storagePermissionRequested) {
			Intent requestIntent = new Intent(this, RequestStoragePermissionActivity.class);
			requestIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The result comes back to onActivityResult, where RESULT_OK leads to
			// openLaunchScreen.
			startActivityForResult(requestIntent, requestCode);
			storagePermissionRequested = true;
		}
	}

	private void openLaunchScreen() {
		String tab = getIntent().getDataString();
		EpocLogger.debug("tab", "" + tab);
		if (tab != null && tab.startsWith("epoc://about")) {
			openUri2(tab);
			exitSent = true;
			shuttingDown = true;
			finish();
		} else {
			setContentView(R.layout.splash);
		}
	}


	private void markGuidelinesFree() {
		List<NavigationItem> tileList = HomeTileManager.getInstance().loadTiles();
		if(tileList != null) {
			for(NavigationItem item : tileList) {
				if("epoc://guidelines".equals(item.getUri())) {
					EpocLogger.debug("TileList Guidelines made Free");
					item.clearPremium();
				}
			}
			HomeTileManager.getInstance().saveTileList(tileList);
		}
		HomeTileManager.reset();
	}

	@Override
	protected void initActionBar(Bundle savedInstanceState) {
		super.initActionBar(savedInstanceState);
		if(this.updateVersionCode()) {
			runAppUpgrade();
		}

		// a sync is already running, so continue with it instead of starting over
		if(DataUpdateManager.isProcessingSync() && Epoc.getInstance().getNavigationManager().getCurrentActivity() != null) {
			EpocLogger.debug("LauncherActivity create detected a running sync");
			if(Epoc.getInstance().getSettings().getIsFirstSyncInProgress()) {
				super.openUri2("epoc://screen/firstTime");
			} else {
				// The dismiss listener set up in onCreateDialog for dialog 61 finishes this
				// activity.
				showDialogSafely(61);
			}
		} else {
			// Without an SD card, the settings are forced back to first-time and the target
			// becomes the first-time screen.
			if(!Epoc.getInstance().getStorageManager().isSdCardAvailable()) {
				Epoc.getInstance().getSettings().setIsFirstTime(true);
				currentPage = Epoc.getInstance().getNavigationManager().getNavigationItem("epoc://screen/firstTime");
			}
			
			// currentPage must be non-null here. It is either the value set by the base class or
			// the first-time item set just above.
			EpocLogger.debug(this, "Launcher Activity to URI " + this.currentPage.getUrl());
			Epoc.getInstance().getStartupHandler().setTargetURI(this.currentPage.getUrl());
			
			// Runs after the target URI is set, so a database reopen happens with startup already
			// pointed at its destination.
			cleanPreviousDatabase();
		}
	}


	@Override
	protected void logHandlerMessage(Message m) {
		
		super.logHandlerMessage(m);

		switch(m.what) {
			case 14:

                if(m.arg1 == 1) {
                    Throwable e = (Throwable)m.obj;
                    EpocLogger.error(e);
                    // No error dialog is shown once the activity is finishing.
                    if(isFinishing()) {
                        EpocLogger.debug("Activity going to close Dialog not opened");
                        return;
                    }

                    // The unknown-host check runs before the general network check. An
                    // UnsupportedResponseCodeException shows the same unknown-host dialog.
                    if(EPOCException.isUnknownHostError(e)) {
                        showDialogSafely(ErrorCode.DIALOG_UNKNOWN_HOST_ERROR_MESSAGE.getExcIndex());
                    } else if(EPOCException.isNetworkError(e)) {
                        showDialogSafely(ErrorCode.DIALOG_CONNECTION_ERROR_MESSAGE.getExcIndex());
                    } else if (e instanceof UnsupportedResponseCodeException) {
                        showDialogSafely(ErrorCode.DIALOG_UNKNOWN_HOST_ERROR_MESSAGE.getExcIndex());
                    } else {
                        showDialogSafely(ErrorCode.DIALOG_UNKNOWN_ERROR_MESSAGE.getExcIndex());
                    }
                    
                } else {
                    String deviceId = (String)m.obj;
                    EpocLogger.info("@@@@ Return from getdeviceid: " + deviceId);
                    // The device id is saved to app preferences before startAppFlow continues
                    // startup.
                    Epoc.getInstance().getAppPreferences().setDeviceId(deviceId);
               
                    startAppFlow();
               
                }
                
                break;
		}

		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == this.requestCode) {
			if (resultCode == Activity.RESULT_OK) {
				openLaunchScreen();
			}
		}
	}

	@Override

	public void onClick(DialogInterface dialog, int which) {
		if (which == Dialog.BUTTON_NEGATIVE) {
			dismissDialogSafely(requestCode);
			
			this.finish();
		} else if (which == Dialog.BUTTON_POSITIVE) {
			dismissDialogSafely(requestCode);
			Epoc.getInstance().getStartupHandler().tryStart(this, false);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AndroidInjection.inject(this);

		super.onCreate(savedInstanceState);

		createCount++;

		if(hasStoragePermission()) {
			if(Epoc.getInstance().getStorageManager().isSdCardAvailable() )	{
				openLaunchScreen();
			}
		} else {
			requestStoragePermission();
		}
		AppsFlyerLib appsFlyer = AppsFlyerLib.getInstance();

		// A minimum of zero counts every start as a new AppsFlyer session. subscribeForDeepLink
		// comes before start so the listener is registered when links are resolved.
		appsFlyer.setMinTimeBetweenSessions(0);

		appsFlyer.setDebugLog(true);
		appsFlyer.subscribeForDeepLink(this);
		appsFlyer.start(this);

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		if (id == requestCode) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.scCardErrorPopupTitle)
                   .setMessage(R.string.scCardErrorPopupMessage)
                   .setCancelable(false)
                   .setPositiveButton(R.string.retryButton, this)
                   .setNegativeButton(R.string.exitButton, this);
            dialog = builder.create();
            return rememberDialog(id, dialog);
		}else if(id == ErrorCode.DIALOG_UNKNOWN_HOST_ERROR_MESSAGE.getExcIndex()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(ErrorCode.DIALOG_UNKNOWN_HOST_ERROR_MESSAGE.getExcMessage());
			builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					dialog.dismiss();
					finish();
				}
			});
			
			builder.setCancelable(false);
			dialog = builder.create();
		} else if(id == ErrorCode.DIALOG_CONNECTION_ERROR_MESSAGE.getExcIndex()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(ErrorCode.DIALOG_CONNECTION_ERROR_MESSAGE.getExcMessage());
			builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
	
			builder.setCancelable(false);
			dialog = builder.create();
		}else if(id==ErrorCode.DIALOG_UNKNOWN_ERROR_MESSAGE.getExcIndex()){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(ErrorCode.DIALOG_UNKNOWN_ERROR_MESSAGE.getExcMessage());
			builder.setPositiveButton("Close", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
	
			builder.setCancelable(false);
			dialog = builder.create();
		}
		else if(id == 61) {
			// Dialog 61 comes from the base class. Dismissing it sets shuttingDown so
			// onExtrasLoaded does not start the app flow, then finishes the activity.
			dialog = super.onCreateDialog(id);
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialogInterface) {
					dismissDialogSafely(61);
					shuttingDown = true;
					finish();
				}
			});
			return dialog; 
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}


	@Override
	public void onDeepLinking(DeepLinkResult deepLinkResult) {
		DeepLink deepLink = deepLinkResult.getDeepLink();
		if (deepLink != null && deepLink.isDeferred()) {
			try {
				EpocLogger.debug(this, "This is a deferred deep link: " + deepLink.toString());
				String deep_link_value = deepLink.getDeepLinkValue();
				EpocLogger.debug(this, "The DeepLink will route to: " + deep_link_value);
				Epoc.getInstance().getAppPreferences().setPendingDeepLink(deep_link_value);
			} catch (Exception e) {
				EpocLogger.error(this, "DeepLink data error " + e.getMessage());
			}
		} else {
			EpocLogger.debug(this, "This is a direct deep link");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed on both key down and key up, so the base class never receives
		// it and back does not leave this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cleared when the activity leaves the foreground, so returning to it can request
		// permission again.
		storagePermissionRequested = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		// The upgrade time is written only while the version-changed flag is set.
		if (Epoc.getInstance().isVersionChanged()) {
			// The time is rewritten on every resume of a launch that found a new app version.
			NewsPreferences.putLong("appUpgradeTime", System.currentTimeMillis());
		}

		// Counts each onResume call, so bringing this screen back to the front also adds one.
		Epoc.getInstance().getAppPreferences().setLaunchCount(Epoc.getInstance().getAppPreferences().getLaunchCount() + 1);
		
		EpocLogger.debug("Startup done onResume " + this.toString());
		
		Epoc.getInstance().onStartupResumed();
	}

	@Override
	protected void onExtrasLoaded() {
		if(shuttingDown) {
			EpocLogger.debug("in LauncherActivity.onExtrasLoaded detected activity shutting down so exit out");
			return;
		}
		startAppFlow();
	}
}
