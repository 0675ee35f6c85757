/*
 * A Section with an explicitly given title and a subtitle that can be changed after construction.
 */
package com.melsanex.data.model;

public class SubSection extends Section {

    public String subtitle;

    public SubSection(String id, String title, String subtitle, Content content) {
        super(id, title, content);
        this.subtitle = subtitle;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
