/*
 * Holds fixed values for ad server requests: response ids that tag each request, the fallback
 * server address, the cookie name, domain and path, and the parameter names used for targeting.
 */
package com.melsanex.agilemessage.data;

public class AdServerMessageConstants {

	public static final boolean IS_PRODUCTION_SERVER = true;
	
	/**
	 * Sentinel for "no cookie": AdServerMessageParams uses it as its default and as the
	 * replacement for null, and getCookie skips building a cookie when it matches.
	 */
	public static String NO_COOKIE = "0";
	
	// AD Server message responses
	public class AdServerMessageResponseId {
		/**
		 * Only responses with this id have their HTML passed to the listener in taskExecuted.
		 */
		public static final int AGILE_MESSAGE = 1001;
		public static final int HOME_VIEW_MESSAGE = 1002;
	}
	
	public static String AD_SERVER_HOST = "https://oasc17.247realmedia.com/RealMedia/ads/adstream_sx.ads";
	
	public static String DRUG_URI = "oascentral.vendor.example/Main_App/Drugs/RX";
	
	public class COOKIE{
		public static final String NAME1 = "OAX";
		public static final String DOMAIN1 = ".247realmedia.com"; 
		public static final String PATH1 = "/";
	}
	
	/**
	 * Parameter names sent to the Ad Server for agile message targeting.
	 */
	public class AgileMessageParamNames {
	
		public static final String OCCUPATION = "occupation";
		public static final String SPECIALTY = "specialty";
		public static final String USER_WORK_STATE = "userWorkState";
		public static final String INTERNAL_USER = "internalUser";
		public static final String APP_MAJOR_VERSION = "appMajorVersion";
		public static final String APP_MINOR_VERSION = "appMinorVersion";
	}
	
}
