package com.melsanex.config;

import com.melsanex.Epoc;

/**
 * Feature switches that depend on the signed-in account.
 */
public class FeatureFlags {

	/**
	 * A free account has the limited feature set.
	 */
	public static boolean isLimited() {
		return Epoc.getAuthCredentials().isFreeUser();
	}
}
