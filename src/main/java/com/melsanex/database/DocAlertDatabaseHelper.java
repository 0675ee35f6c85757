/*
 * Opens a SQLite database for document alerts and can create its two tables: alerts keyed by id,
 * and named resource blobs keyed by alert id and resource name. The constructor opens first and
 * only then creates tables, because createDocAlertTables does nothing while the database field is
 * null. A dbPath under StoragePaths.rootDir is opened directly as a file. Any other path goes
 * through an inner SQLiteOpenHelper named by dbName, whose upgrade callback records the prior
 * schema version for getVersion.
 */
package com.melsanex.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Process;

import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.logging.EpocLogger;

public class DocAlertDatabaseHelper {
	/**
	 * Stays 0 unless the open helper's onUpgrade runs; the file path branch never sets it.
	 */
	private int version;
	private SQLiteDatabase database = null;
	private String dbPath = "";
	private String dbName = "";

	public DocAlertDatabaseHelper(Context context, String dbPath, String dbName, boolean createTables) {
		EpocLogger.debug(this, Process.myPid() + " - create db " + dbPath + " createTables? " + createTables);
		this.dbPath = dbPath;
		this.dbName = dbName;
		// Open failures are logged and leave database null, so getDatabase can return null after
		// construction.
		open(context);
		if (createTables) {
			createDocAlertTables();
		}
	}

	private class DocAlertDatabaseOpenHelper extends SQLiteOpenHelper {

		public DocAlertDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			EpocLogger.debug(this, Process.myPid() + " - upgrade db version from " + oldVersion + " to " + newVersion);
			// Records the old version only; no schema change is made. Example: a file stored at
			// version 8 and opened with version 9 gives getVersion() == 8, while a new file goes
			// through onCreate and keeps 0.
			version = oldVersion;
		}

	}

	/**
	 * An existing handle is kept. Locked or other SQL errors are logged and swallowed.
	 */
	private void open(Context context) {
		if (database == null) {
			try {
				openOrCreateDatabase(context);
			} catch (SQLiteDatabaseLockedException e) {
				EpocLogger.error("SqlLiteHelperCommercialDb Error opening SQLiteDatabaseLockedException", e);
				EpocLogger.error(e);
			} catch (SQLException e) {
				EpocLogger.error("Error opening database", e);
				EpocLogger.error(e);
			}
		}
	}

	/**
	 * Logs and swallows any failure, so a caller's later statements in the same transaction still
	 * run.
	 */
	private void execSql(final String sql) {
		try {
			database.execSQL(sql);
		} catch (Exception e) {
			EpocLogger.error(e);
		}
	}

	private void openOrCreateDatabase(Context context) {
		if (this.dbPath.startsWith(StoragePaths.rootDir)) {
			EpocLogger.info(this, "open or create DB on " + this.dbPath);
			database = SQLiteDatabase.openOrCreateDatabase(this.dbPath, null);
		} else {
			EpocLogger.info(this, "create DB on main memory " + this.dbName);
			database = new DocAlertDatabaseOpenHelper(context, this.dbName, null, 9).getWritableDatabase();
		}
	}

	public SQLiteDatabase createDocAlertTables() {

		if (database != null) {
			database.beginTransaction();
			try {
				EpocLogger.info(this,
						"++ Create DocAlert database tables: \"docalerts_table\", docalerts_resources_table\"");

				// ON CONFLICT REPLACE on id means inserting an alert with an existing id replaces
				// the earlier row instead of failing.
				execSql("create table docalerts_table (id INTEGER , sid INTEGER, cid INTEGER, title text, state text, type text, "
						+ "expiration INTEGER, publishdate TIMESTAMP, insertdate TIMESTAMP, maxdaysactive INTEGER, "
						+ "opened BOOLEAN DEFAULT FALSE, shown INTEGER DEFAULT 0, linkedapps text not null, "
						+ "priority TEXT DEFAULT null, message_channel TEXT DEFAULT null, sponsorshipStatus TEXT DEFAULT null, "
						+ "account TEXT DEFAULT null, brand TEXT DEFAULT null, featured_type TEXT DEFAULT null, "
						+ "delivery_queue_order DOUBLE DEFAULT -1, delivery_queue_override_order DOUBLE DEFAULT -1, "
						+ "hidden BOOLEAN DEFAULT FALSE, hidden_for_delete BOOLEAN DEFAULT FALSE, "
						+ "connection_required_headline BOOLEAN DEFAULT FALSE, connection_required_body BOOLEAN DEFAULT FALSE, "
						+ "headline_image_url TEXT DEFAULT null, open_tracking_url TEXT DEFAULT null, "
						+ "notification_first_launch_url TEXT DEFAULT null, notification_view_url TEXT DEFAULT null, "
						+ "home_screen_rotation_url TEXT DEFAULT null, notification_scroll_url TEXT DEFAULT null, "
						+ "launch_series_id TEXT DEFAULT null, launch_series_sequence TEXT DEFAULT null, "
						+ "first_read_time TIMESTAMP DEFAULT null, "
						+ "PRIMARY KEY (id) ON CONFLICT REPLACE )");

				execSql("create table docalerts_resources_table (res_name text, da_id text, uri text, data blob , "
						+ "PRIMARY KEY (da_id,res_name) ON CONFLICT REPLACE)");
				// Reached even when a create failed, since execSql swallows errors. If
				// docalerts_table already exists, its create is logged and the resources table is
				// still created and committed.
				database.setTransactionSuccessful();
			} catch (Exception e) {
				EpocLogger.error(this, "Exception in createDocAlertTables " + e);
				EpocLogger.error(e);
			} finally {
				database.endTransaction();
			}
		}
		return this.database;
	}

	protected void close() {
		try {
			if (database != null) {
				database.close();
			}
		} catch (Exception e) {
			EpocLogger.error(e);
		}
		// Cleared even if close throws, so a later open gets a new handle.
		database = null;
	}

	public void dropDocAlertTables() {
		if (database != null) {
			EpocLogger.info(this,
					"-- Drop DocAlert database tables: \"docalerts_table\", docalerts_resources_table\"");
			// These drops run outside a transaction and execSQL throws on failure, so if the first
			// drop fails the second is skipped.
			database.execSQL("DROP TABLE IF EXISTS docalerts_table");
			database.execSQL("DROP TABLE IF EXISTS docalerts_resources_table");
		}

	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public int getVersion() {
		return version;
	}
}
