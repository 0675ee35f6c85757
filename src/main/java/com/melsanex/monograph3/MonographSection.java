/*
 * Holds one section's key, display title and HTML content. The key-only constructor looks the
 * title up in a static map of four known keys and falls back to the key itself. toString returns
 * the content's text.
 */
package com.melsanex.monograph3;

import java.util.HashMap;
import java.util.Map;

public class MonographSection {

    public final String key;
    public final String title;
    public final HtmlBlock content;

    public MonographSection(String key, HtmlBlock content) {
        this.key = key;
        this.content = content;
        // For example, "empiric" gives "Empiric Therapy", while an unmapped key such as "dosing"
        // becomes its own title.
        String temp = titles.get(key);
        if (temp==null)
            temp = key;

        this.title = temp;
    }

    public MonographSection(String key, String title, HtmlBlock content) {
        this.key = key;
        this.content = content;
        this.title = title;
    }

    public String getTitle(){
        return title;
    }

    private static final Map<String,String> titles = new HashMap<String, String>();
    static {
        titles.put("empiric", "Empiric Therapy");
        titles.put("other", "Other Information");
        titles.put("specific", "Specific Therapy");
        titles.put("notes", "Notes");
    }
    
    @Override
    public String toString(){
    	return content.toString();
    }
}
