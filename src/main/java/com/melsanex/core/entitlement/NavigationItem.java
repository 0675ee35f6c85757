/*
 * Holds one navigation entry's display, routing and entitlement data. Identity in equals rests
 * only on the URI and the integer type, while ordering through compareTo rests only on sortOrder,
 * so two items can be equal yet sort apart. The public mutators are limited to depth, selection,
 * payload and clearing the premium flag; the other setters are protected.
 */
package com.melsanex.core.entitlement;

import java.io.Serializable;
import java.util.Locale;

/**
 * Relevant data about a specific navigation item.
 */
public class NavigationItem implements Serializable, Comparable<NavigationItem> {

    private String title;
    private int iconRes;
    private String uri;
    private boolean enabled;
    private boolean visible;
    private boolean selected = false;
    private int index;
    private int type;
    private int position;
    private Object payload;
    private Entitlement category;
    private boolean showDivider;
    private int sortOrder;
    private String helpText;
    private boolean preloaded;
    private boolean active = false;
    private int depth;
    private boolean premium;

    public String getTitle() {
        return title;
    }

    public Entitlement getCategory() {
        return category;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getIndex() {
        return index;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getPosition() {
        return position;
    }

    public int getDepth() {
        return depth;
    }

    public boolean isSelected() {
        return selected;
    }

    public Object getPayload() {
        return payload;
    }

    public int getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public boolean isShowDivider() {
        return showDivider;
    }

    public boolean hasNoType() {
        // -1 is the no-type marker set by the no-argument constructor; items from the public
        // constructor have type 0 and so do report a type.
        return type == -1;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isActive() {
        return active;
    }

    protected void setTitle(String title) {
        this.title = title;
    }

    protected void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    protected void setPreloaded(boolean preloaded) {
        this.preloaded = preloaded;
    }

    /**
     * Marks a resource as non-premium.
     */
    public void clearPremium() {
        premium = false;
    }

    protected void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    protected void setIndex(int index) {
        this.index = index;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    protected void setType(int type) {
        this.type = type;
    }

    protected void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof NavigationItem) {
            NavigationItem item = (NavigationItem) other;
            return uri.equals(item.getUri()) && type == item.getType();
        }
        return false;
    }

    @Override
    public int compareTo(NavigationItem other) {
        // Ascending by sortOrder, computed as a difference: sort orders 3 and 7 give -4, so the
        // first sorts ahead; equal orders give 0.
        return getSortOrder() - other.getSortOrder();
    }

    public boolean isPreloaded() {
        return preloaded;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "URI=%s, isPremium=%s, enabled=%s, visible=%s, index=%d, type=%d, position=%d", this.uri, this.premium, this.enabled, this.visible, this.index, this.type, this.sortOrder);
    }

    public String getHelpText() {
        // An empty help string is reported as null, so callers need only a null check to decide
        // whether help exists.
        if (helpText == null || helpText.length() == 0) {
            return null;
        }
        return helpText;
    }

    // Constructors -----------------------------------------------------------

    protected NavigationItem() {
        // The defaults mark the item as untyped (type -1, so hasNoType is true), unsorted
        // (sortOrder -1), disabled and hidden, with category Entitlement.NONE rather than null.
        this.title = "";
        this.iconRes = -1;
        this.uri = "";
        this.enabled = false;
        this.visible = false;
        this.index = 0;
        this.type = -1;
        this.showDivider = false;
        this.sortOrder = -1;
        this.helpText = null;
        this.preloaded = false;
        this.depth = 0;
        this.premium = false;
        this.category = Entitlement.NONE;
    }

    protected NavigationItem(NavigationItem item) {
        this.title = item.title;
        this.iconRes = item.iconRes;
        this.uri = item.uri;
        this.enabled = item.enabled;
        this.visible = item.visible;
        this.index = item.index;
        this.type = item.type;
        this.showDivider = item.showDivider;
        this.sortOrder = item.sortOrder;
        this.helpText = item.helpText;
        // Everything else is copied, but preloaded restarts as false. Selected, active, position
        // and payload are not copied and stay at their field defaults (false, false, 0, null).
        this.preloaded = false;
        this.depth = item.depth;
        this.premium = item.premium;
        this.category = item.category;
    }

    protected NavigationItem(
            String title,
            int iconRes,
            String uri,
            boolean enabled,
            boolean visible,
            int index,
            int type,
            boolean showDivider,
            int sortOrder,
            String helpText,

            int depth, boolean premium, Entitlement category) {
        this.title = title;
        this.iconRes = iconRes;
        this.uri = uri;
        this.enabled = enabled;
        this.visible = visible;
        this.index = index;
        this.type = type;
        this.showDivider = showDivider;
        this.sortOrder = sortOrder;
        this.helpText = helpText;
        // Position is not a parameter here and stays 0; selected and active start false from their
        // initialisers.
        this.preloaded = false;
        this.depth = depth;
        this.premium = premium;
        this.category = category;
    }

    public NavigationItem(
            String title,
            int iconRes,
            int position,
            String uri,
            boolean premium,
            Entitlement category) {
        // Enabled, visible, showDivider, index, type, sortOrder and depth keep Java defaults of
        // false or 0, and helpText stays null, so getHelpText returns null.
        this.title = title;
        this.iconRes = iconRes;
        this.uri = uri;
        this.position = position;
        this.premium = premium;
        this.category = category;
    }
}
