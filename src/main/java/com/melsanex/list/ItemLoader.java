/*
 * Supplies items asynchronously or synchronously by calling the callback.
 */
package com.melsanex.list;

public interface ItemLoader<T> {
    void load(ItemsCallback<T> callback);
}
