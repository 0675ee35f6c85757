/*
 * Orders four authorization levels and maps each to a display name, a list of product codes and an
 * integer from 0 to 3. Two parse methods turn a display name or an integer back into a level. Both
 * fall back to RX for anything unrecognised, so callers always get a non-null level. The names
 * match parse's strings exactly, so parse(level.getName()) and
 * parseAuthLevel(level.getLevelValue()) return level for every constant.
 */
package com.melsanex.auth;

import android.text.TextUtils;

public enum AuthorizationLevel {
    RX, RXPRO, ESSENTIALS, ESSENTIALSDELUXE;

    public String getName() {
        switch (this) {
            case RX:
                return "Rx";
            case RXPRO:
                return "Rx Pro";
            case ESSENTIALS:
                return "Essentials";
            case ESSENTIALSDELUXE:
                return "Essentials Deluxe";
            default:
                return "";
        }
    }

    /**
     * Builds a new array on each call, so a caller may change it. RX and RXPRO share the single rx
     * code.
     */
    public String[] getEligibleProducts() {
        switch (this) {
            case RX:
            case RXPRO:
                return new String[]{"rx"};
            case ESSENTIALS:
                return new String[]{"rx", "dx", "id", "lab"};
            case ESSENTIALSDELUXE:
                return new String[]{"rx", "dx", "id", "lab", "dictionary"};
            default:
                return RX.getEligibleProducts();
        }
    }

    public int getLevelValue() {
        switch (this) {
            case RX:
                return 0;
            case RXPRO:
                return 1;
            case ESSENTIALS:
                return 2;
            case ESSENTIALSDELUXE:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Matching is case-sensitive after trimming, e.g. " Rx Pro " gives RXPRO but "rx pro" gives
     * RX. Null and empty also give RX.
     */
    public static AuthorizationLevel parse(String str) {
        if (TextUtils.isEmpty(str)) {
            return RX;
        }

        String s = str.trim();
        if (s.equals("Rx")) {
            return RX;
        } else if (s.equals("Rx Pro")) {
            return RXPRO;
        } else if (s.equals("Essentials")) {
            return ESSENTIALS;
        } else if (s.equals("Essentials Deluxe")) {
            return ESSENTIALSDELUXE;
        }
        return RX;
    }

    /**
     * Inverse of getLevelValue; any value outside 1 to 3, negatives included, yields RX.
     */
    public static AuthorizationLevel parseAuthLevel(int authLevel) {
        AuthorizationLevel level;
        switch (authLevel) {
            case 3:
                level = ESSENTIALSDELUXE;
                break;
            case 2:
                level = ESSENTIALS;
                break;
            case 1:
                level = RXPRO;
                break;
            default:
                level = RX;
                break;
        }
        return level;
    }
}
