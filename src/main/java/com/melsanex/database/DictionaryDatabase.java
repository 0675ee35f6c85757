/*
 * Reads an SQLite dictionary file kept in the app's storage directory, opened read-only. The
 * constructor opens the file and sets a flag that decides whether search also runs the
 * smart-lookup query. search runs a prefix lookup bounded by an id range from tblrange, then
 * optionally appends word-level matches from tblsmartlookup; getEntry fetches one full row by id.
 * close ends any open transaction, closes the handle and sets it to null, so a later search
 * reopens the file.
 */
package com.melsanex.database;

import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.SystemClock;

import com.melsanex.Epoc;
import com.melsanex.monograph3.ItemInfo;
import com.melsanex.epocweb.FileUtils;
import com.melsanex.logging.EpocLogger;

import java.util.ArrayList;

public class DictionaryDatabase {
    
    private final static String DATABASE_FILENAME = "MedDict.sqlite";
    
    private SQLiteDatabase database;
    private boolean supportsSmartLookup;    
      
    
    int timeoutMillis = 5000;
    int retryCount = 3;
    
    public DictionaryDatabase() {        
        open(getDatabasePath());
        // The flag is true only when the SQLite version reported by Epoc is 3.6.22 or higher,
        // compared as version codes; search skips the smart-lookup query when it is false.
        supportsSmartLookup = Epoc.getVersionCodeFromVersionString(Epoc.sqliteVersion) >= Epoc.getVersionCodeFromVersionString("3.6.22");
    } 
    
    public static String getDatabasePath() {
        // The file name is appended directly with no separator, so the storage path is expected to
        // end with one.
        return Epoc.getInstance().getStorageHandler().getStoragePath() + DATABASE_FILENAME;
    }
    
    public static boolean databaseExists() {        
        return FileUtils.exists(getDatabasePath());
    }

    public void close() {
        if (database != null) {
            // An open transaction is ended before closing; setting the field to null afterwards is
            // what lets search detect the closed state and call open again.
            if (database.inTransaction()) {
                database.endTransaction();
            }

            if (database.isOpen()) {
                database.close();
            }
            database = null;
        }
    }
    
    /**
     * Returns null when no row has this id. Unlike search results, it also reads the value column.
     * It uses the handle directly, so it needs an earlier successful open.
     */
    public ItemInfo getEntry(String id){
        String query = "select id, key, value, format from tbldic where id = ?";
        SQLiteCursor cursor = (SQLiteCursor) database.rawQuery(query, new String[] { id });
        ItemInfo entry = null;
        
        if ((cursor != null) && (cursor.moveToFirst())) {
            entry = new ItemInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3));
        }
        if (cursor != null) {
            cursor.close();
        }
        
        return entry;
    }
    
    /**
     * Example: "Asp" lowers to "asp" and takes the range key "as". The tblrange row for "as"
     * bounds the id range, and because the term is longer than two characters, "key like 'asp%'"
     * is added. The smart lookup then appends rows whose word starts with "asp", ordered by
     * wordindex. Results from both queries go into one list, so an id can appear twice. A
     * one-character term returns the whole range and skips the smart lookup.
     */
    public ArrayList<ItemInfo> search(String searchTerm)
    {
        long startTime = SystemClock.uptimeMillis();             
        ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
        
        // A null handle means open failed earlier or close was called; one reopen is tried, and an
        // empty list is returned if that also fails.
        if (database == null) {
            open(getDatabasePath());
        }
        if (database == null) {
            return items;
        }
        
        String searchTermLower = searchTerm.toLowerCase();
        // The range key is at most the first two characters, so "a" and "" are used as they are.
        String searchKey = searchTermLower.substring(0, Math.min(2, searchTermLower.length()));
        String query = "select min, max from tblrange where key = ?";
        
        SQLiteCursor cursor = (SQLiteCursor) database.rawQuery(query, new String[]{ searchKey.toLowerCase() });
        Integer min = null; 
        Integer max = null;
        
        if ((cursor != null) && (cursor.moveToFirst()))
        {
            min = cursor.getInt(0);
            max = cursor.getInt(1);
            cursor.close();
            
            // min and max are integers read from tblrange, so they are formatted straight into the
            // SQL; only the LIKE pattern is passed as a bound argument.
            query = String.format("select id, key, format, 0 wordindex from tbldic where id >= %s and id <= %s", min.toString(), max.toString());
            String[] queryArgs = new String[] {};
            
            // For terms of one or two characters the range key already covers the prefix, so every
            // row in the range is returned without a LIKE filter.
            if (searchTerm.length() > 2) {
                query += " and key like ?";
                queryArgs = new String[] { searchTermLower + "%" };
            }                        
            
            cursor = (SQLiteCursor) database.rawQuery(query, queryArgs);
        
            if ((cursor != null) && (cursor.moveToFirst())) {
                while (!cursor.isAfterLast()) {
                    ItemInfo item = new ItemInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
                    items.add(item);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        else if (cursor != null) {
            cursor.close();
        }
        
        if (supportsSmartLookup && (searchTermLower.length() >= 2)) { // Smart lookup not valid on sqlite3 less than 3.6.22
            query = "select d.id, d.key, d.format, sl.wordindex from tbldic d join tblsmartlookup sl on sl.keyid = d.id where sl.word like ? order by wordindex";
            
            EpocLogger.debug("Coder SL SQL: " + query);
            EpocLogger.debug("QI ----- querying for SL data");
                                    
            // The start time is reset here, so when the smart lookup runs, the logged time covers
            // only this query.
            startTime = SystemClock.uptimeMillis();
            cursor = (SQLiteCursor) database.rawQuery(query, new String[] { searchTermLower + "%" });
        
            if ((cursor != null) && (cursor.moveToFirst())) {
                while (!cursor.isAfterLast()) {
                    // Column 3 (wordindex) only sets the sort order and is not passed to ItemInfo.
                    ItemInfo item = new ItemInfo(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
                    items.add(item);
                    cursor.moveToNext();
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        
        EpocLogger.debug("Lookup time: " + (SystemClock.uptimeMillis() - startTime) + "ms");
        EpocLogger.debug("QI ----- exiting getEntryListBySearchChars");
        
        
        return items;
    }
    
    /**
     * Opening is attempted only when the file exists; if it is missing, the database field keeps
     * its previous value. If opening throws, the field becomes null and the error is logged.
     * NO_LOCALIZED_COLLATORS opens the file without the localized collator.
     */
    public void open(String databasePath)
    {
        try
        {
            if (FileUtils.exists(databasePath))
            {
                EpocLogger.error(this," db file :" + databasePath + " is found!");
                try {
                    database = SQLiteDatabase.openDatabase(databasePath, null, SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                } catch (Exception e) {
                    EpocLogger.error(e);
                    database = null;
                }
            }
        }
        catch(Exception ex)
        {
            EpocLogger.error(this," in Dictionary constructor "+ex);
            EpocLogger.error(ex);
        }
    }   
    

}
