/*
 * An ordered list of Sections that is itself Content and renders into a caller-supplied
 * StringBuilder. pushHTMLContent calls genOneSection for each section in insertion order and then
 * calls the genFinishSections hook. Further helpers build HTML for expando headers, sub-expando
 * headers and slide-over headers, and most of them replace apostrophes in titles with &#39;.
 * alterButtonLinkHtml turns BUTTON markup into sub slide-over headers with rewritten links. The
 * static sectionNames map is shared by every instance and subclass; this class only reads it.
 */
package com.melsanex.data.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SectionList implements Content {

    protected final ArrayList<Section> data = new ArrayList<Section>();
    /**
     * Static, so one map serves all lists. Lookups fall back to the raw id when no entry exists.
     */
    protected final static Map<String, String> sectionNames = new HashMap<String, String>();
    /**
     * Both tags are matched case-sensitively with indexOf, so lower-case button tags are not
     * found.
     */
    static final String buttonBeginTag = "<BUTTON";
    static final String buttonEndTag = "</BUTTON>";

    /**
     * Read once per instance at construction. If OPEN_SECTION is null, DEFAULT_OPEN_SECTION is
     * used, and later changes to OPEN_SECTION do not affect existing lists.
     */
    protected String openSection = (IDMonograph.OPEN_SECTION != null)?(IDMonograph.OPEN_SECTION):(IDMonograph.DEFAULT_OPEN_SECTION);

    private String label;

    public SectionList(String label) {
        this.label = label;
    }

    public void addSection(Section s) {
        data.add(s);
    }

    /**
     * Returns the first section with that exact id, without the alternate-id fallback Monograph
     * uses. addSection accepts duplicates, and the earliest one wins.
     */
    public Section getSection(String id) {
        for (Section s : data) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    public String getTitle() { return label; }

    public String getSectionTitle(String id) {
        String toRet = sectionNames.get(id);
        return (toRet == null?id:toRet);
    }

    public String toString()
    {
        return label;
    }

    public void pushHTMLContent(StringBuilder text) {
        for (Section s : data) {
           genOneSection(text, s);
        }

        genFinishSections(text);
    }

    public void genFinishSections(StringBuilder text) {

    }


    /**
     * The class attribute always has " expando". It adds " empty" for empty content, and adds "
     * open" for the open section or a lone section, but never when the content is empty. A single
     * non-empty section "x" gives class=" expando open" id="x". Empty sections get only the
     * header, without the content/detail wrapper.
     */
    public void genOneSection(StringBuilder text, Section s) {
        text.append("<div class=\"");
        text.append(" expando");
        if (s.content.isEmpty()) {
            text.append(" empty");
        }

        if ((s.id.equals(openSection)  || data.size() == 1) && !s.content.isEmpty()) {
            text.append(" open");
        }
        text.append("\"");

        text.append(" id=\"" + s.id + "\">");

        genOneExpandoHeader(text, s.title, null, s.content.isEmpty());
        if (!s.content.isEmpty()) {
            text.append("<div class=\"content\"><div class=\"detail\">");
            s.content.pushHTMLContent(text);
            text.append("</div></div>");
        }
        text.append("</div>");
    }

    /**
     * Apostrophes in the title and subtitle become &#39;. An empty header gets no anchor and no
     * icon cell.
     */
    public void genOneExpandoHeader(StringBuilder text, String title,
            String subTitle, boolean empty) {
        text.append("<div class=\"expheader");
        if (empty) {
            text.append(" empty");
        }
        text.append("\">");
        text.append("<table><tr>");
        text.append("<td class=\"exptitle\"><div>");
        if (!empty) {
            text.append("<a>" + title.replaceAll("'", "&#39;") + "</a>");
        } else {
            text.append(title.replaceAll("'", "&#39;"));
        }
        text.append("</div></td>");

        // The subtitle cell is added only for a non-null, non-empty subtitle.
        if (subTitle != null && subTitle.length() > 0) {
            text.append("<td class=\"expsubtitle\"><div>"
                    + subTitle.replaceAll("'", "&#39;") + "</div></td>");
        }

        if (!empty) {
            text.append("<td class=\"expicon\" /><div></div></td>");
        }

        text.append("</tr></table>");
        text.append("</div>");
    }

    /**
     * Delegates with linkable set to true, so non-empty titles are wrapped in an anchor.
     */
    public void genOneSubExpandoHeader(StringBuilder text, String title,
            String subTitle, boolean empty) {
        genOneSubExpandoHeader(text, title, subTitle, empty, true);
    }

    /**
     * When linkable is false, a non-empty title is not wrapped in an anchor. Unlike
     * genOneExpandoHeader, an empty header here still gets a bare icon cell.
     */
    public void genOneSubExpandoHeader(StringBuilder text, String title,
            String subTitle, boolean empty, boolean linkable) {
        text.append("<div class=\"subexpheader");
        if (empty) {
            text.append(" empty");
        }
        text.append("\">");
        text.append("<table><tr>");
        text.append("<td class=\"subexptitle\"><div>");
        if (!empty) {
            if (linkable)
                text.append("<a>");
            text.append(title.replaceAll("'", "&#39;"));
            if (linkable)
                text.append("</a>");
        } else {
            text.append(title.replaceAll("'", "&#39;"));
        }
        text.append("</div></td>");

        if (subTitle != null && subTitle.length() > 0) {
            text.append("<td class=\"subexpsubtitle\"><div>"
                    + subTitle.replaceAll("'", "&#39;") + "</div></td>");
        }

        if (!empty) {
            text.append("<td class=\"subexpicon\" /><div></div></td>");
        } else {
            text.append("<td class=\"subexpicon\"></td>");
        }

        text.append("</tr></table>");
        text.append("</div>");
    }

    /**
     * The div gets an href only for a non-empty link, while the inner anchor always receives
     * imageLink. No text escaping is applied.
     */
    public void genOneImageSlideOver(StringBuilder text, String id,
            String imageSource, String imageLink) {

        text.append("<div id=\"" + id + "\" class=\"sldheader");
        if (imageLink != null && imageLink.length() > 0) {
            text.append("\" href=\"" + imageLink + "\"");
        } else {
            text.append("\"");
        }
        text.append("><table><tr>");
        text.append("<td class=\"sldtitle\"><div><a href=\"" + imageLink + "\">");
        text.append("<img src=\"" + imageSource + "\"></img></a></div></td>");

        text.append("<td class=\"sldicon\"><div></div></td>");
        text.append("</tr></table>");
        text.append("</div>");
    }

    /**
     * When enabled, the output has an optional href on the div, an anchor with the escaped title,
     * and an icon cell. When disabled, it has " disabled" on the class, a plain title cell and no
     * icon. Monograph's notes call ("note", "Notes", null, true) yields a div with class
     * "sldheader", an <a>Notes</a> title cell and an icon cell.
     */
    public void genOneSlideOver(StringBuilder text, String id, String title,
            String imageLink, boolean enabled) {
        text.append("<div id=\"" + id + "\" class=\"sldheader");
        if (enabled) {
            if (imageLink != null && imageLink.length() > 0) {
                text.append("\" href=\"" + imageLink + "\"");
            } else
                text.append("\"");
        } else
            text.append(" disabled\"");
        text.append("><table><tr>");
        if (enabled) {
            text.append("<td class=\"sldtitle\"><div><a");
            if (imageLink != null && imageLink.length() > 0) {
                text.append(" href=\"" + imageLink + "\"");
            }
            text.append(">" + title.replaceAll("'", "&#39;") + "</a></div></td>");
            text.append("<td class=\"sldicon\"><div></div></td>");
        } else {
            text.append("<td class=\"sldtitle\"><div>" + title + "</div></td>");
        }
        text.append("</tr></table>");
        text.append("</div>");
    }

    /**
     * Follows the genOneSlideOver layout without an id. sectionHead picks the subsldsectionhead
     * cell class for enabled entries, and the disabled title is escaped here too.
     */
    public void genOneSubSlideOver(StringBuilder text, String title,
            String imageLink, boolean enabled, boolean sectionHead) {
        text.append("<div class=\"subsldheader");
        if (enabled) {
            if (imageLink != null && imageLink.length() > 0) {
                text.append("\" href=\"" + imageLink + "\"");
            } else
                text.append("\"");
        } else
            text.append(" disabled\"");
        text.append("><table><tr>");

        if (enabled) {
            if (sectionHead)
                text.append("<td class=\"subsldsectionhead\"><div><a");
            else
                text.append("<td class=\"subsldtitle\"><div><a");
            if (imageLink != null && imageLink.length() > 0) {
                text.append(" href=\"" + imageLink + "\"");
            }
            text.append(">" + title.replaceAll("'", "&#39;") + "</a></div></td>");
            text.append("<td class=\"subsldicon\"><div></div></td>");
        } else {
            text.append("<td class=\"subsldtitle\"><div>" + title.replaceAll("'", "&#39;") + "</div></td>");
        }
        text.append("</tr></table>");
        text.append("</div>");
    }

    public void setTitle(String title) {
        this.label = title;
    }

    /**
     * Emits one section-head row with no link and no icon.
     */
    public void genOneSubSlideHeader(StringBuilder text, String title) {
        text.append("<div class=\"subsldheader\"><table><tr>");
        text.append("<td class=\"subsldsectionhead\">" + title.replaceAll("'", "&#39;") + "</td>");
        text.append("</tr></table>");
        text.append("</div>");
    }

    protected String alterButtonLinkHtml(String html, String appName, String uri, boolean sectionHead)  {
        StringBuilder text = new StringBuilder();
        int nPos = 0;
        int nDataLen = html.length();
        int nLinkSkip = "href".length();
        int nButtonSkip = buttonBeginTag.length() + nLinkSkip + 3;

        while (nPos < nDataLen) {
            int posStart = html.indexOf(buttonBeginTag, nPos);
            // Scanning stops at the first begin tag without a matching end tag, and anything after
            // it is ignored.
            if (posStart == -1) break;
            int posEnd = html.indexOf(buttonEndTag, posStart);
            if (posEnd == -1) break;
            // setup nPos for next iteration
            nPos = posEnd + buttonEndTag.length();

            String temp = html.substring(posStart + nButtonSkip, posEnd);

            int posEndLink = temp.indexOf(">");
            if (posEndLink > 0) {
                // The cut stops one character before '>', which drops the closing quote. A '>' at
                // position 0 of the remainder skips that button.
                String link = temp.substring(0, posEndLink - 1);
                String title = temp.substring(posEndLink + 1);
                genOneSubSlideOver(text, title, link.replaceAll("epoc://current", "epoc://" + appName + "/monograph/" + uri), true, sectionHead);
            }
        }
        String outputHtml = text.toString();
        return outputHtml;
    }

    /**
     * Counts sections only, so a list of sections that all have empty content is not empty.
     */
    public boolean isEmpty() {
        return data.isEmpty();
    }
}
