package com.melsanex.monograph3;

/**
 * Extension to basic monograph section class that supports another string attribute for extra information.
 */
public class ExtendedSection extends MonographSection {
    
    public String extraInfo;
    
    /**
     * Arguments are title, key, extraInfo, content; only extraInfo is stored here.
     */
    public ExtendedSection(String title, String key, String extraInfo, HtmlBlock content) {
        super(title, key, content);
        this.extraInfo = extraInfo;
    }
}
