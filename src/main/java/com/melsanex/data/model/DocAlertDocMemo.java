/*
 * Holds a memo's content, title, internet-required flag and PDF URL, and passes them between
 * Android components as a Parcelable. writeToParcel writes the four fields in a fixed order, and
 * the private Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.melsanex.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DocAlertDocMemo implements Parcelable {
    private String content;
    private String title;
    /**
     * Stored as an int rather than a boolean; the class puts no limit on its range.
     */
    private int intenetRequired;
    private String pdfUrl; 
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        out.writeString(content);
        out.writeString(title);
        out.writeInt(intenetRequired);
        out.writeString(pdfUrl);
    }
    
    public static final Parcelable.Creator<DocAlertDocMemo> CREATOR =
        new Parcelable.Creator<DocAlertDocMemo>() {
        @Override
        public DocAlertDocMemo createFromParcel(Parcel in) {
            return new DocAlertDocMemo(in);
        }

        @Override
        public DocAlertDocMemo[] newArray(int size) {
            return new DocAlertDocMemo[size];
        }
    };
    
    
    /**
     * The read order must match writeToParcel exactly (content, title, the int flag, pdfUrl), so
     * adding a field means changing both together.
     */
    private DocAlertDocMemo(Parcel in)
    { 
        content  = in.readString();
        title = in.readString();
        intenetRequired = in.readInt();
        pdfUrl = in.readString();
    }
    
    public DocAlertDocMemo(){}
    
    public String getContent() {
        return content;
    }
    public void setContent(String content) {
        this.content = content;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public int getIntenetRequired() {
        return intenetRequired;
    }
    public void setIntenetRequired(int intenetRequired) {
        this.intenetRequired = intenetRequired;
    }
    public String getPdfUrl() {
        return pdfUrl;
    }
    public void setPdfUrl(String pdfUrl) {
        this.pdfUrl = pdfUrl;
    }
}
