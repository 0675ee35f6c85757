/*
 * Base content for a monograph page built from sections. It holds page state (section key, title,
 * URI, link map, images) and forwards navigation to a MonographWebHandler. That handler must be
 * set with setMonographHandler before handleNavigation or handleUri is called. handleUri reads the
 * "view" query parameter and turns it into handler calls or queued messages. renderFooter adds a
 * Notes header after the superclass footer, and buildImageUpdateScript turns the image list into a
 * JavaScript call string.
 */
package com.melsanex.monograph3;

import android.app.Activity;
import android.net.Uri;
import android.os.Message;

import com.melsanex.activities.monograph.MonographWebHandler;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Monograph content made of sections; handles view navigation URIs, link lookups
 * and the image update script.
 */
public class MonographContent extends ExpandableHtmlBuilder {    
    
    /**
     * Maps a section key to its link label and target; getLinkTarget reads it and returns null for
     * unknown keys.
     */
    protected HashMap<String,LinkEntry> linksByKey = new HashMap<String, LinkEntry>();    
    protected String sectionKey = null;
    protected String pageTitle = null;
    protected boolean enabled = true;
    protected int version = 0;
    /**
     * Stays null until set, and buildImageUpdateScript reads its size, so the list must be
     * assigned before that call.
     */
    protected ArrayList<ImageEntry> images = null;
    protected String imageUpdateScript = null;
    
    public class LinkEntry {
        protected String target;
        protected String label;
        
        LinkEntry(String label, String target) {
            this.label = label;
            this.target = target;
        }
        
        public String getTarget() {
            return target;
        }
        
        public String getLabel() {
            return label;
        }
    }
    
    protected class ImageEntry {
        public String imageId;
        public String imageSrc;
        
        ImageEntry(String id, String src) {
            imageId = id;
            imageSrc = src;
        }        
    }
    
    protected String uri;
    
    protected MonographWebHandler monographHandler;
       
    protected MonographContent(String name, String uri) {
        super(name);
        
        this.uri = uri;
        monographHandler = null;
    }
    
    protected static boolean isPageParam(String param) {
        // Locale.US keeps the lowercasing independent of the device locale, so prefixes such as
        // "P_" still match "p_" under locales with special case rules.
        return (param != null) && (param.toLowerCase(Locale.US).startsWith("p_"));
    }
    
    public String getSectionKey() {
        return sectionKey;
    }

    public String getUri() {
        return uri;
    }

    /**
     * Every monograph can be kept as a favourite; only drug monographs go to the interaction check.
     */
    public boolean supportsFavorites() {
        return true;
    }

    public boolean supportsInteractions() {
        return false;
    }
    
    public void release() {
    }
           
    /**
     * Only the "back" selection does anything. The selection must be non-null and the handler must
     * already be set.
     */
    public void handleNavigation(Activity activity, String selection) { 
        if (selection.equals("back")) {
            monographHandler.handleBack();
        }
    }    
    
    /**
     * Only the first "view" value counts, and the method returns true whenever one is present.
     * Example: "?view=black_box&from=ped" enables tracking, sets page id "ped", then hides any
     * popup and queues GOTO_VIEW with "black_box". The checks are substring matches on the whole
     * query, so any query containing "bbw" turns tracking off.
     */
    public boolean handleUri(Uri uri) {
        boolean handled = false;
        List<String> views = uri.getQueryParameters("view");
        if ((views != null) && (views.size() > 0)) {
            String view = views.get(0);
            if(view.equals("black_box")) {
                if(uri.getQuery().contains("bbw")) {
                    monographHandler.setTrackingEnabled(false);
                }
                else {
                    monographHandler.setTrackingEnabled(true);
                }
                if(uri.getQuery().contains("from=adult")) {
                    monographHandler.setPageId("adult");
                }
                else if(uri.getQuery().contains("from=ped")) {
                    monographHandler.setPageId("ped");
                }
                else
                {
                    monographHandler.setPageId("");
                }
            }
            // black_box is not excluded here, so after setting tracking and page id it also falls
            // through to the GOTO_VIEW branch below.
            if (view.equals("note")) {
                monographHandler.handleSlideOver("note");
            }
            else if(view.equals("contactManu")) {
                monographHandler.handleSlideOver("contactManu");
            }
            else {
             
                if (monographHandler.isPopupShown()) {
                    // The hide message is queued before GOTO_VIEW on the same handler, so it is
                    // handled first.
                    Message hidePopupMsg = monographHandler.obtainMessage(MonographWebHandler.HandlerMessageType.HIDE_DIALOG.getId(), null);
                    monographHandler.sendMessage(hidePopupMsg);
                }
                Message viewMsg = monographHandler.obtainMessage(MonographWebHandler.HandlerMessageType.GOTO_VIEW.getId(), view);
                monographHandler.sendMessage(viewMsg);
            }
            handled = true;
        }
        
        return handled;
    }
        
    public String getHeaderHtml(String wrapperClass) {
        return "";
    }
    
    public String getFooterHtml(String wrapperClass) {
        return "";
    }
    
    public void appendNotes(StringBuilder builder) {
        // The Notes header uses the key "note", the same name handleUri sends to the slide-over.
        appendLinkedHeader(builder, "note", "Notes", null, true);
    }
    
    
    /* Accessors */
    public void setPageTitle(String title) {
        pageTitle = title;
    }
    
    public void setMonographHandler(MonographWebHandler monographHandler) {
        this.monographHandler = monographHandler;
    }
    
    public void setSectionKey(String sectionKey) {
        this.sectionKey = sectionKey;
    }
    
    /**
     * Example: ids "a","b" with sources "x","y" give
     * javascript:EPOC.WebView.updateImages(["a","b"], ["x","y"], 2, 300); an empty list gives ([],
     * [], 0, 300). Ids and sources go between double quotes as they are.
     */
    protected void buildImageUpdateScript() {
        StringBuilder scriptBuilder = new StringBuilder();
        
        int imageCount = images.size();
        
        scriptBuilder.append("javascript:EPOC.WebView.updateImages([");
        for (int i = 0; i < imageCount; i++) {
            if (i > 0) scriptBuilder.append(",");
            scriptBuilder.append("\"" + images.get(i).imageId + "\"");
        }
        
        scriptBuilder.append("], [");
        for (int i = 0; i < imageCount; i++) {
            if (i > 0) scriptBuilder.append(",");
            scriptBuilder.append("\"" + images.get(i).imageSrc + "\"");
        }
        
        scriptBuilder.append("], " + imageCount + ", 300);");
        imageUpdateScript = scriptBuilder.toString();
    }

    public void reset() {
    }
    
    @Override
    public void renderFooter(StringBuilder output) {

        // The superclass footer comes first and the Notes header after it; subclasses that
        // override this, such as the table monograph, drop both.
        super.renderFooter(output);
        appendNotes(output);        

    }
    
    public boolean isCollapsible() {
        return false;
    }
    
    public boolean isScrollable() {
        return true;
    }
    
    
    /* Accessors */    
    public String getPageTitle() {
        return pageTitle;
    }
    /**
     * Uses the text after the last "/": "x/123" gives 123, "x/abc" logs and gives -1. A null URI,
     * no slash or a trailing slash also gives -1.
     */
    public long parseId() {
        if (uri != null) {
            int index = uri.lastIndexOf("/");
            if (-1 != index) {
                String idStr = uri.substring(index + 1);
                if ((idStr != null) && (idStr.length() > 0)) {
                    try {
                        return Long.parseLong(idStr);
                    } catch (NumberFormatException e) {
                        // Looks like this is not numeric; just return -1 and log so we know
                        EpocLogger.error("Unable to parse last part of " + uri + " into a Long");
                    }
                }
            }
        }
        return -1;
    }
    
    /**
     * @return the name of the content
     */
    public String getContentName() {
        return getName();
    }
    
    
    public String getLinkTarget(String section) {
        LinkEntry e = linksByKey.get(section);
        if(e != null) {
            return e.getTarget();
        }
        else {
            return null;
        }
    }
    
    /**
     * Sections are checked in list order. A section matches when its key equals the given key, or
     * when titleOverrides maps the key to that section's key. The first match wins, and null means
     * neither matched.
     */
    public String findSectionContent(String key) {
        for (MonographSection section : sections) {
            if (section.key.equals(key)) {
                return section.content.toString();
            }
            String override = titleOverrides.get(key);
            if (override != null) {
                if (section.key.equals(override)) 
                    return section.content.toString();
            }
        }
        return null;
    }
    
    public ArrayList<MonographSection> getSections() {
        // The field itself is returned, so changes made by callers affect this content's sections.
        return sections;
    }
    
}
