/*
 * Holds one fixed int identifier, APP_THEME, for other code to reference.
 */
package com.melsanex.formulary;

public final class ThemeRes {
    public static final int APP_THEME = 2131886082;
}
