/*
 * Opens an SQLite file and empties tables in the databases that the app's DAO returns. The
 * per-database methods fetch the DAO from the Epoc singleton and pass one of its handles to one of
 * three deletion routines. These are a single DELETE statement, SQLiteDatabase.delete with where
 * clause "1", which returns a row count, and a row-by-row delete inside a transaction keyed on one
 * column. recreateDocAlertDatabaseTablesForDocAlertV2 clears in-memory alert lists, empties three
 * alert tables and then sets the commercial database version to 2.
 */
package com.melsanex.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melsanex.Epoc;
import com.melsanex.activities.notification.NewsDisplayManager;
import com.melsanex.core.MessagesNotificationsManager;
import com.melsanex.data.sqllite.DAO;
import com.melsanex.epocutil.EPOCFileUtils;
import com.melsanex.epocutil.EPOCLogger;

/**
 * Utility methods for opening databases and clearing their tables.
 */
public class DatabaseUtils {

	static final String TAG = "DatabaseUtils";

	/**
	 * Method to open a database file
	 * 
	 * @param dbFullPathName
	 * @return SQLiteDatabase
	 */
	public static SQLiteDatabase openDatabase(String dbFullPathName) {
		// The result stays null when the file is missing or opening throws, so callers must check
		// for null.
		SQLiteDatabase sqliteDB = null;
		try {
			// The existence check runs first, so a missing path is logged and returns null before
			// any open is attempted.
			if (EPOCFileUtils.isFileExist(dbFullPathName) == false) {
				EPOCLogger.e(TAG, "Cannot open non-exist database file :"
						+ dbFullPathName);
				return sqliteDB;
			}
			EPOCLogger.i(TAG, " >> openDatabase(): opening database file :"
					+ dbFullPathName);
			try {
				sqliteDB = SQLiteDatabase.openDatabase(dbFullPathName, null,
						SQLiteDatabase.OPEN_READWRITE);
			} catch (Exception e) {
				EPOCLogger.e(TAG, "openDatabase() exception: " + e);
			}
		} catch (Exception err) {
			EPOCLogger.e(TAG, "openDatabase() exception: " + err);
		}
		return sqliteDB;
	}

	/*
	 * Deleting all records from a given table
	 */
	public static int deleteAllTableRecords(SQLiteDatabase sqlDB,
			String tableName, String whereColumnName) {
		// An open transaction on this handle is ended first, so the one begun below is not nested
		// in it. Ending it without setTransactionSuccessful rolls its changes back.
		if (sqlDB.inTransaction()) {
			sqlDB.endTransaction();
		}
		int idxColId = -1;
		int numRowDeleted = 0;
		// Each row's value in whereColumnName drives one delete of all rows with that value, and
		// the counts returned by delete are summed.
		Cursor cursor = sqlDB.rawQuery("SELECT * FROM " + tableName, null);
		if (cursor == null) {
			return numRowDeleted;
		}
		idxColId = cursor.getColumnIndex(whereColumnName);
		sqlDB.beginTransaction();
		while (cursor.moveToNext()) {
			// The index lookup is retried on each row while the column is still not found.
			if (idxColId < 0) {
				idxColId = cursor.getColumnIndex(whereColumnName);
			}
			String idDocAlert = cursor.getString(idxColId);
			numRowDeleted += sqlDB.delete(tableName, whereColumnName + "=?",
					new String[] { idDocAlert });
		}
		cursor.close();
		// Marking success before endTransaction commits the deletes; without it they would be
		// rolled back.
		sqlDB.setTransactionSuccessful();
		sqlDB.endTransaction();
		return numRowDeleted;
	}

	public static void deleteAllTableRecords(SQLiteDatabase sqlDB,
			String tableName) {
		// A null or closed handle is skipped silently, and the table name is joined into the SQL
		// as given.
		if (sqlDB != null && sqlDB.isOpen())
			sqlDB.execSQL("delete from " + tableName);
	}

	/**
	 * Delete all records from a give table-name
	 * 
	 * @param tableName
	 * @return
	 */
	public static int deleteAllTableRecords2(SQLiteDatabase sqlDB,
			String tableName) {
		int rowsDeleted = 0;

		try {
			if (sqlDB != null && sqlDB.isOpen()) {
				// The where clause "1" matches every row and makes delete report how many rows it
				// removed.
				rowsDeleted = sqlDB.delete(tableName, "1", null);
			}
		} catch (Exception e) {
			// After a failure the method returns 0, the same result as for an empty table.
			EPOCLogger.e("Failed to delete all records from table '"
					+ tableName + "'");
		}

		return rowsDeleted;
	}

	public static void deleteAllRecordsFromDBTable(String tableName) {
		DAO dao = Epoc.getInstance().getDAO();
		SQLiteDatabase sqlDB = dao.getDB();
		deleteAllTableRecords(sqlDB, tableName);
	}

	public static void deleteAllRecordsFromUserDBTable(String tableName) {
		DAO dao = Epoc.getInstance().getDAO();
		SQLiteDatabase sqlDB = dao.getUserDB();
		deleteAllTableRecords(sqlDB, tableName);
	}

	public static void deleteAllRecordsFromCommercialDBTable(String tableName) {
		DAO dao = Epoc.getInstance().getDAO();
		SQLiteDatabase sqlDB = dao.getCommercialDB();
		deleteAllTableRecords(sqlDB, tableName);
	}

	public static void deleteAllRecordsFromCommercialDBTable2(String tableName) {
		DAO dao = Epoc.getInstance().getDAO();
		SQLiteDatabase sqlDB = dao.getCommercialDB();
		deleteAllTableRecords2(sqlDB, tableName);
	}

	public static void deleteAllRecordsFromCommercialDBTable(String tableName,
			String whereColumnName) {
		DAO dao = Epoc.getInstance().getDAO();
		SQLiteDatabase sqlDB = dao.getCommercialDB();
		deleteAllTableRecords(sqlDB, tableName, whereColumnName);
	}

	public static int getCommercialDatabaseRecordsCount(String tableName) {
		// The count comes from loading every row and calling getCount, and the cursor is closed
		// before the count is returned.
		String countQuery = "SELECT  * FROM " + tableName;
		DAO dao = Epoc.getInstance().getDAO();
		Cursor cursor = dao.getCommercialDB().rawQuery(countQuery, null);
		int rowCount = cursor.getCount();
		cursor.close();
		return rowCount;
	}

	/**
	 * Deletes all old DA v1 records from 'docalerts_table',
	 * 'docalerts_resources_table' and 'docalerts_discovery_responses' and
	 * sets the commercial database version to 2.
	 * 
	 * @return true if the records were deleted, false if the DAO or a
	 *         database is missing
	 */
	public static boolean recreateDocAlertDatabaseTablesForDocAlertV2() {
		EPOCLogger.i("** recreateDocAlertDatabaseTablesForDocAlertV2()");

		// The in-memory lists are cleared before the DAO check, so they are emptied even when the
		// method then returns false.
		NewsDisplayManager.getInstance().clearAllList();
		MessagesNotificationsManager msgNotificationManager = Epoc
				.getInstance().getApplicationManager()
				.getMessagesNotificationsManager();
		msgNotificationManager.resetDocAlertList();

		boolean success = false;
		final String commercialDatabaseNames = "\"docalerts_table\", \"docalerts_resources_table\", \"docalerts_discovery_responses\"";

		DAO dao = Epoc.getInstance().getDAO();
		if (dao == null) {
			EPOCLogger
					.e("recreateDocAlertDatabaseTablesForDocAlertV2()",
							"DAO object is null, cannot modify tables: "
									+ commercialDatabaseNames);
			return success;
		}

		SQLiteDatabase dbUser = dao.getUserDB();
		SQLiteDatabase commercialdb = dao.getCommercialDB();

		if (commercialdb == null || dbUser == null) {
			EPOCLogger
					.e("recreateDocAlertDatabaseTablesForDocAlertV2()",
							"SQLiteDatabase object(s) is/are null, cannot modify tables: "
									+ commercialDatabaseNames);

			return success;
		}

		commercialdb.getVersion();
		dbUser.getVersion();
		EPOCLogger
				.i("recreateDocAlertDatabaseTablesForDocAlertV2()",
						"** DELETE ALL OLD DA V1 RECORDS FROM DOCALERTS TABLE: "
								+ commercialDatabaseNames);
		// The two alert tables are in the commercial database and the discovery responses are in
		// the user database. All three go through the single-statement helper, which skips a
		// closed handle.
		deleteAllRecordsFromCommercialDBTable("docalerts_table");
		deleteAllRecordsFromCommercialDBTable("docalerts_resources_table");
		deleteAllRecordsFromUserDBTable("docalerts_discovery_responses");

		getCommercialDatabaseRecordsCount("docalerts_resources_table");
		getCommercialDatabaseRecordsCount("docalerts_table");

		success = true;
		// Set the commercial database version to 2 manually
		dao.getCommercialDB().setVersion(2);

		return success;
	}

}
