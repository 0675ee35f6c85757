/*
 * Debug helpers gated either by the constant _DEBUG_MODE_ON, which is false, or by
 * Epoc.isDebugBuild. debugDisplayServersAndCommercialSettingsScreen hides the debug-settings link
 * outside debug builds. In debug builds it wires the link to start
 * DebugEnvironmentSettingsActivity with flag and animation extras. debugDocAlert logs a DocAlert's
 * state flags as one multi-line message. debugLogPreferenceSettings and handleDebugInput do
 * nothing, and the JSON logger runs only while the flag is true.
 */
package com.melsanex.util;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.melsanex.Epoc;
import com.melsanex.R;
import com.melsanex.activities.DebugEnvironmentSettingsActivity;
import com.melsanex.data.model.DocAlert;
import com.melsanex.epocutil.EPOCLogger;

import org.json.JSONObject;

public class EpocDebugUtils {

	/**
	 * The flag is final and false, so code guarded by it, such as the JSON log below, never runs.
	 */
	public final static boolean _DEBUG_MODE_ON = false;
	
	
	public static void debugLogPreferenceSettings(String info) {
	}

	/**
	 * Text typed into a search box counts as a debug command only in debug mode, which is off
	 * (_DEBUG_MODE_ON), so no input is consumed here and the search handles it as usual.
	 */
	public static boolean handleDebugInput(Activity activity, Editable text, EditText searchEdit) {
		return false;
	}
	

	
	public static void debugDisplayServersAndCommercialSettingsScreen(final Activity activity, final boolean enableCommercialProductsButtons,
			final boolean animate){

		ViewGroup debug_layout = (ViewGroup) activity.findViewById(R.id.link_launch_debug_env_settings_layout);
		final Button btnLinkLaunchDebugEnvSettingActivity = (Button) activity.findViewById(R.id.link_launch_debug_env_settings_activity);

        boolean isDebugBuild = Epoc.isDebugBuild();

		// Nothing happens when the activity's layout has no link button. The surrounding layout is
		// hidden only together with the button.
		if (btnLinkLaunchDebugEnvSettingActivity != null) {
			if (! isDebugBuild) {
				if (debug_layout != null) {
					debug_layout.setVisibility(View.GONE);
				}
				btnLinkLaunchDebugEnvSettingActivity.setVisibility(View.GONE);
			} else {
				// The listener captures the final parameters, so the extras carry the values given
				// when the screen was set up.
				btnLinkLaunchDebugEnvSettingActivity.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Intent intent = new Intent(activity, DebugEnvironmentSettingsActivity.class);
						intent.putExtra("EnableCommercialProductsButtons", enableCommercialProductsButtons);
						intent.putExtra("anim_screen_transition", animate);
						intent.putExtra("anim_slide_fade_in", R.anim.slide_down_fade_in);
						intent.putExtra("anim_slide_fade_out", R.anim.slide_down_fade_out);
						activity.startActivity(intent);
						// Only the slide-up pair animates this transition; the slide-down pair is
						// passed on as extras.
						if(animate)
							activity.overridePendingTransition(R.anim.slide_up_fade_in, R.anim.slide_up_fade_out);
					}
				});
			}
		}
	}
	
	/**
	 * In debug mode logs the sampling item group JSON that a sync stores (its id and content).
	 */
	public static void debugCheckSamplingItemGroupJsonData(JSONObject itemGroup) {
		if (_DEBUG_MODE_ON && itemGroup != null) {
			// optLong gives -1 when itemGroupId is missing or not a number.
			EPOCLogger.d("Sampling item group " + itemGroup.optLong("itemGroupId", -1) + ": " + itemGroup);
		}
	}

	public static void debugDocAlert(final DocAlert da, final boolean printAsError) {
		if (da != null) {
			final boolean isValid = da.isValid();
			final boolean isRead = da.isRead();
			final boolean isFresh = da.isFresh();
			final boolean isFreshAndNotStale = da.isFreshAndNotStale();
			final boolean isFreshUnread = da.isFreshUnreadUnSuppressed();
			final boolean isStale = da.isStale();
			// Reads the app settings. DAv2 users get the headline-connection variant of the
			// undisplayed check, and others get the plain one.
			final boolean isDAv2User = Epoc.getInstance().getSettings().isDocAlertV2User();
			final String output = "DocAlert: " + da.getTitle() + 
					"\n - is Valid? " + isValid +  
					"\n - is Read? " + isRead +
					"\n - is Fresh? " + isFresh +  
					"\n - is Fresh and Not Stale? " + isFreshAndNotStale +  
					"\n - is Fresh Unread and Unsuppressed? " + isFreshUnread +
					"\n - is Stale? " + isStale + 
					"\n - is Undisplayed and Fresh" + (isDAv2User ? " (DAv2 user: with headline connection check)? " : "? ") +
					(isDAv2User ? da.isUndisplayedFreshWithHeadlineConnectionCheck() : da.isUndisplayedFresh());
			
			// printAsError logs at error level; otherwise the message goes out at debug level.
			if (printAsError) {
				EPOCLogger.e(output);		
			} else {
				EPOCLogger.d(output);
			}
			
		}
		
	}
	
}
