/*
 * An immutable pairing of a section id, display title and Content. The title can come from a small
 * private map of known ids.
 */
package com.melsanex.data.model;

import java.util.HashMap;
import java.util.Map;

public class Section {
    /**
     * Private to Section and separate from SectionList.sectionNames; only the two-argument
     * constructor reads it.
     */
    private static final Map<String, String> sectionNames;

    static {
        sectionNames = new HashMap<String, String>();
        sectionNames.put("empiric", "Empiric Therapy");
        sectionNames.put("other", "Other Information");
        sectionNames.put("specific", "Specific Therapy");
        sectionNames.put("notes", "Notes");
    }

    public final String id;
    public final String title;
    public final Content content;

    /**
     * The title falls back to the id itself. "empiric" becomes "Empiric Therapy", while "dosing"
     * stays "dosing".
     */
    public Section(String id, Content content) {
        this.id = id;
        this.content = content;

        String temp = sectionNames.get(id);
        if (temp == null) temp = id;
        title = temp;
    }

    public Section(String id, String title, Content content){
        this.id = id;
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Delegates to content, so content must be non-null.
     */
    public String toString() {
        return content.toString();
    }
}
