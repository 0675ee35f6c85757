/*
 * Groups distinct string labels under a name and keeps them in insertion order; adding a label
 * already present changes nothing.
 */
package com.melsanex.monograph3;

import java.util.LinkedHashSet;

public class LabelSet {
    private LinkedHashSet<String> values = new LinkedHashSet<>();
    private String name;

    public LabelSet(String name) {
        this.name = name;
    }

    public void add(String label) {
        values.add(label);
    }

    /**
     * Returns the live set, so changes made by the caller show in this LabelSet.
     */
    public LinkedHashSet<String> getValues() {
        return values;
    }

    public String getName() {
        return name;
    }

    public boolean isEmpty() {
        return values.size() == 0;
    }
}
