/*
 * Holds the four phone values it was built with. On success it writes those values to the Profile
 * in place of anything in the reply, leaves the secondary e-mail unchanged and reports status 104.
 */
package com.melsanex.net.response;

import com.google.gson.JsonObject;
import com.melsanex.data.Profile;

/** The reply to PhoneUpdateRequest (status 104): the new phones and extensions are stored. */
public class PhoneUpdateResponse extends AccountProfileResponse {

    private final String phone;
    private final String extension;
    private final String resPhone;
    private final String resExtension;

    public PhoneUpdateResponse(String phone, String extension, String resPhone, String resExtension) {
        super(104);
        this.phone = phone;
        this.extension = extension;
        this.resPhone = resPhone;
        this.resExtension = resExtension;
    }

    /**
     * Overrides the base store, so the reply's fields go unread.
     */
    @Override
    protected void store(Profile profile, JsonObject reply) {
        profile.setPhones(phone, extension, resPhone, resExtension);
    }
}
