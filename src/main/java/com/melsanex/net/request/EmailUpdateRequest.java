package com.melsanex.net.request;

/** Asks for the e-mail addresses of the account with this primary e-mail. */
public class EmailUpdateRequest extends AccountProfileRequest {

    public EmailUpdateRequest(String primaryEmail) {
        super(primaryEmail);
    }
}
