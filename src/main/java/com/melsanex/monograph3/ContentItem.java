/*
 * Holds one content row for a list: title, body, URL, nesting level and several display flags. All
 * are set once in the constructor, since no setters exist, and the row reports the content view
 * type so the list can pick its layout.
 */
package com.melsanex.monograph3;

import com.melsanex.search.results.items.ViewItem;

public class ContentItem extends ListItem {
    private String title4 = "";
    private String body = "";
    private boolean expanded3 = false;
    private int level;
    private final boolean visible;
    private boolean enabled;
    private boolean pinned;

    public ContentItem(String title, String url, boolean expanded,
                       String body, boolean visible, int level, boolean enabled, boolean pinned) {
        this.title4 = title;
        this.level = level;
        setUrl(url);
        this.expanded3 = expanded;
        this.visible = visible;
        this.body = body;
        this.enabled = enabled;
        this.pinned = pinned;

        setId(15);
    }

    public boolean isExpanded3() {
        return expanded3;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public int getViewType() {
        return ViewItem.ViewTypes.getContentViewType();
    }

    @Override
    public boolean isExpanded() {
        return pinned;
    }

    public String getBody() {
        return body;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle4() {
        return title4;
    }
}
