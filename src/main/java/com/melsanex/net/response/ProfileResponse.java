package com.melsanex.net.response;

/** The reply to ProfileRequest (status 103). */
public class ProfileResponse extends AccountProfileResponse {

    public ProfileResponse() {
        super(103);
    }
}
