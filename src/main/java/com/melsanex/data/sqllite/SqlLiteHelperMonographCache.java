/*
 * Opens or creates a SQLite database for cached monograph data and manages its schema. Each
 * constructor calls createDatabase. It opens a file directly when dbPath starts with the SD card
 * prefix, and otherwise goes through an inner SQLiteOpenHelper keyed by dbName. The shared db
 * field is then used by every other method, most of which check it for null first. The first
 * constructor creates tables only when dirty_list_table cannot be queried, the flagged one creates
 * them on request, and the no-argument one leaves db null. cleanupAfterMigrate drops legacy tables
 * after a migration and reports progress through a Messenger.
 */
package com.melsanex.data.sqllite;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.melsanex.data.Constants;
import com.melsanex.epocutil.EPOCLogger;

public class SqlLiteHelperMonographCache {

	/**
	 * Shared handle for every method; it is null until createDatabase succeeds and again after
	 * destroy, so callers must reopen before use.
	 */
	protected SQLiteDatabase db = null;

	protected String dbPath = "";
	protected String dbName = "";
	
	/**
	 * Names handed out by getAllMigrateTables; the same array instance is returned each time, so a
	 * caller that writes into it changes what later callers see.
	 */
	private static final String[] AllMigrateTables = 
    	new String [] {"monograph_table_rx",
						"monograph_table_id",
						"monograph_table_lab",
						"monograph_table_dx",
						"tables_table",
						"monograph_table_notes"
						};
	
	public SqlLiteHelperMonographCache (Context context, String dbPath, String dbName)
	{
		EPOCLogger.d(this,android.os.Process.myPid() + " - create db " + dbPath);

		this.dbPath = dbPath;
		this.dbName = dbName;

		createDatabase(context);

		// createDatabase leaves db null when opening fails, so the schema probe is skipped rather
		// than run on a null handle.
		if (db != null) {
			createTablesIfNeeded();
		}
	}

	public SqlLiteHelperMonographCache (Context context, String dbPath, String dbName, boolean createTables)
	{
		EPOCLogger.d(this,android.os.Process.myPid() + " - create db " + dbPath + " createTables? " + createTables);
		
		this.dbPath = dbPath;
		this.dbName = dbName;

		createDatabase(context);

		// Tables are created without first probing for them; createDatabaseTables itself does
		// nothing when the open failed.
		if (createTables)
			createDatabaseTables();
	}
		
	/**
	 * Builds an instance with no open database: db stays null, so the null-checking methods do
	 * nothing.
	 */
	public SqlLiteHelperMonographCache() {
	}

	/*static to save db table names for data
	migration code*/
	public static String[] getAllMigrateTables() {
		return AllMigrateTables;
	}

	/**
	 * Uses dirty_list_table as a marker for the whole schema. If compiling or running a count over
	 * it throws, for example because it is absent, all tables are created. If it succeeds, none
	 * are, even when other tables are missing.
	 */
	private void createTablesIfNeeded()
	{
		String sQuery = "SELECT COUNT (*) FROM dirty_list_table";  


		boolean haveTables = false;

		SQLiteStatement s = null;

		try
		{
			s = db.compileStatement(sQuery);
			s.simpleQueryForLong();
			haveTables = true;
		}
		catch(Exception e){}
		finally
		{
			// Released in finally so the statement is freed whether or not the probe threw.
			if (s!=null)
			{
				s.releaseReference();
				s.close();
			}
		}


		// need to create tables
		if (!haveTables)
		{ 
			createDatabaseTables();
		}
	}

	public SQLiteDatabase getDataBase() {
		return db;
	}

	public void reOpenDataBase(Context context) {
		// destroy must run first because createDatabase does nothing while db is still non-null.
		destroy();
		createDatabase(context);
	}

	protected void createDatabase(Context context) {
		if (db == null) {
			try {
				// Paths under the SD card prefix are opened as a plain file with locking on;
				// anything else is opened by name through the helper.
				if (dbPath.startsWith(Constants.Database.SD_CARD_PATH) == true) {
					EPOCLogger.i(this, "open or create DB on " + dbPath);
					db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
					db.setLockingEnabled(true);
				} else {
					MainMemorySqlLiteHelper mainMemorySqlLiteHelper = new MainMemorySqlLiteHelper(
							context, dbName, null, 1);
					db = mainMemorySqlLiteHelper.getWritableDatabase();
				}
			} catch(SQLException e) {
				EPOCLogger.d("Error opening database", e);
				e.printStackTrace();
			}
		}
	}


	public void  dropDatabaseTables() {
		if (db !=null){
			
			Log.i(this.toString(),"drop database tables");
			
			// Runs on the raw db.execSQL, so a failing drop throws to the caller and the drops
			// after it are not run.
			db.execSQL("DROP TABLE IF EXISTS dirty_list_table");
			db.execSQL("DROP TABLE IF EXISTS monograph_table_notes");
			db.execSQL("DROP TABLE IF EXISTS " + Constants.Database.getMonographTableNameFromEnv("id"));
			db.execSQL("DROP TABLE IF EXISTS " + Constants.Database.getMonographTableNameFromEnv("lab"));
			db.execSQL("DROP TABLE IF EXISTS " + Constants.Database.getMonographTableNameFromEnv("dx"));
			db.execSQL("DROP TABLE IF EXISTS " + Constants.Database.getMonographTableNameFromEnv("rx"));
			db.execSQL("DROP TABLE IF EXISTS " + Constants.Database.getMonographTableNameFromEnv("tables"));
		}
	}
	
	/**
	 * Swallows each statement's failure, so one failing create, such as for a table that already
	 * exists, does not stop the ones after it.
	 */
	private void execSQL (String sql) {
		try {
			db.execSQL(sql);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void createDatabaseTables() {
		
		if (db !=null){
			
			db.beginTransaction();
			// dirty_list_table replaces any row whose env, id and endpoint match an incoming one,
			// so at most one entry per triple is kept; notes replace on uri and tables_table on id
			// the same way.
			try {
				// Define the different tables which will be
				// used in this application on the sqlLite db.
		
				execSQL("create table dirty_list_table (env text not null, id text not null," +
				 "type INTEGER not null," +
				 "base_uri text not null," +
				 "endpoint text not null,action INTEGER not null," +
				 "PRIMARY KEY (env,id,endpoint) ON CONFLICT REPLACE )");
				
	
				execSQL(Constants.DbCreateQuery.getCreateMonographTable("id"));
								
				execSQL(Constants.DbCreateQuery.getCreateMonographTable("lab"));
				execSQL(Constants.DbCreateQuery.getCreateMonographTable("rx"));
				execSQL(Constants.DbCreateQuery.getCreateMonographTable("dx"));
			
				// Create Monograph notes table
				execSQL("create table monograph_table_notes (id INTEGER PRIMARY KEY AUTOINCREMENT, uri text not null, text text not null, UNIQUE (uri) ON CONFLICT REPLACE)");
				
				// lookup table for coding tables
				execSQL("create table tables_table (id INTEGER not null , title text not null, subtitle text not null, content text not null, PRIMARY KEY (id) ON CONFLICT REPLACE )");

			} catch(Exception e)
			{
					EPOCLogger.d(this, " createDatabaseTables " + e);
					e.printStackTrace();
			}
			finally {
				
				// Marked successful in finally, so whatever statements ran are committed even when
				// the try block threw.
				db.setTransactionSuccessful();
				db.endTransaction();

			}
			
		}
	}

	public void destroy() {
		try {
			if (db != null) {
				db.close();
			}
		} catch(Exception e) {

			e.printStackTrace();
		}
		// Cleared even if close throws, letting createDatabase open a fresh handle next time.
		db = null;
	}


	/**
	 * Returns false when db is null or closed or the lookup throws. Otherwise it returns true when
	 * sqlite_master holds at least one entry whose tbl_name equals the argument, which is bound as
	 * a query parameter rather than spliced into the SQL.
	 */
	public boolean existTableName(String sTableName) {
		boolean bDBExist = false;
		
		//db may or may not be closed or not existing yet
		if (db == null || !db.isOpen()) {
			EPOCLogger.e(this, "DB not open, cannot lookup table name: '" + sTableName + "'" );
			return false;
		}

		try {
			String query = "select DISTINCT tbl_name from sqlite_master where tbl_name = ?";
			Cursor c = db.rawQuery(query, new String[] {sTableName});

			if (c != null && c.getCount() > 0) {
				bDBExist = true;
				c.close();
			} else {
				EPOCLogger.e("Table '" + sTableName + "' DOES NOT EXIST in the database: " + db.getPath() );
			}
			if (c != null) {
				c.close();
			}
		} catch(Exception sqle) {
			return bDBExist;
		}
		return bDBExist;
	}

	/**
	 * Mirrors the branch in createDatabase: the full path for SD card databases, otherwise just
	 * the name the helper was opened with.
	 */
	public String getPathForOpen() {
		String path = "";
		if (dbPath.startsWith(Constants.Database.SD_CARD_PATH)) {
			path = dbPath;
		} else {
			path = dbName;
		}
		return path;
	}
	/**
	 * Opens the named database at version 1 with empty onCreate and onUpgrade, so schema creation
	 * is left to the outer class.
	 */
	private class MainMemorySqlLiteHelper extends SQLiteOpenHelper {

		public MainMemorySqlLiteHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// should not reach here since we never sql lite upgrade
		}
	}
	
	/**
	 * Drops legacy tables and indexes in groups, adding 2 to progress and sending it after each
	 * group. There are ten steps, so a start of 50 is reported as 52, 54 and so on up to 70. Uses
	 * db.execSQL directly, so db must be open, and an SQL error ends the cleanup by throwing.
	 */
	public void cleanupAfterMigrate(Messenger progressNotifier, int progress)
	{
      //now do table clean up
      db.execSQL("DROP TABLE IF EXISTS store_list_table");
      db.execSQL("DROP TABLE IF EXISTS drugbrands_table");
      db.execSQL("DROP TABLE IF EXISTS drugs_table");
      progress+=2;

      notifyProgress(progressNotifier, progress);
      
      db.execSQL("DROP TABLE IF EXISTS interaction_drugs_table");
      db.execSQL("DROP TABLE IF EXISTS interaction_groups_table");
      db.execSQL("DROP TABLE IF EXISTS interaction_category_table");
      progress+=2;
      
      notifyProgress(progressNotifier, progress);

      db.execSQL("DROP TABLE IF EXISTS interaction_pharmacologic_table");
      db.execSQL("DROP TABLE IF EXISTS interaction_characteristic_table");
      db.execSQL("DROP TABLE IF EXISTS interaction_other_info_table");
      progress+=2;

      notifyProgress(progressNotifier, progress);

      db.execSQL("DROP TABLE IF EXISTS pill_properties_table");
      db.execSQL("DROP TABLE IF EXISTS pill_properties_indexcolor_id");
      db.execSQL("DROP TABLE IF EXISTS pill_properties_indexcoating_id");
      progress+=2;

      notifyProgress(progressNotifier, progress);

      db.execSQL("DROP TABLE IF EXISTS pill_properties_indexclarity_id");
      db.execSQL("DROP TABLE IF EXISTS pill_properties_indexshape_id");
      db.execSQL("DROP TABLE IF EXISTS pill_properties_indexscore_id");
      
      progress+=2;
      notifyProgress(progressNotifier, progress);

      db.execSQL("DROP TABLE IF EXISTS pill_properties_indeximprint1");
      db.execSQL("DROP TABLE IF EXISTS pill_properties_indeximprint2");
      db.execSQL("DROP TABLE IF EXISTS formularies_table");
      progress+=2;

      notifyProgress(progressNotifier, progress);      

      db.execSQL("DROP TABLE IF EXISTS formulary_list_table");
      db.execSQL("DROP TABLE IF EXISTS formulary_plan");
      
      db.execSQL("DROP TABLE IF EXISTS list_table_id");
      progress+=2;
      
      notifyProgress(progressNotifier, progress);

      db.execSQL("DROP INDEX IF EXISTS idx_IdTableRowId");
      db.execSQL("DROP TABLE IF EXISTS list_table_lab");
      db.execSQL("DROP INDEX IF EXISTS idx_LabTableRowId");
      
      progress+=2;
      notifyProgress(progressNotifier, progress);

      db.execSQL("DROP TABLE IF EXISTS list_table_dx");
      db.execSQL("DROP INDEX IF EXISTS idx_DxTableRowId");
      db.execSQL("DROP TABLE IF EXISTS list_table_rx");
      progress+=2;

      notifyProgress(progressNotifier, progress);

      db.execSQL("DROP INDEX IF EXISTS idx_RxTableRowId");
      db.execSQL("DROP TABLE IF EXISTS tables_list_table");
      
      // The increment happens before the call, so the last message also carries the raised value.
      notifyProgress(progressNotifier, progress+=2);

	}
	/**
	 * Sends a message with what set to 12 and the progress in arg1. A null messenger skips
	 * sending, and a RemoteException from a gone receiver is ignored so the cleanup carries on.
	 */
	private void notifyProgress(Messenger progressNotifier, int progress)
	{
		 if (progressNotifier != null) {
             Message message = new Message();
             message.what = 12;
             message.arg1 = progress;
             try {
                 progressNotifier.send(message);
     		 } catch (RemoteException e) {
     		}
         }	
	}
}
