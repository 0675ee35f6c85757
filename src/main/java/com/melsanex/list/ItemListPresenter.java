/*
 * Connects a loader to a view: each reload asks the loader for items and passes the delivered list
 * unchanged to the view.
 */
package com.melsanex.list;

import java.util.List;

public class ItemListPresenter<T extends ListItem> implements ReloadListener {

    private final ItemsView<T> listView;
    private final ItemLoader<T> loader;

    public ItemListPresenter (ItemsView<T> listView, ItemLoader<T> loader) {
        this.listView = listView;
        this.loader = loader;
    }

    public void reload() {
        // Items reach the view whenever the loader invokes the callback.
        loader.load(new ItemsCallback<T>() {
            @Override
            public void onLoaded(List<T> items) {
                listView.showItems(items);
            }
        });
    }
}
