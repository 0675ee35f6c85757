package com.melsanex.commercial.sqllite;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.melsanex.EPAssert;
import com.melsanex.Epoc;
import com.melsanex.commercial.data.CommercialConstants;
import com.melsanex.commercial.util.CommercialUtil;
import com.melsanex.core.StorageHandler;
import com.melsanex.data.Constants;
import com.melsanex.data.sqllite.data.DbBaseData;
import com.melsanex.data.sqllite.data.DbDocAlertResource;
import com.melsanex.epocexception.EPOCDBException;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;

import java.io.File;

/**
 * Base class for commercial DAOs: opens, creates and resets the underlying
 * sqlite database and provides shared transaction and query helpers.
 */
public abstract class CommercialDAO implements CommercialDAOInterface {

	private StorageHandler storageHandler;
	private CommercialSqlLiteHelper sqlLiteHelper;
	protected SQLiteDatabase db;
	protected String mPath;
	private String mDbName;

	private static final char QUOTE = '\'';

	/**
	 * Constructor
	 * 
	 * @param storageHandler
	 * @param parentPath
	 * @param dbName
	 */
	public CommercialDAO(StorageHandler storageHandler, String parentPath,
			String dbName) {
		this.storageHandler = storageHandler;
		this.mPath = parentPath;
		mDbName = dbName;
	}

	public abstract void createTables();

	public abstract void dropTables();

	public abstract int getTrackingTid();

	public abstract void setTrackingTid(int tid);

	// returns the current DAO's helper
	public CommercialSqlLiteHelper getSqlLiteHelper() {
		return sqlLiteHelper;
	}

	// returns the current DAO's SQLITE database
	public SQLiteDatabase getSqlLiteDatabase() {
		return db;
	}

	// *** INIT ***

	/**
	 * Ensures database is opened and in a clean state
	 */
	public void openDatabase() {
		EPOCLogger.d(this, "openDatabase(): startingUp() == "
				+ Epoc.getInstance().isStartingUp());
		// Nothing is opened while the app is still starting up, so callers must check isDbOpened()
		// afterwards instead of assuming db is set.
		if (!Epoc.getInstance().isStartingUp()) {
			if (!isDbOpened()) {
				boolean create = false;
				if (Epoc.getInstance().getSettings()
						.getCurrentDatabaseLocation().equals("FS")) {
					// With the "FS" location setting, the storage handler's current database path
					// replaces the path given to the constructor.
					mPath = storageHandler.getCurrentDatabasePath();
				}

				// If we are not using a mounted SDCard, open db on memory
				if (mPath.startsWith(Constants.Database.SD_CARD_PATH)) {
					if (!storageHandler.hasFileOnSDCard(mPath, mDbName)) {
						create = true;
					}
				} else {
					if (!storageHandler.hasDatabaseOnMemory(mDbName)) {
						create = true;
					}
				}

				EPOCLogger.i(this, "About to create ('create' flag =  " + create + ")");

				// Errors are logged here rather than thrown, so db can still be null after this
				// call.
				createOrOpenDatabase(create);

				// Must be enabled every time database is created or opened
				enableFKSupport();
			}

			// The settings flag is set only after the file is created, so a failed attempt is
			// retried on every later call, even when the database was already open.
			if (!Epoc.getInstance().getSettings().getHasCommercialNomediaFile()) {
				String folderName = CommercialConstants.SD_CARD_COMMERCIAL_PATH;
				if (folderName != null) {
					try {
						String sdCardCommercialPathAndNoMedia = folderName
								+ "/.nomedia";
						boolean isnoMediaCreated = CommercialUtil
								.createFileIfNotExist(sdCardCommercialPathAndNoMedia);

						if (!isnoMediaCreated) {
							EPOCLogger.e("Creating "
									+ folderName
									+ "/.nomediafailed");
						} else {
							Epoc.getInstance().getSettings()
							.setHasCommercialNomediaFile(true);
						}
					} catch (Exception e) {
						EPOCLogger.e(e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Turns on foreign key constraint support in sqlite Sqlite by default has
	 * foreign key constraint checking disabled. This method turns it on.
	 */
	protected void enableFKSupport() {
		String cmd = "PRAGMA foreign_keys = ON";

		// if database is not opened, do not attempt to modify or create it
		// let the standard channels do so
		if (isDbOpened())
			db.execSQL(cmd);
	}

	/**
	 * Opens connection to an existing sqllite db in read-only mode
	 */
	public void openExistingReadOnlyDatabase() {
		EPOCLogger.i("CommercialDAO openReadOnlyDatabase");

		// The helper is destroyed and cleared so that closeDatabaseConnections() closes this
		// read-only db directly.
		if (!isDbOpened()) {
			if (sqlLiteHelper != null)
				sqlLiteHelper.destroy();
			sqlLiteHelper = null;

			String dbToOpen = mPath + "/" + mDbName;
			try {
				// Open the db in READONLY mode with ENABLE_WRITE_AHEAD_LOGGING
				db = SQLiteDatabase.openDatabase(dbToOpen, null,
						SQLiteDatabase.OPEN_READONLY
								| SQLiteDatabase.ENABLE_WRITE_AHEAD_LOGGING);

				// Must be enabled every time database is created or opened
				enableFKSupport();
			} catch (Exception e) {
				// If opening fails, db stays null and nothing is thrown.
				EPOCLogger.e("We could not open " + dbToOpen
						+ " due to error: " + e.getMessage());
				e.printStackTrace();

			}
		}
	}

	public boolean isDbOpened() {
		return (db != null && db.isOpen());
	}

	public void resetDatabase(boolean deleteFile) {
		EPOCLogger.i("CommercialDAO resetDatabase");

		// end transaction before closing db
		if (isDbOpened()) {
			// The transaction is ended without being marked successful, so its pending changes are
			// rolled back.
			if (db.inTransaction())
				db.endTransaction();
		}

		// Shutdown database if it was opened.
		closeDatabaseConnections();

		// Delete file if required
		if (deleteFile) {
			// The file path is built from mPath before openDatabase() may replace it.
			File file = new File(mPath + "/" + mDbName);
			file.delete();
		}

		// this will open the DB or create it and its tables if deleted
		openDatabase();

		// When the file is kept, the tables are emptied by dropping and recreating them. When it
		// is deleted, openDatabase() finds it missing and creates them.
		if (!deleteFile) {
			dropTables();
			createTables();
		}

	}

	/**
	 * Opens the database in write mode. If create is set to true will create
	 * the database
	 * 
	 * @param create
	 */
	protected void createOrOpenDatabase(boolean create) {
		EPOCLogger.i("CommercialDAO createOrOpenDatabase start");

		// Any previous helper is released before a new one is built for this path.
		if (sqlLiteHelper != null)
			sqlLiteHelper.destroy();

		String dbPath = mPath + "/" + mDbName;
		try {
			// Create Database if not there yet
			sqlLiteHelper = new CommercialSqlLiteHelper(Epoc.getAppContext(),
					dbPath, mDbName, create);

			// Open DB
			db = sqlLiteHelper.getDataBase();

			// Create tables if we have just created the database
			if (create) {
				try {
					// Create needed tables
					createTables();
				} catch (Exception ex2) {
					EPOCLogger.i("Error creating database " + dbPath
							+ " tables.");
					EPOCLogger.i(ex2.getMessage());
					// db is closed and cleared and the new file removed when table creation fails,
					// so isDbOpened() reports false and the next open creates it again.
					db.close();
					db = null;
					new File(dbPath).delete();
				}
			}

		} catch (Exception ex1) {
			EPOCLogger.i("Error creating database: " + dbPath);
			EPOCLogger.i(ex1.getMessage());
		}

		EPOCLogger.i("CommercialDAO createOrOpenDatabase end");
	}

	// Closes the database connection
	public void closeDatabaseConnections() {
		EPOCLogger.i("DAO closeDatabaseConnections");
		// Shutdown database if it was opened.
		if (sqlLiteHelper != null)
			sqlLiteHelper.destroy();
		else if (db != null)
			db.close();

		db = null;
	}

	public void destroy() {

		// A transaction still open here is rolled back unless it was already marked successful.
		if (db != null)
			if (db.inTransaction())
				db.endTransaction();

		closeDatabaseConnections();
		sqlLiteHelper = null;

	}

	/**
	 * Test if table exists
	 * 
	 * @param tableName
	 * @return
	 */
	public boolean doesTableExist(String tableName) {
		boolean ret = false;
		long result = 0;
		// Returns false for a null or empty name and for a closed database.
		if (tableName != null && tableName.length() > 0) {
			// Open database
			if (isDbOpened()) {
				SQLiteStatement statement = null;
				try {
					String tableQuery = "select count(*) from sqlite_master where type='table' and name = ?";
					statement = db.compileStatement(tableQuery);

					if (statement != null) {
						statement.bindString(1, tableName);
						result = statement.simpleQueryForLong();
					}

				} finally {
					if (statement != null) {
						statement.releaseReference();
						statement.close();
					}
				}
			}
		}

		if (result == 0) {
			ret = false;
		} else
			ret = true;

		return ret;
	}

	/* Shared Operations */
	public void beginTransaction() {
		// Does nothing when there is no database, so the later end call also finds no transaction.
		if (db != null) {
			db.beginTransaction();
		}
	}

	/**
	 * Commits only if setTransactionSuccessful() was called first. Disk I/O errors map to code 1
	 * and other SQLite errors to code 2.
	 */
	public void endTransaction() throws EPOCException {
		if (db != null && db.inTransaction()) {
			EPOCLogger.d(getClass().getName() + " End Transaction");
			try {
				db.endTransaction();
			}
			// log and let the caller know
			catch (SQLiteDiskIOException ex) {
				EPOCLogger.d(this, "disk I/O error: COMMIT;", ex);
				throw new EPOCDBException(ex, "Out of storage space", 1,
						getClass().getName(), "endTransaction");
			} catch (SQLiteException ex) {
				EPOCLogger.d(this, "SQLite Exception", ex);
				throw new EPOCDBException(ex, "Out of storage space", 2,
						getClass().getName(), "endTransaction");
			}
		}
	}
	

	public void setTransactionSuccessful() throws EPOCException {
		if (db != null && db.inTransaction()) {
			EPOCLogger.d(getClass().getName() + " Transaction success");
			try {
				db.setTransactionSuccessful();
			}
			// log and let the caller know
			catch (SQLiteDiskIOException ex) {
				EPOCLogger.d(this, "disk I/O error: COMMIT;", ex);
				throw new EPOCDBException(ex, "Out of storage space", 1,
						getClass().getName(), "endTransaction");
			} catch (SQLiteException ex) {
				EPOCLogger.d(this, "SQLite Exception", ex);
				throw new EPOCDBException(ex, "Out of storage space", 2,
						getClass().getName(), "endTransaction");
			}
		}
	}

	/**
	 * Passing false leaves the transaction unmarked, so ending it rolls it back.
	 */
	public void endTransaction(boolean success) throws EPOCException {
		if (db != null && db.inTransaction()) {
			try {
				if (success)
					db.setTransactionSuccessful();

				db.endTransaction();
			}
			// log and let the caller know
			catch (SQLiteDiskIOException ex) {
				EPOCLogger.d(this, "disk I/O error: COMMIT;", ex);

				throw new EPOCDBException(ex, "Out of storage space", 1,
						getClass().getName(), "endTransaction");
			} catch (SQLiteException ex) {
				EPOCLogger.d(this, "SQLite Exception", ex);

				throw new EPOCDBException(ex, "Out of storage space", 2,
						getClass().getName(), "endTransaction");
			}
		}
	}

	public SQLiteStatement compileStatement(String sql) throws SQLException {
		// Requires db to be set; there is no null check here.
		return db.compileStatement(sql);
	}

	public void dropTable(String tableName, String tableVersionSuffix) {
		EPOCLogger.d("dropTable", "table: " + tableName + " ver "
				+ tableVersionSuffix);
		try {
			// The suffix is appended directly to the name, e.g. "items" + "_2" drops "items_2".
			// SQL errors are printed, not rethrown.
			String dropstm = "DROP TABLE IF EXISTS " + tableName
					+ tableVersionSuffix;
			db.execSQL(dropstm);
		} catch (SQLException se) {
			se.printStackTrace();
		}
	}

	/**
	 * Auxiliary function used to build where clauses for one particular column
	 * 
	 * @param columnString
	 * @param valueStrings
	 * @return
	 */
	protected static String buildWhereClauseForColumn(String columnString,
			String[] valueStrings) {

		StringBuilder res = new StringBuilder();

		// Values are joined with OR. Each non-empty value is wrapped in single quotes unless it
		// already starts and ends with one. For example, column "id" with {"a", "'b'"} gives: id
		// == 'a' OR id == 'b'.
		for (int i = 0; i < valueStrings.length; i++) {
			if (!TextUtils.isEmpty(valueStrings[i])) {
				if (res.length() > 0)
					res.append(" OR ");

				char[] value = valueStrings[i].toCharArray();
				boolean quoted = (value[0] == QUOTE)
						&& (value[value.length - 1] == QUOTE);

				res.append(columnString + " == ");

				if (!quoted)
					res.append(QUOTE);
				res.append(value);
				if (!quoted)
					res.append(QUOTE);
			}
		}

		return res.toString();
	}

	/**
	 * Inserts a row
	 * 
	 * @param data
	 * @return
	 * @throws EPOCException
	 */
	public long insertData(DbBaseData data) throws EPOCException {
		// Validate param
		EPAssert.assertNotNull("Null object supplied", data);
		// Both checks are repeated below, so when assertions are not enforced the method returns
		// -1 instead of inserting.
		EPAssert.assertTrue("You must first open the database", isDbOpened());
		long res = -1;
		try {
			if (data != null && isDbOpened()) {

				// For DocAlert resources, the size of the data is logged before the insert, and
				// empty data is logged as an error.
				if (data instanceof DbDocAlertResource) {
					DbDocAlertResource dda = (DbDocAlertResource) data;
					byte[] rawData = dda.getData();
					if (rawData != null && rawData.length != 0) {
						EPOCLogger.i(
								this,
								"insertData() - DocAlert rawData size = "
										+ rawData.length + "; uri = "
										+ dda.getResourceUri());
					} else {
						EPOCLogger.e(this,
								"insertData() - DocAlert rawData is empty!!! uri = "
										+ dda.getResourceUri());
					}
				}

				String tableName = data.getTableName();
				// Error codes: 1 for disk I/O, 2 for other SQLite errors, 3 for anything else.
				res = db.insertOrThrow(tableName, null, data.getContentData());
			}
		} catch (SQLiteDiskIOException ex) {
			EPOCLogger.e("insertData SQLiteDiskIOException");
			throw new EPOCDBException(ex, "Insert Data Problem", 1,
					getClass().getName(), "insertData");
		} catch (SQLiteException ex) {
			throw new EPOCDBException(ex, "Insert Data Problem", 2,
					getClass().getName(), "insertData");
		} catch (Exception e) {
			throw new EPOCDBException(e, "Insert Data Problem", 3,
					getClass().getName(), "insertData");
		}

		return res;
	}

	/**
	 * update or replace a row
	 * 
	 * @param data
	 * @return
	 * @throws EPOCException
	 */
	public long updateData(DbBaseData data) throws EPOCException {
		long res = -1;
		try {
			// Unlike insertData(), there are no assertions: null data or a closed database just
			// returns -1.
			if (data != null && isDbOpened()) {
				String tableName = data.getTableName();
				// A row that conflicts on a unique key is replaced rather than rejected.
				res = db.replaceOrThrow(tableName, null, data.getContentData());
			}
		} catch (SQLiteDiskIOException ex) {
			EPOCLogger.e("insertData SQLiteDiskIOException");
			throw new EPOCDBException(ex, "Insert Data Problem", 1,
					getClass().getName(), "insertData");
		} catch (SQLiteException ex) {
			throw new EPOCDBException(ex, "Insert Data Problem", 2,
					getClass().getName(), "insertData");
		} catch (Exception e) {
			throw new EPOCDBException(e, "Insert Data Problem", 3,
					getClass().getName(), "insertData");
		}
		return res;
	}

	/**
	 * Returns a cursor ordered by some field
	 * 
	 * @param tableName
	 * @return
	 */
	public Cursor getTableCursor(String tableName, String orderBy) {
		return getTableCursor(tableName, null, orderBy);
	}

	/**
	 * Returns a cursor for some cols ordered by some field
	 * 
	 * @param tableName
	 * @return
	 */
	public Cursor getTableCursor(String tableName, String[] cols, String where,
			String orderBy) {
		// Returns null when there are no rows, on any query error, or when db is null. A non-null
		// cursor must be closed by the caller.
		Cursor cursor = null;
		if (db != null) {
			try {
				cursor = db.query(tableName, cols, where, null, null, null,
						orderBy);

				// hint: to avoid errors later, we return null if no rows are
				// returned
				if (cursor.getCount() == 0) {
					cursor.close();
					cursor = null;
				}
			} catch (Exception e) {
				EPOCLogger.d(this, "getTableCursor", e);
				cursor = null;
			}
		}
		return cursor;
	}

	/**
	 * Returns a cursor with where clause ordered by some field
	 * 
	 * @param tableName
	 * @param where
	 * @param orderBy
	 * @return
	 */
	public Cursor getTableCursor(String tableName, String where, String orderBy) {
		Cursor cursor = null;
		if (db != null) {
			try {
				cursor = db.query(tableName, null, where, null, null, null,
						orderBy);

				// hint: to avoid errors later, we return null if no rows are
				// returned
				if (cursor.getCount() == 0) {
					cursor.close();
					cursor = null;
				}
			} catch (Exception e) {
				EPOCLogger.d(this, "getTableCursor", e);
				cursor = null;
			}
		}
		return cursor;
	}

	public Cursor getTableCursor(String tableName, String where,
			String groupBy, String having, String orderBy) {
		Cursor cursor = null;
		if (db != null) {
			try {
				cursor = db.query(tableName, null, where, null, groupBy,
						having, orderBy);

				// hint: to avoid errors later, we return null if no rows are
				// returned
				if (cursor.getCount() == 0) {
					cursor.close();
					cursor = null;
				}
			} catch (Exception e) {
				EPOCLogger.d(this, "getTableCursor", e);
				cursor = null;
			}
		}
		return cursor;
	}

	public Cursor getTableCursorWithSelectionArgs(String tableName,
			String where, String orderBy, String[] selectionArgs) {
		Cursor cursor = null;
		if (db != null) {
			try {
				// selectionArgs are bound in order to the ? placeholders in the where clause.
				cursor = db.query(tableName, null, where, selectionArgs, null,
						null, orderBy);

			} catch (Exception e) {
				EPOCLogger.d(this, "getTableCursor", e);
				return null;
			}

			// hint: to avoid errors later, we return null if no rows are
			// returned
			if (cursor.getCount() == 0) {
				cursor.close();
				cursor = null;
			}
		}
		return cursor;
	}

	public boolean isInTransaction() {
		return (db != null && db.inTransaction());
	}

}
