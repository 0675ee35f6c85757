/*
 * Wraps a single integer id as one row of the clinical_trial_visited table and turns it into
 * ContentValues for SQLite writes.
 */
package com.melsanex.data.sqllite.data;

import android.content.ContentValues;

/**
 * db obj for clinical trial visited
 */
public class DbClinicalTrialVisited implements DbBaseData {
    private int id;

    public int getId() {
        return id;
    }

    public DbClinicalTrialVisited(int id) {
        this.id = id;
    }

    @Override
    public ContentValues getContentData() {
        // The row holds only the "id" column, so two objects with the same id produce identical
        // values.
        ContentValues cv = new ContentValues();

        cv.put("id", id);

        return cv;
    }

    @Override
    public String getTableName() {
        return "clinical_trial_visited";
    }

    @Override
    public String toString() {
        return "DbClinicalTrialVisited = id: " + id;
    }
}
