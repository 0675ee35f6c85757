/*
 * Opens or creates the SQLite database holding user tracking, history, settings and DocAlert
 * responses. It chooses the same way as the monograph cache: a direct file open for SD card paths,
 * otherwise an SQLiteOpenHelper by name. The constructor opens the database and creates the tables
 * only when asked. The shared db field stays null when opening fails, and the public table methods
 * then do nothing. The DocAlert response table can be dropped and recreated on its own, apart from
 * the full schema.
 */
package com.melsanex.data.sqllite;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.melsanex.data.Constants;
import com.melsanex.data.sqllite.data.DbSettingsData;
import com.melsanex.epocutil.EPOCLogger;

public class SqlLiteHelperUserDb {

	/**
	 * Null until createDatabase succeeds and after destroy; the table methods check it before
	 * running.
	 */
	private SQLiteDatabase db = null;

	private String dbPath = "";
	private String dbName = "";

	public SqlLiteHelperUserDb (Context context, String dbPath, String dbName, boolean createTables)
	{
		EPOCLogger.d(this,android.os.Process.myPid() + " - create db " + dbPath + " createTables? " + createTables);
		
		this.dbPath = dbPath;
		this.dbName = dbName;

		createDatabase(context);

		if (createTables)
			createDatabaseTables();
	}
	
	public SQLiteDatabase getDataBase() {
		return db;
	}


	public void reOpenDataBase(Context context) {
		// destroy comes first since createDatabase opens only when db is null.
		destroy();
		createDatabase(context);
	}

	private void createDatabase(Context context) {
		if (db == null) {
			try {
				if (dbPath.startsWith(Constants.Database.SD_CARD_PATH) == true) {
					EPOCLogger.i(this, "open or create DB on " + dbPath);
					db = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
					db.setLockingEnabled(true);
				} else {
					EPOCLogger.i(this, "create DB on main memory " + dbName);
					MainMemorySqlLiteHelper mainMemorySqlLiteHelper =
						new MainMemorySqlLiteHelper(context, dbName, null, 1);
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
			
			// Drops run straight on db, so an SQL error throws out and leaves the later tables in
			// place.
			db.execSQL("DROP TABLE IF EXISTS track_table");
			db.execSQL("DROP TABLE IF EXISTS track_tidstore");
			db.execSQL("DROP TABLE IF EXISTS history_table");
			db.execSQL("DROP TABLE IF EXISTS docalerts_discovery_responses");
			db.execSQL("DROP TABLE IF EXISTS settings_table");
		}
	}

	public void dropDocAlertResponseTable() {
		if (db !=null) {
			EPOCLogger.i(this, "-- Drop DocAlert Response table: \"docalerts_discovery_responses\"");
			db.execSQL("DROP TABLE IF EXISTS docalerts_discovery_responses");
		}
	}

	/**
	 * Recreating after dropDocAlertResponseTable empties the table; rows that repeat a da_id and
	 * action pair replace the older one. If the table already exists, execSQL swallows the create
	 * error and the transaction still commits.
	 */
	public void createDocAlertResponseTable() {
		if (db !=null) {
			db.beginTransaction();
			try {
				EPOCLogger.i(this, "++ Create DocAlert Response table: \"docalerts_discovery_responses\"");
				// docalerts_response
				execSQL("create table docalerts_discovery_responses ("
						+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "da_id INTEGER, "
						+ "da_cid INTEGER, "
						+ "type text, "
						+ "message_type TEXT DEFAULT null, "
						+ "action text, "
						+ "UNIQUE (da_id,action) "
						+ "ON CONFLICT REPLACE)");
				db.setTransactionSuccessful();
			} catch(Exception e) {
					EPOCLogger.e(this, "Exception in createDocAlertResponseTable() " + e);
					e.printStackTrace();
			} finally {
				db.endTransaction();
			}
		}
	}

	/**
	 * Catches and prints any failure so one bad create does not abort the rest of the batch.
	 */
	private void execSQL (String sql) {
		try {
			db.execSQL(sql);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Creates all five tables and seeds settings_table in one transaction, committed only if the
	 * block reaches setTransactionSuccessful.
	 */
	public void createDatabaseTables() {
		
		if (db !=null){
			db.beginTransaction();

			try {
				execSQL("create table track_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"timestamp TIMESTAMP , uri text not null, tid INTEGER )");
                    
				execSQL("create table track_tidstore (tid INTEGER )");
				
				// history_table has UNIQUE(timestamp, uri) without a conflict clause, so inserting
				// the same pair twice fails instead of replacing.
				execSQL("create table history_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
						"timestamp TIMESTAMP , extra text , uri text not null , UNIQUE " +
						"(timestamp,uri))");
				
				// docalerts_response
				execSQL("create table docalerts_discovery_responses ("
						+ "id INTEGER PRIMARY KEY AUTOINCREMENT, "
						+ "da_id INTEGER, "
						+ "da_cid INTEGER, "
						+ "type text, "
						+ "message_type TEXT DEFAULT null, "
						+ "action text, "
						+ "UNIQUE (da_id,action) "
						+ "ON CONFLICT REPLACE)");

				// settings_table replaces any row with the same key, so rerunning the seed
				// overwrites the two dates rather than failing.
				execSQL("create table settings_table (key text not null, value text not null, " +
					" PRIMARY KEY (key) ON CONFLICT REPLACE  )");
				

			
				//insert value on LastUpdateDate 
				String curStamp=String.valueOf(System.currentTimeMillis());
				// Both dates start at the same current time in milliseconds, stored as text.
				DbSettingsData data=new DbSettingsData("LastUpdateDate",curStamp);
				DbSettingsData data2=new DbSettingsData("LastOutdateDate",curStamp);
			
				// Handle all the insertions together in a transaction

				try 
				{
					// Insert errors are caught here so the tables created above still commit.
					db.insert(data.getTableName(), null, data.getContentData()) ;
					db.insert(data2.getTableName(), null, data2.getContentData()) ;
				}
				catch (Exception e) {
					EPOCLogger.d(this, " createDatabaseTables " + e);
					e.printStackTrace();
				}

				db.setTransactionSuccessful();
			} catch(Exception e)
			{
					EPOCLogger.d(this, " in createDatabaseTable " + e);
					e.printStackTrace();
			}
			
			finally {
				db.endTransaction();
			}
		}

	}

	protected void destroy() {
		try {
			if (db != null) {
				db.close();
			}
		} catch(Exception e) {

			e.printStackTrace();
		}
		// Cleared even when close throws, so a later createDatabase opens anew.
		db = null;
	}

	/**
	 * Version 1 with empty callbacks: the helper only opens the file, and the outer class creates
	 * the schema.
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
}
