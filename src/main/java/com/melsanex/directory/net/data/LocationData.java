/*
 * Parcelable holder for one search location, kept as a city/state row, a zip row and
 * latitude/longitude strings, any of which may be null; CREATOR rebuilds it from a parcel in the
 * order writeToParcel wrote it.
 */
package com.melsanex.directory.net.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanex.directory.sqllite.data.DBCityState;
import com.melsanex.directory.sqllite.data.DBZip;

/**
 * A search location: a city/state, a zip or coordinates.
 */
public class LocationData implements Parcelable {
	public static final Parcelable.Creator<LocationData> CREATOR = new Parcelable.Creator<LocationData>() {
		public LocationData createFromParcel(Parcel in) {
			return new LocationData(in);
		}

		public LocationData[] newArray(int size) {
			return new LocationData[size];
		}
	};

	private DBCityState mCityState;
	private DBZip mZip;
	private String mLatitude;
	private String mLongitude;

	public LocationData() {
	}

	/**
	 * The coordinates stay null here; set them with setLatitude and setLongitude.
	 */
	public LocationData(DBCityState cityState, DBZip zip) {
		mCityState = cityState;
		mZip = zip;
	}

	/**
	 * Reads in the same order writeToParcel writes: city/state, zip, latitude, longitude. Changing
	 * one order without the other mixes up the fields.
	 */
	protected LocationData(Parcel in) {
		mCityState = in.readParcelable(DBCityState.class.getClassLoader());
		mZip = in.readParcelable(DBZip.class.getClassLoader());
		mLatitude = in.readString();
		mLongitude = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable accepts null, so a missing part reads back as null.
		dest.writeParcelable(mCityState, flags);
		dest.writeParcelable(mZip, flags);
		dest.writeString(mLatitude);
		dest.writeString(mLongitude);
	}

	public DBCityState getCityState() {
		return mCityState;
	}

	public void setCityState(DBCityState cityState) {
		mCityState = cityState;
	}

	public DBZip getZip() {
		return mZip;
	}

	public void setZip(DBZip zip) {
		mZip = zip;
	}

	public String getLatitude() {
		return mLatitude;
	}

	public void setLatitude(String latitude) {
		mLatitude = latitude;
	}

	public String getLongitude() {
		return mLongitude;
	}

	public void setLongitude(String longitude) {
		mLongitude = longitude;
	}
}
