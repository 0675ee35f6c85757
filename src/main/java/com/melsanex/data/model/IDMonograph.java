/*
 * Builds an ID monograph from a JSON "views" array, turning each view into either a page section
 * or a popup; create returns null when the JSON lacks a required key. A popup is keyed under the
 * id of the latest section seen before it, so section links and popup keys line up. The section
 * shown open is chosen when the object is built, from OPEN_SECTION if set or else
 * DEFAULT_OPEN_SECTION.
 */
package com.melsanex.data.model;

import com.melsanex.epocutil.EPOCLogger;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model for an ID monograph
 */
public class IDMonograph extends Monograph {
    public static final String EMPIRIC_SECTION = "empiric";
    public static final String SPECIFIC_SECTION = "specific";
    public static String DEFAULT_OPEN_SECTION = EMPIRIC_SECTION;
    /**
     * Static and mutable; each constructor reads it once, so setting it affects only monographs
     * created afterwards.
     */
    public static String OPEN_SECTION = null;

    static {
        sectionNames.put(EMPIRIC_SECTION, "Empiric Therapy");
        sectionNames.put("other", "Other Information");
        sectionNames.put(SPECIFIC_SECTION, "Specific Therapy");
    }
    
    /** Create an IDMonograph from parsed JSON content; null if parsing fails */
    public static IDMonograph create(String title, JSONObject obj, String uri) {
        IDMonograph toRet = new IDMonograph(title, uri);
        if (!toRet.parse(obj)) {
            toRet = null;
        }

        return toRet;
    }
    
    private IDMonograph(String title, String uri) {
        super(title, uri);
        openSection = (OPEN_SECTION != null) ? OPEN_SECTION : DEFAULT_OPEN_SECTION;
        EPOCLogger.i(this, "The IDMono will be open on: " + openSection);
    }
    
    private boolean parse(JSONObject obj) {
        boolean ok = true;
        try {
            JSONArray ar = obj.getJSONArray("views");
            String lastSectionId = "";
            for (int i = 0; i < ar.length(); i++) {
                JSONObject viewObj = ar.getJSONObject(i);
                String id = viewObj.getString("id");
                String content = viewObj.getString("content");
                content = content.replaceAll("epoc://current/", "epoc://current/" + id + "_");
                
                String popup = "";
                try {
                    // The popup flag is optional; when it is missing, popup stays "" and only
                    // isPopup can mark the view.
                    popup = viewObj.getString("popup");
                }
                catch (JSONException e) {}
                
                if (popup.equals("true") || isPopup(id)) {
                    // trigger a popup
                    popups.put("epoc://current/" + lastSectionId + "_" + id, new popupContent(id, content));
                    continue;
                }
                // Only real sections move lastSectionId, so consecutive popups all attach to the
                // same preceding section.
                lastSectionId = id;

                // Empty content is left unwrapped.
                content = (content.length() > 0) ? "<div class=\"simplesub\">" + content + "</div>" : content;
                addSection(new Section(id, new Text(content)));
            }
        }
        catch (JSONException e) {
            // A JSON error stops parsing and marks it failed, so create returns null.
            EPOCLogger.e(IDMonograph.class, "ERR", e);
            ok = false;
        }
        
        // Runs on failure too, logging whatever popups were stored before the error.
        EPOCLogger.d(IDMonograph.class, "Parsed Popups: " + popups.size());
        Iterator<String> keys = popups.keySet().iterator();
        while (keys.hasNext()) {
            String k = keys.next();
            EPOCLogger.d(IDMonograph.class, "KEY " + k);
        }

        return ok;
    }
    
}
