/*
 * Two int constants for a binary mode: off is 0, on is 1.
 */
package com.melsanex.formulary;

public class ModeFlags {
    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;
}
