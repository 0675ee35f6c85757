/*
 * Reads and writes the app's SQLite content through one helper per database: main, monograph
 * cache, user and universal lookup. The commercial database is borrowed from the DatabaseManager.
 * Files sit in the folder of the storage handler's current database path, or in the app's database
 * folder when that path is empty. For a sync, prepareUpdateDatabases copies the main and monograph
 * files to ".update" copies, and openUpdateDatabases points sqlLiteHelper and monographHelper at
 * them, keeping the live helpers in liveHelper and liveMonographHelper. updateFromUpdateDatabases
 * then closes everything, moves the copies over the live files and reopens them, while
 * closeUpdateDatabases goes back to the live handles and leaves the copies. getMonographDB falls
 * back to the main database when the cache is unavailable or turned off in settings.
 */
package com.melsanex.data.sqllite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Messenger;

import com.melsanex.Epoc;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.core.NavigationItem;
import com.melsanex.core.NavigationItemList;
import com.melsanex.core.OverviewItem;
import com.melsanex.core.StorageHandler;
import com.melsanex.data.Constants;
import com.melsanex.data.jsonparsers.FormularyPlanParser;
import com.melsanex.data.jsonparsers.ULItemsParser;
import com.melsanex.data.jsonparsers.UlLookupParser;
import com.melsanex.data.model.BillBoard;
import com.melsanex.data.model.DocAlert;
import com.melsanex.data.model.Formulary;
import com.melsanex.data.model.RxMonograph;
import com.melsanex.data.model.TextNote;
import com.melsanex.data.sqllite.data.DbBaseData;
import com.melsanex.data.sqllite.data.DbBillBoardData;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.data.sqllite.data.DbDocAlertData;
import com.melsanex.data.sqllite.data.DbDrug;
import com.melsanex.data.sqllite.data.DbListData;
import com.melsanex.data.sqllite.data.DbMonograph;
import com.melsanex.data.sqllite.data.DbPillPropertiesData;
import com.melsanex.data.sqllite.data.DbSettingsData;
import com.melsanex.data.sqllite.data.DbStoreList;
import com.melsanex.data.sqllite.data.DbTableItemData;
import com.melsanex.data.sqllite.data.DbTrackData;
import com.melsanex.data.sqllite.data.DbULlookup;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocutil.EPOCLogger;
import com.melsanex.monograph3.Formulary2;
import com.melsanex.util.IntHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The application's data access object over the content databases: the main database (lists,
 * drugs, interactions, pills, formularies and the dirty list), the monograph cache, the user
 * database (settings, history, tracking), the commercial database (DocAlerts) and the universal
 * lookup database. Each is opened through its SqlLiteHelper; the update databases are copies of
 * the main and monograph databases that a sync writes before they replace the live ones.
 */
public class DAO {

	private static final String MAIN_DB = "melsanex_db.db";
	private static final String MONOGRAPH_DB = "melsanex_monograph.db";
	private static final String USER_DB = "melsanex_user_db.db";
	private static final String COMMERCIAL_DB = "melsanex_commercial_db.db";
	private static final String UL_DB = "melsanex_ul_db.db";
	/**
	 * Appended to a file name to name its update copy, e.g. "melsanex_db.db" becomes
	 * "melsanex_db.db.update".
	 */
	private static final String UPDATE_SUFFIX = ".update";

	/**
	 * Taken when the DAO is constructed, so Epoc has to be initialized before a DAO is made.
	 */
	private final Context context = Epoc.getAppContext();
	private final StorageHandler storageHandler = Epoc.getInstance().getStorageHandler();

	private SqlLiteHelper sqlLiteHelper;
	private SqlLiteHelperMonographCache monographHelper;
	private SqlLiteHelperUserDb userHelper;
	private SQLiteDatabase ulDb;

	// the live handles while no update databases are open
	private SqlLiteHelper liveHelper;
	/**
	 * liveHelper being non-null is what marks update mode. liveMonographHelper may be null if the
	 * monograph cache was not open when the copies were opened.
	 */
	private SqlLiteHelperMonographCache liveMonographHelper;

	/**
	 * One lock object per environment, created on first request and kept for the life of the DAO.
	 */
	private final HashMap<String, Object> listTableMonitors = new HashMap<String, Object>();

	// *** paths ***

	private String dbFolder() {
		// A missing storage handler or an empty path falls back to the default location of the
		// main database. Only the parent folder of the chosen path is used, with a separator
		// appended.
		String path = storageHandler != null ? storageHandler.getCurrentDatabasePath() : "";
		if (path == null || path.length() == 0) {
			path = context.getDatabasePath(MAIN_DB).getAbsolutePath();
		}
		return new File(path).getParent() + File.separator;
	}

	private String dbPath(String name) {
		return dbFolder() + name;
	}

	// *** open / close ***

	public synchronized void openDatabase() {
		// Does nothing while the main database is open. The billboard tables are created with IF
		// NOT EXISTS on each open, so files that lack them gain them.
		if (!isDbOpened()) {
			sqlLiteHelper = new SqlLiteHelper(context, dbPath(MAIN_DB), MAIN_DB);
			createBillBoardTables(sqlLiteHelper.getDataBase());
		}
	}

	public synchronized void openMonographDatabase() {
		if (monographHelper == null || monographHelper.getDataBase() == null) {
			// a new file gets its tables made; the probing constructor compiles a query on a table
			// that a new file lacks
			if (new File(dbPath(MONOGRAPH_DB)).exists()) {
				monographHelper = new SqlLiteHelperMonographCache(context, dbPath(MONOGRAPH_DB), MONOGRAPH_DB);
			} else {
				monographHelper = new SqlLiteHelperMonographCache(context, dbPath(MONOGRAPH_DB), MONOGRAPH_DB, true);
			}
		}
	}

	/** The user database stays in the main memory wherever the content is, where the DatabaseManager opens it. */
	public synchronized void openUserDatabase() {
		// The last argument is true only when the user database file does not yet exist.
		if (userHelper == null || userHelper.getDataBase() == null) {
			File file = context.getDatabasePath(USER_DB);
			userHelper = new SqlLiteHelperUserDb(context, file.getAbsolutePath(), USER_DB, !file.exists());
		}
	}

	/**
	 * The commercial database is the DatabaseManager's, which opens it at its version (after its user database,
	 * which its DocAlert upgrade clears too); a new file first gets the DocAlert tables that the rows here are
	 * written in, at DocAlert v2 (version 2, as DatabaseUtils' DAv2 step leaves them), from which the manager's
	 * upgrade adds the columns it reads and writes.
	 */
	public synchronized void openCommercialDatabase() {
		// Runs only when the commercial file is missing. The helper is closed right after the
		// version is set, because reads and writes go through the DatabaseManager's handle.
		if (!new File(dbPath(COMMERCIAL_DB)).exists()) {
			SqlLiteHelperCommercialDb made = new SqlLiteHelperCommercialDb(context, dbPath(COMMERCIAL_DB), COMMERCIAL_DB, true);
			made.getDataBase().setVersion(2);
			made.destroy();
		}
	}

	public synchronized void openOrCreateUlDb() {
		if (!isULDbOpened()) {
			// The table and both indexes use IF NOT EXISTS, so an existing file is opened without
			// error. The env/key index serves filtered lookups, and the orderId index serves the
			// ordering in getLookupItems.
			ulDb = SQLiteDatabase.openOrCreateDatabase(dbPath(UL_DB), null);
			ulDb.execSQL("create table IF NOT EXISTS ul_lookup_table (orderId INTEGER, env INTEGER, key INTEGER, refId INTEGER, name text, posWordByChar INTEGER, splittedString text)");
			ulDb.execSQL("CREATE INDEX IF NOT EXISTS idxUlEnvKey ON ul_lookup_table (env, key )");
			ulDb.execSQL("CREATE INDEX IF NOT EXISTS idxUlOrderId ON ul_lookup_table (orderId )");
		}
	}

	private void createBillBoardTables(SQLiteDatabase db) {
		if (db != null) {
			// Both billboard tables replace on primary-key conflict: the id for a billboard, and
			// the (bb_id, res_name) pair for a resource.
			db.execSQL("create table IF NOT EXISTS billboards_table (id text not null, sid text, cid text, rid text, info text, version text, expiration INTEGER, publishdate INTEGER, opened BOOLEAN DEFAULT FALSE, shown INTEGER DEFAULT 0, PRIMARY KEY (id) ON CONFLICT REPLACE)");
			db.execSQL("create table IF NOT EXISTS billboards_resources_table (res_name text, bb_id text, uri text, data blob, PRIMARY KEY (bb_id,res_name) ON CONFLICT REPLACE)");
		}
	}

	public boolean isDbOpened() {
		// Needs a helper, a database handle and an open state; any missing one reads as closed,
		// which lets openDatabase reopen.
		return sqlLiteHelper != null && sqlLiteHelper.getDataBase() != null && sqlLiteHelper.getDataBase().isOpen();
	}

	public boolean isULDbOpened() {
		return ulDb != null && ulDb.isOpen();
	}

	/**
	 * Clearing the field lets the next openMonographDatabase open the file again.
	 */
	public void closeMonographCacheDB() {
		if (monographHelper != null) {
			monographHelper.destroy();
			monographHelper = null;
		}
	}

	public SQLiteDatabase getDB() {
		return sqlLiteHelper != null ? sqlLiteHelper.getDataBase() : null;
	}

	public SQLiteDatabase getUserDB() {
		return userHelper != null ? userHelper.getDataBase() : null;
	}

	public SQLiteDatabase getCommercialDB() {
		// Commercial reads and writes go through the DatabaseManager's handle, not a helper held
		// here.
		return Epoc.getInstance().getDatabaseManager().getCommercialDatabase();
	}

	private SQLiteDatabase getMonographDB() {
		// Monograph data goes to the main database unless the cache helper is open and the
		// settings flag is on. In that case both getters return the same handle, and dirtyListSize
		// relies on this to avoid counting twice.
		if (monographHelper != null && monographHelper.getDataBase() != null
				&& Epoc.getInstance().getSettings().getMonographsInCacheDB()) {
			return monographHelper.getDataBase();
		}
		return getDB();
	}

	public String getSQLiteVersion() {
		SQLiteDatabase db = null;
		Cursor c = null;
		try {
			// A throwaway in-memory database is enough to ask the library version. Both the cursor
			// and the database are closed in finally.
			db = SQLiteDatabase.create(null);
			c = db.rawQuery("select sqlite_version() AS sqlite_version", null);
			return c.moveToFirst() ? c.getString(0) : null;
		} catch (Exception e) {
			EPOCLogger.e(this, "getSQLiteVersion failed " + e);
			return null;
		} finally {
			if (c != null) c.close();
			if (db != null) db.close();
		}
	}

	/**
	 * A database that still holds the old single-file schema (no store list) needs converting.
	 */
	public boolean needsDatabaseConversion() {
		SQLiteDatabase db = getDB();
		// Old schema means a dirty list table with no store list table. A closed main database
		// gives false.
		return db != null && existsTable(db, "dirty_list_table") && !existsTable(db, "store_list_table");
	}

	/**
	 * Adds what the current schema has and the old one lacks; returns the space still needed, 0
	 * when done.
	 */
	public int updateDatabaseToVersion() {
		// Tables are created only when the main helper exists, and the result is 0 in both cases.
		if (sqlLiteHelper != null) {
			sqlLiteHelper.createDatabaseTables();
		}
		return 0;
	}

	private static boolean existsTable(SQLiteDatabase db, String table) {
		// The table name is bound as a parameter against sqlite_master.
		Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] {table});
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	// *** transactions ***

	public void beginTransaction() {
		// Needs openDatabase to have run first, because getDB returns null before that.
		getDB().beginTransaction();
	}

	public boolean isInTransaction() {
		SQLiteDatabase db = getDB();
		return db != null && db.inTransaction();
	}

	/**
	 * Does nothing outside a transaction. Ending without setTransactionSuccessful rolls back.
	 */
	public void endTransaction(boolean success) {
		SQLiteDatabase db = getDB();
		if (db != null && db.inTransaction()) {
			if (success) db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * This begins on the main database when the monograph cache is off. Combined with
	 * beginTransaction, it then nests on one handle.
	 */
	public void beginMonographDBTransaction() {
		getMonographDB().beginTransaction();
	}

	public boolean isInMonographDBTransaction() {
		SQLiteDatabase db = getMonographDB();
		return db != null && db.inTransaction();
	}

	public void endMonographDBTransaction(boolean success) {
		SQLiteDatabase db = getMonographDB();
		if (db != null && db.inTransaction()) {
			if (success) db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	// *** update databases ***

	/**
	 * Copies the live main and monograph databases to update copies and points the DAO at the
	 * copies, so a sync can write them while the live ones stay readable. Returns false when the
	 * copy could not be made.
	 */
	public synchronized boolean prepareUpdateDatabases(DataUpdateManager engine, Messenger progressNotifier) {
		try {
			// Returning to the live handles first closes any earlier copy, so its file is not held
			// open while it is overwritten.
			closeUpdateDatabases();
			// Copies replace existing files. The monograph copy is made only when a monograph file
			// exists.
			copyFile(new File(dbPath(MAIN_DB)), new File(dbPath(MAIN_DB + UPDATE_SUFFIX)));
			if (new File(dbPath(MONOGRAPH_DB)).exists()) {
				copyFile(new File(dbPath(MONOGRAPH_DB)), new File(dbPath(MONOGRAPH_DB + UPDATE_SUFFIX)));
			}
			openUpdateDatabases();
			return true;
		} catch (IOException e) {
			// On failure the DAO is left on its live handles, as closeUpdateDatabases already ran.
			EPOCLogger.e(this, "prepareUpdateDatabases failed " + e);
			return false;
		}
	}

	public synchronized void openUpdateDatabases() {
		// The liveHelper check stops a second call from stacking copies. Nothing happens without a
		// main update file.
		if (liveHelper == null && new File(dbPath(MAIN_DB + UPDATE_SUFFIX)).exists()) {
			liveHelper = sqlLiteHelper;
			liveMonographHelper = monographHelper;
			sqlLiteHelper = new SqlLiteHelper(context, dbPath(MAIN_DB + UPDATE_SUFFIX), MAIN_DB + UPDATE_SUFFIX);
			createBillBoardTables(sqlLiteHelper.getDataBase());
			// Without a monograph copy, monographHelper stays the live helper. That is why closing
			// and finishing compare the two references before destroying.
			if (new File(dbPath(MONOGRAPH_DB + UPDATE_SUFFIX)).exists()) {
				monographHelper = new SqlLiteHelperMonographCache(context, dbPath(MONOGRAPH_DB + UPDATE_SUFFIX), MONOGRAPH_DB + UPDATE_SUFFIX);
			}
		}
	}

	/**
	 * Closes the copies and restores the live handles; the update files stay on disk.
	 */
	public synchronized void closeUpdateDatabases() {
		if (liveHelper != null) {
			sqlLiteHelper.destroy();
			// Only a distinct copy is destroyed, never the live monograph helper still in use.
			if (monographHelper != liveMonographHelper && monographHelper != null) {
				monographHelper.destroy();
			}
			sqlLiteHelper = liveHelper;
			monographHelper = liveMonographHelper;
			liveHelper = null;
			liveMonographHelper = null;
		}
	}

	public void deleteUpdateDatabases() throws IOException {
		// Covers both copies and their "-journal" sidecar files. An IOException is thrown when a
		// copy exists but cannot be deleted; journal deletion failures are ignored.
		for (String name : new String[] {MAIN_DB + UPDATE_SUFFIX, MONOGRAPH_DB + UPDATE_SUFFIX}) {
			File f = new File(dbPath(name));
			if (f.exists() && !f.delete()) {
				throw new IOException("cannot delete " + f);
			}
			new File(dbPath(name) + "-journal").delete();
		}
	}

	/**
	 * Puts the finished update databases in place of the live ones and reopens them.
	 */
	public synchronized void updateFromUpdateDatabases() throws IOException {
		// Outside update mode there is nothing to move in.
		if (liveHelper == null) {
			return;
		}
		// All four handles are closed before the files move, so none is open on a file that gets
		// replaced.
		sqlLiteHelper.destroy();
		if (monographHelper != null && monographHelper != liveMonographHelper) {
			monographHelper.destroy();
		}
		liveHelper.destroy();
		if (liveMonographHelper != null) {
			liveMonographHelper.destroy();
		}
		liveHelper = null;
		liveMonographHelper = null;
		// Nulling the helpers makes openDatabase and openMonographDatabase see them as closed and
		// reopen on the moved files.
		sqlLiteHelper = null;
		monographHelper = null;
		// Replaces the live main file; the monograph file is replaced only when its copy exists.
		moveFile(new File(dbPath(MAIN_DB + UPDATE_SUFFIX)), new File(dbPath(MAIN_DB)));
		if (new File(dbPath(MONOGRAPH_DB + UPDATE_SUFFIX)).exists()) {
			moveFile(new File(dbPath(MONOGRAPH_DB + UPDATE_SUFFIX)), new File(dbPath(MONOGRAPH_DB)));
		}
		openDatabase();
		// If no monograph file exists by now, this creates one with its tables.
		openMonographDatabase();
	}

	private static void copyFile(File from, File to) throws IOException {
		java.nio.file.Files.copy(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	private static void moveFile(File from, File to) throws IOException {
		java.nio.file.Files.move(from.toPath(), to.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
	}

	// *** generic writes ***

	private long insert(SQLiteDatabase db, DbBaseData data, String method) throws EPOCException {
		// Any failure, including a null database handle, is wrapped as an EPOCException with code
		// 1 and the caller's method name.
		try {
			return db.insertOrThrow(data.getTableName(), null, data.getContentData());
		} catch (Exception e) {
			throw new EPOCException(e, "Database Error", 1, getClass().getName(), method);
		}
	}

	public long insertData(DbBaseData data) throws EPOCException {
		return insert(getDB(), data, "insertData");
	}

	public long insertDbData(DbListData data) throws EPOCException {
		return insert(getDB(), data, "insertDbData");
	}

	public long insertUserData(DbBaseData data) throws EPOCException {
		return insert(getUserDB(), data, "insertUserData");
	}

	public long insertCommercialData(DbBaseData data) throws EPOCException {
		return insert(getCommercialDB(), data, "insertCommercialData");
	}

	public long insertMonographDBData(DbBaseData data) throws EPOCException {
		return insert(getMonographDB(), data, "insertMonographDBData");
	}

	public long insertMonograph(DbBaseData data) throws EPOCException {
		return insert(getMonographDB(), data, "insertMonograph");
	}

	/**
	 * Requires openOrCreateUlDb first. Otherwise the handle is null and this throws an
	 * EPOCException.
	 */
	public long insertULDbData(DbULlookup data) throws EPOCException {
		return insert(ulDb, data, "insertULDbData");
	}

	/**
	 * Rows are keyed by their table's primary key, which replaces on conflict, so an update
	 * writes the whole row again.
	 */
	public void updateData(DbBaseData data) throws EPOCException {
		insertData(data);
	}

	/**
	 * Rows carrying res_name are resources keyed by da_id and res_name; other rows are keyed by
	 * id. Example: da_id "77" and res_name "icon.png" update where da_id=? AND res_name=? with
	 * ["77","icon.png"]. When no row matches, the values are inserted instead.
	 */
	public void updateCommercialData(DbBaseData data) throws EPOCException {
		ContentValues cv = data.getContentData();
		String key = cv.containsKey("res_name") ? "da_id=? AND res_name=?" : "id=?";
		String[] args = cv.containsKey("res_name")
				? new String[] {cv.getAsString("da_id"), cv.getAsString("res_name")}
				: new String[] {cv.getAsString("id")};
		try {
			if (getCommercialDB().update(data.getTableName(), cv, key, args) == 0) {
				getCommercialDB().insertOrThrow(data.getTableName(), null, cv);
			}
		} catch (Exception e) {
			throw new EPOCException(e, "Database Error", 2, getClass().getName(), "updateCommercialData");
		}
	}

	/**
	 * Stamps the current time on every user-database row matching the caller's raw where clause.
	 */
	public void updateHistoryRecord(String table, String where) {
		ContentValues cv = new ContentValues();
		cv.put("timestamp", System.currentTimeMillis());
		getUserDB().update(table, cv, where, null);
	}

	/**
	 * With a null where clause, SQLiteDatabase.delete removes every row; the same holds for the
	 * two deletes below.
	 */
	public void deleteRecord(String table, String where) {
		getDB().delete(table, where, null);
	}

	public void deleteUserRecord(String table, String where) {
		getUserDB().delete(table, where, null);
	}

	public void deleteMonographDbData(String table, String where) {
		getMonographDB().delete(table, where, null);
	}

	/**
	 * Drop and create run as two separate statements.
	 */
	public void resetTable(String table, String createSql) {
		SQLiteDatabase db = getDB();
		db.execSQL("DROP TABLE IF EXISTS " + table);
		db.execSQL(createSql);
	}

	// *** cursors ***

	public Cursor getTableCursor(String table, String orderBy) {
		return getTableCursor(table, null, orderBy);
	}

	/**
	 * Returns null when the database is unopened or the query throws (which is logged). Callers
	 * must check for null and close the cursor.
	 */
	public Cursor getTableCursor(String table, String where, String orderBy) {
		return query(getDB(), table, where, orderBy);
	}

	public Cursor getUserTableCursor(String table, String orderBy) {
		return getUserTableCursor(table, null, orderBy);
	}

	public Cursor getUserTableCursor(String table, String where, String orderBy) {
		return query(getUserDB(), table, where, orderBy);
	}

	public Cursor getCommercialTableCursor(String table, String orderBy) {
		return getCommercialTableCursor(table, null, orderBy);
	}

	public Cursor getCommercialTableCursor(String table, String where, String orderBy) {
		return query(getCommercialDB(), table, where, orderBy);
	}

	private Cursor query(SQLiteDatabase db, String table, String where, String orderBy) {
		if (db == null) {
			return null;
		}
		try {
			return db.query(table, null, where, null, null, null, orderBy);
		} catch (Exception e) {
			EPOCLogger.e(this, "query " + table + " failed " + e);
			return null;
		}
	}

	public int getUserCount(String table) {
		// The table name is concatenated into the SQL.
		Cursor c = getUserDB().rawQuery("SELECT COUNT(*) FROM " + table, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	// *** dirty list / store list ***

	public boolean hasDirtyList() {
		return dirtyListSize() > 0;
	}

	/**
	 * Example: 3 entries in the main database and 5 in the cache give 8. With the cache off both
	 * handles are the same, so the main table is counted once.
	 */
	public int dirtyListSize() {
		int size = countRows(getDB(), "dirty_list_table");
		if (getMonographDB() != getDB()) {
			size += countRows(getMonographDB(), "dirty_list_table");
		}
		return size;
	}

	private static int countRows(SQLiteDatabase db, String table) {
		// A database that is not open counts as 0 rows.
		if (db == null) return 0;
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + table, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	public ArrayList<DbDirtyList> getDirtyListItems(int type, String env) {
		// Reads only the main database, with no row limit.
		return readDirtyList(getDB(), "env=? AND type=?", new String[] {env, String.valueOf(type)}, null);
	}

	public ArrayList<DbDirtyList> getDirtyListItems(String env, int limit, ArrayList<String> excludedIds) {
		// The limit is passed as text; the exclusion clause and its arguments come from the
		// helpers below.
		return readDirtyList(getDB(), excludeWhere(excludedIds), excludeArgs(env, excludedIds), String.valueOf(limit));
	}

	public ArrayList<DbDirtyList> getMonographDirtyListItems(String env, int limit, ArrayList<String> excludedIds) {
		return readDirtyList(getMonographDB(), excludeWhere(excludedIds), excludeArgs(env, excludedIds), String.valueOf(limit));
	}

	private static String excludeWhere(ArrayList<String> ids) {
		// Example: env "rx" with ids ["a","b"] gives "env=? AND id NOT IN (?,?)". No ids leaves
		// just the env filter.
		StringBuilder sb = new StringBuilder("env=?");
		if (ids != null && !ids.isEmpty()) {
			sb.append(" AND id NOT IN (");
			for (int i = 0; i < ids.size(); i++) sb.append(i == 0 ? "?" : ",?");
			sb.append(")");
		}
		return sb.toString();
	}

	private static String[] excludeArgs(String env, ArrayList<String> ids) {
		ArrayList<String> args = new ArrayList<String>();
		// Env comes first and the ids follow, matching the order of placeholders in excludeWhere.
		args.add(env);
		if (ids != null) args.addAll(ids);
		return args.toArray(new String[0]);
	}

	private static ArrayList<DbDirtyList> readDirtyList(SQLiteDatabase db, String where, String[] args, String limit) {
		ArrayList<DbDirtyList> list = new ArrayList<DbDirtyList>();
		// A null database gives an empty list. A null limit returns every matching row.
		if (db == null) return list;
		Cursor c = db.query("dirty_list_table", null, where, args, null, null, null, limit);
		try {
			while (c.moveToNext()) list.add(new DbDirtyList(c));
		} finally {
			c.close();
		}
		return list;
	}

	public boolean isInDirtyList(String id, String env) {
		// Checks only the main database's dirty list.
		Cursor c = getDB().query("dirty_list_table", new String[] {"id"}, "id=? AND env=?", new String[] {id, env}, null, null, null);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public ArrayList<DbStoreList> getListsFromStoreList(String env) {
		ArrayList<DbStoreList> lists = new ArrayList<DbStoreList>();
		Cursor c = getDB().query("store_list_table", null, "env=?", new String[] {env}, null, null, null);
		try {
			while (c.moveToNext()) {
				lists.add(new DbStoreList(c.getString(c.getColumnIndex("env")), c.getString(c.getColumnIndex("id")), c.getString(c.getColumnIndex("json"))));
			}
		} finally {
			c.close();
		}
		return lists;
	}

	public DbStoreList getListFromStoreList(String env, String id) {
		Cursor c = getDB().query("store_list_table", null, "env=? AND id=?", new String[] {env, id}, null, null, null);
		try {
			// Returns null when the env has no list with that id.
			return c.moveToFirst() ? new DbStoreList(env, id, c.getString(c.getColumnIndex("json"))) : null;
		} finally {
			c.close();
		}
	}

	public ArrayList<String> getIdListsFromStoreList(String env) {
		ArrayList<String> ids = new ArrayList<String>();
		Cursor c = getDB().query("store_list_table", new String[] {"id"}, "env=?", new String[] {env}, null, null, null);
		try {
			while (c.moveToNext()) ids.add(c.getString(0));
		} finally {
			c.close();
		}
		return ids;
	}

	/**
	 * Drops what an environment holds so that its next sync loads it again in full.
	 */
	public boolean fullReload(String env) {
		try {
			SQLiteDatabase db = getDB();
			// Clears the env's store list rows, drops its list table and empties its monograph
			// table. The monograph table may live in the cache database. Any exception is logged
			// and returns false.
			db.delete("store_list_table", "env=?", new String[] {env});
			db.execSQL("DROP TABLE IF EXISTS " + Constants.Database.getTableListNameFromEnv(env));
			getMonographDB().delete(Constants.Database.getMonographTableNameFromEnv(env), null, null);
			return true;
		} catch (Exception e) {
			EPOCLogger.e(this, "fullReload " + env + " failed " + e);
			return false;
		}
	}

	// *** list tables ***

	public Object getListTableMonitorByEnvironment(String env) {
		// The map is guarded by itself, so two threads asking for the same env get the same lock
		// object.
		synchronized (listTableMonitors) {
			Object monitor = listTableMonitors.get(env);
			if (monitor == null) {
				monitor = new Object();
				listTableMonitors.put(env, monitor);
			}
			return monitor;
		}
	}

	/**
	 * The closing parenthesis is left off on purpose: each create appends either ")" or a
	 * primary-key clause that closes the list.
	 */
	private static final String LIST_COLUMNS = "(linkUri text not null, row_id INTEGER not null, name text not null, ref_linkUri text, ref_ids text, link_type INTEGER, extra text, info text";

	public void createListTable(String tableName) {
		SQLiteDatabase db = getDB();
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		// Drops any existing table first. Rows with the same (linkUri, row_id) then replace each
		// other.
		db.execSQL("create table " + tableName + " " + LIST_COLUMNS + ", PRIMARY KEY (linkUri,row_id) ON CONFLICT REPLACE)");
	}

	public void createNonUniqueListTable(String tableName) {
		SQLiteDatabase db = getDB();
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		// No key here, so repeated rows are all kept.
		db.execSQL("create table " + tableName + " " + LIST_COLUMNS + ")");
	}

	public void createListIndexTable(String env) {
		String table = Constants.Database.getTableListNameFromEnv(env);
		// Example: env "rx" gives index list_table_rx_index on (linkUri, name).
		getDB().execSQL("CREATE INDEX IF NOT EXISTS " + table + "_index ON " + table + " (linkUri, name)");
	}

	public void dropListAndIndexTables() {
		SQLiteDatabase db = getDB();
		// Only these five environments' list tables and indexes are dropped.
		for (String env : new String[] {"id", "lab", "dx", "rx", "tables"}) {
			String table = Constants.Database.getTableListNameFromEnv(env);
			db.execSQL("DROP INDEX IF EXISTS " + table + "_index");
			db.execSQL("DROP TABLE IF EXISTS " + table);
		}
	}

	private static DbListData toListData(Cursor c, String table) {
		return new DbListData(table, c.getString(c.getColumnIndex("linkUri")), c.getInt(c.getColumnIndex("row_id")),
				c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("ref_linkUri")),
				c.getString(c.getColumnIndex("ref_ids")), c.getInt(c.getColumnIndex("link_type")),
				c.getString(c.getColumnIndex("extra")), c.getString(c.getColumnIndex("info")));
	}

	private DbListData firstListItem(String env, String where, String[] args) {
		String table = Constants.Database.getTableListNameFromEnv(env);
		// try-with-resources closes the cursor. Any exception, such as a missing table, yields
		// null just as having no match does.
		try (Cursor c = getDB().query(table, null, where, args, null, null, null)) {
			return c.moveToFirst() ? toListData(c, table) : null;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * command is the caller's where clause on the list table, e.g. "row_id == 4 AND ref_linkUri == 'drugs'".
	 */
	public DbListData getItemFromListTable(String env, String command) {
		// The command is used as raw SQL.
		return firstListItem(env, command, null);
	}

	public DbListData getItemFromListTableByLinkUri(String env, String linkUri, String refId) {
		return firstListItem(env, "linkUri=? AND ref_ids=?", new String[] {linkUri, refId});
	}

	public DbListData getItemFromListTableByRefLinkUri(String env, String refLinkUri, String refId) {
		return firstListItem(env, "ref_linkUri=? AND ref_ids=?", new String[] {refLinkUri, refId});
	}

	/**
	 * The subclass list row that holds the drug among its ref ids (a row listing drugs, not a drug's own row).
	 */
	public DbListData getDrugSubclassFromDrugId(String drugId) {
		// the list sync writes a subclass's drug keys quoted ('12','34'; DrugSubClassesListParser)
		return firstListItem("rx", "linkUri LIKE ? AND ref_linkUri=? AND (',' || REPLACE(ref_ids, '''', '') || ',') LIKE ?",
				new String[] {"list/class/%", "drugs", "%," + drugId + ",%"});
	}

	public ArrayList<DbListData> getNextLevel(String env, String linkUri, String extra, String orderBy) {
		ArrayList<DbListData> list = new ArrayList<DbListData>();
		String table = Constants.Database.getTableListNameFromEnv(env);
		// A null or empty extra filters by linkUri alone.
		String where = extra == null || extra.length() == 0 ? "linkUri=?" : "linkUri=? AND extra=?";
		String[] args = extra == null || extra.length() == 0 ? new String[] {linkUri} : new String[] {linkUri, extra};
		Cursor c = getDB().query(table, null, where, args, null, null, orderBy);
		try {
			while (c.moveToNext()) list.add(toListData(c, table));
		} finally {
			c.close();
		}
		return list;
	}

	public String getMonographTitleFromUL(String id, String url) {
		String env = url != null && url.startsWith("epoc://") ? android.net.Uri.parse(url).getHost() : "rx";
		DbListData item = firstListItem(env, "ref_ids=?", new String[] {id});
		// In rx, a miss in the lists falls back to the drugs table by id; "" is returned when that
		// also misses.
		if (item == null && env.equals("rx")) {
			// a drug: the rx lists name its classes and subclasses, the drug table names the drug
			ArrayList<DbDrug> drug = drugs("id=?", new String[] {id}, null);
			return drug.isEmpty() ? "" : drug.get(0).getName();
		}
		return item != null ? item.getName() : "";
	}

	public Cursor getListTableRxElement(String where) {
		return query(getDB(), Constants.Database.getTableListNameFromEnv("rx"), where, null);
	}

	// *** universal lookup ***

	public Cursor getLookupItems(String where) {
		// Ordered by orderId. Returns null before openOrCreateUlDb has run.
		return query(ulDb, "ul_lookup_table", where, "orderId ASC");
	}

	/**
	 * Rebuilds the lookup table from the stored lists: each "items" list gives the names, and the
	 * lookup list that follows it is indexed against them.
	 */
	public void rebuildULLists(ArrayList<String> idList) throws EPOCException {
		openOrCreateUlDb();
		// Clearing the table and rebuilding it share one transaction. If a parser throws,
		// endTransaction runs without success, so the delete rolls back and the old lookup rows
		// stay.
		ulDb.beginTransaction();
		try {
			ulDb.delete("ul_lookup_table", null, null);
			IntHashMap items = null;
			for (String id : idList) {
				DbStoreList stored = getListFromStoreList("ess", id);
				if (stored == null) continue;
				// A substring match on "items" picks the name lists. With several, the last one
				// parsed is the map the lookups use.
				if (id.contains("items")) {
					ULItemsParser parser = new ULItemsParser(stored.getJson(), this);
					parser.parse();
					items = parser.getList();
				}
			}
			// A second pass is needed so that every lookup list is indexed against the items map,
			// whatever order the ids come in.
			for (String id : idList) {
				DbStoreList stored = getListFromStoreList("ess", id);
				if (stored != null && !id.contains("items")) {
					// With no items list, an empty map is passed instead of null.
					new UlLookupParser(stored.getJson(), this, items != null ? items : new IntHashMap()).parse();
				}
			}
			ulDb.setTransactionSuccessful();
		} finally {
			ulDb.endTransaction();
		}
	}

	// *** monographs and tables ***

	public JSONObject getMonographJSONObject(String id, String env) {
		// Reads the env's monograph table in whichever database getMonographDB picks. No row, or
		// JSON that fails to parse (logged), gives null.
		Cursor c = getMonographDB().query(Constants.Database.getMonographTableNameFromEnv(env), new String[] {"json"}, "id=?", new String[] {id}, null, null, null);
		try {
			return c.moveToFirst() ? new JSONObject(c.getString(0)) : null;
		} catch (JSONException e) {
			EPOCLogger.e(this, "bad monograph json " + env + "/" + id);
			return null;
		} finally {
			c.close();
		}
	}

	public DbTableItemData getTableItem(String id) {
		// tables_table is the monograph table name for the "tables" env.
		Cursor c = getMonographDB().query("tables_table", null, "id=?", new String[] {id}, null, null, null);
		try {
			return c.moveToFirst() ? new DbTableItemData(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("title")),
					c.getString(c.getColumnIndex("subtitle")), c.getString(c.getColumnIndex("content"))) : null;
		} finally {
			c.close();
		}
	}

	public TextNote getTextNote(String uri) {
		Cursor c = getMonographDB().query("monograph_table_notes", new String[] {"text"}, "uri=?", new String[] {uri}, null, null, null);
		try {
			// A note is returned even with no row; its text is then left unset.
			TextNote note = new TextNote(uri);
			if (c.moveToFirst()) note.setText(c.getString(0));
			return note;
		} finally {
			c.close();
		}
	}

	public void saveTextNote(TextNote note) throws EPOCException {
		insert(getMonographDB(), note, "saveTextNote");
	}

	// *** drugs ***

	private static DbDrug toDrug(Cursor c) {
		return new DbDrug(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("type")),
				c.getInt(c.getColumnIndex("classId")), c.getInt(c.getColumnIndex("genericDrugId")), c.getInt(c.getColumnIndex("drugId")),
				c.getInt(c.getColumnIndex("monographState")));
	}

	private ArrayList<DbDrug> drugs(String where, String[] args, String orderBy) {
		ArrayList<DbDrug> list = new ArrayList<DbDrug>();
		Cursor c = getDB().query("drugs_table", null, where, args, null, null, orderBy);
		try {
			while (c.moveToNext()) list.add(toDrug(c));
		} finally {
			c.close();
		}
		return list;
	}

	public DbDrug getDrug(int id) {
		// Null when no drug has that id.
		ArrayList<DbDrug> list = drugs("id=?", new String[] {String.valueOf(id)}, null);
		return list.isEmpty() ? null : list.get(0);
	}

	public DbDrug getDrugWithGeneric(int id) {
		DbDrug drug = getDrug(id);
		// Only non-generic drugs get their generic attached, and that generic is null when its id
		// has no row.
		if (drug != null && !drug.isGeneric()) {
			drug.setGenericDrug(getDrug(drug.getGenericDrugId()));
		}
		return drug;
	}

	public ArrayList<DbDrug> getDrugs(String[] ids) {
		ArrayList<DbDrug> list = new ArrayList<DbDrug>();
		for (String id : ids) {
			// Quotes and spaces are stripped, so "'12'" reads as 12. A non-numeric id throws
			// NumberFormatException, and ids with no drug are skipped.
			DbDrug drug = getDrug(Integer.parseInt(id.replace("'", "").trim()));
			if (drug != null) list.add(drug);
		}
		return list;
	}

	public ArrayList<DbDrug> getBrandsDrugsList(String genericId) {
		// Brands are the drugs whose genericDrugId is the given id, sorted by name.
		return drugs("genericDrugId=?", new String[] {genericId}, "name");
	}

	public NavigationItemList getDrugsForNavigation(String[] ids, boolean alternative) {
		NavigationItemList navList = new NavigationItemList();
		Formulary2 formulary = Epoc.getInstance().getAppPreferences().getDataState();
		for (DbDrug drug : getDrugs(ids)) {
			// With alternative set, only drugs with monographState 0 are kept.
			if (alternative && drug.getMonographState() != 0) continue;
			NavigationItem item = new NavigationItem(drug.getEPOCUri()) {};
			item.setTitle(drug.getName());
			// the drug's code in the user's formulary, as the DatabaseManager's drug lists carry it
			item.setAdditionalInfo(formulary.getDisplayName(drug.getId()));
			navList.add(item);
		}
		return navList;
	}

	public ArrayList<DbPillPropertiesData> getPillIds(String where) {
		ArrayList<DbPillPropertiesData> list = new ArrayList<DbPillPropertiesData>();
		// The where clause is raw SQL. Each pill then loads its drug, one query per row.
		Cursor c = getDB().query("pill_properties_table", null, where, null, null, null, null);
		try {
			while (c.moveToNext()) {
				DbPillPropertiesData pill = new DbPillPropertiesData(c.getString(c.getColumnIndex("pill_id")), c.getInt(c.getColumnIndex("drug_id")),
						c.getString(c.getColumnIndex("file_type")), c.getInt(c.getColumnIndex("color_id")), c.getInt(c.getColumnIndex("coating_id")),
						c.getInt(c.getColumnIndex("clarity_id")), c.getInt(c.getColumnIndex("shape_id")), c.getInt(c.getColumnIndex("score_id")),
						c.getString(c.getColumnIndex("imprint1")), c.getString(c.getColumnIndex("imprint2")),
						c.getString(c.getColumnIndex("formulation")), c.getString(c.getColumnIndex("base_uri")));
				pill.setDrug(getDrug(pill.getDrugId()));
				list.add(pill);
			}
		} finally {
			c.close();
		}
		return list;
	}

	// *** interactions ***

	public boolean hasDrugInteraction(int drugId) {
		Cursor c = getDB().query("interaction_drugs_table", new String[] {"interactionGroupsIds"}, "id=?", new String[] {String.valueOf(drugId)}, null, null, null);
		try {
			// True only when the drug has a row and its group-id list is not empty.
			return c.moveToFirst() && c.getString(0).length() > 0;
		} finally {
			c.close();
		}
	}

	/**
	 * The pharmacologic overview of the drug as html.
	 */
	public String consumeDrugOverview(int drugId, RxMonograph model) {
		StringBuilder sb = new StringBuilder();
		Cursor c = getDB().query("interaction_pharmacologic_table", new String[] {"name", "pharmacologicText"}, "id=?", new String[] {String.valueOf(drugId)}, null, null, null);
		try {
			while (c.moveToNext()) {
				// Each row becomes "<b>name</b> text<br/>"; the text part is left out when its
				// column is null.
				sb.append("<b>").append(c.getString(0)).append("</b>");
				if (!c.isNull(1)) sb.append(" ").append(c.getString(1));
				sb.append("<br/>");
			}
		} finally {
			c.close();
		}
		return sb.toString();
	}

	/**
	 * Hands the html of each interaction group of the drug to the monograph, by category.
	 */
	public void consumeDrugInteratctions(int drugId, RxMonograph model) {
		Cursor c = getDB().query("interaction_drugs_table", new String[] {"interactionGroupsIds"}, "id=?", new String[] {String.valueOf(drugId)}, null, null, null);
		String groupIds;
		try {
			if (!c.moveToFirst()) return;
			groupIds = c.getString(0);
		} finally {
			c.close();
		}
		// The group ids are comma-separated, and blank pieces are skipped.
		for (String groupId : groupIds.split(",")) {
			if (groupId.trim().length() == 0) continue;
			// The LEFT JOIN keeps a group whose category has no title row; its title is then null.
			Cursor g = getDB().rawQuery("SELECT g.drugType, g.interactionCategory, g.htmlContent, g.drugsIds, t.title FROM interaction_groups_table g LEFT JOIN interaction_category_table t ON t.id = g.interactionCategory WHERE g.id = ? ORDER BY g.interactionCategory", new String[] {groupId.trim()});
			try {
				while (g.moveToNext()) {
					ArrayList<String> related = new ArrayList<String>();
					// Related drug ids are resolved to names, skipping blank ids and ids with no
					// drug.
					for (String relatedId : g.getString(3).split(",")) {
						DbDrug drug = relatedId.trim().length() > 0 ? getDrug(Integer.parseInt(relatedId.trim())) : null;
						if (drug != null) related.add(drug.getName());
					}
					OverviewItem item = new OverviewItem(g.getString(0), g.getInt(1), g.getString(2), related);
					item.setInteractionCategoryName(g.getString(4));
					model.consumeDrugInteraction(item);
				}
			} finally {
				g.close();
			}
		}
	}

	public String ddiVersion() {
		// Gives "NO" when the user settings hold no DDIVersion key.
		return getAllSettings().containsKey("DDIVersion") ? getAllSettings().get("DDIVersion").getValue() : "NO";
	}

	// *** formularies ***

	public List<Formulary> getAvailableFormularies() {
		ArrayList<Formulary> list = new ArrayList<Formulary>();
		Cursor c = getDB().query("formularies_table", null, null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				try {
					// Name, plan and the other fields come from the row's JSON content. A row
					// whose JSON fails to parse is logged and skipped.
					JSONObject json = new JSONObject(c.getString(c.getColumnIndex("content")));
					list.add(new Formulary(c.getString(c.getColumnIndex("id")), json.optString("name"), json.optString("planId"),
							json.optString("effectiveDate"), json.optString("contact"), json.optString("info")));
				} catch (JSONException e) {
					EPOCLogger.e(this, "bad formulary " + c.getString(c.getColumnIndex("id")));
				}
			}
		} finally {
			c.close();
		}
		return list;
	}

	public ArrayList<String> getAvailableFormulariesIds(boolean withPlan) {
		ArrayList<String> ids = new ArrayList<String>();
		for (Formulary f : getAvailableFormularies()) {
			// With withPlan set, a formulary is kept only when its plan is also stored. Each check
			// runs its own queries.
			if (!withPlan || checkFormulary(f.getId())) ids.add(f.getId());
		}
		return ids;
	}

	/**
	 * True when the formulary and its plan are both on the device.
	 */
	public boolean checkFormulary(String id) {
		// False when the formulary row is missing, its JSON is bad, or no plan row matches its
		// planId.
		Cursor c = getDB().rawQuery("SELECT f.content FROM formularies_table f WHERE f.id = ?", new String[] {id});
		try {
			if (!c.moveToFirst()) return false;
			String planId = new JSONObject(c.getString(0)).optString("planId");
			return getPlanJson(planId) != null;
		} catch (JSONException e) {
			return false;
		} finally {
			c.close();
		}
	}

	/**
	 * True when the clinical trial has been opened before (a row of clinical_trial_visited).
	 */
	public boolean isClinicalTrialVisited(String id) {
		Cursor c = getDB().query("clinical_trial_visited", new String[] {"id"}, "id=?", new String[] {id}, null, null, null);
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	private String getPlanJson(String planId) {
		Cursor c = getDB().query("formulary_plan", new String[] {"json"}, "id=?", new String[] {planId}, null, null, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	public void fillCodesFromPlan(Formulary formulary) {
		// Does nothing when the formulary is null or its plan is not stored. Parse failures are
		// logged.
		String json = formulary != null ? getPlanJson(formulary.getPlanId()) : null;
		if (json != null) {
			try {
				new FormularyPlanParser(json, formulary).parse();
			} catch (EPOCException e) {
				EPOCLogger.e(this, "fillCodesFromPlan failed for " + formulary.getId());
			}
		}
	}

	public void removeFormulary(String id) {
		getDB().delete("formularies_table", "id=?", new String[] {id});
	}

	public void removePlan(String id) {
		getDB().delete("formulary_plan", "id=?", new String[] {id});
	}

	// *** user database: settings, history, tracking ***

	public HashMap<String, DbSettingsData> getAllSettings() {
		HashMap<String, DbSettingsData> map = new HashMap<String, DbSettingsData>();
		// Column 0 is the key and column 1 the value. An unopened user database or a failed query
		// gives an empty map.
		Cursor c = query(getUserDB(), "settings_table", null, null);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					map.put(c.getString(0), new DbSettingsData(c.getString(0), c.getString(1)));
				}
			} finally {
				c.close();
			}
		}
		return map;
	}

	public Cursor getHistoryCursor() {
		return getUserTableCursor("history_table", "timestamp DESC");
	}

	public void clearHistory() {
		getUserDB().delete("history_table", null, null);
	}

	/**
	 * The _id of the history row for this uri and extra, or -1.
	 */
	public int checkDataInHistory(String uri, String extra) {
		// extra=? never matches a NULL column in SQL, so a null extra is matched with IS NULL
		// instead.
		Cursor c = extra == null
				? getUserDB().query("history_table", new String[] {"_id"}, "uri=? AND extra IS NULL", new String[] {uri}, null, null, null)
				: getUserDB().query("history_table", new String[] {"_id"}, "uri=? AND extra=?", new String[] {uri, extra}, null, null, null);
		try {
			return c.moveToFirst() ? c.getInt(0) : -1;
		} finally {
			c.close();
		}
	}

	public int getTrackingTid() {
		Cursor c = getUserDB().rawQuery("SELECT tid FROM track_tidstore", null);
		try {
			// 0 when no tid has been stored.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	public void setTrackingTid(int tid) {
		SQLiteDatabase db = getUserDB();
		// Deleting before inserting keeps at most one tid row.
		db.delete("track_tidstore", null, null);
		ContentValues cv = new ContentValues();
		cv.put("tid", tid);
		db.insert("track_tidstore", null, cv);
	}

	public ArrayList<DbTrackData> getAllTrackingRecords() {
		ArrayList<DbTrackData> list = new ArrayList<DbTrackData>();
		Cursor c = getUserDB().query("track_table", null, null, null, null, null, "timestamp ASC");
		try {
			while (c.moveToNext()) list.add(new DbTrackData(c));
		} finally {
			c.close();
		}
		return list;
	}

	public void deleteTrackingRecordsForTid(int tid) {
		// Deletes every record whose tid is less than or equal to the given tid.
		getUserDB().delete("track_table", "tid<=?", new String[] {String.valueOf(tid)});
	}

	// *** DocAlerts and billboards ***

	public DocAlert getDocAlertById(String id) {
		// The id is quoted by sqlEscapeString, e.g. a'b becomes 'a''b'. A null cursor, from an
		// unavailable database or a failed query, gives null.
		Cursor c = query(getCommercialDB(), "docalerts_table", "id=" + android.database.DatabaseUtils.sqlEscapeString(id), null);
		if (c == null) return null;
		try {
			return c.moveToFirst() ? new DocAlert(new DbDocAlertData(c)) : null;
		} finally {
			c.close();
		}
	}

	public void deleteDocAlertRecords(String id) {
		SQLiteDatabase db = getCommercialDB();
		// The alert's resources are deleted first, then the alert itself.
		db.delete("docalerts_resources_table", "da_id=?", new String[] {id});
		db.delete("docalerts_table", "id=?", new String[] {id});
	}

	/**
	 * Moves the DocAlert's stored response from the old action to the new one; false when it had
	 * no response with the old action.
	 */
	public boolean updateDocAlertResponseAction(DocAlert docAlert, String oldAction, String newAction) {
		ContentValues cv = new ContentValues();
		cv.put("action", newAction);
		// The responses live in the user database, not the commercial one.
		return getUserDB().update("docalerts_discovery_responses", cv, "da_id=? AND action=?", new String[] {docAlert.getId(), oldAction}) > 0;
	}

	public BillBoard getBillBoardById(String id) {
		// Billboards are read from the main database, where openDatabase creates their tables.
		Cursor c = getDB().query("billboards_table", null, "id=?", new String[] {id}, null, null, null);
		try {
			return c.moveToFirst() ? new BillBoard(new DbBillBoardData(c)) : null;
		} finally {
			c.close();
		}
	}
}
