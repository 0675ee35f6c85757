package com.melsanex.ddx;

/**
 * The demographic findings of the differential (age, sex, pregnancy, travel), each an id at the DDx service and
 * the name the screens show, and the delays between retries of a failed request.
 */
public class DDxDemographicsData {

	public static final int[] AGE_IDS = { 1001, 1002, 1003, 1004, 1005, 1006, 1007 };
	public static final String[] AGE_NAMES = { "0-28 days", "29 days-1 year", "1-12 years", "13-17 years",
			"18-39 years", "40-64 years", "65+ years" };

	/** Index 0 is female: the pregnancy choices are shown for it. */
	public static final int[] SEX_IDS = { 1101, 1102 };
	public static final String[] SEX_NAMES = { "Female", "Male" };

	/** Index 2 is unknown, the default. */
	public static final int[] PREGNANCY_IDS = { 1201, 1202, 1203 };
	public static final String[] PREGNANCY_NAMES = { "Pregnant", "Not pregnant", "Pregnancy unknown" };

	public static final int[] TRAVEL_IDS = { 1300, 1301, 1302, 1303, 1304, 1305, 1306, 1307 };
	public static final String[] TRAVEL_NAMES = { "No recent travel", "Africa", "Asia", "Central or South America",
			"Europe", "Middle East", "North America", "Oceania" };

	/** Milliseconds before each retry of a failed request. */
	public static final int[] RETRY_DELAYS = { 2000, 5000, 10000 };
	public static final int[] retryDelays = RETRY_DELAYS;

	/**
	 * Whether an age (its index, the demographic type) has demographic groups: from 13 years, the pregnancy
	 * choices.
	 */
	public static boolean hasDemographicGroups(int typeId) {
		return typeId >= 3;
	}

	static int indexOf(int[] ids, int id) {
		for (int i = 0; i < ids.length; i++) {
			if (ids[i] == id) {
				return i;
			}
		}
		return -1;
	}
}
