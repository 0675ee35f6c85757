/*
 * Enumerates a three-way answer: each constant has a stored code and display text, and constants
 * can be looked up by code.
 */
package com.melsanex.appversion;

import java.util.HashMap;
import java.util.Map;

public enum TernaryValue {

    NONE_SELECTED("", "None Selected"),
    YES("Y", "Yes"),
    NO("N", "No");

    private String codedValue;
    private String displayValue;

    /**
     * Filled once, when the class loads, from every constant keyed by its code; the three codes
     * differ, so no entry is overwritten.
     */
    private final static Map<String, TernaryValue> codeToTernaryMap = new HashMap<String, TernaryValue>();
    static {
        for (TernaryValue ternary : values()) {
            codeToTernaryMap.put(ternary.getCode(), ternary);
        }
    }

    private TernaryValue(String codedValue, String displayValue) {
        this.codedValue = codedValue;
        this.displayValue = displayValue;
    }

    public static TernaryValue getTernaryForCode(String code) {
        // A code not in the map, including null, returns null rather than a constant.
        return codeToTernaryMap.get(code);
    }

    public String getCode() {
        return this.codedValue;
    }

    public String getDisplayValue() {
        return this.displayValue;
    }
}
