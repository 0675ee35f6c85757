// Stands in for Auth0's JWTDecode (com.auth0.android:jwtdecode, a sign-in SDK): reads the "exp" claim of a JSON
// Web Token's payload and tells whether it has passed.
package com.auth0.android.jwt;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class JWT {
    private final JSONObject payload;

    public JWT(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            throw new IllegalArgumentException("The token was expected to have 3 parts, but got " + parts.length);
        }
        try {
            byte[] json = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            payload = new JSONObject(new String(json, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            throw new IllegalArgumentException("The token's payload is not valid JSON", e);
        }
    }

    /** True when the token has an "exp" claim earlier than now less leeway seconds. */
    public boolean isExpired(long leeway) {
        if (!payload.has("exp")) {
            return false;
        }
        long now = System.currentTimeMillis() / 1000;
        return payload.optLong("exp") < now - leeway;
    }
}
