/*
 * Opens a SQLite database for cached monograph content and can create a dirty list, four monograph
 * tables, a notes table and tables_table. A path under StoragePaths.rootDir is opened directly
 * with locking. Any other path goes through an inner SQLiteOpenHelper named by dbName whose
 * callbacks do nothing. dropAllTables removes a wider set of drug, interaction, pill, formulary
 * and list tables and indexes, sending progress to an optional Messenger after each small group.
 * close clears the handle so a later open starts over.
 */
package com.melsanex.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;

import com.melsanex.core.DataUpdateManager;
import com.melsanex.core.device.storage.SqlStatements;
import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.logging.EpocLogger;

public class MonographCacheDatabaseHelper {
	/**
	 * The six cached table names, handed to callers through getMonographTableNames.
	 */
	private static final String[] MONOGRAPH_TABLES = { "monograph_table_rx", "monograph_table_id",
			"monograph_table_lab", "monograph_table_dx", "tables_table", "monograph_table_notes" };

	protected SQLiteDatabase database = null;

	protected String dbPath = "";

	protected String dbName = "";

	/**
	 * Opens first, because createTables does nothing while database is null. Open failures are
	 * logged and leave it null.
	 */
	public MonographCacheDatabaseHelper(Context context, String dbPath, String dbName, boolean createTables) {
		EpocLogger.debug(this, Process.myPid() + " - create db " + dbPath + " createTables? " + createTables);
		this.dbPath = dbPath;
		this.dbName = dbName;
		open(context);
		if (createTables) {
			createTables();
		}
	}

	private class MonographCacheOpenHelper extends SQLiteOpenHelper {

		public MonographCacheOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// do nothing
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// do nothing
		}

	}

	/**
	 * Logs and swallows failures, so an existing table does not stop the other creates in the
	 * transaction.
	 */
	private void execSql(final String sql) {
		try {
			database.execSQL(sql);
		} catch (Exception e) {
			EpocLogger.error(e);
		}
	}

	public static String[] getMonographTableNames() {
		// Returns the same static array instance on every call.
		return MONOGRAPH_TABLES;
	}

	/**
	 * Send progress.
	 * 
	 * @param client
	 *            the client
	 * @param progress
	 *            the progress
	 */
	private void sendProgress(Messenger client, int progress) {
		// A null client skips reporting. A RemoteException is logged, so the drops that follow
		// still run.
		if (client != null) {
			Message msg = new Message();
			// arg1 carries the running total percentage, not the increment.
			msg.what = DataUpdateManager.UPDATE_PROGRESS_PERCENTAGE;
			msg.arg1 = progress;
			try {
				client.send(msg);
			} catch (RemoteException e) {
				EpocLogger.error(e);
			}
		}
	}

	/**
	 * Open or create database.
	 * 
	 * @param context
	 *            the context
	 */
	private void openOrCreateDatabase(Context context) {
		if (this.dbPath.startsWith(StoragePaths.rootDir)) {
			EpocLogger.info(this, "open or create DB on " + this.dbPath);
			database = SQLiteDatabase.openOrCreateDatabase(this.dbPath, null);
			database.setLockingEnabled(true);
		} else {
			// Version 1 with empty callbacks: the file sits under dbName in the app's database
			// directory and gets tables only from createTables.
			database = new MonographCacheOpenHelper(context, this.dbName, null, 1).getWritableDatabase();
		}
	}

	/**
	 * Drop all tables.
	 * 
	 * @param client
	 *            the client
	 * @param progress
	 *            the progress
	 */
	public void dropAllTables(Messenger client, int progress) {
		// Uses database with no null check, so it must follow a successful open. Each drop throws
		// on failure and stops the rest. IF EXISTS makes absent tables and indexes no-ops, so
		// repeating the call does no harm.
		database.execSQL("DROP TABLE IF EXISTS store_list_table");

		database.execSQL("DROP TABLE IF EXISTS drugbrands_table");
		database.execSQL("DROP TABLE IF EXISTS drugs_table");
		// progress grows by 2 after each group, ten times in all. A call with 40 reports 42, 44
		// and so on up to 60. The caller's own variable is unchanged, since the int is passed by
		// value.
		progress = progress + 2;
		sendProgress(client, progress);

		database.execSQL("DROP TABLE IF EXISTS interaction_drugs_table");
		database.execSQL("DROP TABLE IF EXISTS interaction_groups_table");
		database.execSQL("DROP TABLE IF EXISTS interaction_category_table");
		progress = progress + 2;
		sendProgress(client, progress);

		database.execSQL("DROP TABLE IF EXISTS interaction_pharmacologic_table");
		database.execSQL("DROP TABLE IF EXISTS interaction_characteristic_table");
		database.execSQL("DROP TABLE IF EXISTS interaction_other_info_table");
		progress = progress + 2;
		sendProgress(client, progress);

		database.execSQL("DROP TABLE IF EXISTS pill_properties_table");
		database.execSQL("DROP TABLE IF EXISTS pill_properties_indexcolor_id");
		database.execSQL("DROP TABLE IF EXISTS pill_properties_indexcoating_id");
		progress = progress + 2;
		sendProgress(client, progress);

		database.execSQL("DROP TABLE IF EXISTS pill_properties_indexclarity_id");
		database.execSQL("DROP TABLE IF EXISTS pill_properties_indexshape_id");
		database.execSQL("DROP TABLE IF EXISTS pill_properties_indexscore_id");
		progress = progress + 2;
		sendProgress(client, progress);

		database.execSQL("DROP TABLE IF EXISTS pill_properties_indeximprint1");
		database.execSQL("DROP TABLE IF EXISTS pill_properties_indeximprint2");
		database.execSQL("DROP TABLE IF EXISTS formularies_table");
		progress = progress + 2;
		sendProgress(client, progress);

		database.execSQL("DROP TABLE IF EXISTS formulary_list_table");
		database.execSQL("DROP TABLE IF EXISTS formulary_plan");
		database.execSQL("DROP TABLE IF EXISTS list_table_id");
		progress = progress + 2;
		sendProgress(client, progress);

		database.execSQL("DROP INDEX IF EXISTS idx_IdTableRowId");

		database.execSQL("DROP TABLE IF EXISTS list_table_lab");
		database.execSQL("DROP INDEX IF EXISTS idx_LabTableRowId");
		progress = progress + 2;
		sendProgress(client, progress);

		database.execSQL("DROP TABLE IF EXISTS list_table_dx");
		database.execSQL("DROP INDEX IF EXISTS idx_DxTableRowId");

		database.execSQL("DROP TABLE IF EXISTS list_table_rx");
		progress = progress + 2;
		sendProgress(client, progress);

		database.execSQL("DROP INDEX IF EXISTS idx_RxTableRowId");
		database.execSQL("DROP TABLE IF EXISTS tables_list_table");
		progress = progress + 2;
		sendProgress(client, progress);

	}

	protected void open(Context context) {
		if (database == null) {
			try {
				openOrCreateDatabase(context);
			} catch (SQLiteDatabaseLockedException e) {
				EpocLogger.error("SqlLiteHelperMonographCache Error opening SQLiteDatabaseLockedException", e);
				EpocLogger.error(e);
			} catch (SQLException e) {
				EpocLogger.error("Error opening database", e);
				EpocLogger.error(e);
			}
		}
	}

	public void createTables() {
		if (database != null) {
			database.beginTransaction();
			try {
				// The only tables created here are the dirty list, the four monograph tables, the
				// notes table and tables_table.
				execSql(
						"create table dirty_list_table (env text not null, id text not null,type INTEGER not null,"
								+ "base_uri text not null,endpoint text not null,action INTEGER not null,"
								+ "PRIMARY KEY (env,id,endpoint) ON CONFLICT REPLACE )");

				execSql(SqlStatements.createMonographTableSql("id"));
				execSql(SqlStatements.createMonographTableSql("lab"));
				execSql(SqlStatements.createMonographTableSql("rx"));
				execSql(SqlStatements.createMonographTableSql("dx"));

				execSql("create table monograph_table_notes "//
						+ "(id INTEGER PRIMARY KEY AUTOINCREMENT, " //
						+ "uri text not null, "//
						+ "text text not null, "//
						+ "UNIQUE (uri) ON CONFLICT REPLACE)");

				execSql("create table tables_table ("//
						+ "id INTEGER not null , "//
						+ "title text not null, "//
						+ "subtitle text not null, "//
						+ "content text not null, "//
						+ "PRIMARY KEY (id) ON CONFLICT REPLACE " + ")");

			} catch (Exception e) {
				EpocLogger.debug(this, " createDatabaseTables " + e);
				EpocLogger.error(e);
			} finally {
				// The transaction is marked successful on every path, so whatever creates ran are
				// committed.
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
	}

	public void close() {
		try {
			if (database != null) {
				database.close();
			}
		} catch (Exception e) {
			EpocLogger.error(e);
		}
		// Cleared even when close throws, so open will create a new handle next time.
		database = null;
	}

	/**
	 * Gets the database.
	 * 
	 * @return the database
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}

}
