/*
 * Holds a name and its value as a pair fixed at construction and read through the two getters.
 */
package com.melsanex.monograph3;

public class StringPair {
    private String name, value;

    public StringPair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
