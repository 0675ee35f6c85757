// Stands in for Mixpanel's MixpanelAPI (com.mixpanel.android:mixpanel-android 4.x, an analytics SDK). Plain: one
// client per token, events queued on this device with the registered super properties merged in; flush()
// empties the queue and logPosts() writes where it would have posted them. Nothing is sent.
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MixpanelAPI {

    private static final String TAG = "MixpanelAPI";
    private static final Map<String, MixpanelAPI> instances = new HashMap<>();

    private final String token;
    private final JSONObject superProperties = new JSONObject();
    final List<JSONObject> queue = new ArrayList<>();

    private MixpanelAPI(String token) {
        this.token = token;
    }

    public static synchronized MixpanelAPI getInstance(Context context, String token) {
        if (token == null || context == null) {
            return null;
        }
        MixpanelAPI instance = instances.get(token);
        if (instance == null) {
            instance = new MixpanelAPI(token);
            instances.put(token, instance);
        }
        return instance;
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        copy(properties, superProperties);
    }

    /**
     * Only the token and the time are added to each event in this stub; Mixpanel's track also adds
     * a distinct id and automatic device and library properties.
     */
    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        JSONObject merged = new JSONObject();
        try {
            copy(superProperties, merged);
            copy(properties, merged);
            merged.put("token", token);
            merged.put("time", System.currentTimeMillis() / 1000);
            event.put("event", eventName);
            event.put("properties", merged);
        } catch (JSONException e) {
            Log.e(TAG, "cannot queue " + eventName, e);
            return;
        }
        queue.add(event);
        if (MPConfig.DEBUG) {
            Log.d(TAG, "queued " + event);
        }
    }

    public synchronized void flush() {
        queue.clear();
    }

    public synchronized void logPosts() {
        Log.v(TAG, queue.size() + " events would be posted to " + MPConfig.BASE_ENDPOINT
                + " (fallback " + MPConfig.FALLBACK_ENDPOINT + ")");
    }

    private static void copy(JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                to.put(key, from.get(key));
            } catch (JSONException ignored) {
                // keys come from the object itself
            }
        }
    }
}
