package com.melsanex.activities;

import com.melsanex.core.NavigationItem;

/**
 * Implemented by activities that are built from a NavigationItem.
 */
public interface NavItemActivity {
    /**
     * Returns the {@link NavigationItem} object that this Activity is based on.
     */
    NavigationItem getNavItem();
}
