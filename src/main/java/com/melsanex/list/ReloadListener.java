/*
 * Callback used to ask for the list's data to be loaded again.
 */
package com.melsanex.list;

public interface ReloadListener {
    void reload();
}
