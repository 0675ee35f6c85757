package com.melsanex.list;

import java.util.List;

/**
 * View for listing generic items that are a derivation of a {@link ListItem}.
 *
 * @param <T> item that this view will list
 */
public interface ItemsView<T extends ListItem> {
    /**
     * Displays the list of items
     * @param items the items to display
     */
    void showItems(List<T> items);
}
