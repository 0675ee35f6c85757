/*
 * A note attached to a URI that is persisted as a DbBaseData row in the monograph_table_notes
 * table. getContentData maps the uri and text columns. text is null until setText is called, and a
 * null is put into the row as is.
 */
package com.melsanex.data.model;

import android.content.ContentValues;

import com.melsanex.data.sqllite.data.DbBaseData;

public class TextNote implements DbBaseData {
    
    private String uri;
    private String data;
    
    public TextNote(String uri) {
        this.uri = uri;
        data = null;
    }

    public String getUri() {
        return uri;
    }

    public String getText() {
        return data;
    }

    public void setText(String text) {
        this.data = text;
    }
    
    @Override
    public String getTableName() {
    	return "monograph_table_notes";
    }


    @Override
    public ContentValues getContentData() {
        ContentValues cv = new ContentValues();

        cv.put("uri", uri);
        cv.put("text", data);
        
        return cv;
    }


}
