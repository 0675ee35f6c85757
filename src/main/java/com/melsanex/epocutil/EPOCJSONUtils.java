/*
 * Converts between a HashMap of values and an org.json JSONObject in both directions, one level
 * deep. mapFromJSON keeps nested JSONObject and JSONArray values as they are, and
 * JSONRepresentation puts them back through its own branches, so a map read by one can be written
 * by the other.
 */
package com.melsanex.epocutil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EPOCJSONUtils {

	/**
	 * A null map gives null; null values are skipped, and any JSONException discards the whole
	 * object so the method returns null.
	 */
	public static JSONObject JSONRepresentation(HashMap<String, Object> dict) {

		if (dict == null)
			return null;

		JSONObject obj = null;
		try {
			obj = new JSONObject();
			Iterator<Map.Entry<String, Object>> it = dict.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<String, Object> pairs = it.next();
				Object value = pairs.getValue();
				String key = pairs.getKey();

				if (value instanceof String) {
					obj.put(key, (String) value);
				} else if (value instanceof Integer) {
					obj.put(key, ((Integer) value).intValue());
				} else if (value instanceof Double) {
					obj.put(key, ((Double)value).doubleValue());
				}
				else if(value instanceof Number){
					obj.put(key, (Number) value);
				} 
				else if (value instanceof JSONObject) {
					obj.put(key, (JSONObject) value);
				} else if (value instanceof JSONArray) {
					obj.put(key, (JSONArray) value);
				}		
				else if (value instanceof Boolean){
					obj.put(key, value);
				}
				else if (value != null) {
					// Any other type goes through JSONObject.wrap, which converts collections,
					// maps and arrays into their JSON forms.
					obj.put(key, JSONObject.wrap(value));
				}
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
			obj = null;
		}

		return obj;
	}

	public static String JSONRepresentationAsString(
			HashMap<String, Object> theDict) {

		JSONObject obj = JSONRepresentation(theDict);

		return obj != null ? obj.toString() : null;

	}

	/**
	 * Copies top-level keys only; a key whose get fails is logged and left out, and the copy goes
	 * on with the remaining keys.
	 */
	public static HashMap<String, Object> mapFromJSON(JSONObject jsonObject) {

		Iterator<String> it = jsonObject.keys();
		HashMap<String, Object> dict = new HashMap<String, Object>();

		while (it.hasNext()) {
			String key = it.next();
			if (key != null) {
				try {
					Object value = jsonObject.get(key);
					dict.put(key, value);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}

		return dict;
	}
}
