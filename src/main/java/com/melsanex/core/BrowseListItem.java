package com.melsanex.core;

import com.melsanex.content.request.LinkRecord;

/**
 * The Class BrowseListItem.
 *
 */
public class BrowseListItem extends NavigationItem {

    /** The list item. */
    private LinkRecord listItem;

    /**
     * Instantiates a new browse list item.
     *
     * @param item the item to create this virtual item from.
     */
    protected BrowseListItem(NavigationItem item) {
        // Only the URL is taken from item; listItem stays null until setListItem.
        super(item.getUrl());
    }

    /* (non-Javadoc)
     * @see com.melsanex.core.NavigationItem#isCalculatorView()
     */
    @Override
    public boolean isCalculatorView() {
        // True only for these five exact ref link URIs, and false when no list item is set.
        return (listItem != null && (listItem.getRefLinkUri().equals("list/bug") || listItem.getRefLinkUri().equals("list/bugclass")
                || listItem.getRefLinkUri().equals("list/system") || listItem.getRefLinkUri().equals("list/panel") || listItem.getRefLinkUri().equals(
                "list/specimen")));
    }

    /**
     * Gets the list item.
     *
     * @return the list item
     */
    public LinkRecord getListItem() {
        return listItem;
    }

    /* (non-Javadoc)
     * @see com.melsanex.core.NavigationItem#isFormularyView()
     */
    @Override
    public boolean isFormularyView() {
        // Needs non-empty info. An info of "0" from tables_list_table is excluded.
        return (listItem != null && listItem.getInfo() != null && listItem.getInfo().length() > 0
                && !(listItem.getTableName().equals("tables_list_table") && listItem.getInfo().equals("0")));
    }

    /**
     * Gets the list item level.
     *
     * @return the list item level
     */
    public int getListItemLevel() {
        if (listItem != null)
            return listItem.getLinkType();
        // Level 2 is the fallback when no list item is set.
        return 2;
    }

    /**
     * Checks if is collapsed.
     *
     * @return true, if is collapsed
     */
    public boolean isCollapsed() {
        // Only a ref id of exactly "-1" marks the item collapsed.
        return listItem != null && listItem.getRefIds().equals("-1");
    }

    /**
     * Sets the list item.
     *
     * @param listItem the new list item
     */
    public void setListItem(LinkRecord listItem) {
        this.listItem = listItem;
    }

    /* (non-Javadoc)
     * @see com.melsanex.core.NavigationItem#isCacheable()
     */
    @Override
    public boolean isCacheable() {
        // The list and categories sections always cache. list/class caches only when the key is
        // null or empty.
        if (getSection().equals("list") || getSection().equals("categories"))
            return true;

        if (getSection().equals("list/class") && (getId() == null || getId().isEmpty()))
            return true;
        return false;
    }

    /**
     * Instantiates a new browse list item.
     *
     * @param url the url
     */
    protected BrowseListItem(String url) {
        super(url);
    }

}
