/*
 * Builds a lab monograph from JSON in one of two modes chosen by the "view" query parameter of its
 * uri. Without that parameter, parseMainJSON lays out the known section ids in the fixed
 * labSectionIds order; with it, parseSubJSON renders only the matching view's nested groups
 * through genExpandoSub or genSimpleSub. create returns null when the chosen parse fails. In view
 * mode the title links back, favoriting is off and the finishing sections are skipped.
 */
package com.melsanex.data.model;

import android.app.Activity;
import android.net.Uri;

import com.melsanex.epocutil.EPOCLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LabMonograph extends Monograph {
    /**
     * Sets both which view ids the main parse keeps and the order they render in; views with ids
     * not in this list are dropped.
     */
    protected static final ArrayList<String> labSectionIds = new ArrayList<String>();
    static {
        // the lab tool overrides for section names
        sectionNames.put("interpret", "Interpretation");
        sectionNames.put("basics", "Basics");
        sectionNames.put("refrange", "Reference Range");
        sectionNames.put("cost", "Cost/Billing");
        sectionNames.put("prep", "Prep/Collection");
        
        // this is the order they appear in - Interpretation "expands" first, so it needs to be first
        labSectionIds.add("interpret");
        labSectionIds.add("refrange");
        labSectionIds.add("basics");
        labSectionIds.add("prep");
        labSectionIds.add("cost");
    }
    /**
     * A matching view without this key ends the sub parse with failure.
     */
    protected static final String JSON_KEY_SUBTITLE = "subtitle";
    
    /**
     * Fixed from the constructor's title and passed to alterButtonLinkHtml for the interpret
     * section; later setTitle calls do not change it.
     */
    protected String labId;
    protected String view;
    
    public static LabMonograph create(String title, JSONObject obj, String uri) {
        LabMonograph toRet = new LabMonograph(title, uri);
        if (!toRet.parseJSON(obj)) {
            toRet = null;
        }

        return toRet;
    }
    
    private LabMonograph(String title, String uri) {
        super(title, uri);
        System.out.println("########## " + title);

        // Interpret starts open; genOneLabSection also opens the only section when there is just
        // one.
        openSection = "interpret";
        // assume the title is the labId
        labId = title;
        // Only the first "view" value counts; a uri with no such parameter leaves view null and
        // selects the main parse.
        List<String> views = Uri.parse(uri).getQueryParameters("view");
        view = null;
        if (views != null && views.size() > 0) {
            view = views.get(0);
        }
    }

    private boolean parseJSON(JSONObject obj) {
        return (view == null) ? parseMainJSON(obj) : parseSubJSON(obj);
    }
    
    private boolean parseMainJSON(JSONObject obj) {
        JSONArray ar;
        String title;
        
        try {
            ar = obj.getJSONArray("views");
            // A missing title falls back to "Unknown", but a missing views array fails the whole
            // parse.
            try { title = obj.getString("title"); } catch (JSONException e) { title = "Unknown"; }
        } catch (JSONException e) {
            EPOCLogger.e(LabMonograph.class, "ERR", e);
            return false;
        }
        setTitle(title);
        
        // catalogue the sections
        Map<String,JSONObject> views = new HashMap<String,JSONObject>();
        for (int i = 0; i < ar.length(); i++) {
            JSONObject viewObj;
            String id;
            
            try {
                viewObj = ar.getJSONObject(i);
                id = viewObj.getString("id");
            } catch (JSONException err) {
                EPOCLogger.e(LabMonograph.class, "ERR", err);
                return false;
            }
            
            // These two ids are never stored, so they cannot appear as sections.
            if (id.equals("interpret1") || id.equals("interpret2")) continue; // ignore
            views.put(id, viewObj);
        } // for i
        
        // Each listed id is added as a section even without a matching view, in which case its
        // content is "".
        for (int pass = 0; pass < labSectionIds.size(); pass++) {
            String id;
            String content;
            String title1;
            
            try {
                id = labSectionIds.get(pass);
                JSONObject viewObj = views.get(id);
                // getString throws when content is missing, which fails the whole parse.
                content = (viewObj == null) ? "" : viewObj.getString("content");
                title1 = sectionNames.get(id);
            } catch (JSONException err) {
                EPOCLogger.e(LabMonograph.class, "ERR", err);
                return false;
            }
            
            if (content != null && content.length() > 0) {
                content = content.replaceAll("epoc://current/", "epoc://current/" + id + "_");
                if (id.equals("interpret")) {
                    // Interpret content goes through alterButtonLinkHtml and, unlike the other
                    // sections, gets no simplesub wrapper.
                    content = alterButtonLinkHtml(content, "lab", labId, false);
                } else {
                    content = "<div class=\"simplesub\">" + content + "</div>";
                }
            } else {
                content = "";
            }

            if (content != null) {
                addSection(new Section(id, title1, new Text(content)));
            }
        } // for pass
        
        return true;
    }
    
    private boolean parseSubJSON(JSONObject obj) {
        JSONArray viewArray;
        String title;
        
        try {
            viewArray = obj.getJSONArray("views");
            try { title = obj.getString("title"); } catch (JSONException e) { title = "Unknown"; }
        } catch (JSONException e) {
            EPOCLogger.e(LabMonograph.class, "ERR", e);
            return false;
        }
        setTitle(title);
        
        // Stays false unless a view matching the requested id is found and all of its groups
        // parse; a bad view entry or a missing content array or subtitle ends the loop with false.
        boolean ok = false;
        for (int i = 0; i < viewArray.length(); i++) {
            JSONObject viewObj;
            JSONArray ar;
            String subtitle;
            String id;
            
            try {
                viewObj = viewArray.getJSONObject(i);
                // Title is read for every view, but setTitle uses it only for the matching one.
                title = viewObj.getString("title");
                id = viewObj.getString("id");
            } catch (JSONException err) {
                EPOCLogger.e(LabMonograph.class, "ERR", err);
                break;
            }

            if (!id.equals(view)) continue; // not the requested view

            setTitle(title);
        
            try {
                ar = viewObj.getJSONArray("content");
                subtitle = viewObj.getString(JSON_KEY_SUBTITLE);
            } catch (JSONException e) {
                break;
            }
            setSubTitle("<span>" + subtitle + "</span>");
            
            for (int j = 0; j < ar.length(); j++) {
                JSONObject o;
                String t;
                try {
                    o = ar.getJSONObject(j);
                    t = o.getString("title");
                } catch (JSONException err) {
                    EPOCLogger.e(LabMonograph.class, "ERR", err);
                    return false;
                }
                
                JSONArray contentAr;
                try {
                    contentAr = o.getJSONArray("content");
                } catch (JSONException e) {
                    EPOCLogger.e("Lab monograph parse error");
                    return false;
                }
                
                // The "Medications" group becomes one flat section of items; every other group
                // becomes a section of nested expandos.
                if (t.equals("Medications")) {
                    if (!genSimpleSub(t, contentAr))
                        return false;
                } else {
                    if (!genExpandoSub(t, contentAr))
                        return false;
                }
            } // for j
            ok = true;
            
            // Only the first view with the requested id is used.
            break; // we're done now

        } // for i
        return ok;
    }
    
    /**
     * Builds one section of nested expandos, one per item; any JSON error returns false before a
     * section is added, so a half-built group is never shown.
     */
    private boolean genExpandoSub(String title, JSONArray ar) {
        boolean ok = false;
        StringBuilder sb = new StringBuilder();
        
        for (int i = 0; i < ar.length(); i++) {
            String subheader;
            String content;
            
            try {
                JSONObject o = ar.getJSONObject(i);
                boolean hasExpandoData = true;
                
                subheader = o.getString("title");
                content = o.getString("content");
                // An item whose content is empty or equals its title, e.g. title "Fasting" with
                // content "Fasting", is drawn as an empty header with no body.
                if (subheader.equals(content) || (content.length() == 0)) {
                    hasExpandoData = false;
                }
                
                sb.append("<div class=\"expando");
                if (!hasExpandoData) 
                    sb.append(" empty");
                sb.append("\">");
                
                genOneSubExpandoHeader(sb, subheader, null, !hasExpandoData);
                if (hasExpandoData) {
                    sb.append("<div class=\"content\">");
                    if (!genExpandoSubContent(sb, content))
                        return ok;
                    sb.append("</div>");
                }
                sb.append("</div>");
            } catch (JSONException e) {
                return ok;
            }
        } // for i

        // An empty array leaves sb empty, so no section is added, yet the method still reports
        // success.
        if (sb.length() > 0) {
            addSection(new Section(title, new Text("<div class=\"subsection\">" + sb.toString() + "</div>")));
        }
        
        ok = true;
        return ok;
    }
    
    /**
     * Content starting with "[" is read as a JSON array of title/content pairs written as dt/dd
     * rows; other text is wrapped in simplesub. It returns false only when the array cannot be
     * parsed.
     */
    private boolean genExpandoSubContent(StringBuilder sb, String content) {
        // it's either a list, or simple
        if (content.startsWith("[")) {
            boolean ok = false;
            try {
                JSONArray ar = new JSONArray(content);
                for (int i = 0; i < ar.length(); i++) {
                    JSONObject o = ar.getJSONObject(i);
                    String t = o.getString("title");
                    String c = o.getString("content");
                    sb.append("<dt>" + t + "</dt><dd>" + c + "</dd>");
                } // for i
                ok = true;
            } catch (JSONException e) {
                return ok;
            }
        } else {
            sb.append("<div class=\"simplesub\">" + content + "</div>");
        }
        return true;
    }
    
    /**
     * Adds one flat section from the items; any JSON error returns false before the section is
     * added.
     */
    private boolean genSimpleSub(String title, JSONArray ar) {
        boolean ok = false;
        StringBuilder sb = new StringBuilder();
        
        for (int i = 0; i < ar.length(); i++) {
            String subheader;
            String content;
            
            try {
                JSONObject o = ar.getJSONObject(i);
                subheader = o.getString("title");
                content = o.getString("content");
                // Falls back to the title, so title "X" with empty content renders as a cause div
                // holding just "X".
                if (content == null || content.length() == 0)
                    content = subheader;
                
                if (!genSimpleSubItem(sb, subheader, content))
                    return ok;
            } catch (JSONException e) {
                return ok;
            }
        } // for i

        if (sb.length() > 0) {
            addSection(new Section(title, new Text(sb.toString())));
        }

        ok = true;
        return ok;
    }
    
    private boolean genSimpleSubItem(StringBuilder sb, String subheader, String content) {
        // Writes nothing when content is empty, which from genSimpleSub happens only when the
        // title is empty too.
        if (content.length() > 0) {
            sb.append("<div class=\"cause\">");
            // Array content becomes an h4 heading over a bullet list, skipping entries whose
            // content is empty.
            if (content.startsWith("[")) {
                boolean ok = false;
                try {
                    JSONArray ar = new JSONArray(content);
                    sb.append("<h4>" + subheader + "</h4><ul>");
                    for (int j = 0; j < ar.length(); j++) {
                        JSONObject o = ar.getJSONObject(j);
                        String c = o.getString("content");
                        if (c != null && c.length() > 0) {
                            sb.append("<li>" + c + "</li>");
                        }
                    } // for j
                    sb.append("</ul>");
                    ok = true;
                } catch (JSONException e) {
                    return ok;
                }

            } else {
                sb.append(content);
            }
            sb.append("</div>");
        }
        return true;
    }

    @Override
    public void contentLoaded() {
    }
    
    @Override
    public void genOneSection(StringBuilder sb, Section s) {
        genOneLabSection(sb, s.id, s.title, s.content, false);
    }

    protected void genOneLabSection(StringBuilder sb, String id, String title, Content content, boolean delayLoad) {
        sb.append("<div class=\"");
        sb.append(" expando");
        if (content.isEmpty()) sb.append(" empty");
        // Open when the id matches openSection or when data holds exactly one section.
        if (id.equals(openSection) || data.size() == 1) sb.append(" open");
        sb.append("\"");
        sb.append(" id=\"" + id + "\">");
        genOneExpandoHeader(sb, title, null, content.isEmpty());
        if (!content.isEmpty()) {
            // The content div id is "content_" plus the section id, so it can be found per
            // section.
            sb.append("<div class=\"content\" id=\"content_" + id + "\">");
            writeSectionContent(id, content, sb);
            sb.append("</div>");
        }
        sb.append("</div>");
    }

    private void writeSectionContent(String id, Content content, StringBuilder sb) {
        content.pushHTMLContent(sb);
    }

    @Override
    public String getMonographDisplayTitle() {
        return (view != null) ? "<a href=\"epoc://goBack\">" + super.getMonographDisplayTitle() + "</a>" : super.getMonographDisplayTitle();
    }
    
    @Override
    public void genFinishSections(StringBuilder sb) {
        // Finishing sections are written only in main mode.
        if (view == null)
            super.genFinishSections(sb);
    }
    
    @Override
    public void handleJSAction(Activity activity, String action) {
        super.handleJSAction(activity, action);
    }

    @Override
    public boolean canFavoriteMonograph() {
        // A single-view page cannot be favorited; main mode defers to the parent.
        return (view != null) ? false: super.canFavoriteMonograph();
    }

    @Override
    public String getPopupContentForUrl(String key) {
        return super.getPopupContentForUrl(key);
    }
    

}
