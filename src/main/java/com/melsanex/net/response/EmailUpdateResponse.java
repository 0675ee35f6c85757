package com.melsanex.net.response;

/** The reply to EmailUpdateRequest (status 100). */
public class EmailUpdateResponse extends AccountProfileResponse {

    public EmailUpdateResponse() {
        super(100);
    }
}
