/*
 * Maps one row of the AMA_Countries table to an object and back, and copies it through a Parcel so
 * it can be passed between Android components. Reading goes through the Cursor constructor and
 * writing through getContentData, with the table name from getTableName; createDate is read but
 * never written back.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.melsanex.data.sqllite.data.DbBaseData;

public class DbAMACountryData implements DbBaseData, Parcelable {

	private String cid;
	private String countryName;
	private String createDate;

	public DbAMACountryData(String countryID, String countryName) {
		this.cid = countryID;
		this.countryName = countryName;
	}

	/**
	 * The cursor must already sit on a row that holds all three columns, since getColumnIndex
	 * gives -1 for a missing column and the read at that index then fails.
	 */
	public DbAMACountryData(Cursor c) {

		int index = 0;

		index = c.getColumnIndex("cid");
		this.cid = c.getString(index);

		index = c.getColumnIndex("countryName");
		this.countryName = c.getString(index);

		index = c.getColumnIndex("createDate");
		this.createDate = c.getString(index);
	}

	@Override
	public ContentValues getContentData() {

		ContentValues cv = new ContentValues();

		cv.put("cid", cid);
		cv.put("countryName", countryName);

		return cv;
	}

	@Override
	public String getTableName() {
		return "AMA_Countries";
	}

	public String getCid() {
		return cid;
	}

	public String getCountryName() {
		return countryName;
	}

	public String getCreateDate() {
		return createDate;
	}

	

	/**
	 * Only the name is returned, so any text rendering of the object shows just the country name.
	 */
	@Override
	public String toString() {
		return countryName;
	}

	// ---------------Parcelable------------------------------
	private DbAMACountryData(Parcel in) {
		this.cid = in.readString();
		this.countryName = in.readString();
		this.createDate = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keeps the read order of the Parcel constructor (cid, countryName, createDate); the two
		// lists must change together or values land in the wrong fields.
		dest.writeString(this.cid);
		dest.writeString(this.countryName);
		dest.writeString(this.createDate);

	}

	public static final Parcelable.Creator<DbAMACountryData> CREATOR = new Parcelable.Creator<DbAMACountryData>() {
		public DbAMACountryData createFromParcel(Parcel in) {
			return new DbAMACountryData(in);
		}

		public DbAMACountryData[] newArray(int size) {
			return new DbAMACountryData[size];
		}
	};

}
