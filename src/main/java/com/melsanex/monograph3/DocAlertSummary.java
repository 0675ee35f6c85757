/*
 * Holds a summary's title, count, URL and type and carries them between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor have to use the same field order,
 * title, url, count, type, or the values land in the wrong fields. CREATOR is what Android calls
 * to rebuild single instances and arrays.
 */
package com.melsanex.monograph3;

import android.os.Parcel;
import android.os.Parcelable;

public class DocAlertSummary implements Parcelable {
	
	private String title;
	private int count;
	private String url;
	private String type;
	
	public static final Parcelable.Creator<DocAlertSummary> CREATOR = new Parcelable.Creator<DocAlertSummary>() {
        public DocAlertSummary createFromParcel(Parcel in) {
            return new DocAlertSummary(in); 
        }

        public DocAlertSummary[] newArray(int size) {
            return new DocAlertSummary[size];
        }
    };

	public int describeContents() {
		return 0;
	}

	public String getTitle() { return title; }
	public int getCount() { return count; }
	public String getType() { return type; }
	
	public String getUrl() { return url; }
    
	public void setTitle(String title) { this.title = title; }
    public void setCount(int count) { this.count = count; }
    public void setType(String type) { this.type = type; }
    public void setUrl(String url) { this.url = url; }
    
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(url);
    	dest.writeInt(count);
    	dest.writeString(type);
    }
    
    private DocAlertSummary(Parcel in) {
        title = in.readString();
        url = in.readString();
        count = in.readInt();
        type = in.readString();
    }
    
    public DocAlertSummary() {}

}
