package com.melsanex.tables.table.data;

/**
 * One row of a column's filter list: the text shown and whether it is selected.
 */
public class FilterItem {

    private final String text;
    private final boolean selected;

    public FilterItem(String text, boolean selected) {
        this.text = text;
        this.selected = selected;
    }

    public String getText() {
        return text;
    }

    public boolean isSelected() {
        return selected;
    }
}
