package com.melsanex.cl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melsanex.epocutil.EPOCLogger;
import com.mixpanel.android.mpmetrics.MPConfig;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends Common Logging events through MixpanelAPI. Every call on mCLLogger is guarded by a static
 * lock, which is shared by all instances.
 */
public class CLTrackManager {
	private final int CL_CONNECT_TYPE_NONE = 0 ;
	private final int CL_CONNECT_TYPE_WIFI = 1 ;
	private final int CL_CONNECT_TYPE_MOBILE = 2 ;

	private final String CL_KEY_CONNECTION_TYPE = "connectionType";

	private final String APPSESSIONCOUNT_PARM = "appSessionCount";
	private final String ALLSESSIONCOUNT_PARM = "allSessionCount";
	private final String AUTHORIZED_PARM = "cnAuthorized";
	private final String ISVERIFIEDPHYSICIAN_PARM = "cnIsVerifiedPhysician";
	private final String DISCLAIMERVERSION_PARM = "disclaimerTextVersion";
	private final String EULAVERSION_PARM = "eulaTextVersion";
	private final String HASINSTALLEDESSENTIALS_PARM = "hasInstalledEssentials";
	private final String ISFIRSTLAUNCH_PARM = "isFirstLaunch";
	private final String LASTDISCLAIMERACCEPTED_PARM = "lastDisclaimerAccept";
	private final String LAUNCHFLAG_PARM = "launchFlag";
	private final String OCCUPATIONID_PARM = "occupationId";
	private final String VERIFICATION_PARM = "verification";
	private final String SECONDSSINCEBACKGROUNDED_PARM = "secondsSinceBackgrounded";

	private String deviceID = null;
	private String creatorId = "";
	String versionName = null;
	String platformId = null;
	String epocToken = null;
	String userId = null;

	private MixpanelAPI mCLLogger;
	private Settings settings;
	private Context cxt;

	private int networkStatus;

	private static final Object synchronizeObject = new Object();

	public CLTrackManager(Context context, String deviceIDin,
			String versionNamein, String platformIdin, String userIdin,
			String epocTokenin, String baseUrl, String creatorIdIn) {
		cxt = context;
		// MPConfig endpoints are static, so the last URL set applies to every
		// instance. Both the primary and the fallback endpoint point at the same host.
		MPConfig.BASE_ENDPOINT = "https://" + baseUrl + "/commonlogging?action=sendmsg";
		MPConfig.FALLBACK_ENDPOINT = "https://" + baseUrl + "/commonlogging?action=sendmsg";

		deviceID = deviceIDin;
		versionName = versionNamein;
		platformId = platformIdin;
		epocToken = epocTokenin;
		userId = userIdin;
		creatorId = creatorIdIn;
		
		// This must run before setupMixpanelAPI, which reads the stored session id through
		// settings.
		settings = new Settings(cxt);

		setupMixpanelAPI(baseUrl);

	}

	/**
	 * Registers super properties so that every later event carries the device, version,
	 * application, session, timezone, user, connection type and creator id.
	 */
	private void setupMixpanelAPI(String baseUrl) {
		synchronized (synchronizeObject) {
			mCLLogger = MixpanelAPI.getInstance(cxt, epocToken);
			String sessionId = settings.getCLSessionID();

			Date today = new Date();
			long now = today.getTime();
			TimeZone timeZone = TimeZone.getDefault();

			// time zone string with format of [+ or -]HH:MM
			int diff = timeZone.getOffset(now) / 1000;
			// An offset of zero takes the plus sign, so UTC comes out as "+00:00".
			String sign;
			if (diff >= 0) {
				sign = "+";
			} else {
				sign = "-";
			}
			// Example: at UTC-05:30, diff is -19800, hour is 5 and minutes is 30, giving "-05:30".
			// At UTC+05:45, diff is 20700, giving "+05:45".
			int hour = Math.abs(diff) / 3600;
			int minutes = Math.abs(diff) % 3600 / 60;

			String hourString = "" + hour;
			if (hour < 10) {
				hourString = "0" + hour;
			}
			String minutesString = "" + minutes;
			if (minutes == 0) {
				minutesString = "00";
			}
			String timeZoneString = sign + hourString + ":" + minutesString;

			// set network status
			networkStatus = this.currentNetworkStatus();

			JSONObject superProperties = new JSONObject();
			try {
				superProperties.put("DeviceId", deviceID);
				superProperties.put("Version", versionName);
				superProperties.put("ApplicationId", platformId);
				superProperties.put(Constants.Settings.CL_SESSION_ID,
						sessionId);
				superProperties
						.put("eventTimezone", timeZoneString);
				superProperties.put("Userid", userId);
				// add to super properties for connection type
				superProperties
						.put(CL_KEY_CONNECTION_TYPE,
								networkStatus);
				// add to super properties for creator id
				superProperties.put(Constants.CLKey.CreatorId, creatorId);

				mCLLogger.registerSuperProperties(superProperties);
			} catch (JSONException e) {
				EPOCLogger.e("CL",
						"CLTrack: JSONException", e);
			}
		}
	}

	/**
	 * Re-runs the full logger setup, which fetches the Mixpanel instance again and re-registers
	 * all super properties.
	 */
	public void updateProxyUrl(String baseUrl) {
		MPConfig.BASE_ENDPOINT = "https://" + baseUrl + "/commonlogging?action=sendmsg";
		MPConfig.FALLBACK_ENDPOINT = "https://" + baseUrl + "/commonlogging?action=sendmsg";
		setupMixpanelAPI(baseUrl);
	}

	/**
	 * Use this method to record selected controls on the view.
	 * 
	 * @param view
	 * @param control
	 * @param objectsAndKeys
	 *            - alternating key/objects as variable arguments
	 */
	public void trackSelectedControl(CLConstants.CLView view, CLConstants.CLControl control,
			Object... objectsAndKeys) {
		// Varargs are value first, then key. See varargsToMap.
		Map<String, Object> map = varargsToMap(objectsAndKeys);
		map.put(Constants.CLKey.view, view);
		map.put(Constants.CLKey.control, control);
		track(CLConstants.CLEvent.selected, map);
	}

	/**
	 * Use this method to record selected control on the view.
	 * 
	 * @param view
	 * @param objectsAndKeys
	 *            - alternating key/objects as variable arguments
	 */
	public void trackSelected(CLConstants.CLView view, Object... objectsAndKeys) {
		Map<String, Object> map = varargsToMap(objectsAndKeys);
		map.put(Constants.CLKey.view, view);
		track(CLConstants.CLEvent.selected, map);
	}

	/**
	 * Use this method to record when a view appears on the screen
	 * 
	 * @param view
	 *            - the view that appeared
	 * @param objectsAndKeys
	 *            - alternating key/objects as variable arguments
	 */
	public void trackViewAppeared(CLConstants.CLView view, Object... objectsAndKeys) {
		Map<String, Object> map = varargsToMap(objectsAndKeys);
		map.put(Constants.CLKey.view, view);
		track(CLConstants.CLEvent.viewAppeared, map);
	}

	/**
	 * Use this method to record when a view disappears from the screen
	 * 
	 * @param view
	 *            - the view that disappeared
	 * @param objectsAndKeys
	 *            - alternating key/objects as variable arguments
	 */
	public void trackViewDisappeared(CLConstants.CLView view, Object... objectsAndKeys) {
		Map<String, Object> map = varargsToMap(objectsAndKeys);
		map.put(Constants.CLKey.view, view);
		track(CLConstants.CLEvent.viewDisappeared, map);
	}

	/**
	 * Use this method to record selected controls on the view.
	 * 
	 * @param view
	 * @param control
	 * @param trackProps
	 *            - Map<key, object>
	 */
	public void trackSelectedControl(CLConstants.CLView view, CLConstants.CLControl control,
			Map<String, Object> trackProps) {
		// The caller's map is modified: view and control are added here, and track later removes
		// nulls, adds the sequence number and swaps enums for codes.
		trackProps.put(Constants.CLKey.view, view);
		trackProps.put(Constants.CLKey.control, control);
		track(CLConstants.CLEvent.selected, trackProps);
	}

	/**
	 * Use this method to record selected control on the view.
	 * 
	 * @param view
	 * @param trackProps
	 *            - Map<key, object>
	 */
	public void trackSelected(CLConstants.CLView view, Map<String, Object> trackProps) {
		trackProps.put(Constants.CLKey.view, view);
		track(CLConstants.CLEvent.selected, trackProps);
	}

	/**
	 * Use this method to record search occurance on the view.
	 * 
	 * @param view
	 * @param trackProps
	 *            - Map<key, object>
	 */
	public void trackSearch(CLConstants.CLView view, Map<String, Object> trackProps) {
		trackProps.put(Constants.CLKey.view, view);
		track(CLConstants.CLEvent.search, trackProps);
	}

	/**
	 * Use this method to record when a view appears on the screen
	 * 
	 * @param view
	 *            - the view that appeared
	 * @param trackProps
	 *            - Map<key, object>
	 */
	public void trackViewAppeared(CLConstants.CLView view, Map<String, Object> trackProps) {
		trackProps.put(Constants.CLKey.view, view);
		track(CLConstants.CLEvent.viewAppeared, trackProps);
	}

	/**
	 * Track when application is launched
	 */
	public void trackAppLaunch() {

		// Sends two events, appLaunch and then appSession. Both carry sequence number 0 and the
		// current session id.
		String deviceMachineValue = android.os.Build.MODEL;
		String deviceModelValue = android.os.Build.PRODUCT;
		String deviceSystemNameValue = "Android";
		String deviceSystemVersionValue = android.os.Build.VERSION.RELEASE;
		String deviceManufacturerValue = android.os.Build.MANUFACTURER;

		Map<String, Object> props = new HashMap<String, Object>();
		props.put(Constants.CLKey.deviceMachine, deviceMachineValue);
		props.put(Constants.CLKey.deviceModel, deviceModelValue);
		props.put(Constants.CLKey.deviceSystemName, deviceSystemNameValue);
		props.put(Constants.CLKey.deviceSystemVersion,
				deviceSystemVersionValue);
		props.put(Constants.CLKey.deviceManufacturer, deviceManufacturerValue);
		props.put("CreatorID", creatorId);
		props.put(Constants.Settings.CL_SEQ_NUM, 0);
		props.put(Constants.Settings.CL_SESSION_ID,
				settings.getCLSessionID());

		EPOCLogger.v(String.format("CLTrackManager: %s %s",
				CLConstants.CLEvent.appLaunch, props));
		try {
			// This is also called from track while the lock is held. Java monitors are reentrant,
			// so the nested lock does not block.
			synchronized (synchronizeObject) {
				mCLLogger.track(CLConstants.CLEvent.appLaunch.code().toString(),
						new JSONObject(props));
			}
		} catch (Exception e) {

			if (e.getMessage() != null)
				EPOCLogger.d(e.getMessage());

			e.printStackTrace();

		}
		// The same map is reused, so appSession carries every appLaunch property plus these fixed
		// defaults.
		props.put(APPSESSIONCOUNT_PARM, 0);
		props.put(ALLSESSIONCOUNT_PARM, 0);
		props.put(AUTHORIZED_PARM, "");
		props.put(ISVERIFIEDPHYSICIAN_PARM, "");
		props.put(DISCLAIMERVERSION_PARM, 0);
		props.put(EULAVERSION_PARM, 0);
		props.put(HASINSTALLEDESSENTIALS_PARM, "");
		props.put(ISFIRSTLAUNCH_PARM, "");
		props.put(LASTDISCLAIMERACCEPTED_PARM, "");
		props.put(LAUNCHFLAG_PARM, "Yes");
		props.put(OCCUPATIONID_PARM, 0);
		props.put(VERIFICATION_PARM, "");
		props.put(SECONDSSINCEBACKGROUNDED_PARM, 0);

		EPOCLogger.v(String.format("CLTrackManager: %s %s",
				CLConstants.CLEvent.appSession, props));
		try {
			synchronized (synchronizeObject) {
				mCLLogger.track(CLConstants.CLEvent.appSession.code().toString(),
						new JSONObject(props));
			}
		} catch (Exception e) {

			if (e.getMessage() != null)
				EPOCLogger.d(e.getMessage());

			e.printStackTrace();

		}
	}

	/**
	 * Use this for track events that don't fit into the other categories Refer
	 * to CLEvent in CLConstants for event names.
	 * 
	 * @param event
	 * @param objectsAndKeys
	 *            - alternating key/objects as variable arguments
	 */
	public void track(CLConstants.CLEvent event, Object... objectsAndKeys) {
		Map<String, Object> map = varargsToMap(objectsAndKeys);
		track(event, map);
	}

	/**
	 * Use this for track events that don't fit into the other categories Refer
	 * to CLEvent in CLConstants for event names.
	 * 
	 * @param event
	 * @param trackProps
	 *            - Map<key, object>
	 */
	public void track(CLConstants.CLEvent event, Map<String, Object> trackProps) {
		// The lock makes the read, increment and write of the stored sequence number atomic across
		// all instances, so no two events share a number.
		synchronized (synchronizeObject) {
			
			// remove any null values
			if (trackProps.containsValue(null)) {

				EPOCLogger.e(String.format("CLTrackManager: null property detected: %s", trackProps));
				
				// Keys are collected first, because removing entries while iterating keySet would
				// throw ConcurrentModificationException.
				ArrayList<String> nullKeys = new ArrayList<String>();
				
				for (String k : trackProps.keySet()) {
					if (trackProps.get(k) == null) {
						nullKeys.add(k);
					}
				}
				
				for (String k : nullKeys) {
					trackProps.remove(k);
				}
			}
			
			// The stored value is -1 until the first reset. Such an event goes out as -1 and
			// stores 0, so the next event triggers the launch events.
			int currentSeqNum = settings.getCLSeqNum();

			// A value of 0 marks a new session. The launch events go out first with number 0, then
			// this event gets 1 and 2 is stored.
			if (currentSeqNum == 0) {
				trackAppLaunch();
				currentSeqNum = 1;
				settings.setCLSeqNum(currentSeqNum);
			}
				
			settings.setCLSeqNum(currentSeqNum + 1);
			trackProps.put(Constants.Settings.CL_SEQ_NUM, currentSeqNum);

			EPOCLogger.d("CL", String.format("CLTrackManager: %s %s",
					event, trackProps));
			
			
			// convert Enums to String codes
			replaceCLEnumWithCode(trackProps, Constants.CLKey.view);
			replaceCLEnumWithCode(trackProps, Constants.CLKey.control);
			replaceCLEnumWithCode(trackProps, Constants.CLKey.service);
			replaceCLEnumWithCode(trackProps, Constants.CLKey.syncschedule);
			
			// Refreshes the connection-type super property before sending, so this event reflects
			// the current network.
			checkAndRegisterNetworkStatus();
			mCLLogger.track(event.code().toString(), new JSONObject(trackProps));

		}
	}
	
	private void replaceCLEnumWithCode(Map<String, Object> trackProps, String key) {
		Object val = trackProps.get(key);
		if (val != null && val instanceof CLConstants.CLEnum) {
			trackProps.put(key, ((CLConstants.CLEnum)val).code());
		}
	}

	/**
	 * Starts a new session. The UUID replaces the session id, and sequence number 0 makes the next
	 * track call send the launch events first.
	 */
	public void resetSessionIDandSeqNumber() {

		// generate a new sessionID
		String sessionId = UUID.randomUUID().toString();
		synchronized (synchronizeObject) {
			settings.setCLSessionID(sessionId);

			settings.setCLSeqNum(0);
		}

		// set the last active time to be now
		settings.setCLLastActiveTime(System.currentTimeMillis());

		// Register the super properties associated with MixpanelAPI
		JSONObject superProperties = new JSONObject();
		try {
			// add to super properties
			superProperties.put(Constants.Settings.CL_SESSION_ID, sessionId);
			synchronized (synchronizeObject) {
				mCLLogger.registerSuperProperties(superProperties);
			}
		} catch (JSONException e) {
			EPOCLogger.e("CL", "CLTrack: JSONException",
					e);
		}

		EPOCLogger.d("CL",
				"CLTrackManager: sessionID is reset to " + sessionId);
	}

	/**
	 * Flush queues
	 * Results can be sent now. 
	 */
	public void flush() {
		synchronized (synchronizeObject) {
			mCLLogger.flush();
		}

	}
	
	/**
	 * Sets super properties for Common Logging.
	 * @param superProperties
	 */
	public void setSuperProperties(JSONObject superProperties) {
		synchronized (synchronizeObject) {
			mCLLogger.registerSuperProperties(superProperties);
		}
	}

	/**
	 * Create a map from an alternating key/object list of arguments.
	 * A helper method used by higher level CL methods. 
	 */
	public Map<String, Object> mapFromObjectsAndKeys(Object... objectsAndKeys) {
		return varargsToMap(objectsAndKeys);
	}
	
	/**
	 * Logs MixPanel Posts
	 */
	public void logMixPanelPosts() {
		mCLLogger.logPosts();
	}

	/*
	 * Convert a list of alternating object/key into map
	 */
	private Map<String, Object> varargsToMap(Object[] objectsAndKeys) {
		// Values sit at even indexes and keys at odd indexes. For example, ("abc", CLKey.Id) gives
		// {Id=abc}. A key that is not a String throws ClassCastException.
		Map<String, Object> map = new HashMap<String, Object>(
				objectsAndKeys.length / 2);
		// An odd argument count inserts nothing, logs the arguments and returns an empty map.
		if (objectsAndKeys.length % 2 == 0) {
			for (int i = 0; i < objectsAndKeys.length; i += 2) {
				map.put((String) objectsAndKeys[i + 1], objectsAndKeys[i]);
			}
		} else {
			// Builds one %s per argument, with ", " inside a pair and " | " between pairs. Three
			// arguments give "%s, %s | %s".
			StringBuilder format = new StringBuilder(
					"CLTrackManager: Un-matching value/key pairs - ");
			for (int i = 0; i < objectsAndKeys.length; i++) {
				if (i > 0) {
					if (i % 2 == 0)
						format.append(" | ");
					else
						format.append(", ");
				}
				format.append("%s");
			}
			EPOCLogger.e(String.format(format.toString(), objectsAndKeys));
		}
		return map;
	}

	/**
	 * Returns 0 when there is no connected network, 1 for Wi-Fi, and 2 for any other connected
	 * type.
	 */
	private int currentNetworkStatus() {
		ConnectivityManager cm = (ConnectivityManager) cxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// test for connection
		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		int status;

		if (activeNetwork != null && activeNetwork.isConnected()) {
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
				status = CL_CONNECT_TYPE_WIFI;
			} else {
				status = CL_CONNECT_TYPE_MOBILE;
			}
		}

		else {
			status = CL_CONNECT_TYPE_NONE;
		}

		return status;
	}

	/**
	 * Registers the connection type only when it differs from the cached value. Called from track,
	 * it runs with the lock already held.
	 */
	private void checkAndRegisterNetworkStatus() {

		int currentStatus = currentNetworkStatus();
		if (currentStatus != networkStatus) {
			// check status. Record super property and store it if there is
			// change
			// otherwise do nothing

			networkStatus = currentStatus;

			JSONObject superProperties = new JSONObject();
			try {
				// add to super properties
				superProperties.put(CL_KEY_CONNECTION_TYPE,
						networkStatus);

				synchronized (synchronizeObject) {
					mCLLogger.registerSuperProperties(superProperties);
				}
			} catch (JSONException e) {
				EPOCLogger.e("CL", "CLTrack: JSONException",
						e);
			}
		}
	}
}
