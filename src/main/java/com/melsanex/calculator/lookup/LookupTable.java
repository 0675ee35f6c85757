package com.melsanex.calculator.lookup;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melsanex.logging.EpocLogger;

/**
 * Deletes and inserts calculator entries of the lookup table.
 */
public class LookupTable {

    private final SQLiteDatabase database;

    public LookupTable(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * @param calculatorCMS the calculator entry
     * @return the calculator id, taken from the last path segment.
     */
    public static int parseCalculatorId(String calculatorCMS) {
        return Integer.parseInt(Uri.parse(calculatorCMS).getLastPathSegment());
    }

    /**
     * Find and delete any entries that match the given where clause.
     */
    public void deleteEntries(String whereClause, String[] whereClauseArgs) {

        // A null database makes this a no-op.
        if (database != null) {
            String calculatorLookupTable = "ul_lookup_table";
            boolean isBulkDeletes = true;
            // The delete is rolled back if it throws SQLException. Matching no rows is not an
            // error, and the transaction still commits.
            database.beginTransaction();
            try {
                database.delete(calculatorLookupTable, whereClause, whereClauseArgs);
            } catch (SQLException e) {
                isBulkDeletes = false;
                EpocLogger.error("Deleting old calculator entries in Lookup table failed", e);
            }
            if (isBulkDeletes) {
                database.setTransactionSuccessful();
            }
            database.endTransaction();
        }
    }

    /**
     * Insert all new entries.
     *
     * @param entries the content to insert into lookup table
     */
    public void insertEntries(ContentValues[] entries) {
        if (database != null) {
            String lookupTable = "ul_lookup_table";
            // This is all-or-nothing. insertOrThrow throws on the first failing row, the flag
            // stays false, and endTransaction rolls back every row inserted so far. An empty array
            // commits nothing but still logs success.
            database.beginTransaction();
            boolean isBulkInsert = false;
            try {
                for (ContentValues entry : entries) {
                    database.insertOrThrow(lookupTable, null, entry);
                }
                isBulkInsert = true;
            } catch (SQLException e) {
                EpocLogger.error("Adding new calculator entries in Lookup table failed", e);
            }
            if (isBulkInsert) {
                EpocLogger.debug("New calculator entries added in Lookup table");
                database.setTransactionSuccessful();
            }
            database.endTransaction();
        }
    }
}
