package com.melsanex.net.response;

import com.google.gson.JsonObject;
import com.melsanex.data.Profile;

/** The reply to SecondaryEmailRequest (status 101): the new secondary e-mail is stored. */
public class SecondaryEmailResponse extends AccountProfileResponse {

    private final String secondaryEmail;

    public SecondaryEmailResponse(String secondaryEmail) {
        super(101);
        this.secondaryEmail = secondaryEmail;
    }

    @Override
    protected void store(Profile profile, JsonObject reply) {
        profile.setSecondaryEmail(secondaryEmail);
    }
}
