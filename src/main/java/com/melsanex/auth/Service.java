/*
 * Builds a service record from JSON: a name plus an unmodifiable string map of its properties.
 * create reads the name and copies every key of the optional properties object as a string. When
 * an authorization object is present, it also builds an Authorization, parsing its type, expiry
 * and expired flag. Properties and Authorization are Serializable nested holders.
 */
package com.melsanex.auth;

import com.melsanex.logging.EpocLogger;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Service {
	/**
	 * Lookup over the map it is given, which it does not copy; getProperty returns null for an
	 * absent key.
	 */
	public static class Properties implements Serializable {
        private static final double DEFAULT_FREQUENCY = 5;


        @SuppressWarnings("unused")
		private static final long serialVersionUID = 1L;
		private Map<String, String> content;
		public Properties(Map<String, String> map) {
			content = map;
		}

        public String getProperty(String key) {
            return content.get(key);
        }
	}
	
	public static class Authorization implements Serializable {
		
		private static final long serialVersionUID = 1L;
		public final String id;
        public final String name;
        public AuthorizationType type;
        public final String trial;
        public long exp = 0;
        public boolean isexp = false;
        
        /**
         * A null or non-numeric exp is logged and leaves exp at 0. Boolean.parseBoolean does not
         * throw and is true only for "true" in any case, so "yes" or null gives false.
         */
        public Authorization(String id, 
                             String name, 
                             String type, 
                             String trial, 
                             String exp,
                             String isexp) {
            this.id = id;
            this.name = name;
            this.type = AuthorizationType.parse(type);
            this.trial = trial;
			try {
				this.exp = Long.parseLong(exp);
			} catch (final NumberFormatException nfe) {
				EpocLogger.error(nfe);
			}
			try {
				this.isexp = Boolean.parseBoolean(isexp);
			} catch (final Exception e) {
				EpocLogger.error(e);
			}
        }
	}
	
	   public final String name;
       public final Properties properties;
	
	    public Service(String name, Map<String, String> map, Authorization auth) {
	        this.name = name;
	        // The unmodifiable view makes writes through properties throw, but it still reads
	        // through to the map passed in.
	        properties = new Properties(Collections.unmodifiableMap(map));
	    }

	public static Service create(JSONObject json) throws JSONException{
		 String name = json.getString("name");
		 JSONObject p;
		 Map<String, String> props = new HashMap<String, String>();
		// isNull is true both for a missing key and for a JSON null, so either case leaves the map
		// empty.
		if (!json.isNull("properties")) {
			p = json.getJSONObject("properties");
			JSONArray names = p.names();
			// names() is null for an empty object
			if (names != null) {
				for (int idx = 0; idx < names.length(); idx++) {
					String key = names.getString(idx);
					props.put(key, p.getString(key));
				}
			}
		}
		
		JSONObject auth = null;
		if (!json.isNull("authorization")) {
			auth = json.getJSONObject("authorization");
		}

		Authorization authorization = null;
		if (auth != null) {
			// All six keys must be present, or getString throws a JSONException out of create.
			authorization = new Authorization(auth.getString("id"),
					auth.getString("name"), auth.getString("type"),
					auth.getString("trial"), auth.getString("exp"),
					auth.getString("isexp"));
		}
		return new Service(name, props, authorization);
	}
}
