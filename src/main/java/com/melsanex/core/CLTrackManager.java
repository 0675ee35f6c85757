/*
 * Sends analytics events through a Mixpanel client whose endpoints point at the app's configured
 * proxy, and attaches common super properties such as device ID, session ID, version, time zone
 * offset and connection type. The constructor subscribes to proxy-change notifications and calls
 * setupMixpanelAPI, which reconfigures the endpoints and re-registers the super properties each
 * time the proxy changes. The public track helpers all funnel into track(event, map). Under
 * trackMonitor, that method fills in a late device ID, strips null values, assigns the session's
 * sequence number, swaps enum values for their codes and refreshes the connection type before
 * sending. A stored sequence number of zero marks a new session, so the next track first emits
 * appLaunch and appSession events; resetSessionIDandSeqNumber creates that state.
 */
package com.melsanex.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.melsanex.Epoc;
import com.melsanex.auth.AuthorizationLevel;
import com.melsanex.cl.CLConstants;
import com.melsanex.directory.net.data.DirectoryUtils;
import com.melsanex.util.notification.Notification;
import com.melsanex.util.notification.NotificationListener;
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
 * Common Logging Track Manager
 *
 */
public class CLTrackManager implements NotificationListener {

    /**
     * Serializes track and the session reset so that reading, incrementing and storing the
     * sequence number in settings cannot interleave between threads.
     */
    private static final Object trackMonitor = new Object();

    /**
     * Reassigned by setupMixpanelAPI on each proxy change; every send, flush and super-property
     * registration goes through it.
     */
    private MixpanelAPI mCLLogger = null;
    /**
     * May be null or empty at setup; track retries fetching it until it is non-empty and then
     * registers it as a super property.
     */
    private String deviceID;

    /**
     * Values sent as the connectionType super property; any connected network other than Wi-Fi is
     * reported as mobile (2).
     */
    private final int CL_CONNECT_TYPE_NONE   = 0;
    private final int CL_CONNECT_TYPE_WIFI   = 1;
    private final int CL_CONNECT_TYPE_MOBILE = 2;
    /**
     * Last connection type registered as a super property; each track compares it with the live
     * value so registration happens only on change.
     */
    private int networkStatus;
    private final String CL_KEY_CONNECTION_TYPE = "connectionType";

    // This object is used to synchronize mixpanel API access.
    private final Object synchronizeObject = new Object();


    /**
     * Event name and property keys for the appSession event that trackAppLaunch sends right after
     * appLaunch.
     */
    private final String APPSESSION_EVENT="appSession";
    private final String APPSESSIONCOUNT_PARM="appSessionCount";
    private final String ALLSESSIONCOUNT_PARM="allSessionCount";
    private final String AUTHORIZED_PARM="cnAuthorized";
    private final String ISVERIFIEDPHYSICIAN_PARM="cnIsVerifiedPhysician";
    private final String DISCLAIMERVERSION_PARM="disclaimerTextVersion";
    private final String EULAVERSION_PARM="eulaTextVersion";
    private final String HASINSTALLEDESSENTIALS_PARM="hasInstalledEssentials";
    private final String ISFIRSTLAUNCH_PARM="isFirstLaunch";
    private final String LASTDISCLAIMERACCEPTED_PARM="lastDisclaimerAccept";
    private final String LAUNCHFLAG_PARM="launchFlag";
    private final String OCCUPATIONID_PARM="occupationId";
    private final String VERIFICATION_PARM="verification";
    private final String SECONDSSINCEBACKGROUNDED_PARM ="secondsSinceBackgrounded";



    /**
     * Registering for PROXY_CHANGED before setup means later proxy changes rerun setupMixpanelAPI
     * through onNotification.
     */
    public CLTrackManager() {
        super();
        Epoc.getInstance().getNotificationDispatcher().addNotificationListener(this, Notification.PROXY_CHANGED);
        setupMixpanelAPI();
    }

    /**
     * Points both Mixpanel endpoints at the current proxy's commonlogging URL, obtains the client
     * and registers the common super properties so later events carry them. MPConfig fields are
     * set statically, so the endpoints apply process-wide. If any put throws JSONException, it is
     * logged and none of the super properties are registered, because the registration call comes
     * after all the puts.
     */
    private void setupMixpanelAPI() {
        synchronized (synchronizeObject) {
            MPConfig.BASE_ENDPOINT = "https://" + Epoc.getInstance().getAppPreferences().getProxy() + "/commonlogging?action=sendmsg";
            MPConfig.FALLBACK_ENDPOINT =  "https://" + Epoc.getInstance().getAppPreferences().getProxy() + "/commonlogging?action=sendmsg";
            if(Epoc.isDebugBuild())
                MPConfig.DEBUG = true;

            mCLLogger = MixpanelAPI.getInstance(Epoc.getInstance(), "YOUR_MIXPANEL_TOKEN");

            deviceID = Epoc.getInstance().getSettings().getDeviceServerGeneratedID(); //get the common deviceID

            String sessionID = Epoc.getInstance().getSettings().getCLSessionID();  //get current session ID

            Date today = new Date();   // Instantiate a Date object
            long milliseconds = today.getTime();  //Current time in milliseconds
            TimeZone tz = TimeZone.getDefault();
            // getOffset is in milliseconds and includes daylight saving at the current instant, so
            // dividing by 1000 gives seconds; for example, a UTC-5:30 zone yields -19800.
            int offset = tz.getOffset(milliseconds) / 1000; //offset in seconds
            String sign;
            // Offset 0 takes the first branch, so UTC is written as "+00:00".
            if(offset >=0)
                sign="+";
            else
                sign="-";
            // Example: -19800 gives hours 19800 / 3600 = 5 and minutes (19800 % 3600) / 60 = 30,
            // which becomes "-05:30" after the hour is padded.
            int hours = (Math.abs(offset) / 3600);
            int minutes = (Math.abs(offset) % 3600) / 60;
            String strHours=""+hours;
            if(hours < 10)  //if 0 to 9, need to add "0" before a digit e.g. -05:30  not -5:30
                strHours="0"+hours;
            String strMins=""+minutes;
            // Only a zero minute count is padded, to "00".
            if(minutes == 0)
                strMins="00";
            String eventTimeZone = sign+strHours+":"+strMins;

            // Stored so that checkAndRegisterNetworkStatus can detect a later change.
            networkStatus = currentNetworkStatus();                 //get current network status

            // Common super properties for all tracks
            final JSONObject commonProp = new JSONObject();
            try {
                commonProp.put("_pId",    "eses");
                commonProp.put("DeviceId",  deviceID);
                commonProp.put("Version", Epoc.getVersionName());
                commonProp.put("ApplicationId", "15");
                commonProp.put("SessionID", sessionID);
                commonProp.put("eventTimezone",eventTimeZone);
                commonProp.put(CL_KEY_CONNECTION_TYPE, networkStatus);
                mCLLogger.registerSuperProperties(commonProp);

            }
            catch (JSONException e) {
                Epoc.log.e("CLTrack: JSONException" , "ERR", e);
            }
        }
    }

    //***Track selected control*********************
    public void trackSelectedControl(CLConstants.CLView view, CLConstants.CLControl control, Object... keysAndValues) {

        // The varargs come in value-then-key order (see varargsToMap); view and control are added
        // afterwards, so they replace any same-named keys passed in.
        Map<String, Object> map = varargsToMap(keysAndValues);
        map.put("view", view);
        map.put("control", control);
        track(CLConstants.CLEvent.selected, map);

    }
/***Track selected**************/
    public void trackSelected(CLConstants.CLView view, Object... keysAndValues) {

        // Same as the control variant but without a control key; sent as a selected event.
        Map<String, Object> map = varargsToMap(keysAndValues);
        map.put("view", view);
        track(CLConstants.CLEvent.selected, map);

    }

    /***Track view appeared********/
    public void trackViewAppeared(CLConstants.CLView view, Object... keysAndValues) {

        // Sent as viewAppeared; the view entry replaces any passed view key.
        Map<String, Object> map = varargsToMap(keysAndValues);

        map.put("view", view);
        track(CLConstants.CLEvent.viewAppeared, map);

    }

    //***Track selected control*********
    public void trackSelectedControl(CLConstants.CLView view, CLConstants.CLControl control, Map<String, Object> trackProperties) {

        // The map overloads change the caller's map: they write view, control, and later SessionID
        // and SeqNum into it, and remove its null entries.
        trackProperties.put("view", view);
        trackProperties.put("control", control);
        track(CLConstants.CLEvent.selected, trackProperties);

    }
    //***Track selected*********
    public void trackSelected(CLConstants.CLView view, Map<String, Object> trackProperties) {

        trackProperties.put("view", view);
        track(CLConstants.CLEvent.selected, trackProperties);

    }
    //***Track search*********
    public void trackSearch(CLConstants.CLView view, Map<String, Object> trackProperties) {

        // Sent as a search event with the caller's map, which is modified in place like in the
        // other map overloads.
        trackProperties.put("view", view);
        track(CLConstants.CLEvent.search, trackProperties);

    }
    //***Track view appeared*********
    public void trackViewAppeared(CLConstants.CLView view, Map<String, Object> trackProperties){

        // Sent as viewAppeared; the caller's map is modified in place.
        trackProperties.put("view", view);
        track(CLConstants.CLEvent.viewAppeared, trackProperties);

    }

    //***Track app launch*********
    public void trackAppLaunch() {

        // Builds the appLaunch payload directly instead of going through track, so it skips
        // sequence numbering and enum replacement and is always sent with SeqNum 0; track calls it
        // when the stored sequence number is zero.
        String deviceMachine = Build.MODEL;
        String deviceModel = Build.PRODUCT;
        String deviceSystemName = "Android";
        String deviceSystemVersion = Build.VERSION.RELEASE;
        String deviceManufacturer = Build.MANUFACTURER;

        Map<String, Object> trackProperties = new HashMap<String, Object>();
        trackProperties.put("deviceMachine", deviceMachine);
        trackProperties.put("deviceModel", deviceModel);
        trackProperties.put("deviceSystemName", deviceSystemName);
        trackProperties.put("deviceSystemVersion", deviceSystemVersion);
        trackProperties.put("deviceManufacturer", deviceManufacturer);
        trackProperties.put("SeqNum", 0);
        trackProperties.put("SessionID", Epoc.getInstance().getSettings().getCLSessionID());
        Epoc.log.v(String.format("CLTrackManager: %s %s", CLConstants.CLEvent.appLaunch, trackProperties));

        try {
            synchronized (synchronizeObject) {
                // Client failures are logged and swallowed, so appSession is still attempted.
                mCLLogger.track(CLConstants.CLEvent.appLaunch.code().toString(), new JSONObject(trackProperties));
            }
        } catch(Exception e) {
            if(e.getMessage() != null)
                Epoc.log.d(e.getMessage());
            e.printStackTrace();
        }

        //Append the appSession params to the map
        trackProperties.put(APPSESSIONCOUNT_PARM,0);
        trackProperties.put(ALLSESSIONCOUNT_PARM,0);
        // Both cnAuthorized and verification below are derived from the same sign-in state.
        trackProperties.put(AUTHORIZED_PARM,Epoc.getAuthCredentials().isSignedIn()?"Yes":"No");
        trackProperties.put(ISVERIFIEDPHYSICIAN_PARM, DirectoryUtils.getBooleanValueFromPrefs("is_md_do")?"Yes":"No");
        trackProperties.put(DISCLAIMERVERSION_PARM,0);
        trackProperties.put(EULAVERSION_PARM,0);
        // Compares only the high-water authorization level against ESSENTIALS; any other level
        // reports "No".
        trackProperties.put(HASINSTALLEDESSENTIALS_PARM,Epoc.getAuthCredentials().getAuthlevelhwm() == AuthorizationLevel.ESSENTIALS ? "Yes" : "No");

        trackProperties.put(ISFIRSTLAUNCH_PARM,"");
        trackProperties.put(LASTDISCLAIMERACCEPTED_PARM,"");

        trackProperties.put(LAUNCHFLAG_PARM,"Yes");

        trackProperties.put(OCCUPATIONID_PARM,Epoc.getAuthCredentials().getOccupation());

        trackProperties.put(VERIFICATION_PARM,Epoc.getAuthCredentials().isSignedIn()?"Yes":"No");

        trackProperties.put(SECONDSSINCEBACKGROUNDED_PARM,Epoc.getInstance().getSecondsWasBackgrounded());



        // This JSON is built only for the debug log; the send below builds its own.
        JSONObject json = new JSONObject(trackProperties);
        Epoc.log.d("#####appSession event");
        Epoc.log.d(json.toString());



        try {
            synchronized (synchronizeObject) {
                mCLLogger.track(APPSESSION_EVENT, new JSONObject(trackProperties));
            }
        } catch(Exception e) {
            if(e.getMessage() != null)
                Epoc.log.d(e.getMessage());
            e.printStackTrace();
        }

    }

    //***Generic track switching over to track with map*********
    public void track(CLConstants.CLEvent event, Object... keysAndValues) {
        // Arguments alternate value then key; an odd count yields an empty map, so the event is
        // still sent, carrying only the session fields that track adds.
        Map<String, Object> map = varargsToMap(keysAndValues);
        track(event, map);
    }

    //***Do the actual track
    public void track(CLConstants.CLEvent event, Map<String, Object> trackProperties) {

        // Holding trackMonitor for the whole method keeps the sequence number read, increment and
        // store atomic with respect to other tracks and session resets.
        synchronized (trackMonitor) {
            // check device ID again if it is null at initialization
            if (deviceID == null || (deviceID.length() == 0)) {
                // Retried on each call while the ID is missing; only DeviceId is registered here,
                // so the other super properties stay as they were.
                deviceID = Epoc.getInstance().getSettings().getDeviceServerGeneratedID();
                if( (deviceID != null) && (deviceID.length() > 0) )  {
                    final JSONObject commonProp = new JSONObject();
                    try {
                        commonProp.put("DeviceId",  deviceID);
                        synchronized (synchronizeObject) {
                            mCLLogger.registerSuperProperties(commonProp);  // update common properties with device ID
                        }
                    }
                    catch (JSONException e) {
                        Epoc.log.e("CLTrack: JSONException" , "ERR", e);
                    }
                }
            }

            // clean up null properties
            if (trackProperties.containsValue(null)) {
                Epoc.log.e(String.format("CLTrackManager: null property detected: %s", trackProperties));
                ArrayList<String> keysToRemove = new ArrayList<String>();
                for (String key : trackProperties.keySet()) {
                    if (trackProperties.get(key) == null)
                        keysToRemove.add(key);
                }
                for (String key : keysToRemove)
                    trackProperties.remove(key);
            }


            // increase sequence number
            int currentSeqNum = Epoc.getInstance().getSettings().getCLSeqNum();
            // Example: after a reset the stored value is 0, so appLaunch and appSession go out
            // with SeqNum 0, this event gets SeqNum 1, and 2 is stored for the next call.
            if(currentSeqNum == 0) {
                // sequence number is reset, means it is a new session, the first track should be "appLaunch", add it and re-set the field
                trackAppLaunch();
                currentSeqNum = 1;
                Epoc.getInstance().getSettings().setCLSeqNum(currentSeqNum);
            }
            // add number and show log
            Epoc.getInstance().getSettings().setCLSeqNum(currentSeqNum+1);
            // Written after the null cleanup, and they replace any caller-supplied SessionID or
            // SeqNum.
            trackProperties.put("SessionID", Epoc.getInstance().getSettings().getCLSessionID());
            trackProperties.put("SeqNum", currentSeqNum);
            Epoc.log.v(String.format("CLTrackManager: %s %s", event, trackProperties));


            // replace objects with their codes if they exist for specific keys
            replaceCLEnumWithCode(trackProperties, "view");
            replaceCLEnumWithCode(trackProperties, "control");
            replaceCLEnumWithCode(trackProperties, "service");
            replaceCLEnumWithCode(trackProperties, "syncschedule");

            // Refreshing the connectionType super property before the send means this event
            // carries the current connection type.
            checkAndRegisterNetworkStatus();
            try {
                // Exceptions are logged and dropped, so a failed send never reaches the caller and
                // the sequence number stays advanced.
                mCLLogger.track(event.code().toString(), new JSONObject(trackProperties));
            } catch(Exception e) {
                if(e.getMessage() != null)
                    Epoc.log.d(e.getMessage());
                e.printStackTrace();
            }
        }
    }

    //***replace enum object with their code
    private void replaceCLEnumWithCode(Map<String, Object> trackProperties, String key) {
        // The instanceof test already rejects null; the code replaces the enum in the caller's map
        // in place.
        Object obj = trackProperties.get(key);
        if(obj != null && obj instanceof CLConstants.CLEnum)
            trackProperties.put(key, ((CLConstants.CLEnum)obj).code());
    }

    /**
     * Starts a new session: the UUID becomes both the stored and the registered SessionID, and a
     * sequence number of 0 makes the next track emit appLaunch and appSession first.
     */
    public void resetSessionIDandSeqNumber() {
        String sessionID = UUID.randomUUID().toString();
        synchronized (trackMonitor) {
            Epoc.getInstance().getSettings().setCLSessionID(sessionID);
            Epoc.getInstance().getSettings().setCLSeqNum(0);
        }
        JSONObject commonProp = new JSONObject();
        try {
            commonProp.put("SessionID", sessionID);
            synchronized (synchronizeObject) {
                mCLLogger.registerSuperProperties(commonProp);
            }
        }
        catch (JSONException e) {
            Epoc.log.e("CLTrack: JSONException" , "ERR", e);
        }
        Epoc.log.v("CLTrackManager: sessionID is reset to " + sessionID);
    }

    /**
     * Asks the client to send its queued events now, under the same lock as the other client
     * calls.
     */
    public void flush(){
        synchronized (synchronizeObject) {
            mCLLogger.flush();
        }

    }

    /**
     * Merges the given properties into the super properties attached to later events; keys set
     * during setup, such as DeviceId, can be overwritten this way.
     */
    public void setSuperProperties(JSONObject properties){
        synchronized (synchronizeObject) {
            mCLLogger.registerSuperProperties(properties);
        }
    }

    /**
     * Public wrapper so callers can build a value-then-key map for the map overloads.
     */
    public Map<String, Object> mapFromObjectsAndKeys(Object... objectsAndKeys) {
        return varargsToMap(objectsAndKeys);
    }

    //***Convert a va_args list to a map object
    private Map<String, Object> varargsToMap(Object[] objectsAndKeys)
    {
        // Keys sit at odd indices and values at even ones; for example, ("home", "screen", 3,
        // "count") gives {screen=home, count=3}. A non-String key throws ClassCastException.
        Map<String, Object> trackProperties = new HashMap<String, Object>((objectsAndKeys.length / 2));
        if (objectsAndKeys.length % 2 == 0) {
            for (int i = 0; i < objectsAndKeys.length; i += 2) {
                trackProperties.put((String) objectsAndKeys[i + 1], objectsAndKeys[i]);
            }
        } else {
            // odd number of arguments: log them instead of building the map
            StringBuilder format = new StringBuilder("CLTrackManager: Un-matching value/key pairs - ");
            // With an odd count nothing is added and the arguments are logged as value, key pairs
            // separated by bars; three arguments give the pattern "%s, %s | %s".
            for (int i = 0; i < objectsAndKeys.length; i++) {
                if (i > 0) {
                    if (i % 2 == 0) {
                        format.append(" | ");
                    } else {
                        format.append(", ");
                    }
                }
                format.append("%s");
            }
            Epoc.log.e(String.format(format.toString(), objectsAndKeys));
        }

        return trackProperties;

    }

    /**
     * Returns 0 when there is no active network or it is not connected, 1 for Wi-Fi and 2 for any
     * other connected type.
     */
    private int currentNetworkStatus() {
        ConnectivityManager cm =
                (ConnectivityManager)Epoc.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        int nStatus = CL_CONNECT_TYPE_NONE;

        if(activeNetwork != null && activeNetwork.isConnected()) {
            int type = activeNetwork.getType();
            if (type == ConnectivityManager.TYPE_WIFI)
                nStatus = CL_CONNECT_TYPE_WIFI;
            else {
                nStatus = CL_CONNECT_TYPE_MOBILE;
            }
        }
        return nStatus;
    }

    /**
     * Called on every track; registers connectionType only when it differs from the last
     * registered value.
     */
    private void checkAndRegisterNetworkStatus() {
        int current = currentNetworkStatus();
        if(current != networkStatus) {              // Only register once when status is different
            networkStatus = current;
            JSONObject commonProp = new JSONObject();
            try {
                commonProp.put(CL_KEY_CONNECTION_TYPE, networkStatus);
                synchronized (synchronizeObject) {
                    mCLLogger.registerSuperProperties(commonProp);
                }
            }
            catch (JSONException e) {
                Epoc.log.e("CLTrack: JSONException" , "ERR", e);
            }
        }
    }

    @Override
    public void onNotification(Notification notifiaction, Object sender, Object data) {
        // Rebuilds the endpoints, the client and the super properties for the new proxy.
        if (notifiaction == Notification.PROXY_CHANGED) {
            setupMixpanelAPI();
        }
    }

    @Override
    public Notification[] getInterestedNotifications() {
        // Matches the notification registered in the constructor.
        return new Notification[]{Notification.PROXY_CHANGED};
    }
}
