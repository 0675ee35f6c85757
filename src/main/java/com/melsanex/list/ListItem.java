/*
 * Base type for list entries; the key is the text shown.
 */
package com.melsanex.list;

public abstract class ListItem {
    public abstract String getKey();
}
