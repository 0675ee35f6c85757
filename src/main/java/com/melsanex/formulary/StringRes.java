/*
 * Holds one fixed int identifier, TITLE_TEXT, for other code to reference.
 */
package com.melsanex.formulary;

public final class StringRes {
    public static final int TITLE_TEXT = 2131689474;

}
