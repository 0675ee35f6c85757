package com.melsanex.net.request;

import com.melsanex.Epoc;

/** Asks for the signed-in user's contact details. */
public class ProfileRequest extends AccountProfileRequest {

    public ProfileRequest() {
        super(Epoc.getAuthCredentials().getEmail());
    }
}
