/*
 * Holds one residency entry of a user (residency id, name, graduation year and user id) and
 * converts it between forms. It is built from service JSON, from a user_residency row through a
 * Cursor, or from a Parcel. It is written back as ContentValues, as a Parcel, or as JSON. The
 * column names rid, name, year and uid must match between the Cursor constructor and
 * getContentData. The JSON form carries no user id, so the caller supplies it when parsing.
 */
package com.melsanex.directory.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.melsanex.data.sqllite.data.DbBaseData;
import com.melsanex.directory.net.data.DirectoryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBUserResidency implements DbBaseData, Parcelable {

	private long mRid;
	private String mName;
	private int mYear;
	private long mUid;

	/**
	 * Leaves the year at 0, which getDisplayString shows as no year.
	 */
	public DBUserResidency(long rid, String name, long uid) {
		mRid = rid;
		mName = name;
		mUid = uid;
	}

	/**
	 * If a lookup throws, the exception is only printed. Fields assigned before the failure keep
	 * their values and the rest stay at 0 or null. The uid is set last, so any failure leaves it
	 * at 0.
	 */
	public DBUserResidency(JSONObject jsonObject, long uid) {
		try {
			mRid = DirectoryUtils.getLongValue(jsonObject, "residencyId");
			mName = DirectoryUtils.getStringValue(jsonObject, "residencyName");
			mYear = DirectoryUtils.getIntValue(jsonObject, "graduationYear");
			mUid = uid;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public DBUserResidency(Cursor c) {
		mRid = c.getLong(c.getColumnIndex("rid"));
		mName = c.getString(c.getColumnIndex("name"));
		mYear = c.getInt(c.getColumnIndex("year"));
		mUid = c.getLong(c.getColumnIndex("uid"));
	}

	@Override
	public ContentValues getContentData() {
		ContentValues cv = new ContentValues();
		cv.put("rid", mRid);
		cv.put("name", mName);
		cv.put("year", mYear);
		cv.put("uid", mUid);

		return cv;
	}

	@Override
	public String getTableName() {
		return "user_residency";
	}

	// ------------------ Various accessor methods --------------------
	public long getRid() {
		return mRid;
	}

	public String getName() {
		return mName;
	}

	public int getYear() {
		return mYear;
	}
	
	public void setYear(int year) {
		mYear = year;
	}

	public long getUid() {
		return mUid;
	}

	// ----------------- Parcelable methods --------------------------------
	private DBUserResidency(Parcel in) {
		// Reads the fields in exactly the order writeToParcel writes them. Changing the order on
		// one side only would mix up the values.
		mRid = in.readLong();
		mName = in.readString();
		mYear = in.readInt();
		mUid = in.readLong();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(mRid);
		dest.writeString(mName);
		dest.writeInt(mYear);
		dest.writeLong(mUid);
	}

	public static final Parcelable.Creator<DBUserResidency> CREATOR = new Parcelable.Creator<DBUserResidency>() {

		@Override
		public DBUserResidency createFromParcel(Parcel in) {
			return new DBUserResidency(in);
		}

		@Override
		public DBUserResidency[] newArray(int size) {
			return new DBUserResidency[size];
		}

	};

	// ------------------ Other utility methods ---------------------------------
	public String getDisplayString() {
		// For example, name "Surgery" with year 2010 gives "Surgery, 2010", while a year of 0 or
		// below gives just "Surgery".
		return mName + (mYear > 0 ? ", " + mYear : "");
	}

	// ------------------ JSON routines -----------------------------------------
	@Override
	public String toString() {
		return "{residencyId:" + mRid + " residencyName:" + mName + " graduationYear:" + mYear + "}";
	}

	/**
	 * Uses the same three keys the JSON constructor reads, without the user id.
	 */
	public JSONObject getJSON() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("residencyId", mRid);
		map.put("residencyName", mName);
		map.put("graduationYear", mYear);

		return new JSONObject(map);
	}

	/**
	 * Converts the entries in list order. An empty list gives an empty array.
	 */
	public static JSONArray getResidencyList(List<DBUserResidency> residencyList) {
		ArrayList<JSONObject> rlist = new ArrayList<JSONObject>();

		for (DBUserResidency residency : residencyList) {
			rlist.add(residency.getJSON());
		}
		return new JSONArray(rlist);
	}
}
