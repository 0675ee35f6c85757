/*
 * Holds a plain list row made of a title, body and enabled flag, fixed at construction, and
 * reports the simple view type so the list can pick its layout.
 */
package com.melsanex.monograph3;

import com.melsanex.search.results.items.ViewItem;

public class SimpleItem extends ListItem {
    private String title5 = "";
    private String body = "";
    private boolean enabled = false;

    public SimpleItem(String title, String body, boolean enabled) {
        this.title5 = title;
        this.body = body;
        this.enabled = enabled;
    }

    @Override
    public int getViewType() {
        return ViewItem.ViewTypes.getSimpleViewType();
    }

    public String getBody() {
        return body;
    }

    public String getTitle5() {
        return title5;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
