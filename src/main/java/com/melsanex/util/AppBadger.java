package com.melsanex.util;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melsanex.Epoc;
import com.melsanex.logging.EpocLogger;

/**
 * Shows and clears the unread count badge on the launcher icon
 * for Samsung and Sony launchers.
 */
public class AppBadger {

	/**
	 * Default is to show the badges!  To disable, set to false
	 */
	static boolean enabled = true;	// SHOW the badges

	/**
	 * Sets the badge count through the Samsung badge provider.
	 * @param count number to show on the badge
	 */
	private static void showSamsungBadge(int count)
	{
	    // Uses the application from Epoc.getInstance() rather than a passed context, so this works
	    // with no context argument.
	    Application app = Epoc.getInstance();
	    ContentValues mCurValues = new ContentValues();
	    // The class string must name the launcher activity; renaming LauncherActivity needs this
	    // and both Sony ACTIVITY_NAME extras updated too.
	    mCurValues.put("class", "com.melsanex.activities.LauncherActivity");
	    mCurValues.put("package", app.getPackageName());
	    mCurValues.put("badgecount", count);

	    Uri mCurIntentUri = Uri.parse("content://com.sec.badge/apps");
	    try
	    {
	    	// Each show inserts a row; clearSamsungBadge instead updates the rows matching this
	    	// package, setting badgecount to 0.
	    	app.getContentResolver().insert(mCurIntentUri, mCurValues);
	    }
	    catch (Exception e)
	    {
	    	// suppress errors when not running on samsung
        	EpocLogger.error(
        		"Exception - 'content://com.sec.badge/apps' for showing application icon badge is only for SAMSUNG devices.");
	    }
	}

	/**
	 * Sets the badge count through the Sony launcher broadcast.
	 * @param context context used to send the broadcast
	 * @param count number to show on the badge
	 */
	private static void showSonyBadge(Context context, int count)
	{
		Intent sIntent = new Intent();
	    Application app = Epoc.getInstance();

		sIntent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", "com.melsanex.activities.LauncherActivity");
		sIntent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", true);
		// The Sony MESSAGE extra is text, so the count is sent as its decimal string, e.g. 7
		// becomes "7".
		sIntent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", String.valueOf(count));
		sIntent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", app.getPackageName());
	    sIntent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
	    // With a null context nothing is sent and the badge stays as it was.
	    if (context!=null) {
	        context.sendBroadcast(sIntent);
	    }
	}
	/**
	 * Shows the given count on the launcher badge.
	 * @param context
	 * @param count
	 */
	public static void setBadgeCount(Context context, int count)
	{
		if (!enabled)
		{
			return;
		}
		
		try {
			// Samsung
			String model = android.os.Build.MODEL; // i.e. "SAMSUNG-SGH-I777"
			String mfg = android.os.Build.MANUFACTURER; // i.e. "samsung"
			// compareToIgnoreCase(...)==0 is a case-insensitive match, so "Samsung" and "samsung"
			// both qualify; other manufacturers get no badge.
			if( mfg.compareToIgnoreCase("samsung")==0 ) {
				showSamsungBadge(count);
			} 
			// Sony
			else if( mfg.compareToIgnoreCase("sony")==0 ) {
				showSonyBadge(context, count);
			}
			
		} catch (SecurityException e) {
			// SecurityException must be caught before Exception, or the compiler rejects the later
			// clause as already caught.
			EpocLogger.debug("AppBadger","SecurityException - Badge cannot be displayed: " + e.getMessage());
		} catch (Exception e) {
			EpocLogger.debug("AppBadger","Exception - Badge cannot be displayed: " + e.getMessage());
		}
	}
	
	/**
	 * Updates the badge with the current number of unread notifications.
	 * @param context
	 */
	public static void refreshBadge(Context context) 
	{
		if (!enabled)
		{
			return;
		}
		
		// Getting the new value of total Notifications (docAlerts)
		// and Updating the number on the launcher icon
		int totalUnreadNotifications = Epoc.getInstance().getDocAlertManager().countUnread();

		// A zero count clears the badge rather than showing 0; any nonzero count, negative
		// included, goes to setBadgeCount.
		if (totalUnreadNotifications == 0)
		{
			clearBadge(context);
		}
		else
		{ 
			setBadgeCount(context, totalUnreadNotifications);
		}
	}
	
	/**
	 * Clear the badge count
	 * @param context
	 */
	public static void clearBadge(Context context)
	{
		if (!enabled)
		{
			return;
		}
		
		try {
			String model = android.os.Build.MODEL; 
			String mfg = android.os.Build.MANUFACTURER; 
			if( mfg.compareToIgnoreCase("samsung")==0 ) {
				clearSamsungBadge();
			}
			// Sony
			else if( mfg.compareToIgnoreCase("sony")==0 ) {
				clearSonyBadge(context);
			}
		} catch (SecurityException e) {
			EpocLogger.debug("AppBadger","SecurityException - Badge cannot be displayed: " + e.getMessage());
		} catch (Exception e) {
			EpocLogger.debug("Exception - Badge cannot be displayed: " + e.getMessage());
		}
	}

	
	/**
	 * Clear the Samsung flavored badge count
	 */
	private static void clearSamsungBadge()
	{
		// Prepare the content values
	    Application app = Epoc.getInstance();
	    ContentValues mCurValues = new ContentValues();
	    // Only badgecount is written; the package selection below picks which rows change.
	    mCurValues.put("badgecount", 0);
	    
	    Uri mCurIntentUri = Uri.parse("content://com.sec.badge/apps");
	    try
	    {
	    	app.getContentResolver().update(mCurIntentUri, mCurValues, "package=?", new String[] {app.getPackageName()});
	    }
	    catch (Exception e)
	    {
	    	// note that these errors will be common if NOT running on samsung
        	EpocLogger.error(
        		"Exception - 'content://com.sec.badge/apps' for showing application icon badge is only for SAMSUNG devices.");
	    }
	}

	/**
	 * Clear the Sony-flavored badge count
	 */
	private static void clearSonyBadge(Context context)
	{
		Intent sIntent = new Intent();
	    Application app = Epoc.getInstance();

	    sIntent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", "com.melsanex.activities.LauncherActivity");
		// SHOW_MESSAGE false hides the badge; the "0" message is sent alongside it.
		sIntent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", false);
		sIntent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", "0");
		sIntent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", app.getPackageName());
	    sIntent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
	    if (context!=null) {
	        context.sendBroadcast(sIntent);
	    }
	}
}
