/*
 * Builds the HTML sections of a lab monograph from JSON, in one of two modes chosen by the "view"
 * query parameter of the uri. Without it, the whole monograph is shown: views are indexed by id
 * and emitted in the fixed sectionOrder, each as an expandable block. With it, only the view whose
 * id matches is parsed, and its groups are rendered as nested expandos or, for a Medications
 * group, as cause lists. In single-view mode the footer, scrolling and title link change to suit
 * that view. create is the way to build one and returns null if parsing fails.
 */
package com.melsanex.monograph3;

import android.app.Activity;
import android.net.Uri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.melsanex.logging.EpocLogger;

public class MonographView extends MonographContent {
    /**
     * Shared by all instances and filled once in the static block; it fixes both which views a
     * full monograph shows and their order.
     */
    protected static final ArrayList<String> sectionOrder = new ArrayList<String>();
    protected String monographTitle;
    protected String viewId;

    static {
        // Registers display titles in the shared ExpandableHtmlBuilder.titleOverrides map when the
        // class loads, so parseFullMonograph can look up a title for each key in sectionOrder.
        ExpandableHtmlBuilder.titleOverrides.put("interpret", "Interpretation");
        ExpandableHtmlBuilder.titleOverrides.put("basics", "Basics");
        ExpandableHtmlBuilder.titleOverrides.put("refrange", "Reference Range");
        ExpandableHtmlBuilder.titleOverrides.put("prep", "Prep/Collection");

        sectionOrder.add("refrange");
        sectionOrder.add("interpret");
        sectionOrder.add("basics");
        sectionOrder.add("prep");
    }

    private MonographView(String name, String uri) {
        super(name, uri);
        EpocLogger.debug("########## " + name);
        monographTitle = name;
        // Only the first "view" value counts. For example, a uri ending in ?view=abc gives viewId
        // "abc", while a uri without the parameter leaves viewId null and selects full-monograph
        // mode.
        Uri aux = Uri.parse(uri);
        List<String> params = aux.getQueryParameters("view");
        viewId = null;
        if (params != null && params.size() > 0) {
            viewId = params.get(0);
        }
    }

    public static MonographView create(String monoName, JSONObject obj, String uri) {
        MonographView momo = new MonographView(monoName, uri);
        boolean ok = momo.parseMonograph(obj);
        // Returns null rather than a half-built view when parseMonograph fails.
        return ok ? momo : null;
    }

    /**
     * Turns an array of title/content items into one subsection, each item an expando. Returns
     * false on the first malformed item, in which case no section is added.
     */
    private boolean appendExpandos(String title, JSONArray ja) {
        StringBuilder str = new StringBuilder();
        for (int ii = 0; ii < ja.length(); ii++) {
            try {
                JSONObject jo = ja.getJSONObject(ii);
                String atitle = jo.getString("title");
                String content = jo.getString("content");
                // An item is expandable only if it has content that differs from its title;
                // otherwise it is an "empty" expando with just its header, e.g. {title:"Na",
                // content:"Na"} gets no body.
                boolean expandable = !atitle.equals(content) &&
                        content.length() != 0;
                str.append("<div class=\"expando")
                        .append(expandable ? "" : " empty")
                        .append("\">");
                appendSubHeader(str, atitle, null, !expandable);
                if (expandable) {
                    str.append("<div class=\"content\">");
                    appendContent(str, content);
                    str.append("</div>");
                }
                str.append("</div>");
            } catch (JSONException exx) {
                return false;
            }
        }
        // The wrapper and section are added only when the array had at least one item, since each
        // item appends at least its own div.
        if (str.length() > 0) {
            str.insert(0, "<div class=\"subsection\">");
            str.append("</div>");

            TextContent section = new TextContent(str.toString());
            addSection(new MonographSection(title, section));
        }
        return true;
    }

    /**
     * Content beginning with "[" is taken as a JSON array of title/content pairs and written as
     * dt/dd pairs; anything else is wrapped as plain simplesub HTML.
     */
    private boolean appendContent(StringBuilder str, String content) {
        if (content.startsWith("[")) {
            try {
                JSONArray ja = new JSONArray(content);
                for (int ii = 0; ii < ja.length(); ii++) {
                    JSONObject jo = ja.getJSONObject(ii);
                    String title = jo.getString("title");
                    content = jo.getString("content");
                    str.append("<dt>").append(title)
                            .append("</dt><dd>")
                            .append(content).append("</dd>");
                }
            } catch (JSONException ex) {
                return false;
            }
        } else {
            str.append("<div class=\"simplesub\">")
                    .append(content).append("</div>");
        }
        return true;
    }

    /**
     * Builds a section of cause blocks from title/content items and is used for the Medications
     * group. It returns false on the first malformed item or cause and then adds no section.
     */
    private boolean appendCauses(String title, JSONArray ja) {
        StringBuilder str = new StringBuilder();
        for (int ii = 0; ii < ja.length(); ii++) {
            try {
                JSONObject jo = ja.getJSONObject(ii);
                String heading = jo.getString("title");
                String content = jo.getString("content");

                // Empty content falls back to the heading, so the heading text alone is shown as
                // the cause.
                if (content == null || content.length() == 0) {
                    content = heading;
                }
                if (!appendCause(str, heading, content)) {
                    return false;
                }
            } catch (JSONException exx) {
                return false;
            }
        }
        if (str.length() > 0) {
            TextContent section = new TextContent(str.toString());
            addSection(new MonographSection(title, section));
        }
        return true;
    }

    /**
     * Appends a cause block: a headed list when content is a JSON array,
     * otherwise the content itself. Empty content appends nothing.
     */
    private boolean appendCause(StringBuilder str, String heading, String content) {
        if (content.length() > 0) {
            str.append("<div class=\"cause\">");
            if (content.startsWith("[")) {
                try {
                    JSONArray ja = new JSONArray(content);
                    str.append("<h4>").append(heading).append("</h4><ul>");
                    for (int ii = 0; ii < ja.length(); ii++) {
                        JSONObject jo = ja.getJSONObject(ii);
                        String line = jo.getString("content");
                        // Lines with empty content are dropped, so the list holds no blank
                        // bullets.
                        if (line != null && line.length() > 0) {
                            str.append("<li>").append(line).append("</li>");
                        }
                    }
                    str.append("</ul>");
                } catch (JSONException e) {
                    return false;
                }
            } else {
                str.append(content);
            }
            str.append("</div>");
        }
        return true;
    }

    private boolean parseMonograph(JSONObject obj) {
        return (viewId == null) ? parseFullMonograph(obj) :
                parseSingleView(obj);
    }

    private boolean parseFullMonograph(JSONObject obj) {
        JSONArray ja;
        String title = "Unknown";
        try {
            // A missing views array is fatal; a missing title only leaves the name as "Unknown".
            ja = obj.getJSONArray("views");
            try {
                title = obj.getString("title");
            } catch (JSONException e) {

            }
            setName(title);
        } catch (JSONException exx) {
            EpocLogger.error(MonographView.class, "ERR", exx);
            return false;
        }
        Map<String,JSONObject> section_map=new HashMap<String, JSONObject>();
        for (int ii=0; ii<ja.length(); ii++){
            JSONObject jo;
            try {
                jo = ja.getJSONObject(ii);
                title = jo.getString("id");
                // Views with id interpret1 or interpret2 are skipped; when an id repeats, the
                // later view replaces the earlier one in the map.
                if(title.equals("interpret1")||title.equals("interpret2"))
                    continue;
                section_map.put(title,jo);
            }catch (JSONException e) {
                EpocLogger.error(MonographView.class,"ERR",e);
                return false;
            }
        }
        // Sections come out in sectionOrder, not JSON order, and views whose id is not in
        // sectionOrder are never shown.
        for (int ii = 0; ii < sectionOrder.size(); ii++) {
            TextContent section;
            String html = "";
            String key;
            String content;
            try {
                key = sectionOrder.get(ii);
                JSONObject jo=section_map.get(key);
                // A key with no matching view gets empty content, and its section is still added
                // with empty html.
                content = (jo==null?"":jo.getString("content"));
                title = ExpandableHtmlBuilder.titleOverrides.get(key);
            } catch (JSONException exx) {
                EpocLogger.error(MonographView.class, "ERR", exx);
                return false;
            }
            if (content != null && content.length() > 0) {
                content = content.replaceAll("epoc://current/", "epoc://current/" + key + "_");
                // The interpret view goes through renderButtons; every other key is wrapped as a
                // simplesub div.
                if(key.equals("interpret"))
                    html=renderButtons(content,"lab",monographTitle,false);
                else
                    html = ("<div class=\"simplesub\">" + content + "</div>");
            }
            if(html!=null) {
                section = new TextContent(html);
                addSection(new MonographSection(key, title, section));
            }
        }
        return true;
    }

    /**
     * Returns true once the first view whose id equals viewId is parsed, and false if no view
     * matches or any part of the match is malformed.
     */
    private boolean parseSingleView(JSONObject obj) {
        JSONArray ja;
        String title = "Unknown";
        try {
            ja = obj.getJSONArray("views");
            try {
                title = obj.getString("title");
            } catch (JSONException e) {

            }
            setName(title);
        } catch (JSONException exx) {
            EpocLogger.error(MonographView.class, "ERR", exx);
            return false;
        }
        for (int ii = 0; ii < ja.length(); ii++) {
            JSONObject jo;
            String displayName, sectionId;
            try {
                jo = ja.getJSONObject(ii);
                displayName = jo.getString("title");
                sectionId = jo.getString("id");
            } catch (JSONException exx) {
                EpocLogger.error(MonographView.class, "ERR", exx);
                return false;
            }

            if (!sectionId.equals(viewId)) continue;

            setName(displayName);
            JSONArray ja2;
            String subtitle;
            try {
                ja2 = jo.getJSONArray("content");
                subtitle = jo.getString("subtitle");
            } catch (JSONException ex) {
                return false;
            }
            setSectionKey("<span>" + subtitle + "</span>");

            for (int jj = 0; jj < ja2.length(); jj++) {
                try {
                    jo = ja2.getJSONObject(jj);
                    title = jo.getString("title");
                } catch (JSONException exx) {
                    EpocLogger.error(MonographView.class, "ERR", exx);
                    return false;
                }
                // The views array is not read again after this point, because the method returns
                // once the matched view's groups are done, so ja is reused for each group's items.
                ja = null;
                try {
                    ja = jo.getJSONArray("content");
                } catch (JSONException ex) {
                    EpocLogger.error("Lab monograph parse error");
                    return false;
                }
                // A group titled exactly Medications becomes cause lists; every other group
                // becomes expandos.
                boolean ok = (title.equals("Medications")) ?
                        appendCauses(title, ja) : appendExpandos(title, ja);
                if (!ok) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    private void appendSection(String key, HtmlBlock section, StringBuilder str) {
        section.appendTo(str);
    }

    @Override
    public void handleNavigation(Activity activity, String target) {
        super.handleNavigation(activity, target);
    }

    /**
     * Wraps one section as an expando div whose id is the key and whose body id is content_ plus
     * the key, e.g. key basics gives ids basics and content_basics. An empty section gets the
     * empty class and no body.
     */
    protected void appendExpando(StringBuilder buf, String key, String title, HtmlBlock section, boolean open) {
        buf.append("<div class=\"");
        buf.append(" expando");
        if (section.isEmpty()) {
            buf.append(" empty");
        }
        if (sections.size() == 1) {
            buf.append(" open");
        }
        buf.append("\"");
        buf.append(" id=\"" + key + "\">");
        appendExpandHeader(buf, title, null, section.isEmpty());
        if (!section.isEmpty()) {
            buf.append("<div class=\"content\" id=\"content_" + key + "\">");
            appendSection(key, section, buf);
            buf.append("</div>");
        }
        buf.append("</div>");
    }

    @Override
    public void renderFooter(StringBuilder buf) {
        // The footer is shown only for the full monograph, not for a single view.
        if(viewId==null)
            super.renderFooter(buf);
    }

    @Override
    public void appendSection(StringBuilder buf, MonographSection ms) {
        appendExpando(buf, ms.key, ms.title, ms.content, false);
    }

    @Override
    public boolean isScrollable() {
        // A single view is never scrollable; the full monograph defers to the superclass.
        return (viewId == null) ? super.isScrollable() : false;
    }

    @Override
    public String getContentName() {
        if (viewId != null) {
            return "<a href=\"epoc://goBack\">" + super.getContentName() + "</a>";
        }
        return super.getContentName();
    }

    @Override
    public String getLinkTarget(String link) {
        return super.getLinkTarget(link);
    }

    @Override
    public void reset() {}
}
