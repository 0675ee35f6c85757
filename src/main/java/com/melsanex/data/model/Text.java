/*
 * Content that holds one escaped string. When rendered, the string is wrapped in a textcontent div
 * unless encloseTag was turned off.
 */
package com.melsanex.data.model;

public class Text implements Content {
    private String data;
    private boolean encloseTag = true;
    
    public Text(String data) {
        setData(data);
    }
    
    /**
     * setData runs before encloseTag is set; escaping does not depend on the flag.
     */
    public Text(String data, boolean encloseTag) {
        setData(data);
        this.encloseTag = encloseTag;
    }
    
    /**
     * data must be non-null. For example, "it's\nok" becomes "it&#39;s<br/>ok".
     */
    protected void setData(String data) {
        this.data = data.replaceAll("'", "&#39;").replaceAll("\n", "<br/>");
    }
    
    public String toString() {
        return data;
    }
    
    public void pushHTMLContent(StringBuilder text) {
        
        if (encloseTag) {
            text.append("<div class=\"textcontent\">");
        }
        
        text.append(data);
        
        if (encloseTag){
            text.append("</div>");
        }
    }
    
    /**
     * Checks the escaped text. " " counts as empty, but "\n" has already become "<br/>", so it
     * does not.
     */
    public boolean isEmpty() {
        return data.trim().length() == 0;
    }
}
