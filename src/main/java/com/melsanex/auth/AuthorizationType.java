/*
 * Parses a one-letter type code: a trimmed "P" gives PREMIUM, and anything else, including null,
 * empty or lowercase "p", gives FREE.
 */
package com.melsanex.auth;

import android.text.TextUtils;

public enum AuthorizationType {PREMIUM, FREE;

    public static AuthorizationType parse(String str) {
        if (TextUtils.isEmpty(str)) {
            return FREE;
        }

        String s = str.trim();
        if (s.equals("P")) {
            return PREMIUM;
        } else if (s.equals("F")) {
            return FREE;
        }

        return FREE;
    }

}
