/*
 * Wraps a mutable Info holder of ten strings and flattens it into a Parcel field by field.
 * writeToParcel and the Parcel constructor list the fields in the same order, because Parcel
 * strings carry no names. Swapping two lines in one but not the other would swap their values.
 * CREATOR is how Android rebuilds the object through that constructor.
 */
package com.melsanex.upgrade.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Upgrade details passed to AppUpgradeDialogActivity: the version codes and the texts of the optional
 * (soft) and mandatory (hard) dialogs, and the store page.
 */
public class UpgradeDetails implements Parcelable {
    /**
     * final fixes only the reference; the Info fields stay public and writable.
     */
    public final Info info;

    public UpgradeDetails(Info info) {
        this.info = info;
    }

    /**
     * It has no constructor of its own, so each field starts null until set.
     */
    public static class Info {
        public String minimumVersionCode;
        public String latestVersionCode;
        public String softTitle;
        public String softMessage;
        public String hardTitle;
        public String hardMessage;
        public String nextButtonText;
        public String cancelButtonText;
        public String exitButtonText;
        public String storeUrl;
    }

    protected UpgradeDetails(Parcel in) {
        // Makes a new Info each time, so a rebuilt object never shares a holder with the written
        // one.
        info = new Info();
        info.minimumVersionCode = in.readString();
        info.latestVersionCode = in.readString();
        info.softTitle = in.readString();
        info.softMessage = in.readString();
        info.hardTitle = in.readString();
        info.hardMessage = in.readString();
        info.nextButtonText = in.readString();
        info.cancelButtonText = in.readString();
        info.exitButtonText = in.readString();
        info.storeUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields pass through, since writeString accepts null and readString returns it.
        dest.writeString(info.minimumVersionCode);
        dest.writeString(info.latestVersionCode);
        dest.writeString(info.softTitle);
        dest.writeString(info.softMessage);
        dest.writeString(info.hardTitle);
        dest.writeString(info.hardMessage);
        dest.writeString(info.nextButtonText);
        dest.writeString(info.cancelButtonText);
        dest.writeString(info.exitButtonText);
        dest.writeString(info.storeUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpgradeDetails> CREATOR = new Creator<UpgradeDetails>() {
        @Override
        public UpgradeDetails createFromParcel(Parcel in) {
            return new UpgradeDetails(in);
        }

        @Override
        public UpgradeDetails[] newArray(int size) {
            return new UpgradeDetails[size];
        }
    };
}
