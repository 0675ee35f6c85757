package com.melsanex.activities.monograph;

import com.melsanex.appconfig.AppConfigManager;

/**
 * Gives code outside the activity a way to set its package-private pendingModel.
 */
public final class MonographActivityHelper {

	/**
	 * Sets the activity's pending model.
	 * @param model
	 */
	public static void setActivityContent(MonographActivity activity, AppConfigManager model) {
		activity.pendingModel = model;
	}
}
