/*
 * Turns a boolean into the capitalised display text "True" or "False".
 */
package com.melsanex.analytics2;

public class BooleanFormatter {


    public static String toDisplayString(boolean data) {
        return data ? "True" : "False";
    }

}
