/*
 * Read-only wrapper over a list of navigation items that treats a null list as empty.
 */
package com.melsanex.core.entitlement;

import java.util.List;

/**
 * A list of navigation items.
 */
public class NavigationItemList {

    private List<NavigationItem> items = null;

    protected NavigationItemList(List<NavigationItem> items) {
        this.items = items;
    }

    public NavigationItem getItem(int index) {
        // A null list yields null; otherwise the List.get index rules apply.
        return items != null ? items.get(index) : null;
    }

    public int getCount() {
        return items != null ? items.size() : 0;
    }
}
