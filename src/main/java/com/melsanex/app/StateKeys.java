package com.melsanex.app;

/**
 * Keys under which screens keep values in their saved instance state.
 */
public final class StateKeys {

    /** The text typed in a screen's search box. */
    public static final String SEARCH_TEXT = "searchText";

    private StateKeys() {
    }
}
