/*
 * Holds one commercial entry's identifier, title, subtitle and link, fixed at construction with no
 * setters.
 */
package com.melsanex.commercial.item;

public class CommercialItem {

    private String id;
    private String title;
    private String subtitle;
    private String link;

    public CommercialItem(String id, String title, String subtitle, String link) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.link = link;
    }

    /**
     * Each getter maps a null field to an empty string, so callers never receive null.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getLink() {
        return link == null ? "" : link;
    }

    public String getSubtitle() {
        return subtitle == null ? "" : subtitle;
    }

    public String getId() {
        return id == null ? "" : id;
    }
}
