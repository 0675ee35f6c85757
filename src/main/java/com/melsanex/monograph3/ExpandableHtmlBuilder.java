/*
 * Renders a monograph as HTML by appending one collapsible div per added MonographSection into a
 * caller's StringBuilder, then calling a footer hook that is empty here. Each section's class list
 * marks it empty or open, and its header comes from appendExpandHeader with a title taken from the
 * shared override map, or the section key when there is none. The other append methods emit
 * related header styles. renderButtons turns inline BUTTON markup into sub-slide headers through
 * appendSubSlideHeader.
 */
package com.melsanex.monograph3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ExpandableHtmlBuilder implements HtmlBlock {
    /**
     * Shared by every instance; getTitleOverrides returns this same map, so entries callers put
     * into it change the titles getTitle returns.
     */
    protected static final Map<String, String> titleOverrides;
    static {
        titleOverrides = new HashMap<String, String>();
    }

    protected final ArrayList<MonographSection> sections;

    /**
     * Key of the section to render open; appendSection compares it with each section key.
     */
    protected String openId;

    public static Map<String, String> getTitleOverrides() {
        return titleOverrides;
    }

    /**
     * Picks PopupsView.requestedView when it is set, else PopupsView.defaultView, read once here,
     * so later changes to those fields don't reach this builder.
     */
    public ExpandableHtmlBuilder(String name) {
        sections = new ArrayList<MonographSection>();
        if (PopupsView.requestedView != null) {
            this.openId = PopupsView.requestedView;
        } else {
            this.openId = PopupsView.defaultView;
        }
        this.name = name;
    }

    @Override
    public void appendTo(StringBuilder b) {
        for (MonographSection section : sections) {
            appendSection(b, section);
        }
        // Runs after every section; empty here, so output ends with the last section unless a
        // subclass overrides it.
        renderFooter(b);
    }

    public void addSection(MonographSection section) {
        sections.add(section);
    }

    /**
     * takes custom markup <BUTTON
     * href="epoc://current/cl&ncl=1">Quinolones</BUTTON> and generates a
     * subslide containing the button title and linked to the corr action
     * 
     * @param src
     * @return
     */
    protected String renderButtons(String src, String userId, String monographId, boolean singleButton) {
        StringBuilder b = new StringBuilder();
        // Each pass moves the scan past a closing tag, and text outside buttons is never copied
        // into the result.
        int i = 0;
        while (i < src.length()) {
            int start = src.indexOf("<BUTTON", i);
            // An opening tag with no later closing tag ends the scan, dropping that button and
            // anything after it.
            if (start == -1)
                break;
            int end = src.indexOf("</BUTTON>", start);
            if (end == -1)
                break;
            // Nine is the length of the closing tag.
            i = end + 9;
            // skip past "<BUTTON href=\""
            start += 14;
            String buttonContent = src.substring(start, end);
            int splitter = buttonContent.indexOf(">");
            // A button with no '>' or with '>' at index 0 is skipped.
            if (splitter > 0) {
                String link = buttonContent.substring(0, splitter - 1);
                String title = buttonContent.substring(splitter + 1);
                link = link.replaceAll("epoc://current", "epoc://" + userId + "/monograph/" + monographId);
                appendSubSlideHeader(b, title, link, true, singleButton);
            }
        }
        return b.toString();
    }

    /**
     * A disabled header gets the empty class, plain text instead of an anchor, and no icon cell.
     * Apostrophes in the title and the subtitle become &#39;.
     */
    public void appendExpandHeader(StringBuilder b, String title, String slide, boolean disabled) {
        b.append("<div class=\"expheader");
        if (disabled)
            b.append(" empty");
        b.append("\">");
        b.append("<table><tr>");
        b.append("<td class=\"exptitle\"><div>");
        if (!disabled) {
            b.append("<a>" + title.replaceAll("'", "&#39;") + "</a>");
        } else {
            b.append("" + title.replaceAll("'", "&#39;") + "");
        }
        b.append("</div></td>");
        // The subtitle cell appears only for a non-empty slide; appendSection passes null, so
        // section headers never get one.
        if (slide != null && slide.length() > 0) {
            b.append("<td class=\"expsubtitle\"><div>" + slide.replaceAll("'", "&#39;") + "</div></td>");
        }
        if (!disabled) {
            b.append("<td class=\"expicon\" /><div></div></td>");
        }
        b.append("</tr></table>");
        b.append("</div>");
    }

    /**
     * A non-empty href goes on both the outer div and the anchor around the icon image.
     */
    public void appendSlideHeader(StringBuilder b, String id, String icon, String href) {
        b.append("<div id=\"" + id + "\" class=\"sldheader");
        if (href != null && href.length() > 0) {
            b.append("\" href=\"" + href + "\"");
        } else {
            b.append("\"");
        }
        b.append("><table><tr>");
        b.append("<td class=\"sldtitle\"><div><a");
        if (href != null && href.length() > 0) {
            b.append(" href=\"" + href + "\"");
        }
        b.append(">");
        b.append("<img src=\"" + icon + "\"></img></a></div></td>");
        b.append("<td class=\"sldicon\"><div></div></td>");
        b.append("</tr></table>");
        b.append("</div>");
    }

    public void appendSection(StringBuilder b, MonographSection section) {
        b.append("<div class=\"");
        b.append(" expando");
        if (section.content.isEmpty()) {
            b.append(" empty");
        }
        // A section is marked open when its key matches openId or it is the only section, but only
        // if it has content, so open and empty never appear together.
        if (section.key.equals(openId) || sections.size() == 1) {
            if (!section.content.isEmpty()) {
                b.append(" open");
            }
        }
        b.append("\"");
        b.append(" id=\"" + section.key + "\">");
        // disabled is true exactly when the content is empty, so an empty section's header has no
        // anchor and no expand icon.
        appendExpandHeader(b, getTitle(section.key), null, section.content.isEmpty());
        if (!section.content.isEmpty()) {
            b.append("<div class=\"content\"><div class=\"detail\">");
            section.content.appendTo(b);
            b.append("</div></div>");
        }
        b.append("</div>");
    }

    /**
     * When disabled, the div gets the disabled class, href is dropped, the title is written as
     * given, and no icon cell follows.
     */
    public void appendLinkedHeader(StringBuilder b, String id, String title, String href, boolean enabled) {
        b.append("<div id=\"" + id + "\" class=\"sldheader");
        if (enabled) {
            if (href != null && href.length() > 0) {
                b.append("\" href=\"" + href + "\"");
            } else {
                b.append("\"");
            }
        } else {
            b.append(" disabled\"");
        }
        b.append("><table><tr>");
        if (enabled) {
            b.append("<td class=\"sldtitle\"><div><a");
            if (href != null && href.length() > 0) {
                b.append(" href=\"" + href + "\"");
            }
            b.append(">" + title.replaceAll("'", "&#39;") + "</a></div></td>");
            b.append("<td class=\"sldicon\"><div></div></td>");
        } else {
            b.append("<td class=\"sldtitle\"><div>" + title + "</div></td>");
        }
        b.append("</tr></table>");
        b.append("</div>");
    }

    public void appendSubHeader(StringBuilder b, String title, String slide, boolean disabled) {
        appendSubExpandHeader(b, title, slide, disabled, true);
    }

    @Override
    public boolean isEmpty() {
        return sections.isEmpty();
    }

    public void renderFooter(StringBuilder b) {
    }

    /**
     * With appendDrilldown false, an enabled title is plain text. A disabled header still gets an
     * empty icon cell.
     */
    public void appendSubExpandHeader(StringBuilder b, String title, String slide, boolean disabled, boolean appendDrilldown) {
        b.append("<div class=\"subexpheader");
        if (disabled)
            b.append(" empty");
        b.append("\">");
        b.append("<table><tr>");
        b.append("<td class=\"subexptitle\"><div>");
        if (!disabled) {
            if (appendDrilldown) {
                b.append("<a>");
            }
            b.append(title.replaceAll("'", "&#39;"));
            if (appendDrilldown) {
                b.append("</a>");
            }
        } else {
            b.append(title.replaceAll("'", "&#39;"));
        }
        b.append("</div></td>");
        if (slide != null && slide.length() > 0) {
            b.append("<td class=\"subexpsubtitle\"><div>" + slide.replaceAll("'", "&#39;") + "</div></td>");
        }
        if (!disabled) {
            b.append("<td class=\"subexpicon\" /><div></div></td>");
        } else {
            b.append("<td class=\"subexpicon\"></td>");
        }
        b.append("</tr></table>");
        b.append("</div>");
    }

    /**
     * renderButtons always passes enabled as true. singleButton switches the title cell class from
     * subsldtitle to subsldsectionhead.
     */
    public void appendSubSlideHeader(StringBuilder b, String title, String href, boolean enabled, boolean singleButton) {
        b.append("<div class=\"subsldheader");
        if (enabled) {
            if (href != null && href.length() > 0) {
                b.append("\" href=\"" + href + "\"");
            } else {
                b.append("\"");
            }
        } else {
            b.append(" disabled\"");
        }
        b.append("><table><tr>");
        if (enabled) {
            if (singleButton) {
                b.append("<td class=\"subsldsectionhead\"><div><a");
            } else {
                b.append("<td class=\"subsldtitle\"><div><a");
            }
            if (href != null && href.length() > 0) {
                b.append(" href=\"" + href + "\"");
            }
            b.append(">" + title.replaceAll("'", "&#39;") + "</a></div></td>");
            b.append("<td class=\"subsldicon\"><div></div></td>");
        } else {
            b.append("<td class=\"subsldtitle\"><div>" + title.replaceAll("'", "&#39;") + "</div></td>");
        }
        b.append("</tr></table>");
        b.append("</div>");
    }

    /** default title is the section key */
    public String getTitle(String key) {
        String title = titleOverrides.get(key);
        // A null from the map, whether from a missing key or one mapped to null, falls back to the
        // key itself.
        return (title != null) ? title : key;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Returns the name set by the constructor or setName, which may be null.
        return getName();
    }
}
