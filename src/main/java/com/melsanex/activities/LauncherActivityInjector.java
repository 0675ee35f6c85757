package com.melsanex.activities;

import com.melsanex.appconfig.AppConfigManager;
import com.melsanex.util.PurchaseHelper;

/**
 * Injector for the publicly visible members of the LauncherActivity.
 */
public final class LauncherActivityInjector {

	/**
	 * Injector of the {@link AppConfigManager} dependency.
	 * 
	 * @param activity housing the dependency
	 * @param session the configuration manager
	 */
	public static void injectCallbacks(LauncherActivity activity, AppConfigManager session) {
		// Stored exactly as passed, with no null check.
		activity.session = session;
	}

	/**
	 * Injector of the {@link PurchaseHelper} dependency.
	 *
	 * @param activity housing the dependency
	 * @param purchaseHelper utility for handling user in-app purchases
	 */
	public static void injectSettings(LauncherActivity activity, PurchaseHelper purchaseHelper) {
		// The PurchaseHelper goes into the activity's appState field.
		activity.appState = purchaseHelper;
	}
	
}
