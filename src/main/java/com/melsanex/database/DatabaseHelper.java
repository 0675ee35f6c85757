/*
 * Owns one SQLiteDatabase connection, which callers fetch through getDatabase. The constructor
 * opens it at once: a path under StoragePaths.rootDir is opened or created directly as a file. Any
 * other path falls back to a database named memoryDbName through the inner OpenHelper, whose empty
 * callbacks leave the schema to createTables. If opening fails the field stays null, so
 * createTables and dropTables do nothing and getDatabase returns null. openDatabase is private and
 * called only from the constructor, so a closed helper stays closed.
 */
package com.melsanex.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Process;
import android.util.Log;

import com.melsanex.content.request.SettingsRecord;
import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.logging.EpocLogger;

public class DatabaseHelper
{

   private SQLiteDatabase database = null;
   private String dbPath = "";
   private String memoryDbName = "";

   public DatabaseHelper(Context context, final String dbPath, final String memoryDbName, final boolean createTables)
   {
      // The process id in the message shows which process opened the database.
      EpocLogger.debug(this, Process.myPid() + " - create db " + dbPath + " createTables? " + createTables);
      this.dbPath = dbPath;
      this.memoryDbName = memoryDbName;
      openDatabase(context);
      if(createTables)
      {
         createTables();
      }

   }

   private void openDatabase(final Context context)
   {
      // While a connection is open, a second call does nothing.
      if(null == database)
      {
         try
         {
            if(dbPath.startsWith(StoragePaths.rootDir))
            {
               EpocLogger.info(this, "open or create DB on " + dbPath);
               database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
               database.setLockingEnabled(true);
            }
            else
            {
               EpocLogger.info(this, "create DB on main memory " + memoryDbName);
               database = (new OpenHelper(context, memoryDbName, null, 1)).getWritableDatabase();
            }
         }
         catch(SQLException e)
         {
            // Only SQLException is caught; the failure is logged and database stays null.
            EpocLogger.debug("Error opening database", e);
            EpocLogger.error(e);
         }
      }

   }

   /**
    * Executes a SQL statement on the connected database, logging any failure.
    * 
    * @param sql As SQL String
    */
   private void execSql(final String sql)
   {
      try
      {
         // Errors are logged and swallowed so the remaining statements still run. On a database
         // that already has these tables, each create table fails and is logged while the others
         // execute.
         database.execSQL(sql);
      }
      catch(Exception e)
      {
         EpocLogger.error(e);
      }
   }

   /**
    * Create database tables, if they haven't been created yet
    */
   public void createTables()
   {
      if(null != database)
      {
         // The tables and the default settings rows commit together. Since execSql swallows
         // statement errors, the commit still happens when some tables already exist.
         database.beginTransaction();
         try
         {
            execSql(
                  "create table track_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp TIMESTAMP , uri text not null, tid INTEGER )");
            execSql("create table track_tidstore (tid INTEGER )");
            execSql(
                  "create table history_table (_id INTEGER PRIMARY KEY AUTOINCREMENT, timestamp TIMESTAMP , extra text , uri text not null , UNIQUE (timestamp,uri))");
            execSql(
                  "create table docalerts_discovery_responses (id INTEGER PRIMARY KEY AUTOINCREMENT, da_id INTEGER, da_cid INTEGER, type text, action text, UNIQUE (da_id,action) ON CONFLICT REPLACE)");
            execSql(
                  "create table settings_table (key text not null, value text not null,  PRIMARY KEY (key) ON CONFLICT REPLACE  )");
            //add settings table defaults
            String timeMillis = String.valueOf(System.currentTimeMillis());
            // Both defaults share one timestamp taken when the tables are created.
            SettingsRecord currentDateRecord = new SettingsRecord(
                  "LastUpdateDate", timeMillis);
            SettingsRecord currentOutdateRecord = new SettingsRecord(
                  "LastOutdateDate", timeMillis);
            try{
               // CONFLICT_IGNORE makes a conflicting insert a no-op and overrides any ON CONFLICT
               // REPLACE on the table, so rows that already exist are left as they are.
               database.insertWithOnConflict(currentDateRecord.getTableName(), null, currentDateRecord.toContentValues(),
                     SQLiteDatabase.CONFLICT_IGNORE);
               database.insertWithOnConflict(currentOutdateRecord.getTableName(), null,
                     currentOutdateRecord.toContentValues(), SQLiteDatabase.CONFLICT_IGNORE);
            }catch(Exception e){
               EpocLogger.debug(this, " createDatabaseTables " + e);
                  EpocLogger.error(e);
            }
            database.setTransactionSuccessful();
         }
         catch(Exception e)
         {
            EpocLogger.debug(this, " in createDatabaseTable " + e);
            EpocLogger.error(e);
         }
         finally
         {
            database.endTransaction();
         }
      }
      
   }

   /**
    * Close the database connection
    */
   protected void closeDatabase()
   {
      try
      {
         if(null != database)
         {
            database.close();
         }
      }
      catch(Exception e)
      {
         EpocLogger.error(e);
      }
      // Cleared even when close throws, so getDatabase returns null afterwards.
      database = null;
   }

   /**
    * Drops exactly the five tables that createTables makes, using plain execSQL outside a
    * transaction, so an error here reaches the caller.
    */
   public void dropTables()
   {
      if(null != database)
      {
         Log.i(this.toString(), "drop database tables");
         database.execSQL("DROP TABLE IF EXISTS track_table");
         database.execSQL("DROP TABLE IF EXISTS track_tidstore");
         database.execSQL("DROP TABLE IF EXISTS history_table");
         database.execSQL("DROP TABLE IF EXISTS docalerts_discovery_responses");
         database.execSQL("DROP TABLE IF EXISTS settings_table");

      }
   }

   public SQLiteDatabase getDatabase()
   {
      return database;
   }

   private class OpenHelper extends SQLiteOpenHelper
   {

      public OpenHelper(final Context context, final String name, final SQLiteDatabase.CursorFactory factory, final int version)
      {
         super(context, name, factory, version);
      }

      /* (non-Javadoc)
       * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
       */
      @Override
      public void onCreate(final SQLiteDatabase db)
      {
      }

      /* (non-Javadoc)
       * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
       */
      @Override
      public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion)
      {
      }
   }

}
