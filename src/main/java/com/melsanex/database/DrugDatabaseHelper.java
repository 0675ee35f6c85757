/*
 * Opens the local drug database and keeps one SQLiteDatabase handle that the other methods share.
 * A path under StoragePaths.rootDir is opened as a file with locking enabled. Any other path goes
 * through an inner SQLiteOpenHelper under dbName whose callbacks do nothing, so the schema comes
 * only from createDatabaseTables, createMissingTables and recreateDdi2Tables. Table creation runs
 * in one transaction, and each statement's failure is logged and skipped. The drop and DDI2 paths
 * call execSQL directly, so their errors propagate. Subclasses may use the no-argument constructor
 * and call open themselves.
 */
package com.melsanex.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Process;
import android.util.Log;

import com.melsanex.Epoc;
import com.melsanex.core.device.storage.SqlStatements;
import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.epocexception.EPOCDBException;
import com.melsanex.logging.EpocLogger;

/**
 * Opens the local drug database and creates its tables.
 */
public class DrugDatabaseHelper {

	/** The database. */
	protected SQLiteDatabase database = null;

	/** The db path. */
	protected String dbPath = "";

	/** The db name. */
	protected String dbName = "";

	private class DrugDatabaseOpenHelper extends SQLiteOpenHelper {

		/**
		 * @param context
		 * @param name
		 * @param factory
		 * @param version
		 */
		public DrugDatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		/**
		 * Left empty: a new file gets its tables from createDatabaseTables, called by the
		 * constructors, not from this callback.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

		}

		/**
		 * Empty, so opening through the helper never migrates any table.
		 */
		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

	/**
	 * Create the tables when the dirty list table is missing.
	 */
	private void createMissingTables() {
		// Only dirty_list_table is checked. When it exists, no table is created, even if another
		// one is missing.
		if (!tableExists("dirty_list_table")) {
			createDatabaseTables();
		}
	}

	/**
	 * Exec sql.
	 * 
	 * @param sql
	 *            the sql
	 */
	private void execSql(final String sql) {
		// Logs and swallows any failure, such as a table that already exists, so the caller's
		// remaining statements still run.
		try {
			database.execSQL(sql);
		} catch (Exception e) {
			EpocLogger.error(e);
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
			// The helper is given only dbName and version 1, so the file is placed in the app's
			// database directory under that name rather than at dbPath.
			database = new DrugDatabaseOpenHelper(context, this.dbName, null, 1).getWritableDatabase();
		}
	}

	/**
	 * Open.
	 * 
	 * @param context
	 *            the context
	 */
	protected void open(Context context) {
		// An existing handle is kept. Open errors are logged and leave database null, which
		// callers check before use.
		if (database == null) {
			try {
				openOrCreateDatabase(context);
			} catch (SQLiteDatabaseLockedException e) {
				EpocLogger.error("Error opening SQLiteDatabaseLockedException", e);
				EpocLogger.error(e);
			} catch (SQLException e) {
				EpocLogger.error("Error opening database", e);
				EpocLogger.error(e);
			}
		}
	}

	/**
	 * Creates the database tables.
	 * 
	 */
	public void createDatabaseTables() {
		if (database != null) {
			database.beginTransaction();
			try {
				// The composite key (env,id,endpoint) with REPLACE means a second entry for the
				// same env, id and endpoint overwrites the first.
				execSql("create table dirty_list_table (env text not null, id text not null,type INTEGER not null,"
						+ "base_uri text not null,endpoint text not null,action INTEGER not null,"
						+ "PRIMARY KEY (env,id,endpoint) ON CONFLICT REPLACE )");
				execSql("create table store_list_table (env text not null, id text not null, json text not null, "
						+ "PRIMARY KEY (env,id) ON CONFLICT REPLACE )");

				execSql("create table drugs_table (id INTEGER not null , name text not null, type text not null, classId INTEGER not null,"
						+ "genericDrugId INTEGER not null,drugId INTEGER not null,monographState INTEGER not null,"
						+ "PRIMARY KEY (id) ON CONFLICT REPLACE )");

				execSql("create table drugbrands_table (id INTEGER not null, related_drug_ids text not null,  "
						+ "PRIMARY KEY (id) ON CONFLICT REPLACE" + "  )");

				execSql("create table interaction_category_table (id INTEGER not null , title text not null, "
						+ "PRIMARY KEY (id) ON CONFLICT REPLACE" + ")");

				execSql("create table interaction_drugs_table (id INTEGER not null , interactionGroupsIds text not null, "
						+ "PRIMARY KEY (id) ON CONFLICT REPLACE )");

				execSql("create table interaction_groups_table (id INTEGER not null , drugType text not null, "
						+ "drugsIds text not null, interactionCategory INTEGER not null,"
						+ "htmlContent text not null,PRIMARY KEY (id,drugType) ON CONFLICT REPLACE )");

				execSql("create table interaction_pharmacologic_table (id INTEGER not null , name text not null, "
						+ "pharmacologicText text, PRIMARY KEY (id,name) ON CONFLICT REPLACE" + ")");

				execSql("create table interaction_characteristic_table (id INTEGER not null , characteristicName text not null, "
						+ "displayOrder INTEGER not null, PRIMARY KEY (id, characteristicName) ON CONFLICT REPLACE )");

				execSql("create table interaction_other_info_table (id INTEGER not null , otherInfo text not null, "
						+ "displayOrder INTEGER not null, PRIMARY KEY (id) ON CONFLICT REPLACE )");

				// Rows are keyed by the text pill_id. The attribute columns below are non-null
				// integers, and the imprints and formulation may be null.
				execSql("create table pill_properties_table (pill_id text not null , drug_id INTEGER not null, file_type text not null, color_id INTEGER not null,"
						+ "coating_id INTEGER not null,clarity_id INTEGER not null,shape_id INTEGER not null,score_id INTEGER not null,"
						+ "imprint1 text,imprint2 text,formulation text,base_uri text not null,"
						+ " PRIMARY KEY ( pill_id) ON CONFLICT REPLACE)");

				// One ascending index per attribute column, so queries filtering on color,
				// coating, clarity, shape, score or either imprint can use an index.
				execSql("CREATE INDEX pill_properties_indexcolor_id ON pill_properties_table (color_id ASC)");
				execSql("CREATE INDEX pill_properties_indexcoating_id ON pill_properties_table (coating_id ASC)");
				execSql("CREATE INDEX pill_properties_indexclarity_id ON pill_properties_table (clarity_id ASC)");
				execSql("CREATE INDEX pill_properties_indexshape_id ON pill_properties_table (shape_id ASC)");
				execSql("CREATE INDEX pill_properties_indexscore_id ON pill_properties_table (score_id ASC)");
				execSql("CREATE INDEX pill_properties_indeximprint1 ON pill_properties_table (imprint1 ASC)");
				execSql("CREATE INDEX pill_properties_indeximprint2 ON pill_properties_table (imprint2 ASC)");

				// The four monograph tables are built by SqlStatements for the keys id, lab, rx
				// and dx; their columns are defined there.
				execSql(SqlStatements.createMonographTableSql("id"));
				execSql(SqlStatements.createMonographTableSql("lab"));
				execSql(SqlStatements.createMonographTableSql("rx"));
				execSql(SqlStatements.createMonographTableSql("dx"));

				// Notes get an autoincrement id but are unique by uri. Saving a note for an
				// existing uri replaces the row, and it gets a new id unless the insert supplies
				// one.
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
				// The transaction is marked successful on every path, so statements that did run
				// are committed even after the catch block runs.
				database.setTransactionSuccessful();
				database.endTransaction();
			}
		}
	}

	/**
	 * Close.
	 */
	public void close() {
		try {
			if (database != null) {
				database.close();
			}
		} catch (Exception e) {
			EpocLogger.error(e);
		}
		// Cleared even when close throws, letting open create a fresh handle later.
		database = null;
	}

	/**
	 * Drop database tables.
	 */
	public void dropDatabaseTables() {
		if (database != null) {
			Log.i(this.toString(), "drop database tables");
			// These drops run outside any transaction through execSQL, so the first failing
			// statement throws and the remaining drops do not run.
			database.execSQL("DROP TABLE IF EXISTS dirty_list_table");
			database.execSQL("DROP TABLE IF EXISTS store_list_table");

			database.execSQL("DROP TABLE IF EXISTS drugbrands_table");
			database.execSQL("DROP TABLE IF EXISTS drugs_table");

			database.execSQL("DROP TABLE IF EXISTS interaction_drugs_table");
			database.execSQL("DROP TABLE IF EXISTS interaction_groups_table");
			database.execSQL("DROP TABLE IF EXISTS interaction_category_table");
			database.execSQL("DROP TABLE IF EXISTS interaction_pharmacologic_table");
			database.execSQL("DROP TABLE IF EXISTS interaction_characteristic_table");
			database.execSQL("DROP TABLE IF EXISTS interaction_other_info_table");

			database.execSQL("DROP TABLE IF EXISTS pill_properties_table");
			database.execSQL("DROP TABLE IF EXISTS pill_properties_indexcolor_id");
			database.execSQL("DROP TABLE IF EXISTS pill_properties_indexcoating_id");
			database.execSQL("DROP TABLE IF EXISTS pill_properties_indexclarity_id");
			database.execSQL("DROP TABLE IF EXISTS pill_properties_indexshape_id");
			database.execSQL("DROP TABLE IF EXISTS pill_properties_indexscore_id");
			database.execSQL("DROP TABLE IF EXISTS pill_properties_indeximprint1");
			database.execSQL("DROP TABLE IF EXISTS pill_properties_indeximprint2");
			database.execSQL("DROP TABLE IF EXISTS monograph_table_notes");

			database.execSQL("DROP TABLE IF EXISTS formularies_table");
			database.execSQL("DROP TABLE IF EXISTS formulary_list_table");
			database.execSQL("DROP TABLE IF EXISTS formulary_plan");
			// List tables are dropped through the database manager from Epoc before the monograph
			// tables below.
			Epoc.getInstance().getDatabaseManager().dropListTables();
			database.execSQL("DROP TABLE IF EXISTS monograph_table_notes");
			// Monograph table names come from StoragePaths.getMonographTable with the keys id,
			// lab, dx, rx and tables.
			database.execSQL("DROP TABLE IF EXISTS " + StoragePaths.getMonographTable("id"));
			database.execSQL("DROP TABLE IF EXISTS " + StoragePaths.getMonographTable("lab"));
			database.execSQL("DROP TABLE IF EXISTS " + StoragePaths.getMonographTable("dx"));
			database.execSQL("DROP TABLE IF EXISTS " + StoragePaths.getMonographTable("rx"));
			database.execSQL("DROP TABLE IF EXISTS " + StoragePaths.getMonographTable("tables"));
		}

	}

	/**
	 * Table exists.
	 * 
	 * @param tableName
	 *            the table name
	 * @return true, if successful
	 */
	public boolean tableExists(String tableName) {
		// Returns false when the table is absent, when the database is null or closed, and when
		// the query throws, so callers cannot tell these cases apart.
		if (database != null && database.isOpen()) {
			try {
				// sqlite_master has one row per table and per index, and an index row carries its
				// table's name in tbl_name. DISTINCT collapses those rows: pill_properties_table
				// with its seven indexes matches eight rows but yields one. The name is passed as
				// a bound argument.
				Cursor cursor = database
						.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?",
								new String[] { tableName });
				// Any row counts as found. The cursor is closed on both branches before returning.
				if (cursor != null && cursor.getCount() > 0) {
					cursor.close();
					return true;
				} else {
					EpocLogger.debug("Table '" + tableName + "' DOES NOT EXIST in the database: " + database.getPath());
				}
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
				EpocLogger.error(e);
			}
		} else {
			EpocLogger.error(this, "DB not open, cannot lookup table name: '" + tableName + "'");
		}
		return false;
	}

	/**
	 * Recreate DDI2 tables.
	 * 
	 * @return true, if successful
	 * @throws EPOCDBException
	 *             the ePOCDB exception
	 */
	protected boolean recreateDdi2Tables() throws EPOCDBException {
		// Stays false when no database is held, so false means nothing was done. A failure throws
		// instead.
		boolean recreated = false;
		if (database != null) {
			try {
				EpocLogger.debug("fix DDI2 tables");
				// The drops use execSQL and throw on failure, while the creates go through execSql
				// and only log, so a create that fails still lets the transaction commit.
				database.beginTransaction();
				database.execSQL("DROP TABLE IF EXISTS interaction_pharmacologic_table");
				database.execSQL("DROP TABLE IF EXISTS interaction_characteristic_table");
				database.execSQL("DROP TABLE IF EXISTS interaction_other_info_table");

				execSql("create table interaction_pharmacologic_table (id INTEGER not null , name text not null, "
						+ "pharmacologicText text, PRIMARY KEY (id,name) ON CONFLICT REPLACE" + ")");

				execSql("create table interaction_characteristic_table (id INTEGER not null , characteristicName text not null, "
						+ "displayOrder INTEGER not null, PRIMARY KEY (id, characteristicName) ON CONFLICT REPLACE )");

				execSql("create table interaction_other_info_table (id INTEGER not null , otherInfo text not null, "
						+ "displayOrder INTEGER not null, PRIMARY KEY (id) ON CONFLICT REPLACE )");
				database.setTransactionSuccessful();
				// The transaction is ended inside the try, so after success the catch block's
				// inTransaction check has nothing to end.
				database.endTransaction();

				recreated = true;

			} catch (SQLException e) {
				// Ending without setTransactionSuccessful rolls back the drops already made,
				// leaving the three tables as they were.
				if (database.inTransaction()) {
					database.endTransaction();
				}
				// Wraps the SQLException together with the class name and the label fixDDI2Tables.
				throw new EPOCDBException(
						e,
						"failed recreate DDI2 tables",
						0, this.getClass().getName(), "fixDDI2Tables");
			}
		}

		return recreated;
	}

	/**
	 * Gets the database.
	 * 
	 * @return the database
	 */
	public SQLiteDatabase getDatabase() {
		return database;
	}

	/**
	 * For subclasses that set the path and name and open the database themselves.
	 */
	protected DrugDatabaseHelper() {
	}

	/**
	 * Opens, then, only if the open worked, creates the tables when dirty_list_table is missing,
	 * so an existing database is reused as is.
	 */
	public DrugDatabaseHelper(Context context, String dbPath, String dbName) {
		EpocLogger.debug(this, Process.myPid() + " - create db " + dbPath);
		this.dbPath = dbPath;
		this.dbName = dbName;
		open(context);
		if (database != null) {
			createMissingTables();
		}
	}

	/**
	 * Creates tables only when asked; createDatabaseTables skips its work if the open failed. On
	 * an existing database, each create is logged and skipped.
	 */
	public DrugDatabaseHelper(Context context, String dbPath, String dbName, boolean createTables) {
		EpocLogger.debug(this, Process.myPid() + " - create db " + dbPath + " createTables? " + createTables);
		this.dbPath = dbPath;
		this.dbName = dbName;
		open(context);
		if (createTables) {
			createDatabaseTables();
		}
	}

}
