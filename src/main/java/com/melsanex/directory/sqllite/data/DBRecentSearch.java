/*
 * Stores a directory search so it can be offered again later. A search holds a location,
 * first-name and last-name prefixes, and a specialty, and is saved as a row of the recent_search
 * table. An instance is built either from a search request JSON object or from a stored row. The
 * static readers return the newest searches first, capped at 10 full searches or 5 location
 * entries. The display helpers turn the stored fields into labels for the name, the specialty and
 * the location.
 */
package com.melsanex.directory.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.melsanex.Epoc;
import com.melsanex.data.sqllite.data.DbBaseData;
import com.melsanex.directory.data.DirectoryLocationType;
import com.melsanex.directory.data.Named;
import com.melsanex.directory.net.data.DirectoryLocation;
import com.melsanex.directory.net.data.DirectoryUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class DBRecentSearch implements DbBaseData, Named{

	/**
	 * The string fields start empty and the specialty id starts at -1, so a search built from JSON
	 * that lacks a key still stores defined values.
	 */
	private String mZip = "";
	private String mState = "";
	private String mCity = "";
	private String mFirstName = "";
	private String mLastName = "";
	private String mSpecialty = "";
	private int mSpecialtyId = -1;
	/**
	 * 0 means any location, 1 around me, 2 zip code, and any other value city and state, as
	 * decoded by getLocationName.
	 */
	private int mLocationType;

	public DBRecentSearch() {
	}

	public DBRecentSearch(Cursor c) {
		mZip = c.getString(c.getColumnIndex("zip"));
		mState = c.getString(c.getColumnIndex("state"));
		mCity = c.getString(c.getColumnIndex("city"));
		mFirstName = c.getString(c.getColumnIndex("firstNamePrefix"));
		mLastName = c.getString(c.getColumnIndex("lastNamePrefix"));
		mSpecialty = c.getString(c.getColumnIndex("specialty"));
		mSpecialtyId = c.getInt(c.getColumnIndex("specialtyId"));
		mLocationType = c.getInt(c.getColumnIndex("locationType"));
	}

	/**
	 * Only the location fields that belong to the detected type are read. An around-me search
	 * stores no coordinates. If getJSONObject throws, for example because "nearZip" is not an
	 * object, the fields read after it keep their defaults. The specialty name replaces the empty
	 * default only when it is non-empty.
	 */
	public DBRecentSearch(String speciality, JSONObject object) {
		mLocationType = getLocationTypeValue(object);
		try {
			if (mLocationType == DirectoryLocationType
					.getTypeValue(DirectoryLocationType.ZIPCODE)) {
				mZip = DirectoryUtils.getStringValue(
						object.getJSONObject("nearZip"), "zip");
			}
			if (mLocationType == DirectoryLocationType
					.getTypeValue(DirectoryLocationType.CITY)) {
				JSONObject temp = object.getJSONObject("cityState");
				mState = DirectoryUtils.getStringValue(temp, "state");
				mCity = DirectoryUtils.getStringValue(temp, "city");
			}
			mFirstName = DirectoryUtils.getStringValue(object,
					"firstNamePrefix");
			mLastName = DirectoryUtils.getStringValue(object, "lastNamePrefix");
			mSpecialtyId = DirectoryUtils.getIntValue(object, "specialtyId");
			if (!TextUtils.isEmpty(speciality))
				mSpecialty = speciality;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ContentValues getContentData() {
		ContentValues values = new ContentValues();
		values.put("zip", mZip);
		values.put("state", mState);
		values.put("city", mCity);
		values.put("firstNamePrefix", mFirstName);
		values.put("lastNamePrefix", mLastName);
		values.put("specialty", mSpecialty);
		values.put("specialtyId", mSpecialtyId);
		values.put("locationType", mLocationType);
		return values;
	}

	/**
	 * Checks the keys in priority order, coordinates, then zip, then city and state. An object
	 * that has both "nearZip" and "cityState" is therefore treated as a zip search. With none of
	 * these keys the result is 0.
	 */
	private int getLocationTypeValue(JSONObject object) {
		if (object.has("nearCoordinates")) {
			return DirectoryLocationType
					.getTypeValue(DirectoryLocationType.AROUND_ME);
		} else if (object.has("nearZip")) {
			return DirectoryLocationType
					.getTypeValue(DirectoryLocationType.ZIPCODE);
		} else if (object.has("cityState")) {
			return DirectoryLocationType
					.getTypeValue(DirectoryLocationType.CITY);
		} else
			return 0;
	}

	@Override
	public String getTableName() {
		return "recent_search";
	}

	public String getZip() {
		return mZip;
	}

	public void setZip(String zip) {
		this.mZip = zip;
	}

	public String getState() {
		return mState;
	}

	public void setState(String state) {
		this.mState = state;
	}

	public String getCity() {
		return mCity;
	}

	public void setCity(String city) {
		this.mCity = city;
	}

	public String getfirstName() {
		return mFirstName;
	}

	public void setfirstName(String firstName) {
		this.mFirstName = firstName;
	}

	public String getlastName() {
		return mLastName;
	}

	public void setlastName(String lastName) {
		this.mLastName = lastName;
	}

	public String getSpecialty() {
		return mSpecialty;
	}

	public void setSpecialty(String specialty) {
		this.mSpecialty = specialty;
	}

	public int getSpecialtyId() {

		return mSpecialtyId;
	}

	public void setSpecialtyId(int specialtyId) {
		this.mSpecialtyId = specialtyId;
	}

	public int getLocationType() {
		return mLocationType;
	}

	public void setLocationType(int locationType) {
		this.mLocationType = locationType;
	}

	/**
	 * Unlike the other readers, this method also checks for a null DAO. Rows come newest first by
	 * id, and the loop stops once 10 have been collected.
	 */
	public static ArrayList<DBRecentSearch> getRecentSearchItems() {
		ArrayList<DBRecentSearch> RSItems = new ArrayList<DBRecentSearch>();
		if (Epoc.getInstance().getDirectoryDAO() != null
				&& Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
			Cursor cursor = Epoc
					.getInstance()
					.getDirectoryDAO()
					.getTableCursor("recent_search",
							null, "id DESC");
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						do {
							DBRecentSearch item = new DBRecentSearch(cursor);
							if (item != null) {
								RSItems.add(item);
							}
							if (RSItems.size() == 10)
								break;
						} while (cursor.moveToNext());
					}
				} finally {
					cursor.close();
				}
			}

		}
		return RSItems;
	}

	/**
	 * Limited to zip (2) and city (3) rows, newest first. Because results go into a set, entries
	 * equal under DirectoryLocation's equality are kept once. The limit of 5 counts distinct
	 * locations, so the scan keeps reading past repeats.
	 */
	public static LinkedHashSet<DirectoryLocation> getRecentLocationSearchItems() {
		LinkedHashSet<DirectoryLocation> RSItems = new LinkedHashSet<DirectoryLocation>();
		if (Epoc.getInstance().getDirectoryDAO().isDbOpened()) {
			String[] cols = { "locationType", "city", "state", "zip" };
			String where = "locationType=2 or locationType=3";
			String orderBy = "id desc";
			Cursor cursor = Epoc.getInstance().getDirectoryDAO()
					.getTableCursor("recent_search",
							cols, where, orderBy);
			if (cursor != null) {
				try {
					if (cursor.moveToFirst()) {
						DirectoryLocation directroyLocation = null;
						do {
							int locationType = cursor.getInt(cursor
									.getColumnIndex("locationType"));
							// Any row that is not type 2 is type 3 here, because of the where
							// clause, so it is built as a city and state location.
							if (locationType == 2) {
								String zip = cursor.getString(cursor
										.getColumnIndex("zip"));
								DBZip dbzip = new DBZip(zip);
								directroyLocation = new DirectoryLocation(null,
										dbzip);
								directroyLocation
										.setType(DirectoryLocationType.ZIPCODE);
							} else {
								String city = cursor.getString(cursor
										.getColumnIndex("city"));
								String state = cursor.getString(cursor
										.getColumnIndex("state"));
								DBCityState dbCityState = new DBCityState(state,
										city);
								directroyLocation = new DirectoryLocation(
										dbCityState, null);
								directroyLocation
										.setType(DirectoryLocationType.CITY);
							}

							if (directroyLocation != null) {
								RSItems.add(directroyLocation);
							}
							if (RSItems.size() == 5)
								break;
						} while (cursor.moveToNext());
					}
				} finally {
					cursor.close();
				}
			}
		}
		return RSItems;
	}

	/**
	 * Formats the name as "Last, First", for example "Smith, Jo". If only one part is present,
	 * that part is returned alone. If both are empty, the result is null.
	 */
	@Override
	public String getDisplayName() {
		if (TextUtils.isEmpty(mLastName) && TextUtils.isEmpty(mFirstName))
			return null;
		return TextUtils.isEmpty(mFirstName) ? mLastName : TextUtils
				.isEmpty(mLastName) ? mFirstName : mLastName + ", "
				+ mFirstName;
	}

	public String getSpecialtyName() {
		return (TextUtils.isEmpty(mSpecialty) ? null : mSpecialty);
	}

	/**
	 * For example, type 2 returns the zip code, and type 3 with city "Austin" and state "TX"
	 * returns "Austin, TX".
	 */
	public String getLocationName() {
		return (mLocationType == 0 ? "Any Location" : (mLocationType == 1 ? "Around Me"
				: (mLocationType == 2 ? mZip : mCity + ", " + mState)));
	}
}
