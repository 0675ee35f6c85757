/*
 * Immutable record of one calculator: its title, asset-relative file path and numeric id. It
 * serves as a list item whose key is the title and sorts by title ignoring case. Two instances are
 * equal only when all three fields match. It travels between components as a Parcelable.
 */
package com.melsanex.calculators.calculator.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.melsanex.calculators.links.CalculatorLinkRouter;
import com.melsanex.list.ListItem;

import java.util.Locale;

public final class CalculatorInfo extends ListItem implements Comparable<CalculatorInfo>, Parcelable {
	private final String title;
	private final String filePath;
	private final int id;

	public CalculatorInfo(String title, String filePath, int id) {
		this.title = title;
		this.filePath = filePath;
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getCalculatorId() {
		return id;
	}

	public String getFormattedId() {
		// Built by CalculatorLinkRouter from this id; the presenter parses it back when building
		// favourites.
		return CalculatorLinkRouter.buildCalculatorUrl(getCalculatorId());
	}

	@Override public int describeContents() {
		return 0;
	}

	@Override public void writeToParcel(Parcel dest, int flags) {
		// The order title, filePath, id must match the Parcel constructor below, which reads the
		// fields back in that sequence.
		dest.writeString(this.title);
		dest.writeString(this.filePath);
		dest.writeInt(this.id);
	}

	@Override public boolean equals(Object o) {
		if (this == o) return true;
		// An exact class check, so only CalculatorInfo instances can be equal.
		if (o == null || CalculatorInfo.class != o.getClass()) return false;

		CalculatorInfo that = (CalculatorInfo) o;

		if (id != that.id) return false;
		if (title != null ? !title.equals(that.title) : that.title != null) return false;
		return filePath != null ? filePath.equals(that.filePath) : that.filePath == null;
	}

	@Override public int hashCode() {
		int result = title != null ? title.hashCode() : 0;
		result = 31 * result + (filePath != null ? filePath.hashCode() : 0);
		result = 31 * result + id;
		return result;
	}

	@Override public String toString() {
		// Locale.US keeps the number formatting independent of the device locale.
		return String.format(Locale.US, "Calculator{title='%s', filePath='%s', id=%d}", title, filePath, id);
	}

	@Override public String getKey() {
		return getTitle();
	}

	/**
	 * Requires non-null titles. Case is ignored, so "abc" and "ABC" compare as 0 even though
	 * equals can still tell them apart.
	 */
	@Override public int compareTo(CalculatorInfo another) {
		return title.compareToIgnoreCase(another.getTitle());
	}

	protected CalculatorInfo(Parcel in) {
		this.title = in.readString();
		this.filePath = in.readString();
		this.id = in.readInt();
	}

	public static final Parcelable.Creator<CalculatorInfo> CREATOR = new Parcelable.Creator<CalculatorInfo>() {
		@Override public CalculatorInfo createFromParcel(Parcel source) {
			return new CalculatorInfo(source);
		}

		@Override public CalculatorInfo[] newArray(int size) {
			return new CalculatorInfo[size];
		}
	};
}
