/*
 * A row for the monograph_table_notes table, keyed by URI. Text stays null until setText is
 * called, and toContentValues writes both columns.
 */
package com.melsanex.monograph3;

import android.content.ContentValues;

import com.melsanex.content.request.TableRecord;

/**
 * Database record for a monograph table note.
 */
public class NoteRecord implements TableRecord {

    private String uri;
    private String text;
    
    public NoteRecord(String uri) {
        this.uri = uri;
        this.text = null;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues vals = new ContentValues();
        vals.put("uri", uri);
        vals.put("text", text);
        return vals;
    }

    @Override
    public String getTableName() {
        return "monograph_table_notes";
    }

    
}
