package com.melsanex.monograph3;

public class TextContent implements HtmlBlock {
    
    private String text;
    /**
     * Wrapping in a textcontent div is on unless the two-argument constructor turns it off.
     */
    private boolean wrapped = true; 
    
    public TextContent(String text) {
        setEscapedText(text);
    }
    
    public TextContent(String text, boolean wrap) {
        setEscapedText(text);
        this.wrapped = wrap;
    }
    
    @Override
    public void appendTo(StringBuilder builder) {
        if (wrapped) {builder.append("<div class=\"textcontent\">");}
        builder.append(text);
        if (wrapped) {builder.append("</div>");}
    }
    
    protected void setEscapedText(String text) {
        // text must be non-null. Example: "it's\nok" becomes "it&#39;s<br/>ok". Other HTML
        // characters pass through unchanged.
        this.text = text.replaceAll("'","&#39;").replaceAll("\n", "<br/>"); 
    }
    
    /**
     * Returns whether or not this block contains visible content that should
     * be shown.
     * 
     * @return true if the content should not be shown
     */
    @Override
    public boolean isEmpty() {
        // Whitespace-only text counts as empty.
        return text.trim().length() == 0;
    }
    
    @Override
    public String toString() {
        return text;
    }
}
