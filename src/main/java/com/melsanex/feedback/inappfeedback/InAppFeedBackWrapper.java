/*
 * Gson-mapped holder for a JSON object with an "errcode" string and a nested "inAppFeedBack"
 * object, read and written through plain getters and setters.
 */
package com.melsanex.feedback.inappfeedback;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InAppFeedBackWrapper {

    @Expose
    @SerializedName("errcode")
    private String errcode;

    @Expose
    @SerializedName("inAppFeedBack")
    private InAppFeedBack inAppFeedBack;

    public String getErrcode() {
        return errcode;
    }

    public InAppFeedBack getInAppFeedBack() {
        return inAppFeedBack;
    }

    public void setErrcode(String errcode) {
        this.errcode = errcode;
    }

    public void setInAppFeedBack(InAppFeedBack inAppFeedBack) {
        this.inAppFeedBack = inAppFeedBack;
    }
}
