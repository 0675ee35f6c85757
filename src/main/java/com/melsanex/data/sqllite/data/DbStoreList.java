/*
 * Keeps a store list's environment, id and raw JSON as one row of store_list_table, with env saved
 * as a column. getJsonContentArray parses the stored JSON on each call and returns its content
 * array.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocexception.EPOCJSONException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbStoreList implements DbBaseData
{
	private String env;
	private String id;	
	private String json;
	
	public String getEnv()
	{
		return env;
	}

	public String getId()
	{
		return id;
	}
	
	public String getJson()
	{
		return json;
	}
	
	public JSONArray getJsonContentArray() throws EPOCException
	{
		try {
			// A parse failure or a missing content key raises JSONException. It is rethrown as
			// EPOCJSONException with this class, the method name and the raw JSON attached.
			return new JSONObject(json).getJSONArray("content");
		} catch (JSONException e) {
			throw new EPOCJSONException(e, 1, getClass().getName(), "getJsonContentArray", json);
		}
	}

	public DbStoreList(String env, String id, String json)
	{
		this.id = id;
		this.env = env;
		this.json = json;
	}

	@Override
	public ContentValues getContentData()
	{
		ContentValues cv = new ContentValues();
		cv.put("env", env);
		cv.put("id", id);
		cv.put("json", json);
		return cv;
	}
	
	@Override
	public String getTableName()
	{
		return "store_list_table";
	}
	
	@Override
	public String toString()
	{
		return "DbStoreList = env: " + env + " id: " + id + " json: " + json;
	}
}
