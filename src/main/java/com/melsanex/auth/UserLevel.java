/*
 * Three user levels with integer values 0, 1 and 2, plus label strings; PAID's label is empty.
 */
package com.melsanex.auth;

public enum UserLevel {
    FREE, PAID, LAPSED;

    public static final String FREE_LABEL = "Buy Premium";
    public static final String PAID_LABEL = "";
    public static final String LAPSED_LABEL = "Buy Premium";

    public int getLevelValue() {
        switch (this) {
            case FREE:
                return 0;
            case PAID:
                return 1;
            case LAPSED:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Any value other than 1 or 2 maps to FREE, so parseAuthLevel(level.getLevelValue()) returns
     * level for every constant.
     */
    public static UserLevel parseAuthLevel(int authLevel) {
        UserLevel level;
        switch (authLevel) {
            case 2:
                level = LAPSED;
                break;
            case 1:
                level = PAID;
                break;
            default:
                level = FREE;
                break;
        }
        return level;
    }
}
