/*
 * Wraps one HTML table string as the only section of a monograph, renders it inside a
 * "tablemonograph" div and renders no footer.
 */
package com.melsanex.monograph3;

/**
 * Monograph content made of a single table section.
 */
public class MonographTable extends MonographContent {
    
    private MonographTable(String key, String uri, String content, String notesUri) {
        
        // The notes URI is passed as the content URI, so getUri and parseId work on it, while the
        // uri argument becomes the section key.
        super(key, notesUri);
        
        setName(key);
        setSectionKey(uri);
        
        TextContent tc = new TextContent(content);
        MonographSection ms = new MonographSection("table", tc);
        addSection(ms);
    }
    
    public static MonographTable create(String key, String uri, String content, String notesUri) {
        return new MonographTable(key, uri, content, notesUri);
    }
    
    @Override
    public void appendSection(StringBuilder builder, MonographSection section) {
        builder.append("<div class=\"tablemonograph\">");
        builder.append(section.content);
        builder.append("</div>");
    }

    @Override
    public void renderFooter(StringBuilder builder) {
    }
    
}
