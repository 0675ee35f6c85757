/*
 * Generic Gson result: success flag, message text from the "response" key, an int flag and a
 * status string.
 */
package com.melsanex.news.model.response;

import com.google.gson.annotations.SerializedName;

public class Status {

    @SerializedName("success")
    public boolean success;

    @SerializedName("response")
    public String message;

    @SerializedName("flag")
    public int flag;

    @SerializedName("status")
    public String status;
}
