/*
 * Holds a separate SQLiteDatabase for alert data and can create or drop its two tables,
 * docalerts_table and docalerts_resources_table. The three-argument constructor always opens by
 * file path. The four-argument one opens through createDatabase, which picks file path or
 * SQLiteOpenHelper by the SD card prefix, and creates the tables only when asked. The dbDocAlerts
 * handle is shared by every instance method; destroy closes and nulls it. Column lookup mirrors
 * SqlLiteHelper's static helper.
 */
package com.melsanex.data.sqllite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Process;

import com.melsanex.data.Constants;
import com.melsanex.epocutil.EPOCLogger;

/**
 * This class will wrap a database object.
 */
public class SqlLiteHelperCommercialDb {   

    private String dbPath = "";
    private String dbName = "";
    /**
     * Null only when createDatabase fails to open it or after destroy.
     */
    private SQLiteDatabase dbDocAlerts = null;
    
    /**
     * Opens by path whatever the prefix, ignoring context and dbName, with no try block, so an
     * open failure propagates to the caller.
     */
    public SqlLiteHelperCommercialDb(final Context context, final String dbPath, final String dbName) {
        EPOCLogger.d(this, Process.myPid() + " - create db " + dbPath);
        this.dbPath = dbPath;
        this.dbName = dbName;
        dbDocAlerts = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
    }

	/**
	 * On an existing database the plain create statements fail inside execSQL and are swallowed,
	 * leaving existing tables unchanged.
	 */
	public SqlLiteHelperCommercialDb(final Context context, final String dbPath, final String dbName, final boolean createTables) {
    	EPOCLogger.d(this, Process.myPid() + " - create db " + dbPath + " createTables? " + createTables);
    	this.dbPath = dbPath;
    	this.dbName=dbName;
    	createDatabase(context);
    	if (createTables) {
    		createDocAlertTables();
    	}
	}
    
    public SQLiteDatabase getDataBase() {
        return dbDocAlerts;
    }
    
    /**
     * Initialize the SQLite DB Connection
     * 
     * @param context
     */
    private void createDatabase(final Context context) {
        if (dbDocAlerts == null) {
            try {
	            	// Same choice as SqlLiteHelper: a path under the SD card prefix is opened
	            	// directly, and otherwise dbName goes to the helper in app storage.
	            	if (dbPath.startsWith(Constants.Database.SD_CARD_PATH)) {
	            		EPOCLogger.i(this, "open or create DB on " + dbPath);
	                	dbDocAlerts = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
	            	} else {
	            		EPOCLogger.i(this, "create DB on main memory " + dbName);
	            		MainMemorySqlLiteHelper helper = new MainMemorySqlLiteHelper(context, dbName, null, 1);
	            		dbDocAlerts = helper.getWritableDatabase();
	            	}
            	
            } catch (final android.database.SQLException exception) {
                EPOCLogger.d("Error opening database", exception);
                exception.printStackTrace();
            }
        }
    }
    
    /**
     * Runs the drops directly rather than through execSQL, so a failure here propagates.
     */
    public void dropDocAlertTables() {
        if (dbDocAlerts != null) {
            EPOCLogger.i(this, "-- Drop DocAlert database tables: \"docalerts_table\", docalerts_resources_table\"");
            dbDocAlerts.execSQL("DROP TABLE IF EXISTS " + "docalerts_table");
            dbDocAlerts.execSQL("DROP TABLE IF EXISTS " + "docalerts_resources_table");
        }
    }

    /**
     * Returns the handle, which is null when opening failed and no tables were made.
     */
    public SQLiteDatabase createDocAlertTables() {
        if (dbDocAlerts != null) {
            dbDocAlerts.beginTransaction();

            try {
                EPOCLogger.i(this, "++ Create DocAlert database tables: \"docalerts_table\", docalerts_resources_table\"");

                // A REPLACE conflict on id deletes the old row and inserts the new one, so
                // re-saving an alert without opened or shown resets them to FALSE and 0.
                String docAlertsSqlQuery = "create table docalerts_table (id INTEGER , sid INTEGER, cid INTEGER, title text, state text, category text, type text, expiration INTEGER, publishdate TIMESTAMP, insertdate TIMESTAMP, maxdaysactive INTEGER, connectionrequired BOOLEAN, opened BOOLEAN DEFAULT FALSE, shown INTEGER DEFAULT 0, linkedapps text not null, maxlife INTEGER, priority TEXT DEFAULT null, message_channel TEXT DEFAULT null, featured_type TEXT DEFAULT null, delivery_queue_order DOUBLE DEFAULT -1, delivery_queue_override_order DOUBLE DEFAULT -1, hidden BOOLEAN DEFAULT FALSE, connection_required_headline BOOLEAN DEFAULT FALSE, connection_required_body BOOLEAN DEFAULT FALSE, PRIMARY KEY (id) ON CONFLICT REPLACE )";

                execSQL(docAlertsSqlQuery);

                // Resources are keyed by alert id and resource name together, so re-saving the
                // same pair replaces its uri and blob.
                String dblSqlQuery = "create table docalerts_resources_table (res_name text, da_id text, uri text, data blob , PRIMARY KEY (da_id,res_name) ON CONFLICT REPLACE)";

                execSQL(dblSqlQuery);

                // Set inside try, unlike SqlLiteHelper, so an exception raised outside execSQL
                // leaves the transaction uncommitted.
                dbDocAlerts.setTransactionSuccessful();

            } catch (Exception e) {
                EPOCLogger.e(this, "Exception in createDocAlertTables " + e);
                e.printStackTrace();
            } finally {
                dbDocAlerts.endTransaction();
            }
        }

        return dbDocAlerts;
    }

	/**
	 * Prints and swallows errors so the second create still runs if the first fails.
	 */
	private void execSQL(String sql){
		try {
			dbDocAlerts.execSQL(sql);
		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
    
    /**
     * Close errors are ignored and the handle is nulled in every case.
     */
    protected void destroy() {
        try {
            if (dbDocAlerts != null) {
                dbDocAlerts.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        dbDocAlerts = null;
    }
    
    /**
     * @param sTableName
     * @param sColName
     * @return true if column found in given table
     */
    public boolean foundColumnNameInTable(String sTableName, String sColName) {
        return foundColumnNameInTable(this.dbDocAlerts, sTableName, sColName);
    }

    public static boolean foundColumnNameInTable(SQLiteDatabase db, final String sTableName, final String sColNameToFind) {
        boolean bFound = false;
        // Check if database is open
        if (db == null || !db.isOpen())
        {
            EPOCLogger.e("DB not open, cannot lookup column '" + sColNameToFind + "' in table '" + sTableName + "'");
            return false;
        }

        EPOCLogger.d("Database: \"" + db.getPath() + "\"");

        // Query the table info for table name
        Cursor c = db.rawQuery("PRAGMA table_info(" + sTableName + ")", null);

        // Move cursor to the first row of result data
        if(c != null && c.moveToFirst()) {

            // Move to each row and check for matching column name
            do {
                // Get column name
                String sColName = c.getString(1);

                EPOCLogger.d("Table: " + sTableName + ", Column: " + sColName);

                // Check if the given value is a match
                if (sColName.equalsIgnoreCase(sColNameToFind)) {
                    EPOCLogger.i("Found column name '" + sColNameToFind + "' in table '" + sTableName + "'");
                    bFound = true;
                    break; /* Done */
                }
            }
            while (c.moveToNext());

        }

        if (false == bFound)
        {
            EPOCLogger.e("Column name '" + sColNameToFind + "' DOES NOT EXIST in table '" + sTableName + "'");
        }

        // Close the cursor
        if(c != null) {
            c.close();
        }

        return bFound;
    }

    /**
     * The empty callbacks leave schema creation to createDocAlertTables.
     */
    private class MainMemorySqlLiteHelper extends SQLiteOpenHelper {
        public MainMemorySqlLiteHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version) {
            super(context, name, factory, version);
        }

        @Override
        public void onCreate(final SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {

        }
    }
}
