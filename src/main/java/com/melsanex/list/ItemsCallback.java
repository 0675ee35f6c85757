/*
 * Receives one loaded list of items from a loader.
 */
package com.melsanex.list;

import java.util.List;

public interface ItemsCallback<T> {
    void onLoaded(List<T> items);
}
