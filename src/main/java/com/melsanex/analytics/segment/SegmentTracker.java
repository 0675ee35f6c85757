/*
 * Sends analytics events and user identities through a Segment Analytics client with Appsflyer,
 * Leanplum and Amplitude integrations attached, and tags each tracked event with an Amplitude
 * session id. The constructor builds the client, makes it the library singleton, and opens a
 * private SharedPreferences file holding the session id and the backgrounded and foregrounded
 * timestamps. track copies the caller's map into Segment Properties, reads those three stored
 * values and passes them to buildOptions, which either keeps the stored session id or starts a new
 * one from the current time. Every method here needs a non-null Application at construction, since
 * otherwise analytics and prefs stay null.
 */
package com.melsanex.analytics.segment;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.melsanex.Epoc;
import com.melsanex.analytics2.AnalyticsConfig;
import com.melsanex.analytics3.Tracker;
import com.leanplum.segment.LeanplumIntegration;
import com.segment.analytics.Analytics;
import com.segment.analytics.Options;
import com.segment.analytics.Properties;
import com.segment.analytics.Traits;
import com.segment.analytics.android.integrations.amplitude.AmplitudeIntegration;
import com.segment.analytics.android.integrations.appsflyer.AppsflyerIntegration;

import java.util.HashMap;
import java.util.Map;

public class SegmentTracker implements Tracker {

    private String writeKey;
    private Analytics analytics;
    private SharedPreferences prefs;
    
    SegmentTracker(Application app, String writeKey) {
    	//setup member variables
    	if(app != null){
    		analytics = new Analytics.Builder(app.getApplicationContext(), writeKey)
    							.use(AppsflyerIntegration.FACTORY).
    								    use(LeanplumIntegration.FACTORY).
    								    use(AmplitudeIntegration.FACTORY).
    								    logLevel(Analytics.LogLevel.VERBOSE)
    								    .trackAttributionInformation().trackApplicationLifecycleEvents()
    								    .build();
    		
    		// Registers this client as the Segment library's process-wide instance, so code that
    		// asks Analytics for its singleton gets this one.
    		Analytics.setSingletonInstance(analytics);
    		
    		this.writeKey = writeKey;
    		
    		// Within this class, saveSessionId writes the session id and resetSessionTimes zeroes
    		// both timestamps.
    		prefs = app.getApplicationContext().getSharedPreferences("Amplitude Session Integration Preferences Key", Context.MODE_PRIVATE);
    	}
    	
    }

    @Override
    public void track(String event, Map<String, String> properties) {
        //Iterate through properties and add them to the segment properties object
        Properties props;

        if (properties == null) {
            properties = new HashMap<String, String>();
        } else {
            // A null map becomes an empty one, so the event is still sent with no properties; a
            // non-null map is copied before its entries go into Properties.
            properties = new HashMap<String, String>(properties);
        }

        props = new Properties();

        for (Map.Entry<String, String> entry : properties.entrySet()) {
            props.putValue(entry.getKey(), entry.getValue());
        }

        /*
         * Get session_id and the time spent in background, and add them into integration options
         */
        long session_id = prefs.getLong("Session ID Key",  0);
        // Missing keys read as 0, so a fresh install has session id 0 and a background duration of
        // 0.
        long background_time = prefs.getLong("Amplitude Session Integration Backgrounded Time", 0);
        long foreground_time = prefs.getLong("Amplitude Session Integration Foregrounded Time", 0);

        // Foregrounded minus backgrounded time is the gap spent in the background. For example,
        // backgrounded at 1,000,000 and foregrounded at 1,400,000 gives 400,000 ms, which is over
        // the 300,000 ms timeout and starts a new session.
        Options options = buildOptions(session_id, foreground_time - background_time);
        
        analytics.track(event, props, options);
        // Debuggable builds send each event at once instead of waiting for Segment's batch.
        if(Epoc.isDebuggable()){
        	analytics.flush();
        }
    }

    @Override
    public void identify(String userId, Map<String, String> traits) {
        Traits pubTraits;

        if (traits == null) {
            traits = new HashMap<String, String>();
        } else {
            traits = new HashMap<String, String>(traits);
        }

        pubTraits = new Traits();

        for (Map.Entry<String, String> entry : traits.entrySet()) {
            pubTraits.putValue(entry.getKey(), entry.getValue());
        }

        // No Options are passed, so identify calls carry no Amplitude session id.
        analytics.identify(userId, pubTraits, null);
        if(Epoc.isDebuggable()){
        	analytics.flush();
        }
    }

    @Override
    public String getWriteKey() {
        return writeKey;
    }

    /*
     * Resets the background and foreground times for amplitude/leanplum logic
     */
    public void resetSessionTimes() {
        // Zeroing both times makes the next computed background duration 0 until new timestamps
        // are stored.
        prefs.edit().putLong("Amplitude Session Integration Backgrounded Time", 0).apply();
        prefs.edit().putLong("Amplitude Session Integration Foregrounded Time", 0).apply();

    }

    /*
     * Builds integration options map for segment default options
     */
    public Options buildOptions(long session_id, long background_duration) {
    	Options options = new Options();
    	Map<String,Object> amplitudeOptions = new HashMap<String,Object>();
        long current_time = System.currentTimeMillis();

        // A new session starts when the gap reaches the timeout or no id is stored yet (the
        // default 0). For example, a gap of 120,000 ms with a stored id keeps that id.
        if (background_duration >= AnalyticsConfig.sessionTimeoutMs ||  session_id <= 0) {
            /*
             * Start new session, we gotta put that value on options
             */
            saveSessionId(current_time);
            amplitudeOptions.put("session_id", current_time);
            resetSessionTimes();
        } else {
            /*
             * Insert into integrations options
             */
            amplitudeOptions.put("session_id", session_id);
        }
        // The session id reaches only the Amplitude integration, under its "Amplitude" key.
        options.setIntegrationOptions("Amplitude", amplitudeOptions);
        return options;
    }

    /*
     *
     * Save Session Id
     * @param: session_id - session start timestamp
     */
    public void saveSessionId(long session_id) {
        // apply writes to disk asynchronously, but the new value is visible to later reads at
        // once.
        prefs.edit().putLong("Session ID Key", session_id).apply();
    }
}
