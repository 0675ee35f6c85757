package com.melsanex.net.request;

import com.melsanex.Epoc;

/** Sets the user's secondary e-mail ("" removes it). */
public class SecondaryEmailRequest extends AccountProfileRequest {

    public SecondaryEmailRequest(String secondaryEmail) {
        super(Epoc.getAuthCredentials().getEmail());
        data.addProperty("secondaryEmail", secondaryEmail);
    }
}
