package com.melsanex.core;

import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

/**
 * One tab of the tabbed home (NAEHomeNavActivity): its title, icon, page and kind, with an optional
 * badge text such as an unread count.
 */
public class TabItem {

    public enum TabType {
        HOME, MY_PRACTICE, MESSAGES
    }

    private final String title;
    private final Drawable icon;
    private final Fragment fragment;
    private final TabType type;
    private final String badge;

    public TabItem(String title, Drawable icon, Fragment fragment, TabType type) {
        this(title, icon, fragment, type, null);
    }

    public TabItem(String title, Drawable icon, Fragment fragment, TabType type, String badge) {
        this.title = title;
        this.icon = icon;
        this.fragment = fragment;
        this.type = type;
        this.badge = badge;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public TabType getType() {
        return type;
    }

    public String getBadge() {
        return badge;
    }
}
