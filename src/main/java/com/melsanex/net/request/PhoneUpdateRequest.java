/*
 * Builds a profile update for the signed-in user's e-mail with four phone fields. The extra
 * properties take data past two entries, so AccountProfileRequest sends updateProfile rather than
 * profile.
 */
package com.melsanex.net.request;

import com.melsanex.Epoc;

/** Sets the user's work and residence phones and their extensions. */
public class PhoneUpdateRequest extends AccountProfileRequest {

    public PhoneUpdateRequest(String phone, String extension, String resPhone, String resExtension) {
        super(Epoc.getAuthCredentials().getEmail());
        data.addProperty("phone", phone);
        data.addProperty("extension", extension);
        data.addProperty("resPhone", resPhone);
        data.addProperty("resExtension", resExtension);
    }
}
