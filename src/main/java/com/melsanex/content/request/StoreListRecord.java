/*
 * Holds a store list's JSON text keyed by env and id for store_list_table, and parses its content
 * array on request.
 */
package com.melsanex.content.request;

import android.content.ContentValues;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreListRecord implements TableRecord {
	private String id;
	private String env;
	private String json;

	/**
	 * Parameter order is env then id, the reverse of the field order.
	 */
	public StoreListRecord(String env, String id, String json) {
		this.id = id;
		this.env = env;
		this.json = json;
	}

	public String getEnv() {
		return env;
	}

	public String getId() {
		return id;
	}

	public String getJson() {
		return json;
	}

	/**
	 * Parses the whole JSON text on every call, caching nothing. Bad JSON, or a "content" key that
	 * is missing or not an array, raises JSONException. That exception is rethrown as
	 * EPOCJSONException carrying the raw JSON.
	 */
	public JSONArray getJsonContentArray() throws EPOCException {
		try {
			return new JSONObject(this.json).getJSONArray("content");
		}
		catch (JSONException e) {
			throw new EPOCJSONException(e, 1, StoreListRecord.class.getName(), "getJsonContentArray", json);
		}
	}

	@Override
	public ContentValues toContentValues() {
		ContentValues storeList = new ContentValues();
		storeList.put("env", this.env);
		storeList.put("id", this.id);
		storeList.put("json", this.json);
		return storeList;
	}

	public String toString() {
		return "DbStoreList = " + "env: " + env + " id: " + id + " json: " + json;
	}
	
	@Override
	public String getTableName() {
		return "store_list_table";
	}
}
