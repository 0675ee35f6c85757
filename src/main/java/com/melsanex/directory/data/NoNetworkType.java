package com.melsanex.directory.data;

/**
 * LOCATION_DISABLED differs from the other values: it concerns the location setting, not the
 * network connection itself.
 */
public enum NoNetworkType {
	/**
	 * General, no network
	 */
	GENERAL,

	/**
	 * There is a network, but it's unavailable
	 */
	UNAVAILABLE,

	/**
	 * There is no network because airplane mode is on
	 */
	AIRPLANE_MODE,

	/**
	 * There is no network because both Wifi and mobile data are disabled
	 */
	DISABLED_WIFI_AND_MOBILE_DATA,

	/**
	 * There is no network because the user has disabled Location
	 */
	LOCATION_DISABLED
}
