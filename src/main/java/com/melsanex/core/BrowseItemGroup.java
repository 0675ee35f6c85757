package com.melsanex.core;

import java.util.ArrayList;

/**
 * The Class BrowseItemGroup.
 */
public class BrowseItemGroup {

    /** The items. */
    ArrayList<NavigationItem> items = new ArrayList<NavigationItem>();

    /** The keys. */
    private final ArrayList<String> keys = new ArrayList<String>();

    /** The expanded. */
    private boolean expanded = false;

    /**
     * <p>
     * Add a browse item to the browse list.
     * </p>
     *
     * @param itemToAdd <p>
     *                  The item to be added to the list.
     *                  </p>
     */
    public void addItem(NavigationItem itemToAdd) {
        // keys stays index-aligned with items, one entry per add, including duplicates and nulls.
        items.add(itemToAdd);
        keys.add(itemToAdd.getId());
    }

    /**
     * Returns the live list. Adding through it skips keys, which breaks the alignment.
     */
    public ArrayList<NavigationItem> getItems() {
        return items;
    }

    /**
     * Checks if is expanded.
     *
     * @return true, if is expanded
     */
    public boolean isExpanded() {
        return expanded;
    }

    /**
     * Sets whether the group is expanded.
     *
     * @param expanded
     *            the expanded state to set
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

}
