package com.melsanex.activities.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.BaseActivity;
import com.melsanex.activities.PreferencesSetLoginParamActivity;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.core.schedule.ScheduleSettings;
import com.melsanex.epocexception.ErrorMessage;
import com.melsanex.logging.EpocLogger;
import com.melsanex.data.Constants;
import com.melsanex.util.EpocDebugUtils;
import com.melsanex.util.FeedbackEmailHelper;

import java.text.SimpleDateFormat;

/**
 * Update activity
 *
 */
public class UpdateActivity extends BaseActivity {

	public UpdateActivity() {
		super(true);
	}

	// view controls
	private final String appUpdateTag = "APPUPDATE", clinicalLastTag = "CLINICAL_LAST",
			clinicalScheduleTag = "CLINICAL_SCHEDULE";

	/**
	 * Picks one of three outcomes: dialog 61 while a sync is processing, dialog 72 when there is
	 * no network, or otherwise a tracked foreground update. The sync check runs first, so a
	 * running sync is reported even when offline.
	 */
	private void openClinicalUpdate() {
		if (DataUpdateManager.isProcessingSync()) {
			requestDialog(61, 200); // current sync is running
		} else {
			if (!Constants.NetworkInfo.isConnected())
				requestDialog(72, 200); // no connection error
			else {
				// start the update, not just show the screen
				Epoc.getInstance().getTrackingManager()
						.trackEvent("epoc://update?select=updatenow");
				// When the current credentials' auth level value is higher than the level stored
				// at the last update, the screen opens with "upgradedelta". For example, level 3
				// against a stored 2 takes this branch, and 2 against 2 takes the plain URI.
				if (Epoc.getAuthCredentials().getAuthlevel().getLevelValue() > Epoc
						.getInstance().getSettings().getLastUpdateAuthLevel()) {
					openScreen("epoc://screen/foregroundUpdate", "upgradedelta");
				} else {
					openUri2("epoc://screen/foregroundUpdate");
				}

				// Runs after either screen is opened, so this activity is not left under the
				// update screen; the two dialog branches keep it open.
				finish();
			}
		}
	}

	@Override
	protected void initActionBar(Bundle state) {
		super.initActionBar(state);
		setContentView(R.layout.update_main);

		setGroupTitle(R.id.update_app_group, R.string.update_application_group);

		setGroupTitle(R.id.update_clinical_group, R.string.update_clinical_group);

		// application update
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// All three rows inflate the same update_item layout with no parent; addGroupItem attaches
		// each one, and the tag set on it tells the rows apart.
		RelativeLayout updateItem = (RelativeLayout) inflater.inflate(
				R.layout.update_item, null);
		updateItem.setTag(appUpdateTag);
		((TextView) updateItem.findViewById(R.id.update_text))
				.setText(R.string.update_application_text);
		((TextView) updateItem.findViewById(R.id.update_summary))
				.setText("Melsanex v" + Epoc.getVersionName());
		Button updateBtn = (Button) updateItem.findViewById(R.id.update_button);
		updateBtn.setText(R.string.update_application_btn);
		// The install button is clickable only while settings report an optional update, so the
		// listener below only ever runs in that state.
		updateBtn.setEnabled(Epoc.getInstance().getSettings().hasOptionalUpdate());
		updateBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Epoc.getInstance().getTrackingManager()
						.trackEvent("epoc://update?select=installnow");
				Uri uri = Uri.parse("market://search?q=pname:"
						+ getApplicationContext().getApplicationInfo().packageName);
				EpocLogger.debug(this, "market: " + uri.toString());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				// Starts the market intent only when some activity can handle it, so a device
				// without a market app just does nothing on click.
				if (hasActivityFor(intent))
					startActivity(intent);
			
			}
		});
		addGroupItem(R.id.update_app_group, updateItem);

		// clinical update -- last update
		updateItem = (RelativeLayout) inflater.inflate(R.layout.update_item,
				null);
		updateItem.setTag(clinicalLastTag);
		((TextView) updateItem.findViewById(R.id.update_text))
				.setText(R.string.update_clinical_last_text);
		updateBtn = (Button) updateItem.findViewById(R.id.update_button);
		updateBtn.setText(R.string.update_clinical_last_btn);
		updateBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openClinicalUpdate();
			}
		});
		addGroupItem(R.id.update_clinical_group, updateItem);

		// clinical update -- schedule update
		updateItem = (RelativeLayout) inflater.inflate(R.layout.update_item,
				null);
		// updateClinicalScheduleSummary() finds this row through this tag. The tag must stay set
		// before onExtrasLoaded runs.
		updateItem.setTag(clinicalScheduleTag);
		((TextView) updateItem.findViewById(R.id.update_text))
				.setText(R.string.update_clinical_schedule_text);
		addGroupItem(R.id.update_clinical_group, updateItem);
		updateBtn = (Button) updateItem.findViewById(R.id.update_button);
		// This row has no button; the arrow is shown instead and the whole row takes the click.
		updateBtn.setVisibility(View.GONE);
		((ImageView) updateItem.findViewById(R.id.update_arrow))
				.setVisibility(View.VISIBLE);
		updateItem.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				openUri2("epoc://update/twu");
			}
		});

		EpocDebugUtils.debugDisplayServersAndCommercialSettingsScreen(this, false, false);
	}

	@Override
	public boolean handleBroadcastAction(String event, String message) {
		boolean handled = super.handleBroadcastAction(event, message);

		// These two network events are only logged; the result is still what the base class
		// returned.
		if (event.equals("com.melsanex.intent.action.network.CONNECTION_ERROR"))
			EpocLogger.error(this, "CONNECTION ERROR!");

		if (event.equals("com.melsanex.intent.action.network.CONNECTION_RETRY"))
			EpocLogger.error(this, "CONNECTION RETRY!");

		return (handled);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder;

		switch(id) {
		case 449:
			builder = new AlertDialog.Builder(this);
	    	// Not cancelable by touch, so the user leaves through cancel (finish), sign in (opens
	    	// the login preferences tagged LOGIN_FROM_UPDATE, then finish) or email support.
	    	builder.setTitle("Account Locked")
	    	       .setMessage(ErrorMessage.DIALOG_AUTH_DEACTIVATED.getExcMessage())
	    	       .setCancelable(false)
	    	       .setNegativeButton(R.string.cancelButton, new DialogInterface.OnClickListener() {
	    	    	   public void onClick(DialogInterface dialog, int id) {
	    	    		   dismissDialogSafely(449);
	    	    		   finish();
	    	    	   }   	           
	    	       }).setPositiveButton(R.string.signInButton, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   Intent launchPreferencesIntent = new Intent(getApplicationContext(), PreferencesSetLoginParamActivity.class);
	            	   launchPreferencesIntent.putExtra("extraInfo", "LOGIN_FROM_UPDATE");
	            	   startActivity(launchPreferencesIntent);
	                   dismissDialogSafely(449);
	                   finish();
	               }
	    	       })

	    	       .setOnCancelListener(new DialogInterface.OnCancelListener() {                
	    	    	   public void onCancel(DialogInterface dialog) {
	    	    		   dismissDialogSafely(44);
	    	    		   finish();
	    	    	   }
	    	       });
	    	    		  
	    	// Routed through sendSupportEmail, which asks for this same dialog again after the
	    	// button closes it, so the account-locked prompt returns after the email.
	    	builder.setNeutralButton(R.string.email_support, (dialog, which) -> sendSupportEmail(dialog, which));

	    	return rememberDialog(id, builder.create());
		case 44:
			builder = new AlertDialog.Builder(this);
	    	builder.setTitle(R.string.dialog_sync_auth_error_title)
	    	       .setMessage(R.string.dialog_sync_auth_error_message)
	    	       .setCancelable(false)
	    	       .setPositiveButton(R.string.signInButton, new DialogInterface.OnClickListener() {
	               public void onClick(DialogInterface dialog, int id) {
	            	   Intent launchPreferencesIntent = new Intent(getApplicationContext(), PreferencesSetLoginParamActivity.class);
	            	   launchPreferencesIntent.putExtra("extraInfo", "LOGIN_FROM_UPDATE");
	            	   startActivity(launchPreferencesIntent);
	                   dismissDialogSafely(44);
	                   finish();
	               }
	    	       });
	    	    		  
			return rememberDialog(id, builder.create());
		case 61:
			builder = new AlertDialog.Builder(this);
	    	String message = "A sync is currently running.\n\nPlease wait and try again.";
	    	String title   = "Please Wait";
	    	// getBackgroundedSyncManager() may return null here, so the default wait text stays unless a manager
	    	// exists.
	    	if (DataUpdateManager.getBackgroundedSyncManager() != null && DataUpdateManager.getBackgroundedSyncManager().getProgressStatus() >= 4) {
	    		// A progress status of 4 or more swaps the wait text for an updates-ready message;
	    		// either way OK finishes the activity.
	    		message = "Updates are now available.";
	    		title   = "Updates Ready";	    		
	    	}
	    	builder.setTitle(title)
		    	   .setMessage(message)
		    	   .setCancelable(false)
		    	   .setNegativeButton(R.string.okButton, new DialogInterface.OnClickListener() {
		               public void onClick(DialogInterface dialog, int id) {
		                   dismissDialogSafely(61);
		                   finish();
		               }
		    	   });
			return rememberDialog(id, builder.create());
		}
		// Any other id, 72 included, is built by the base class.
		return super.onCreateDialog(id);
	}

    private void updateClinicalScheduleSummary() {
	      // update clinical schedule summary
	      TextView summaryText = (TextView) findViewById(R.id.update_root_main)
	          .findViewWithTag(clinicalScheduleTag).findViewById(R.id.update_summary);
	      // The text comes from ScheduleSettings.describe(), so it reflects whatever that
	      // singleton last held.
	      summaryText.setText(ScheduleSettings.getInstance().describe());
  }

	@Override
	protected void onExtrasLoaded() {
		// Called when extras are ready, after initActionBar, because both lookups need the rows
		// that initActionBar added.
		updateClinicalScheduleSummary();
		// update clinical last update
		TextView summaryText = (TextView) findViewById(R.id.update_clinical_group)
				.findViewById(R.id.update_summary);
		SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yy hh:mm a z");
		// This lookup takes the first update_summary found under the clinical group, which works
		// because the last-update row was added to that group before the schedule row.
		summaryText.setText(fmt.format(Epoc.getInstance().getSettings().getLastUpdateDate()));

	}
	
	/**
	 * Opens the feedback email only when some activity resolves it; the account-locked dialog is
	 * requested again whether or not the email opened.
	 */
	private void sendSupportEmail(DialogInterface dialog, int id) {
		Intent intent = FeedbackEmailHelper.createFeedbackIntent(this);
		if(intent.resolveActivity(getPackageManager()) != null) {
			startActivity(intent);
		}
		requestDialog(449, 500);
	}

}
