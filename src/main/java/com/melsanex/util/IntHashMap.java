package com.melsanex.util;

import java.util.HashMap;

/**
 * A map from int keys to objects, used by the list parsers to look rows up by position or id.
 */
public class IntHashMap {

	private final HashMap<Integer, Object> map = new HashMap<Integer, Object>();

	public Object put(int key, Object value) {
		return map.put(key, value);
	}

	public Object get(int key) {
		return map.get(key);
	}
}
