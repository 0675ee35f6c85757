/*
 * Holds a medical school's code and name for passing between Android components as a Parcel, and
 * sorts and displays by name alone. Parcel data moves through writeToParcel and the private Parcel
 * constructor, which CREATOR calls, so these two must read and write the same fields in the same
 * order.
 */
package com.melsanex.commercial.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ESamplingAMAMedicalSchoolDataModel implements Comparable<ESamplingAMAMedicalSchoolDataModel>, Parcelable{
	
	@Override
	public int compareTo(
			ESamplingAMAMedicalSchoolDataModel anotherInstance) {
		// Sorting is case-sensitive alphabetical by name, taken through toString; both names must
		// be non-null or String.compareTo throws NullPointerException.
		return this.toString().compareTo(anotherInstance.toString());
	}

	/**
	 * Constructor of this class.
	 */
	public ESamplingAMAMedicalSchoolDataModel(String msid, String name) {
		this.msid = msid;
		this.name = name;
	}
	
	/**
	 * Returns AMA code
	 */
	public String getMsid() {
		return msid;
	}

	/**
	 * Return training medical school name
	 */
	public String getName() {
		return name;
	}

	

	@Override
	public String toString() {
		return name;
	}

	private String msid;
	private String name;


	/** Parcelable interface implementation */
	public static final Parcelable.Creator<ESamplingAMAMedicalSchoolDataModel> CREATOR = new Parcelable.Creator<ESamplingAMAMedicalSchoolDataModel>() {
		public ESamplingAMAMedicalSchoolDataModel createFromParcel(Parcel in) {
			return new ESamplingAMAMedicalSchoolDataModel(in);
		}

		public ESamplingAMAMedicalSchoolDataModel[] newArray(int size) {
			return new ESamplingAMAMedicalSchoolDataModel[size];
		}
	};
	
	private ESamplingAMAMedicalSchoolDataModel(Parcel in) {
		// The order must match writeToParcel, msid first and then name; a mismatch would swap the
		// two values when the object is restored.
		msid = in.readString();
		name = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(msid);
		dest.writeString(name);
	}
}
