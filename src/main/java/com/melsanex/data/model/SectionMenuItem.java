/*
 * A Section copied from an existing one (id, title and the same content object) with added enabled
 * state, a URI and a color. The three-argument constructor uses -1 for color.
 */
package com.melsanex.data.model;

public class SectionMenuItem extends Section {
    public final boolean enabled;
    public final String uri;
    public final int color;

    public SectionMenuItem(Section section, boolean enabled, String uri) {
        super(section.id, section.title, section.content);
        this.enabled = enabled;
        this.uri = uri;
        this.color = -1;
    }

    public SectionMenuItem(Section section, boolean enabled, String uri, int color) {
        super(section.id, section.title, section.content);
        this.enabled = enabled;
        this.uri = uri;
        this.color = color;
    }
}
