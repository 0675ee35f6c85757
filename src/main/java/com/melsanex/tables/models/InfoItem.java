package com.melsanex.tables.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One section of a table's info: a header and its body text. Passed to the info screen as a
 * parcelable list.
 */
public class InfoItem implements Parcelable {

    @Expose
    @SerializedName("header")
    private String header;

    @Expose
    @SerializedName("body")
    private String body;

    /**
     * Reads the fields in the order writeToParcel writes them: header, then body.
     */
    protected InfoItem(Parcel in) {
        header = in.readString();
        body = in.readString();
    }

    public String getHeader() {
        return header;
    }

    public String getBody() {
        return body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(header);
        parcel.writeString(body);
    }

    public static final Creator<InfoItem> CREATOR = new Creator<InfoItem>() {

        @Override
        public InfoItem createFromParcel(Parcel in) {
            return new InfoItem(in);
        }

        @Override
        public InfoItem[] newArray(int size) {
            return new InfoItem[size];
        }
    };
}
