/*
 * Navigation entry that adds display texts and image URLs to the base NavigationItem fields. Its
 * constructor forwards the shared fields to the protected 13-argument base constructor and keeps
 * the rest in protected fields.
 */
package com.melsanex.core.entitlement;

/**
 * An extension to {@link NavigationItem} that adds header, footer, detail and image texts.
 */
public class ExtendedNavigationItem extends NavigationItem {

    public String getHeaderText() {
        return headerText;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getIconSelectorUrl() {
        return iconSelectorUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }


    protected String headerText;
    protected String footerText;
    protected String detailText;
    protected String imageUrl;
    protected String thumbUrl;
    protected String iconSelectorUrl;

    /**
     * The parameter order differs from the base: the six extra strings sit between showDivider and
     * sortOrder, so arguments must be matched by position with care.
     */
    protected ExtendedNavigationItem(String title, int iconRes, String uri, boolean enabled, boolean visible, int index, int type, boolean showDivider, String headerText, String footerText, String detailText, String imageUrl, String thumbUrl, String iconSelectorUrl, int sortOrder, String helpText, int depth, boolean premium, Entitlement category) {
        super(title, iconRes, uri, enabled, visible, index, type, showDivider, sortOrder, helpText, depth, premium, category);
        this.headerText = headerText;
        this.footerText = footerText;
        this.detailText = detailText;

        this.imageUrl = imageUrl;
        this.thumbUrl = thumbUrl;
        this.iconSelectorUrl = iconSelectorUrl;
    }
}
