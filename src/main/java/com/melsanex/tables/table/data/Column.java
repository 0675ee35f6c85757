package com.melsanex.tables.table.data;

import java.util.List;

/**
 * One table column: its name and the values it holds (or, for a filter selection, the values
 * still selected).
 */
public class Column {

    private String name;
    private List<String> values;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getValues() {
        return values;
    }

    public void setValues(List<String> values) {
        this.values = values;
    }
}
