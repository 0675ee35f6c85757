package com.melsanex.epocutil.epoccrash;

import com.melsanex.epocutil.EPOCLogger;

import net.hockeyapp.android.CrashManagerListener;

/**
 * Parametrizes crash reporting to HockeyApp, giving it our user id, etc.
 * A singleton.  Call .getInstance() to retrieve it.
 * 
 * This functionality depends on the HockeyApp AAR library.
 * 
 */
public final class HockeyAppCrashManagerListener extends CrashManagerListener {

    /**
     * The user id to use for all logging.  It can be any string, typically a user id or
     * more commonly a UUID.
     */
    private static String userId = "";
    
    /**
     * The singleton.  Call getInstance() to retrieve it.
     */
    private static final HockeyAppCrashManagerListener INSTANCE = new HockeyAppCrashManagerListener();
    
    /**
     * Private constructor to keep this a singleton
     */
    private HockeyAppCrashManagerListener() {
        if (INSTANCE != null) {
            throw new IllegalStateException("HockeyAppCrashManagerListener singleton is already instantiated.");
        }
    }

    /**
     * Singleton accessor
     * @return THE HockeyAppCrashManagerListener instance
     */
    public static HockeyAppCrashManagerListener getInstance() {
        return INSTANCE;
    }

    /************************************************************************
     * OVERRIDDEN / CONFIGURED PARAMETERS
     *
     ***********************************************************************/
    
    /**
     * If a crash is detected on restarting, have HockeyApp automatically
     * try to send it.
     * 
     * @return true
     */
    @Override
    public boolean shouldAutoUploadCrashes() {
        return true;
    }
    
    /**
     * Overrides the HockeyApp default implementation, to add some extra diagnostics 
     * when the system finds older crashes that failed to upload. 
     */
    @Override
    public void onConfirmedCrashesFound() { 
        // Old HockeyApp crashes were not sent from the previous invocation.
        // Try again.
        EPOCLogger.w("HOCKEY: Old HockeyApp crash(es) found from previous invocations that failed to upload - will retry.");
    } 

    /**
     * Overrides the HockeyApp default implementation, to add some extra diagnostics 
     * when the system finds a crash left behind on restart after a crash. 
     */
    @Override
    public void onNewCrashesFound() {
        EPOCLogger.i("HOCKEY: New HockeyApp crash(es) found from previous invocation - will try to send.");
    }

    /**
     * Overrides the HockeyApp default implementation, by using our own implementation.
     */
    @Override
    public String getDescription() {
        String description = HockeyAppCrashReportDescriber.getDescription();
        if (description != null) {
            EPOCLogger.d("The HockeyApp crash report description string is " + description.length() +
                            " bytes long.");
        }
        return description;
    }

    /**
     * Sets the user id used to report crashes.  This need not be called for 
     * this listener interface to be used; the user id defaults to an empty string.
     * It can be called at any time during the app's lifetime.
     * 
     * @param id The user id to use when reporting this to HockeyApp.  It can be any
     *      string but will typically be a user id, a UUID.
     */
    public void setUserID(String id) {
        userId = id;
    }

    /**
     * Returns the user id that is appended to all crashes that are sent to 
     * HockeyApp. 
     * 
     * @return The user id that we are using when sending crash reports.
     */
    @Override
    public String getUserID() {
        return userId;
    }

    
    /************************************************************************
     * CALLBACKS TO THIS SINGLETON LISTENER
     *
     ***********************************************************************/
    
    @Override
    public void onCrashesSent() {
        EPOCLogger.i("HOCKEY: HockeyApp crash(es) sent successfully.");
    }

    @Override
    public void onCrashesNotSent() {
        EPOCLogger.w("HOCKEY: HockeyApp crash(es) not sent successfully; will try again later");
    }

}
