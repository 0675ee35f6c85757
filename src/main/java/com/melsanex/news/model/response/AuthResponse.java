/*
 * Gson result of an authentication call; the "access_token" key fills token.
 */
package com.melsanex.news.model.response;

import com.google.gson.annotations.SerializedName;

public class AuthResponse {

    @SerializedName("status")
    public String status;

    @SerializedName("access_token")
    public String token;
}
