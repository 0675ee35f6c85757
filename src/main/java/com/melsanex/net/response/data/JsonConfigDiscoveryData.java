/*
 * Saves the config discovery response as one JSON string in settings under "Config", and reads it
 * back on demand. The first get() call parses the "configurations" object into a map from
 * configuration name to Properties, with every value turned into a string. The map is built once
 * per instance and never reset, so a later parseData on the same instance does not change what
 * get() returns.
 */
package com.melsanex.net.response.data;

import com.melsanex.Epoc;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.NetworkService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

/**
 * Configuration data
 */
public class JsonConfigDiscoveryData
        extends JsonDiscoveryData {

    /**
     * Null means not loaded yet. A failed load leaves the map empty or partly filled, and the load
     * is not tried again.
     */
    protected Map<String, Properties> configProperties = null;

    public JsonConfigDiscoveryData(String name, String env, NetworkService.UpdateListener listener) throws EPOCException {
        super(name, env, listener);
    }

    private void load() {
        // With no stored config the default "" fails JSON parsing, which is logged as a warning
        // and leaves the map empty.
        String configStr = Epoc.getInstance().getSettings().getProperty("Config", "");
        configProperties = new HashMap<String, Properties>();
        try {
            JSONObject allConfigs = new JSONObject(configStr);
            allConfigs = allConfigs.getJSONObject("configurations");
            Iterator<String> configKeys = allConfigs.keys();
            while (configKeys.hasNext()) {
                String config = configKeys.next();
                // A configuration that is not a JSON object throws ClassCastException, caught
                // below. That stops the remaining configurations but keeps the ones already put.
                JSONObject json = (JSONObject) allConfigs.get(config);
                Iterator<String> keys = json.keys();
                Properties properties = new Properties();
                while (keys.hasNext()) {
                    String key = keys.next();
                    Object value = json.get(key);
                    // Concatenating with "" turns any value into text: 5 becomes "5" and true
                    // becomes "true".
                    properties.setProperty(key, "" + value);
                    EpocLogger.debug("Config [" + config + "] " + key + ": " + value);
                }
                configProperties.put(config, properties);
            }
        } catch (Exception e) {
            EpocLogger.warn(this.getClass().getName(), "JsonConfigDiscoveryData.load()" + e);
        }
    }

    /**
     * Loads the map on first use. Example: get("search", "limit", "10") returns the stored value,
     * or "10" when either the configuration or the key is missing.
     */
    public String get(String prefix, String key, String defaultValue) {
        if (configProperties == null) {
            load();
        }
        Properties properties = configProperties.get(prefix);
        if (properties != null) {
            return properties.getProperty(key, defaultValue);
        }
        return defaultValue;

    }

    @Override
    protected void parseData(JSONObject response) throws EPOCException {
        // Only stores the text; configProperties is not cleared here.
        Epoc.getInstance().getSettings().setProperty("Config", response.toString());
    }

    public JsonConfigDiscoveryData() {
    }

}
