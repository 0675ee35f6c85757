/*
 * Acts as a splash screen that reinitializes the app each time it resumes. reinitApp reinitializes
 * Epoc; if no SD card is available it asks for storage permission, and otherwise a background
 * thread loads credentials, sets the content location, restarts a saved sync, forwards any launch
 * URI and finishes. A missing login routes to the welcome screen; any other error writes the stack
 * trace to a log file and exits the application. The static initRunning flag keeps a second call
 * from starting another thread while one runs; that call just finishes the activity.
 */
package com.melsanex.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.startup.V2_WelcomeActivity;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.update.SyncUpdateDescriptor;
import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.epocexception.EPOCNoAuthFoundException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.uiassets.permissions.RequestStoragePermissionActivity;

public class LoadingActivity extends Activity {
	
	
	/**
	 * Request code for the permission screen, matched in onActivityResult.
	 */
	private final int permissionRequestCode = 3;
	/**
	 * Static, so the guard is shared by every LoadingActivity instance in the process.
	 */
	private static boolean initRunning = false;


	private void requestStoragePermissionAndRetry() {
		Intent requestIntent = new Intent(this, RequestStoragePermissionActivity.class);
		requestIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(requestIntent, permissionRequestCode);
	}

	/**
	 * The order matters: credentials load before the profile, which needs the account's free or
	 * paid state. The saved sync state follows.
	 */
	public synchronized void  reinitApp() {
		try {
			
			EpocLogger.debug(this + "CALLED RE INIT APP already working? " + initRunning) ;
			
			// Once a thread is running, this call only finishes the activity that made it.
			if(!initRunning) {
				Epoc.getInstance().reinitialize();
				if(!Epoc.getInstance().getStorageManager().isSdCardAvailable()) {
					requestStoragePermissionAndRetry();
				} else {
					Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Epoc.getAuthCredentials().loadFromLastAuth();
		
								Epoc.getAuthCredentials().loadCredentials();
								
								Epoc.getInstance().getStorageManager().defineContentLocation(Epoc.getAuthCredentials().isFreeUser());
								
								// A saved sync is restarted only when no backgrounded sync manager
								// exists and no sync is processing. This avoids starting a second
								// sync.
								if (DataUpdateManager.getBackgroundedSyncManager() == null && !DataUpdateManager.isProcessingSync()) {
									SyncUpdateDescriptor savedSync = SyncUpdateDescriptor.getSavedSyncState();
									if (savedSync != null) {
										DataUpdateManager.restartFromSavedSyncUpdateDescriptor(savedSync);
									}
								}
								
								// forward a launch URI to the activity that handles it
								if(getIntent().getData() != null) {
									// The launch URI is resolved to a navigation item and its
									// activity class. The item's URI and the extraInfo extra are
									// passed on.
									NavigationItem navItem = Epoc.getInstance().getNavigationManager().getNavigationItem(getIntent().getData().toString());
									Class<?> destinationClazz = Epoc.getInstance().getNavigationManager().getActivityClass(navItem);
									Intent activityLauncher = new Intent(LoadingActivity.this, destinationClazz);
									activityLauncher.setData(navItem.getUri());
									activityLauncher.putExtra("extraInfo", getIntent().getStringExtra("extraInfo"));
									startActivity(activityLauncher);
								}
								// Runs whether or not a URI was forwarded, so this screen closes
								// after a successful load.
								finish();
		
							
							} catch (Throwable e) {
							
								if (e instanceof EPOCNoAuthFoundException) {
									// With no saved login, the welcome screen opens instead of the
									// target.
									Intent activityLauncher = new Intent(LoadingActivity.this, V2_WelcomeActivity.class);
							
									activityLauncher.setData(Uri.parse("epoc://screen/welcome"));
									startActivity(activityLauncher);
									finish();
							
								} else {
		
									StackTraceElement[] stackTraceList = e
											.getStackTrace();
									String traceLog = "";
									for (int i = 0; i < stackTraceList.length; i++) {
										// Each stack frame is followed by a newline and the word
										// test. Thread errors go to log3; errors in the outer
										// block go to log2.
										traceLog += stackTraceList[i].toString() + "\n test";
									}
									Epoc.writeBytesToFile(traceLog.getBytes(), StoragePaths.melsanexDir + "/logs/log3");

									EpocLogger.error(e);
									Epoc.getInstance().exitApplication(LoadingActivity.this);
								}
							}
							// Reached after success and after any caught Throwable, so the guard
							// is released in both cases.
							initRunning = false;
							}
					});
					// The flag is set before start, so the thread's reset can only happen after it
					// and cannot be overwritten back to true.
					initRunning = true;
					t.start();
				}
			} else {
				finish();
				return;
			}
			
		} catch (Exception e) {
			
			// Covers exceptions from reinitialize or the permission request on the calling thread.
			// initRunning is left unchanged here.
			StackTraceElement[] stackTraceList = e
					.getStackTrace();
			String traceLog = "";
			for (int i = 0; i < stackTraceList.length; i++) {
				traceLog += stackTraceList[i].toString()+"\n test";
			}
			Epoc.writeBytesToFile(traceLog.getBytes(), StoragePaths.melsanexDir + "/logs/log2");
		}
		
	}
	

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == permissionRequestCode) {
			// After the permission screen reports success, initialization is attempted again.
			if (resultCode == Activity.RESULT_OK) {
				reinitApp();
			}
		}
	}


	
	public boolean onMenuOpened(int featureId, Menu menu) {
		// Returning false keeps any options menu from opening on the splash screen.
		return false;
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.splash);     
	}


	
	protected Dialog onCreateDialog(int id) {

		// Dialog 30 reports a database error. It is not cancelable, and its only button exits the
		// application.
		if (id == 30) {
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			builder.setTitle(R.string.dbErrorAlertTitle)

			.setMessage(R.string.dbErrorAlertMessage)
			.setCancelable(false)
			.setPositiveButton(R.string.exitButton,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							Epoc.getInstance().exitApplication(
									LoadingActivity.this);

						}
					});
			return builder.create();

		} else {
			return super.onCreateDialog(id);
		}
	}
	


	
	protected void onResume() {
		super.onResume();

		// Called on each resume, including the one after the permission screen closes.
		// onActivityResult has already called reinitApp by then, so the initRunning guard decides
		// whether this call finishes the activity.
		reinitApp();
		Epoc.getInstance().onStartupResumed();
		
	}

}
