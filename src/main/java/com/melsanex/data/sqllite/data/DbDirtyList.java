/*
 * Represents one row of dirty_list_table, built from a Cursor on that table or from explicit
 * values, and written back through getContentData under the same six column names. isDownloadable
 * checks the env against a static allow-list shared by all instances, which starts with fixed
 * entries and gains "mfr" and "ep" once their navigation and SDK conditions hold. The attached
 * JSONObject lives only in memory and is not part of the stored row.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;

import com.melsanex.data.Constants;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DbDirtyList implements DbBaseData {
	/**
	 * Shared by every instance; entries are only ever added, never removed, so once "mfr" or "ep"
	 * is present it stays for the life of the process.
	 */
	private static List<String> allowedEnvs = new ArrayList<String>();
	private static List<String> allowedEndpoints = new ArrayList<String>();

	static {
		allowedEnvs.add("id");
		allowedEnvs.add("lab");
		allowedEnvs.add("dx");
		allowedEnvs.add("ess");
		allowedEnvs.add("da");
		allowedEnvs.add("dav2");
		allowedEnvs.add("rx");
		allowedEnvs.add("tileapp");
		allowedEnvs.add("sc");
		allowedEnvs.add("formulary");
		allowedEnvs.add("coder");
		allowedEnvs.add("dictionary");
		allowedEnvs.add("profilelookup");
		if (Constants.Navigation.showContactManu()&&Constants.getSDKInt()>4) {
		    allowedEnvs.add("mfr");
        }
		if(Constants.Navigation.showEP()&&Constants.getSDKInt()>4){
		    allowedEnvs.add("ep");
		}
	}
	private String env;
	private String id;
	private int type;
	private String baseUri;
	private String endPoint;
	private int action;

	private JSONObject json;

	/**
	 * Joins env and id with a slash, for example env "rx" and id "123" give "rx/123".
	 */
	public String getKey() {
		return env + '/' + id;
	}

	public String getEnv() {
		return env;
	}

	public String getId() {
		return id;
	}

	public int getType() {
		return type;
	}
    //strip the http scheme from the base uri
	public String getBaseUri() {
	    if(baseUri.startsWith("http://")){
	        baseUri=baseUri.substring("http://".length());
        }
		return baseUri;
	}

	public String getEndPoint() {
		return endPoint;
	}

	public int getAction() {
		return action;
	}

	public DbDirtyList(Cursor c) {
		int envIdx = c.getColumnIndex("env");
		int idIdx = c.getColumnIndex("id");
		int typeIdx = c.getColumnIndex("type");
		int baseUriIdx = c.getColumnIndex("base_uri");
		int endpointIdx = c.getColumnIndex("endpoint");
		int actionIdx = c.getColumnIndex("action");

		env = c.getString(envIdx);
		id = c.getString(idIdx);
		type = c.getInt(typeIdx);
		baseUri = c.getString(baseUriIdx);
		endPoint = c.getString(endpointIdx);
		action = c.getInt(actionIdx);
	}

	public DbDirtyList(String env, String id, int type, String baseUri, String endPoint, int action) {
		this.env = env;
		this.id = id;
		this.type = type;
		this.baseUri = baseUri;
		this.endPoint = endPoint;
		this.action = action;
	}

	public ContentValues getContentData() {
		ContentValues cv = new ContentValues();

		cv.put("env", env);
		cv.put("id", id);
		cv.put("type", type);
		cv.put("base_uri", baseUri);
		cv.put("endpoint", endPoint);
		cv.put("action", action);

		return cv;
	}

	public String getTableName() {
		return "dirty_list_table";
	}

	public String toString() {
		return "DbDirtyList = env: " + env + " id: " + id + " type: " + type + " baseUri: " + baseUri + " endPoint: "
				+ endPoint + " action: " + action;
	}

	private void checkDynamicEnvironments() {
	    //add 'mfr' and 'ep' once their conditions are met
        if (!allowedEnvs.contains("mfr") && (Constants.Navigation.showContactManu()&&Constants.getSDKInt()>4) ) {
            allowedEnvs.add("mfr");
        }
        if (!allowedEnvs.contains("ep") && (Constants.Navigation.showEP()&&Constants.getSDKInt()>4) ) {
            allowedEnvs.add("ep");
        }
	}

	public boolean isDownloadable() {
		// if we're in one of the allowed env groups, download the file
		checkDynamicEnvironments();

		if (allowedEnvs.contains(env)) {
			// file is downloadable
			return true;
		}

		// if we're in the allowed end points, download the file
		for (String endpoint : allowedEndpoints) {
			// Prefix match: an endpoint qualifies if it begins with any listed entry, and this is
			// tried only after the env test fails.
			if (endPoint.startsWith(endpoint)) {
				// file is downloadable
				return true;
			}
		}

		return false;
	}

	public void setJson(JSONObject json) {
		this.json = json;
	}

	public JSONObject getJson() {
		return json;
	}
}
