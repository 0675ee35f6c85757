package com.melsanex.util.crash;

import com.melsanex.Epoc;
import com.melsanex.data.Constants;

import net.hockeyapp.android.CrashManagerListener;

public final class HockeyAppCrashManagerListener extends CrashManagerListener {
    
    /**
     * Rejects a second construction, for example through reflection. During the first construction
     * the static field is still null, so the class's own instance passes this check.
     */
    private HockeyAppCrashManagerListener() {
        if (INSTANCE != null) {
            throw new IllegalStateException("HockeyAppCrashManagerListener singleton is already instantiated.");
        }
    }
    
    /**
     * Built eagerly when the class loads, so getInstance needs no locking and always returns the
     * same object.
     */
    private static final HockeyAppCrashManagerListener INSTANCE = new HockeyAppCrashManagerListener();
    
    public static HockeyAppCrashManagerListener getInstance() {
        return INSTANCE;
    }
    
    /**
     * This tells HockeyApp to send crash reports without asking the user.
     */
    @Override
    public boolean shouldAutoUploadCrashes() {
        return true;
    }
    
    /**
     * For insights into what happened, or not.
     */
    @Override
    public void onConfirmedCrashesFound() {
        Epoc.log.w("HOCKEY: Old HockeyApp crash(es) found from previous invocations that failed to upload - will retry.");
    }
    
    /**
     * For insights into what happened, or not.
     */
    @Override
    public void onNewCrashesFound() {
        Epoc.log.i("HOCKEY: New HockeyApp crash(es) found from previous invocation - will try to send.");
    }
    
    /**
     * Provide a string that describes the crash, built by HockeyAppCrashReportDescriber.
     * Its length is logged for insight into the size of the report.
     */
    @Override
    public String getDescription() {
        // The describer returns at least the text of an empty JSON object, even when building the
        // report failed.
        String description = HockeyAppCrashReportDescriber.getDescription();
        if (description != null) {
            Epoc.log.d("The HockeyApp crash report description string is " + description.length() + " bytes long.");
        }
        return description;
    }

    @Override
    public String getUserID() {
        return Constants.getUserId();
    }

    @Override
    public void onCrashesSent() {
        Epoc.log.i("HOCKEY: HockeyApp crash(es) sent successfully.");
    }

    @Override
    public void onCrashesNotSent() {
        Epoc.log.w("HOCKEY: HockeyApp crash(es) not sent successfully; will try again later");
    }
    
}
