/*
 * Works the same way for the AMA_States table. A cursor row, or a state id and abbreviation,
 * becomes an object, and getContentData turns it back into sid and stateAbbr columns. The
 * Parcelable part copies all three fields.
 */
package com.melsanex.commercial.sqllite.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.melsanex.data.sqllite.data.DbBaseData;

public class DbAMAStateData implements DbBaseData, Parcelable {

	private String sid;
	private String stateAbbr;
	/**
	 * Read from the table but never put by getContentData, so objects made with the value
	 * constructor keep it null.
	 */
	private String createDate;

	public DbAMAStateData(String stateID, String stateAbbr) {
		this.sid = stateID;
		this.stateAbbr = stateAbbr;
	}

	public DbAMAStateData(Cursor c) {

		this.sid = c.getString(c.getColumnIndex("sid"));
		this.stateAbbr = c.getString(c.getColumnIndex("stateAbbr"));		
		this.createDate = c.getString(c.getColumnIndex("createDate"));
		
	}

	@Override
	public ContentValues getContentData() {

		ContentValues cv = new ContentValues();

		cv.put("sid", sid);
		cv.put("stateAbbr", stateAbbr);

		return cv;
	}

	@Override
	public String getTableName() {		
		return "AMA_States";
	}

	public String getSid() {
		return sid;
	}

	public String getStateAbbr() {
		return stateAbbr;
	}

	public String getCreateDate() {
		return createDate;
	}

	/**
	 * Returns only the abbreviation, so any text rendering of the object shows just that.
	 */
	@Override
	public String toString() {
		return stateAbbr;
	}

	// ---------------Parcelable------------------------------

	private DbAMAStateData(Parcel in) {
		this.sid = in.readString();
		this.stateAbbr = in.readString();
		this.createDate = in.readString();
	}

	@Override
	public int describeContents() {		
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Must stay in step with the read order in the Parcel constructor (sid, stateAbbr,
		// createDate), or values are swapped on the receiving side.
		dest.writeString(this.sid);
		dest.writeString(this.stateAbbr);
		dest.writeString(this.createDate);

	}

	public static final Parcelable.Creator<DbAMAStateData> CREATOR = new Parcelable.Creator<DbAMAStateData>() {
		public DbAMAStateData createFromParcel(Parcel in) {
			return new DbAMAStateData(in);
		}

		public DbAMAStateData[] newArray(int size) {
			return new DbAMAStateData[size];
		}
	};
}
