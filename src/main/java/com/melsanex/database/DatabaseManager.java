package com.melsanex.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.melsanex.Epoc;
import com.melsanex.FeatureGates;
import com.melsanex.R;
import com.melsanex.jsonparse.HighlightParser;
import com.melsanex.jsonparse.IndexedRowParser;
import com.melsanex.monograph3.DocAlert;
import com.melsanex.monograph3.DocAlertListener;
import com.melsanex.monograph3.Formulary2;
import com.melsanex.monograph3.NoteRecord;
import com.melsanex.monograph3.RxMonograph;
import com.melsanex.monograph3.StringPair;
import com.melsanex.content.request.DirtyListRecord;
import com.melsanex.data.sqllite.data.DbDirtyList;
import com.melsanex.content.request.DocAlertRecord;
import com.melsanex.content.request.DocAlertResourceRecord;
import com.melsanex.content.request.DrugRecord;
import com.melsanex.content.request.LinkRecord;
import com.melsanex.content.request.MonographRecord;
import com.melsanex.content.request.PillPropertiesRecord;
import com.melsanex.content.request.SettingsRecord;
import com.melsanex.content.request.StoreListRecord;
import com.melsanex.content.request.TableRecord;
import com.melsanex.content.request.TableRecord2;
import com.melsanex.core.device.storage.SqlStatements;
import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.util.DocAlertMigrations;
import com.melsanex.util.StringUtils2;
import com.melsanex.util.UrlAnalyticsLogger;
import com.melsanex.core.BrowseItemGroup;
import com.melsanex.core.BrowseListItem;
import com.melsanex.core.ContentUris;
import com.melsanex.core.DataUpdateManager;
import com.melsanex.core.InteractionCategory;
import com.melsanex.core.InteractionDetail;
import com.melsanex.core.DrugInteractionGroup;
import com.melsanex.core.StorageManager;
import com.melsanex.core.update.GenericEnvironmentUpdateHelper;
import com.melsanex.epocexception.EPOCDBException;
import com.melsanex.epocexception.EPOCException;
import com.melsanex.epocweb.FileUtils;
import com.melsanex.logging.EpocLogger;
import com.melsanex.net.response.data.JsonBaseResponseData;
import com.melsanex.requests.TrackingRequest;
import com.melsanex.callback2.LoadListener;
import com.melsanex.api.core.HttpClient;
import com.melsanex.api.core.ResponseCallback;
import com.melsanex.calculator.lookup.LookupIndexer;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance holds every database handle. Only getTrackingEntries and deleteTrackingUpTo are
 * synchronized; every other member reads and replaces the handle fields without locking, so
 * concurrent use needs coordination outside this class.
 */
public class DatabaseManager  {
	/**
	 * Main database.
	 */
	private SQLiteDatabase mainDatabase;

	/**
	 * Handle on the '.update' copy of the main file, set by openUpdateDatabases and cleared by
	 * closeUpdateDatabases. While it is non-null, getMainDatabase returns it, so inserts, drops
	 * and transactions made through that getter land in the copy.
	 */
	private SQLiteDatabase updateDatabase;


	/**
	 * Opened on demand by getPregnancyLactation when null, and replaced by
	 * openPregnancyLactationDatabase, which closes the previous handle first.
	 */
	private SQLiteDatabase pregnancyDatabase;

	/**
	 * User database: settings, history and tracking.
	 */
	private SQLiteDatabase userDatabase;

	/**
	 * DocAlert database.
	 */
	private SQLiteDatabase commercialDatabase;


	/**
	 * Live UL lookup handle. Lookup reads such as queryUlLookup and getUlName query it directly,
	 * while writes go through getUlDatabase and may reach the update copy instead.
	 */
	private SQLiteDatabase ulDatabase;
	/**
	 * Only tested by isCacheDatabaseOpen and reset to null in closeMonographState.
	 */
	private SQLiteDatabase cacheDatabase;
	/**
	 * UL update copy opened by openUpdateDatabases. getUlDatabase prefers it while it is set, so
	 * UL inserts, table resets, index creation and UL transactions target it until
	 * closeUpdateDatabases clears it.
	 */
	private SQLiteDatabase ulUpdateDatabase;

	/**
	 * Storage locator from the constructor. It supplies file locations and the exists-on-disk
	 * tests that decide whether a database is created fresh or opened.
	 */
	private StorageManager paths;

	/**
	 * Maps environment keys to the lock objects below, so other code can fetch a shared monitor
	 * through getCachedValue. release clears the map and sets it to null.
	 */
	private HashMap<String, Object> lookupCache;

	/**
	 * These zero-length arrays serve only as distinct monitor objects. The constructor registers
	 * each one in lookupCache under its environment key, except ulLock, which it does not
	 * register.
	 */
	private final byte[] idLock = new byte[0];
	private final byte[] labLock = new byte[0];
	private final byte[] dxLock = new byte[0];
	private final byte[] rxLock = new byte[0];
	private final byte[] tablesLock = new byte[0];
	private final byte[] ulLock = new byte[0];
	private final byte[] essLock = new byte[0];
	private final byte[] dictionaryLock = new byte[0];
	private final byte[] profileLookupLock = new byte[0];

	/**
	 * Owns the main connection. createOrOpenDatabase and reopenMainDatabase close the old helper
	 * before replacing it, and closeDatabaseConnections closes it.
	 */
	private DrugDatabaseHelper dbHelper;

	/**
	 * Helper for the monograph cache file. monographDatabase is the handle it returns, and
	 * closeMonographDatabase sets that handle to null.
	 */
	private MonographCacheDatabaseHelper monographHelper;
	private SQLiteDatabase monographDatabase;

	private EmptyDatabaseHelper legacyHelper;

	/**
	 * Helper for the main '.update' copy. openUpdateDatabases closes and replaces it, and
	 * closeUpdateDatabases closes it.
	 */
	private DrugDatabaseHelper updateHelper;

	private DatabaseHelper userDbHelper;

	/**
	 * Helper for the commercial alert database. It is created in upgradeCommercialDatabase and
	 * released by closeCommercialState or release.
	 */
	private DocAlertDatabaseHelper commercialDbHelper;

	/**
	 * Lazy cache of interaction_category_table, keyed by id. An empty map counts as not loaded, so
	 * getInteractionCategories queries again.
	 */
	private Map<Integer, String> drugCategories = null;

	/**
	 * Cached result of getSqliteVersion. The empty string means the version has not been read yet
	 * or the last read failed.
	 */
	private String sqliteVersion = "";

	/** Used for doc alerts database upgrade instances. */
	private DocAlertMigrations upgradeHelper = null;

	/**
	 * Creates the manager for the given storage.
	 * 
	 */
	public DatabaseManager(StorageManager storage) {
		paths = storage;

		// Each lock is registered exactly once here. getCachedValue hands out these same objects,
		// so all code that synchronizes on a key's value shares one monitor per environment.
		lookupCache = new HashMap<String, Object>();
		lookupCache.put("id", idLock);
		lookupCache.put("lab", labLock);
		lookupCache.put("dx", dxLock);
		lookupCache.put("rx", rxLock);
		lookupCache.put("tables", tablesLock);
		lookupCache.put("ess", essLock);
		lookupCache.put("dictionary", dictionaryLock);
		lookupCache.put("profilelookup", profileLookupLock);
	}

	/**
	 * Closes any previous main helper, so only one main connection stays open. It then gives the
	 * path and the fresh-install flag to a new helper and returns that helper's database.
	 */
	private SQLiteDatabase createOrOpenDatabase(String dbName, boolean create) {
		EpocLogger.info(this, "createOrOpenDatabase()");
		if (dbHelper != null) {
			dbHelper.close();
		}
		dbHelper = new DrugDatabaseHelper(Epoc.getAppContext(), dbName,
				"melsanex_db.db", create);
		return dbHelper.getDatabase();
	}

	/**
	 * Makes queries against the idx_ tables to get an interaction name.
	 * 
	 * @param id
	 *            interaction id
	 * @return interaction name
	 */
	private String getIngredientName(int id) {
		// Returns the pharmacologic name for an interaction group id. The result is an empty
		// string when no row matches and null when the query itself throws. Only the first
		// matching row is read.
		String name = "";
		Cursor c = null;
		try {
			// id is an int, so concatenating it cannot change the shape of the condition.
			String args = "id == '" + id + "'";
			try {
				c = mainDatabase.query("interaction_pharmacologic_table", null,
						args, null, null, null, null);
			} catch (Exception e) {
				EpocLogger
						.error(this,
								"getIngredientName failed query on interaction_pharmacologic_table");
				EpocLogger.error(this, "exception: " + e);
				EpocLogger.error(e);
				return null;
			}

			if (c.getCount() > 0) {
				c.moveToFirst();
				name = c.getString(c.getColumnIndex("name"));
				c.close();
			}
		} finally {
			if(c != null) c.close();
		}

		return name;
	}

	/**
	 * Inserts the root lists of the id and lab environments.
	 * 
	 * @param env
	 */
	private void insertRootLists(String env) throws EPOCException {

		// Seeds the root rows of the id and lab list tables with localized titles; any other env
		// value inserts nothing. Each row has ref_ids '*', which getIntermediateLevelItems reads
		// as "every row under ref_linkUri". The row_id values 0, 1, 2 give the order that
		// getFirstLevelList uses when it sorts by row_id.
		if (env.equals("id")) {
			insertDbData(new LinkRecord("list_table_id", "list", 0, Epoc.getAppContext()
					.getString(R.string.root_title_rx_system), "list/system",
					"*", 4, "", ""));
			insertDbData(new LinkRecord("list_table_id", "list", 1, Epoc
					.getAppContext().getString(R.string.root_title_rx_organism),
					"list/bug", "*", 4,
					"", ""));
			insertDbData(new LinkRecord("list_table_id", "list", 2, Epoc
					.getAppContext().getString(
							R.string.root_title_rx_organism_class),
					"list/bugclass", "*", 4,
					"", ""));
		} else if (env.equals("lab")) {
			insertDbData(new LinkRecord("list_table_lab", "list", 0, Epoc
					.getAppContext().getString(R.string.root_title_lab_specimen),
					"list/specimen", "*", 4,
					"", ""));
			insertDbData(new LinkRecord("list_table_lab", "list", 1, Epoc
					.getAppContext().getString(R.string.root_title_lab_topic),
					"list/panel", "*", 4,
					"", ""));
		}
	}

	/**
	 * Same close-then-replace pattern as createOrOpenDatabase, but the handle is stored in
	 * monographDatabase instead of being returned.
	 */
	private void createOrOpenMonographDatabase(String dbName, boolean create) {
		EpocLogger.info(this, "DAO createOrOpenMonographDatabase");
		if (monographHelper != null) {
			monographHelper.close();
		}
		monographHelper = new MonographCacheDatabaseHelper(
				Epoc.getAppContext(), dbName, "melsanex_monograph.db",
				create);
		monographDatabase = monographHelper.getDatabase();
	}

	/**
	 * Reads the comma-separated interactionGroupsIds of a drug id. A missing row, the marker -1 or
	 * a query error all give an empty array. For example, 12,40 gives the two entries 12 and 40.
	 */
	private String[] getInteractionGroupIds(int id) {
		String[] idSet = {};
		String args = "id == '" + id + "'";
		try {
			Cursor c = mainDatabase.query("interaction_drugs_table", null,
					args, null, null, null, null);
			if (c.getCount() != 0) {
				c.moveToFirst();
				String interactionGroupsIds = c.getString(c.getColumnIndex("interactionGroupsIds"));
				c.close();
				if (!interactionGroupsIds.equals("-1")) {
					idSet = interactionGroupsIds.split(",");
				}
			} else {
				c.close();
			}
		} catch (Exception e) {
			EpocLogger
					.error(this,
							"Error while retrieving interaction groups for generic "
									+ id);
			EpocLogger.error(this, "exception: " + e);
			EpocLogger.error(e);
		}
		return idSet;
	}

	/**
	 * Runs two queries. The first finds the referring row by linkUri and row_id and reads its
	 * ref_linkUri and ref_ids. The second loads the rows under that ref_linkUri. Returns null when
	 * either step finds nothing or fails.
	 */
	private ArrayList<LinkRecord> getIntermediateLevelItems(String env, String refLinkUri,
			String refIds) {
		// fetch the referring item
		String tableName = StoragePaths.getListTable(env);
		Cursor c;
		String args = "linkUri == ? AND row_id == ?";
		try {
			// Both values are bound as arguments, so refIds must match the stored row_id text
			// exactly.
			c = mainDatabase.query(tableName, null, args, new String[] { refLinkUri, refIds }, null, null, null);
		} catch (Exception e) {
			EpocLogger.debug("Error while getting intermediate level", e);
			EpocLogger.error(e);
			return null;
		}

		// fetch the references for the intermediate level list
		int rowIdColumnIndex = c.getColumnIndex("row_id");
		int refLinkColumnIndex = c.getColumnIndex("ref_linkUri");
		int refIdsColumnIndex = c.getColumnIndex("ref_ids");

		String newRefLinkUri;
		String newRefIds;

		if (c.getCount() == 0) {
			c.close();
			EpocLogger.debug("Intermediate Level - No data found for - refLink: " + refLinkUri + " - refId: "
					+ refIds + " - env: " + env + " - filter: " + args);
			return null;
		} else {
			c.moveToFirst();

			newRefLinkUri = c.getString(refLinkColumnIndex);
			newRefIds = c.getString(refIdsColumnIndex);

		}
		c.close();

		// '*' selects every row under the new link, in table order. Any other value is treated as
		// an explicit id list whose order must be kept.
		boolean allIds = newRefIds.equals("*");

		if (allIds) {
			args = "linkUri == ?";
		} else {
			// newRefIds is placed into the IN list as it is, so it must already be a valid
			// comma-separated SQL list with its quotes, for example '7','3'.
			args = "linkUri == ?" + " AND " + "row_id IN (" + newRefIds + ")";
		}

		try {
			c = mainDatabase.query(tableName, null, args, new String[] { newRefLinkUri }, null, null, null);
		} catch (Exception e) {
			EpocLogger.debug("Error while getting intermediate level", e);
			EpocLogger.error(e);
			return null;
		}

		if (c.getCount() == 0) {
			c.close();
			EpocLogger.debug("Intermediate Level 2 - No data found for - refLink: " + refLinkUri + " - refId: "
					+ refIds + " - env: " + env + " - filter: " + args);
			return null;
		}

		ArrayList<LinkRecord> listItems = new ArrayList<LinkRecord>();
		c.moveToFirst();
		if (allIds) {
			do {
				LinkRecord li = cursorToListItem(c, tableName);
				listItems.add(li);
			} while (c.moveToNext());
		} else {
			// keep the order of the referenced ids
			Hashtable<String, LinkRecord> items = new Hashtable<String, LinkRecord>();
			do {
				LinkRecord li = cursorToListItem(c, tableName);
				// Keys are the row id wrapped in single quotes, so they match the quoted entries
				// of ref_ids. For ref_ids '7','3', the quoted keys 7 and 3 are looked up in that
				// order, so row 7 comes before row 3. An id with no row adds a null element to the
				// result.
				items.put("'" + c.getString(rowIdColumnIndex) + "'", li);
			} while (c.moveToNext());

			String[] ids = newRefIds.split(",");
			for (String refId : ids) {
				listItems.add(items.get(refId));
			}
		}

		c.close();

		return listItems;
	}

	/**
	 * Builds the characteristics rows for one group id, ordered by displayOrder, followed by the
	 * other-info rows. Returns an empty string when the characteristics query throws.
	 */
	private String buildCharacteristicsSection(int id) {
		StringBuilder sb = new StringBuilder();
		sb.append("");

		Cursor c;
		String whereClause = "id = " + id;
		try {
			c = mainDatabase.query("interaction_characteristic_table",
					null, whereClause, null, null, null,
					"displayOrder");
		} catch (Exception e) {
			EpocLogger
					.error(this,
							"interactionSection failed query on interaction_characteristic_table");
			EpocLogger.error(this, "exception: " + e);
			EpocLogger.error(e);
			return "";
		}

		// Built before the branch because the no-characteristics branch prints its fallback
		// sentence only when this section is empty.
		String extraSection = this.buildOtherInfoSection(id);

		if (c.getCount() == 0) {
			c.close();
			sb.append("<tr><td></td></tr>");
			sb.append(" <tr> <td class=\"subexpheader\"> <div><b>Interaction Characteristics</b></div> </td> </tr> ");
			sb.append(" <tr> <td class=\"content\"> none ");

			if (extraSection.isEmpty()) {
				sb.append("</td> </tr> <tr> <td class=\"content\"> No significant interactions known or found for this drug. Caution is always advised with multiple medications. ");
			}

			sb.append("  </td> </tr> ");

		} else {

			// characteristics
			sb.append("<tr><td></td></tr>");
			sb.append(" <tr> <td class=\"subexpheader\"> <div><b>Interaction Characteristics</b></div> </td> </tr> ");
			sb.append(" <tr> <td class=\"content\"> <ul> ");

			for (int i = 0; i < c.getCount(); i++) {
				c.moveToPosition(i);
				sb.append("<li>");

				sb.append(c.getString(c
						.getColumnIndex("characteristicName")));

				sb.append("</li>");
			}

			c.close();

			sb.append(" </ul> </td> </tr> ");
		}

		sb.append(extraSection);

		return sb.toString();
	}

	/**
	 * The result of delete is ignored. On the next openPregnancyLactationDatabase, the missing
	 * file is extracted again from the zip when the archive is present.
	 */
	private void deletePregnancyLactationFile() {
		new File(Epoc.getInstance().getStorageManager().getContentLocationPath()
				+ "PregnancyLactation.sqlite").delete();
	}

	@SuppressWarnings("deprecation")
	private boolean upgradeDocAlertTables() {
		// Copies every alert and alert-resource row from the main database into the commercial
		// database inside one commercial transaction, then drops the main copies. Returns true on
		// failure, not on success.
		boolean didFail = false;

		try {
			commercialDatabase.beginTransaction(); // beginTransaction on new db

			// Upgrade DocAlert alert_table
			Cursor c = null;
			try {
				c = mainDatabase.query("docalerts_table", null,
						null, null, null, null, null);
			} catch (Exception ex) {
				EpocLogger.error(ex);
			}

			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				do {
					DocAlertRecord docAlert = new DocAlertRecord(c);

					commercialDatabase.insertOrThrow(
							"docalerts_table", null,
							docAlert.toContentValues());
				} while (c.moveToNext());

				c.close();
			}

			// Upgrade DocAlert resource_table
			try {
				c = mainDatabase.query(
						"docalerts_resources_table", null,
						null, null, null, null, null);
			} catch (Exception ex) {
				EpocLogger.error(ex);
			}

			if (c != null && c.getCount() > 0) {
				c.moveToFirst();
				do {
					DocAlertResourceRecord docAlertResource = new DocAlertResourceRecord(
							c);

					commercialDatabase.insertOrThrow(
							"docalerts_resources_table",
							null, docAlertResource.toContentValues());
				} while (c.moveToNext());

				c.close();
			}

			// cleanup original tables
			commercialDatabase.setTransactionSuccessful();
			// setTransactionSuccessful runs before these drops, so the copied rows still commit in
			// endTransaction if a drop throws; the method then reports failure anyway.
			mainDatabase.execSQL("DROP TABLE IF EXISTS docalerts_table");
			mainDatabase.execSQL("DROP TABLE IF EXISTS docalerts_resources_table");
		} catch (Exception ex) {
			didFail = true;
		} finally {
			commercialDatabase.endTransaction();
		}

		// true means a step threw. updateDatabaseToVersion reads it that way and skips its later
		// steps.
		return didFail;
	}

	/**
	 * Copy the monograph data from the main database to the stand alone cache
	 * database.
	 * 
	 */
	private boolean moveMonographsToCacheDatabase(DataUpdateManager dum, Messenger messenger) throws EPOCException {

		// Closes the cache handle first, because the cache file may be replaced below. The method
		// copies the whole main database file to the cache location, drops the monograph tables
		// from main and then calls the cache helper's dropAllTables. Returns false when the source
		// is missing or when the task was cancelled or the copy failed.
		closeMonographDatabase();

		long start = System.currentTimeMillis();

		String sourcePaths = Epoc
                .getInstance().getStorageManager().getDbLocation();
		File sourceFile = new File(sourcePaths);

		if (!sourceFile.exists()) {
			return false;
		}

		// Total byte count for the progress ratio. A zero-length file never divides, because the
		// first read returns -1 and leaves the loop.
		long copyTotal = sourceFile.length();

		String targetPaths = Epoc.getInstance()
				.getFilesPath() + "melsanex_monograph.db";
		String targetSdCardPath = StoragePaths.melsanexDir
				+ "melsanex_monograph.db";
		// Location choice, repeated for the other database files: keep the internal files path
		// when a database of that name already exists there, otherwise use the SD card copy if
		// present, otherwise use the content location.
		if (Epoc.getInstance().getStorageManager()
                .hasDatabaseNamed("melsanex_monograph.db")) {
			// keep the files path
		} else if (Epoc.getInstance().getStorageManager()
                .hasFileOnSdCard("melsanex_monograph.db")) {
			targetPaths = targetSdCardPath;
		} else {
			targetPaths = paths.getContentLocationPath()
					+ "melsanex_monograph.db";
		}
		// The copy goes to a '.tmp' sibling and is moved into place only after a complete,
		// uncancelled copy. An interrupted run therefore never leaves a partial file at the
		// target, and the temp file is deleted instead.
		String tempTargetPaths = targetPaths + ".tmp";

		boolean keepGoing;

		// Progress messages carry a percentage in arg1. The copy reports 0 to 50, each dropped
		// main table adds 5, and the value reached is handed on to dropAllTables.
		sendProgress(messenger, 0);

		int progress = 0;

		try {
			// Open the monograph file in
			FileInputStream fis = new FileInputStream(sourcePaths);
			// Open the temporary target as the output stream
			FileOutputStream os = new FileOutputStream(tempTargetPaths);
			// Transfer bytes from the input file to the output file
			byte[] buf = new byte[8192];
			// Running byte count. Only the ratio to copyTotal matters, so the buffer size does not
			// affect the reported values.
			long totalRead = 0;
			keepGoing = true;
			while (true) {

				int read = fis.read(buf);
				if (read == -1) {
					break;
				}
				os.write(buf, 0, read);
				totalRead += read;
				// continueTask is polled after every 8 KB block. A false answer stops the copy,
				// marks the run as failed and leads to the temp file being deleted.
				if (dum.continueTask()) {
					// Example: 3 MB read of a 12 MB file gives 25, which is halved to 12, so the
					// copy stage fills only the first half of the bar.
					int copyProgress = (int) (((float) totalRead / copyTotal) * 100);
					// the copy fills the first half of the progress
					copyProgress = copyProgress / 2;
					// A message is sent only when the halved value grows, so the copy sends at
					// most 50 messages after the initial 0.
					if (copyProgress > progress) {
						progress = copyProgress;
						sendProgress(messenger, progress);
					}
				} else {
					keepGoing = false;
					break;
				}
			}
			fis.close();
			os.flush();
			os.close();
		} catch (Exception ex) {
			keepGoing = false;
		}

		if (keepGoing) {

			EpocLogger.debug(this, "&&&&&Database Update after copy Time: "
					+ (System.currentTimeMillis() - start));
			// The settings switch after this move, so monograph reads and writes use the cache
			// database from here on.
			FileUtils.replaceFile(tempTargetPaths, targetPaths);

			Epoc.getInstance().getSettings().setMonographsInCacheDB(true);
			Epoc.getInstance().getSettings().setMonographsNeedMoveToCacheDB(false);

			reopenMainDatabase();

			List<String> monographTableNames = Arrays.asList(MonographCacheDatabaseHelper
					.getMonographTableNames());

			// cleanup main db

			for (String monographTableName : monographTableNames) {
				try {
					// dropTable goes through getMainDatabase, so if an update copy were open the
					// drops would reach that copy instead of the live file. Any failure is
					// rethrown with code 1.
					this.dropTable(monographTableName);
				} catch (Exception ex) {
					throw new EPOCException(ex,
							"Error cleaning up old tables",
							1,
							DatabaseManager.class.getName(),
							"moveMonographsToCacheDatabase");
				}
				// Cancellation between drops stops the loop. The method still runs the cleanup
				// below and then returns false.
				if (!dum.continueTask()) {
					keepGoing = false;
					break;
				}
				// Adds 5 per dropped table on top of the copy's 50, so the value can pass 100 when
				// there are many tables.
				progress += 5;
				sendProgress(messenger, progress);

			}

			// Closes every handle, including the fresh main one. reopenDatabaseConnections
			// restores them at the end.
			closeDatabaseConnections();

		} else {
			// On the failure path only the temp file is removed, and the target stays as it was.
			File fileToDelete = new File(tempTargetPaths);
			if (fileToDelete.exists()) {
				fileToDelete.delete();
			}
		}

		// make sure we clean up even if we have an error
		openMonographDatabase();
		// Runs after both success and failure of the copy. dropAllTables is skipped when the
		// helper is missing or the task was cancelled, and any error there becomes an
		// EPOCException with code 2.
		if (monographHelper != null && dum.continueTask()) {
			try {
				monographHelper.dropAllTables(messenger, progress);
			} catch (Exception ex) {
				throw new EPOCException(ex, "Error cleaning up old tables",
						2,
						DatabaseManager.class.getName(),
						"moveMonographsToCacheDatabase");
			}

		}
		EpocLogger.debug(this,
				"&&&&&Database Update Time: " + (System.currentTimeMillis() - start));

		// Closes the main helper again and reopens every handle, whichever path was taken.
		reopenDatabaseConnections();

		// false after a cancelled copy, a failed copy or a cancellation between drops.
		return keepGoing;

	}

	@SuppressWarnings("deprecation")
	private boolean upgradeSettingsTable() {
		// Moves settings from the main database into the user database. It recreates the user
		// settings_table with key as a primary key that replaces on conflict, then copies each row
		// inside one user transaction. Returns true on failure.
		boolean failed = false;

		try {
			userDatabase.beginTransaction();
			userDatabase.execSQL("drop table if exists " + "settings_table");
			// ON CONFLICT REPLACE means a duplicate key from the main table keeps the last copied
			// value instead of aborting the insert.
			userDatabase.execSQL("create table " + "settings_table"
					+ " (key text not null, value text not null,  PRIMARY KEY ("
					+ "key" + ") ON CONFLICT REPLACE  )");

			Cursor c = null;
			try {
				c = mainDatabase.query("settings_table", null,
						null, null, null, null, null);
			} catch (Exception ex) {
				EpocLogger.error(ex);
			}

			// A failed or empty main query copies nothing, and the method still commits the new
			// empty table.
			if (c != null && c.getCount() > 0) {
				int keyColumn = c.getColumnIndex("key");
				int valueColumn = c.getColumnIndex("value");

				c.moveToFirst();

				do {
					String key = c.getString(keyColumn);
					String value = c.getString(valueColumn);

					// Legacy DDI_V2 values are rewritten: YES becomes DDIV2 and any other value
					// becomes DDIV1.
					if (key.equals("DDI_V2")) {
						if (value.equals("YES")) {
							value = "DDIV2";
						} else {
							value = "DDIV1";
						}

					}

                    SettingsRecord s = new SettingsRecord(key, value);

					userDatabase.insertOrThrow(
							"settings_table", null,
							s.toContentValues());
				} while (c.moveToNext());

				c.close();
			}
			// Marked successful before the main-database statement below, so if that statement
			// throws, the user rows still commit while the method reports failure.
			userDatabase.setTransactionSuccessful();
			mainDatabase.execSQL("DROP INDEX IF EXISTS settings_table");
		} catch (Exception ex) {
			failed = true;
		} finally {
			userDatabase.endTransaction();
		}

		return failed;
	}

	/**
	 * Does nothing when messenger is null, so callers without a progress receiver can pass null. A
	 * failed send is only logged.
	 */
	private void sendProgress(Messenger messenger, int copyProgress) {
		if (messenger != null) {
			Message msg = new Message();
			msg.what = DataUpdateManager.UPDATE_PROGRESS_PERCENTAGE;
			msg.arg1 = copyProgress;
			try {
				messenger.send(msg);
			} catch (RemoteException e) {
				EpocLogger.error(e);
			}
		}
	}

	/**
	 * Reads the json column of the row with the given id from monograph_table_ followed by env;
	 * for example, env rx gives monograph_table_rx. Returns null when no row matches, when the
	 * text is not valid JSON, or on any exception such as a closed database or a missing table.
	 */
	private JSONObject getMonographFromDatabase(String monographId, String env) {
		try {
			String whereClause = "id == ?";
			String[] whereArgs = new String[] { monographId };

			String tableName = "monograph_table_" + env;

			Cursor c = null;
			// The MonographsInCacheDB setting decides which file holds monographs;
			// moveMonographsToCacheDatabase sets it after the move.
			if (Epoc.getInstance().getSettings().getMonographsInCacheDB()) {
				c = monographDatabase.query(tableName, null, whereClause, whereArgs,
						null, null, null);
			} else {
				c = mainDatabase.query(tableName, null, whereClause, whereArgs, null, null, null);
			}

			JSONObject ret = null;

			if (c.getCount() == 0) {
				c.close();
				return null;
			} else {
				c.moveToFirst();
				int jsonColumnIndex = c.getColumnIndex("json");

				try {
					ret = new JSONObject(c.getString(jsonColumnIndex));
				} catch (JSONException ex) {
					EpocLogger.error(ex);
				}

			}

			c.close();

			return ret;

		} catch (Exception e) {
			EpocLogger.debug("DB error " + e.getMessage());
			return null;
		}
	}

	/**
	 * Goes through getUlDatabase, so during an update the update copy's lookup table and indexes
	 * are dropped, not the live ones.
	 */
	private void dropUlLookupTables() {
		SQLiteDatabase ulDB = this.getUlDatabase();
		ulDB.execSQL("DROP TABLE IF EXISTS ul_lookup_table");
		ulDB.execSQL("DROP INDEX IF EXISTS idx_UlLookupIndex1");
		ulDB.execSQL("DROP INDEX IF EXISTS idx_UlLookupIndex2");
	}

	/**
	 * Open/create the commercial database.
	 */
	private void upgradeCommercialDatabase() {
		// Opens the commercial database and migrates it step by step to version 9. Each step
		// raises currentVersion by one and stores it, so a later open resumes after the last
		// completed step. A failing step returns early, and exceptions are logged and swallowed.
		try {
			// Close if already open.
			if (commercialDbHelper != null) {
				commercialDbHelper.close();
			}

			// Existence is tested before the helper opens the file, so the flag reflects the state
			// before this call.
			boolean freshInstall = !hasCommercialDatabase();

			upgradeHelper = getUpgradeHelper();
			String dbName = Epoc.getInstance().getFilesPath()
					+ "melsanex_commercial_db.db";
			String sdCardDbName = StoragePaths.melsanexDir
					+ "melsanex_commercial_db.db";

			if (Epoc.getInstance().getStorageManager()
                    .hasDatabaseNamed("melsanex_commercial_db.db")) {
				// log storage
				paths.logStorageStatus(Epoc.getAuthCredentials().isFreeUser());

			} else if (Epoc.getInstance().getStorageManager()
                    .hasFileOnSdCard("melsanex_commercial_db.db")) {
				// log storage
				paths.logStorageStatus(Epoc.getAuthCredentials().isFreeUser());
				dbName = sdCardDbName;
			} else {
				dbName = paths.getContentLocationPath()
						+ "melsanex_commercial_db.db";
			}

			commercialDbHelper = new DocAlertDatabaseHelper(
					Epoc.getAppContext(),
					dbName, "melsanex_commercial_db.db", freshInstall);

			// The version handling below uses this handle through getCommercialDatabase.
			commercialDatabase = commercialDbHelper.getDatabase();

			commercialDatabase.setLockingEnabled(false);

			// A fresh install starts at the newest schema and skips every migration.
			int currentVersion = 9;

			if (freshInstall) {
				commercialDatabase
						.setVersion(9);
			} else {
				// Fetch the current version.
				currentVersion = commercialDbHelper.getVersion() > 0 ? commercialDbHelper
						.getVersion() : commercialDatabase.getVersion();

				// Worked example: a stored version of 5 runs the 5, 6 and 7 blocks. The 7 block
				// stores 9 and sets currentVersion to 8, so the 8 block runs in the same pass and
				// ends at 9.
				if (currentVersion == 2) {
					boolean complete = DocAlertMigrations.addTrackingUrlField();
					if (!complete) {
						return;
					}

					// Update the version number.
					currentVersion = 3;
					// Stored right after each step succeeds, so a crash in a later step does not
					// repeat this one.
					getCommercialDatabase().setVersion(currentVersion);
				}

				if (currentVersion == 3) {
					boolean complete = DocAlertMigrations.addHiddenForDeleteField();
					if (!complete) {
						return;
					}

					// Update the version number.
					currentVersion = 4;
					getCommercialDatabase().setVersion(currentVersion);
				}

				if (currentVersion == 4) {
					boolean complete = DocAlertMigrations.addAdditionalTrackingUrlField();
					if (!complete) {
						return;
					}

					currentVersion = 5;
					getCommercialDatabase().setVersion(currentVersion);
				}

				if (currentVersion == 5) {
					boolean complete = DocAlertMigrations.addDALaunchSeriesInformation();
					if (!complete) {
						EpocLogger
								.error("DAO",
										"Unable to edit SQL DB with launch series information.");
						return;
					}

					currentVersion = 6;
					getCommercialDatabase().setVersion(currentVersion);
				}

				if (currentVersion == 6) {
					boolean success = DocAlertMigrations.addDAFirstReadTimeField();

					if (!success) {
						EpocLogger.error("DAO",
								"Unable to edit SQL DB for first read time field.");
						return;
					}

					// Set the new version and continue on.
					currentVersion = 7;
					getCommercialDatabase().setVersion(currentVersion);
				}

				if (currentVersion == 7) {
					// This step uses the shared migration instance, while the earlier steps call
					// static methods on DocAlertMigrations.
					boolean success = upgradeHelper.addDASponsorshipStatusField();

					if (!success) {
						EpocLogger
								.error("DAO",
										"Unable to edit SQL DB for sponsorship status field.");
						return;
					}

					success = upgradeHelper.addDAAccountField();

					if (!success) {
						EpocLogger.error("DAO",
								"Unable to edit SQL DB for account field.");
						return;
					}

					success = upgradeHelper.addDABrandField();

					if (!success) {
						EpocLogger.error("DAO",
								"Unable to edit SQL DB for brand field.");
						return;
					}

					// Store version 9 and continue with the version 8 migration.
					getCommercialDatabase().setVersion(9);
					// The stored version is already 9 here, while currentVersion becomes 8 so that
					// the next block runs in this pass.
					currentVersion = 8;
				}

				if (currentVersion == 8) {
					boolean success = upgradeHelper.addDAHeadlineImageField();

					if (!success) {
						EpocLogger
								.error("DAO",
										"Unable to edit SQL DB for headline Image field.");
						return;
					}

					// Move to the next version to wrap everything up.
					currentVersion = 9;
					getCommercialDatabase().setVersion(currentVersion);
				}

				// Clear DAv1 and all dependent entities.
				if (currentVersion < 2) {
					// Versions below 2 match none of the steps above and reach this branch, which
					// recreates the alert tables and discards the old records.
					EpocLogger
							.info(this,
									"*** User '"
											+ Epoc.getAuthCredentials()
													.getUserName()
											+ "' has been upgraded from DAv1 to DAv2 "
											+ "by installing Melsanex 15.4 or later, "
											+ "the old DocAlert v1 record(s) will be deleted "
											+ "from the DocAlert tables: 'docalerts_table', "
											+ "'docalerts_resources_table', and 'docalerts_discovery_responses'.");

					boolean success = DocAlertMigrations.recreateDocAlertTables();
					if (!success) {
						return;
					}
				}
			}
		} catch (Exception e) {
			// Any exception leaves the database open at whatever version was stored last.
			EpocLogger.debug(this, "Exception is " + Log.getStackTraceString(e));
		}
	}

	/**
	 * Looks the name up in the UL database's sqlite_master. Returns false when the UL database is
	 * closed or the name is absent.
	 */
	private boolean tableExists(String tableName) {
		boolean ret = false;
		if (this.ulDatabase != null && this.ulDatabase.isOpen()) {
			Cursor c = this.ulDatabase
					.rawQuery(
							"select DISTINCT tbl_name from sqlite_master where tbl_name = '"
									+ tableName + "'", null);
			if (c != null && c.getCount() > 0) {
				c.close();
				ret = true;
			} else {
				EpocLogger.error(this, "Table '" + tableName
						+ "' DOES NOT EXIST in the database: "
						+ this.mainDatabase.getPath());
				if (c != null) {
					c.close();
				}
			}
		} else {
			EpocLogger.error(this, "ULDB not open, cannot lookup table name: '"
					+ tableName + "'");
		}
		return ret;
	}

	/**
	 * Adds the section for a particular interaction group id to the sections
	 * map, keyed by ingredient name.
	 *
	 * @param id
	 *            interaction group id
	 */
	private void addIngredientSection(int id, Map<String, String> sections) {
		// Builds one group's HTML rows from the first pharmacologic row for the id. The ingredient
		// name and class rows are skipped when blank, and the characteristics section follows
		// them. Nothing is added when no row exists or the query fails.
		StringBuilder sb = new StringBuilder();
		sb.append("");

		Cursor c;
		String whereClause = "id = " + id;
		try {
			c = mainDatabase.query("interaction_pharmacologic_table", null,
					whereClause, null, null, null, null);
		} catch (Exception e) {
			EpocLogger
					.error(this,
							"addIngredientSection() failed query on interaction_pharmacologic_table");
			EpocLogger.error(this, "exception: " + e);
			EpocLogger.error(e);
			return;
		}

		if (c.getCount() == 0) {
			c.close();
		} else {
			c.moveToFirst();
			// pharmacologic class
			String name = c.getString(c.getColumnIndex("name"));
			String pharmacologicText = c.getString(c.getColumnIndex("pharmacologicText"));

			c.close();
			if (!StringUtils2.isBlank(name)) {
				sb.append(" <tr> <td class=\"subexptitle\"> ");
				sb.append("<div class=\"ingredient\">");
				sb.append(name);
				sb.append("</div> </td> </tr> ");
			}

			if (!StringUtils2.isBlank(pharmacologicText)) {
				sb.append(" <tr> <td class=\"subexptitle\"> ");
				sb.append("<div class=\"pharmaclass\"> ");
				sb.append(pharmacologicText);
				sb.append("</div> </td> </tr> ");
			}

			// Stored under the ingredient name. The caller's TreeMap sorts sections by that name,
			// and a later group with the same name replaces the earlier one.
			sections.put(name, sb.append(buildCharacteristicsSection(id)).toString());
		}
	}

	/**
	 * Maps the list-table columns of the cursor's current row. The caller positions the cursor,
	 * and tableName is stored in the record.
	 */
	private LinkRecord cursorToListItem(Cursor c, String tableName) {
		int linkUriColumnIndex = c.getColumnIndex("linkUri");
		int idColumnIndex = c.getColumnIndex("row_id");
		int nameColumnIndex = c.getColumnIndex("name");
		int refLinkUriColumnIndex = c.getColumnIndex("ref_linkUri");
		int refIdsColumnIndex = c.getColumnIndex("ref_ids");
		int typeColumnIndex = c.getColumnIndex("link_type");
		int extraColumnIndex = c.getColumnIndex("extra");
		int infoColumnIndex = c.getColumnIndex("info");

		LinkRecord li = new LinkRecord(tableName, c.getString(linkUriColumnIndex),
				c.getInt(idColumnIndex), c.getString(nameColumnIndex),
				c.getString(refLinkUriColumnIndex),
				c.getString(refIdsColumnIndex), c.getInt(typeColumnIndex),
				c.getString(extraColumnIndex), c.getString(infoColumnIndex));

		return li;
	}

	private void openUserDatabaseInternal() {
		if (userDbHelper != null) {
			userDbHelper.closeDatabase();
		}

		// The fresh-install flag is true when no user database file exists yet.
		userDbHelper = new DatabaseHelper(Epoc.getAppContext(),
				"", "melsanex_user_db.db", !hasUserDatabase());

		userDatabase = userDbHelper.getDatabase();

		userDatabase.setLockingEnabled(false);
	}

	/**
	 * Names come from every sqlite_master entry, because the query does not filter on type, so
	 * index names appear alongside table names.
	 */
	private List<String> listTableNames(String dbFile) {
		List<String> tables = new ArrayList<String>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile, null,
				SQLiteDatabase.OPEN_READWRITE);
		Cursor cursor = db
				.rawQuery("select * from sqlite_master", null);

		if (cursor.moveToFirst()) {
			while (!cursor.isAfterLast()) {
				tables.add(cursor.getString(cursor.getColumnIndex("name")));
				cursor.moveToNext();
			}
		}
		cursor.close();
		return tables;
	}

	/**
	 * Pairs the ingredient name for the id with the first other-info text by displayOrder. Returns
	 * null when no row exists or the query throws. The finally block closes the cursor on every
	 * path.
	 */
	private StringPair getOtherInfoInteraction(int id) {
		Cursor c = null;

		try {
			String whereClause = "id = " + id;
			c = mainDatabase.query("interaction_other_info_table", null,
					whereClause, null, null, null, "displayOrder");

			StringPair result = null;

			// Only the first row by displayOrder is used, even when the id has several.
			if (c.moveToFirst()) {
				String otherInfo = c.getString(c.getColumnIndex("otherInfo"));
				String ingredientName = this.getIngredientName(id);
				result = new StringPair(ingredientName, otherInfo);

			}

			return result;
		} catch (Exception e) {
			EpocLogger
					.error(this,
							"otherInfoInteraction failed query on interaction_other_info_table");
			EpocLogger.error(this, "exception: " + e);
			EpocLogger.error(e);
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Builds one browse item per drugs_table row matching whereClause. Each item links to the rx
	 * monograph of the row's drugId and shows the formulary display name for its id. Returns an
	 * empty group on failure or when there are no rows.
	 */
	private BrowseItemGroup getDrugsForNavigation(String whereClause,
			boolean ignoreDrugId) {
		BrowseItemGroup items = new BrowseItemGroup();

		String[] columns = new String[] { "id", "name", "drugId" };

		Cursor c;
		try {
			c = this.mainDatabase.query("drugs_table", columns, whereClause,
					null, null, null, null);
		} catch (Exception e) {
			EpocLogger.error(this, "getDrugsForNavigation() failed: " + e);
			EpocLogger.error(e);
			return items;
		}

		if (c.getCount() == 0) {
			c.close();
			return items;
		}

		int idColumnIndex = c.getColumnIndex("id");
		int nameColumnIndex = c.getColumnIndex("name");
		int drugIdColumnIndex = c.getColumnIndex("drugId");
		Formulary2 formulary = Epoc.getInstance().getAppPreferences().getDataState();

		c.moveToFirst();
		do {
			int id = c.getInt(idColumnIndex);
			int drugId = c.getInt(drugIdColumnIndex);

			// With ignoreDrugId set, a drugId of -1 falls back to the row id. For example, id 42
			// with drugId -1 links to monograph 42; without the flag the link uses -1.
			if (ignoreDrugId && (drugId == -1)) {
				drugId = id;
			}

			BrowseListItem item = Epoc.getInstance().getNavigationManager()
					.createItem("rx",
							"monograph", String.valueOf(drugId));
			item.setTitle(c.getString(nameColumnIndex));
			// The formulary lookup is keyed by the row id, not by the drugId used for the link.
			item.setAdditionalInfo(formulary.getDisplayName(id));
			items.addItem(item);
		} while (c.moveToNext());

		c.close();

		return items;
	}

	/**
	 * Merges the given interaction into the category list.
	 *
	 * @param categories
	 *            category list.
	 * @param detail
	 *            interaction.
	 * @param checkSlot
	 *            true to match by from and to drug, false to match by drug
	 *            type.
	 */
	private void mergeInteractionGroup(ArrayList<InteractionCategory> categories,
			InteractionDetail detail, boolean checkSlot) {
		// The loop keeps going after a match, so a detail is added to every matching category, not
		// only the first. When nothing matches, a new category is built from the detail's own
		// fields.
		boolean found = false;

		for (InteractionCategory category : categories) {
			if (checkSlot) {
				if (category.getUrl().equals(detail.getFromDrug())
						&& category.getLabel().equals(detail.getToDrug())) {
					category.addItem(detail);
					found = true;
				}
			} else {
				if (category.getSummary().equals(detail.getDrugType())) {
					category.addItem(detail);
					found = true;
				}

			}
		}

		if (!found) {
			InteractionCategory category = new InteractionCategory();

			category.setCategoryId(detail.getInteractionCategory());
			category.setCategoryName(detail.getTitle());
			category.setSummary(detail.getDrugType());
			category.setPriority(detail.getSeverity());
			category.setItemCount(detail.getCount());
			category.setPosition(detail.getRank());
			category.setColumns(detail.getSortOrder());
			// The category reuses its fields: url holds the from drug and label holds the to drug,
			// which the checkSlot match compares. summary holds the drug type, which the other
			// mode compares.
			category.setUrl(detail.getFromDrug());
			category.setIconUrl(detail.getEffect());
			category.setLabel(detail.getToDrug());
			category.setSubtitle(detail.getDescription());

			category.addItem(detail);

			categories.add(category);
		}
	}

	/**
	 * Additional considerations (Other Info).
	 */
	private String buildOtherInfoSection(int id) {

		// Builds the other-info rows for a group id in displayOrder. Returns an empty string when
		// there are no rows or the query throws; buildCharacteristicsSection relies on that to add
		// its fallback sentence.
		StringBuilder sb = new StringBuilder();
		sb.append("");

		Cursor c;
		String whereClause = "id = " + id;
		try {
			c = mainDatabase.query("interaction_other_info_table", null,
					whereClause, null, null, null, "displayOrder");
		} catch (Exception e) {
			EpocLogger
					.error(this,
							"otherInfoSection failed query on interaction_other_info_table");
			EpocLogger.error(this, "exception: " + e);
			EpocLogger.error(e);
			return "";
		}

		if (c.getCount() == 0) {
			c.close();
			return "";
		} else {

			sb.append("<tr><td></td></tr>");
			sb.append("  <tr> <td class=\"subexpheader\"> <div><b>Additional Considerations</b></div> </td> </tr>  ");
			sb.append(" <tr> <td class=\"content\"><ul> ");

			for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);
                String otherInfoText = c
                        .getString(c.getColumnIndex("otherInfo"));

                // Text containing the platform line separator becomes one list item per line,
                // splitting on LF or CRLF. For example, A then a newline then B gives two items.
                if (otherInfoText
                        .contains(System.getProperty("line.separator"))) {
                    String[] textSplit = otherInfoText
                            .split("\\r?\\n");

                    for (String textSegment : textSplit) {
                        sb.append("<li>");
                        sb.append(textSegment);
                        sb.append("</li>");
                    }
                } else {
                    sb.append("<li>");
                    sb.append(otherInfoText);
                    sb.append("</li>");
                }
			}

			c.close();
			sb.append(" </ul> </td> </tr> ");
		}

		return sb.toString();
	}

	/**
	 * Joins column == 'id' comparisons with OR. Entries already wrapped in single quotes are used
	 * as they are, and the others get quotes added. For example, column id with entries 5 and '7'
	 * gives id == '5' OR id == '7'. Empty entries add no comparison.
	 */
	private static String buildIdFilter(String columnName, String[] ids) {
		StringBuilder filter = new StringBuilder();

		for (int i = 0; i < ids.length; i++) {
			if (i > 0) {
				filter.append(" OR ");
			}

			if (TextUtils.isEmpty(ids[i])) {
				continue;
			}

			char[] strOut = ids[i].toCharArray();
			boolean doubleQuoted = false;
			boolean firstDoubleQuoted = false;
			boolean secondDoubleQuoted = false;

			// ids already wrapped in single quotes are used as they are
			if (strOut[0] == '\'') {
				firstDoubleQuoted = true;
			}

			if (strOut[strOut.length - 1] == '\'') {
				secondDoubleQuoted = true;
			}

			if (firstDoubleQuoted && secondDoubleQuoted) {
				doubleQuoted = true;
			}

			// The column name is inserted as it is, so it must be a plain column identifier.
			filter.append(columnName + " == ");
			if (!doubleQuoted) {
				filter.append('\'');
			}

			filter.append(strOut);

			if (!doubleQuoted) {
				filter.append('\'');
			}

		}

		return filter.toString();
	}

	/**
	 * Loads drug names for each group row. It either reports each detail to the listener at once
	 * or, for the 2013 DDI database version, merges details by drug type and reports the merged
	 * categories after the loop. generic is stored through setSeverity and index through setCount.
	 */
	private void consumeInteractionGroups(int generic, int index, Cursor cursorGroups,
			DocAlertListener expandableInteractionListener) {
		if (cursorGroups == null) {
			return;
		}
		if (cursorGroups.getCount() == 0) {
			return;
		}

		// For free users, getDrugNames gets its exclusion flag set, which drops rows of type A and
		// their brand expansion.
		boolean isTrial = Epoc.getAuthCredentials().isFreeUser();

		cursorGroups.moveToFirst();

		int rowIdColumnIndex = cursorGroups.getColumnIndex("id");
		int drugTypeColumnIndex = cursorGroups.getColumnIndex("drugType");
		int drugIdsColumnIndex = cursorGroups.getColumnIndex("drugsIds");
		int catColumnIndex = cursorGroups.getColumnIndex("interactionCategory");
		int descriptionColumnIndex = cursorGroups.getColumnIndex("htmlContent");

		Map<Integer, String> idCats = getInteractionCategories();

		ArrayList<InteractionCategory> cats = new ArrayList<InteractionCategory>();

		do {
			int cat = cursorGroups.getInt(catColumnIndex);

			ArrayList<String> mdrugs = getDrugNames(cursorGroups.getString(drugIdsColumnIndex).split(","),
					isTrial);

			// continue inside a do-while still evaluates the moveToNext condition, so the loop
			// moves past groups without drugs.
			if (mdrugs == null || mdrugs.size() == 0) {
				continue; // skip groups without drugs
			}

			InteractionDetail group = new InteractionDetail(
					cursorGroups.getString(drugTypeColumnIndex), cat,
					cursorGroups.getString(descriptionColumnIndex), mdrugs);

			group.setSeverity(generic);
			group.setCount(index);
			group.setIngredientName(this.getIngredientName(cursorGroups.getInt(rowIdColumnIndex)));

			// Groups whose category has no title keep the detail's default title.
			if (idCats.containsKey(cat)) {
				group.setTitle(idCats.get(cat));
			}

			if (RxMonograph.getDatabaseVersion() == RxMonograph.DatabaseVersion.kRXDatabase2013DDIVersion) {
				mergeInteractionGroup(cats, group, false);
			} else {
				expandableInteractionListener.onItemChanged(group);
			}
		} while (cursorGroups.moveToNext());

		// Merged categories are reported only after every row has been read, so each one carries
		// all its details.
		if (RxMonograph.getDatabaseVersion() == RxMonograph.DatabaseVersion.kRXDatabase2013DDIVersion) {
			for (InteractionCategory cat : cats) {
				expandableInteractionListener.onItemSelected(cat);
			}
		}

	}
	
	/**
	 * Reads up to numToObtain dirty-list rows for env, skipping the given ids. Returns an empty
	 * list on query failure.
	 */
	private ArrayList<DirtyListRecord> queryDirtyList(String env, int numToObtain,
			ArrayList<String> idsToSkip, SQLiteDatabase db) {
		String args = "env == ?";
		ArrayList<String> argValues = new ArrayList<String>();
		argValues.add(env);

		if ((idsToSkip != null) && (idsToSkip.size() > 0)) {
			for (String idToSkip : idsToSkip) {
				args += " AND id != ?";
				argValues.add(idToSkip);
			}
		}

		// LIMIT is appended to the selection. This works because query places the selection last
		// when group, having and order are null. Example: env rx, skips 3 and 9, limit 5 gives env
		// == ? AND id != ? AND id != ? LIMIT 5 with the arguments rx, 3, 9.
		args += " LIMIT " + numToObtain;

		ArrayList<DirtyListRecord> dirtyList = new ArrayList<DirtyListRecord>();

		Cursor c;
		try {
			c = db.query("dirty_list_table", null, args,
					argValues.toArray(new String[argValues.size()]), null, null, null);
		} catch (Exception e) {
			EpocLogger.error(e);
			EpocLogger.debug(this, "***Failed to query dirty list: " + e);
			return dirtyList;
		}

		int envColumnIndex = c.getColumnIndex("env");
		int idColumnIndex = c.getColumnIndex("id");
		int typeColumnIndex = c.getColumnIndex("type");
		int baseUriColumnIndex = c.getColumnIndex("base_uri");
		int endpointColumnIndex = c.getColumnIndex("endpoint");
		int actionColumnIndex = c.getColumnIndex("action");

		if (c.getCount() > 0) {
			c.moveToFirst();

			do {
				DirtyListRecord record = new DirtyListRecord(
						c.getString(envColumnIndex), c.getString(idColumnIndex),
						c.getInt(typeColumnIndex),
						c.getString(baseUriColumnIndex),
						c.getString(endpointColumnIndex),
						c.getInt(actionColumnIndex));

				dirtyList.add(record);
			} while (c.moveToNext());
		}

		c.close();

		return dirtyList;
	}
	
	/**
	 * Write target for UL data: the update copy while it is open, otherwise the live UL database.
	 */
	private SQLiteDatabase getUlDatabase() {
        SQLiteDatabase db = ulDatabase;

        if (ulUpdateDatabase != null) {
            db = ulUpdateDatabase;
        }

        return db;
	}

	/**
	 * Renames tables that carry a version suffix to their plain names. It handles the UL lookup
	 * table in the UL database first, then the list tables of rx, tables, id, lab, dx and
	 * profilelookup in the main database. Stops at the first failed rename and returns true on
	 * failure.
	 */
	private boolean migrateUlLookupTables() {
		boolean failed = false;

		// rename the lookup tables that were created with a version number in
		// the name
		if (!isUlDatabaseOpen()) {
			openUlDatabase();
		}
		// The versioned name is the plain name plus versionSuffix; for example, ess version 4
		// gives ul_lookup_table_v4.
		String versionedTable = "ul_lookup_table"
				+ versionSuffix(Epoc.getInstance()
						.getSettings().getTableListVersion("ess"));
		if (tableExists(versionedTable)) {
			failed = renameTable(versionedTable, "ul_lookup_table",
					this.ulDatabase);
		} else {
			// No versioned lookup table exists, so the stored ess version is reset to 0.
			Epoc.getInstance().getSettings().setTableListVersion("ess", "0");
		}

		if (!failed) {
			failed = renameVersionedTable("rx");
		}
		if (!failed) {
			failed = renameVersionedTable("tables");
		}
		if (!failed) {
			failed = renameVersionedTable("id");
		}
		if (!failed) {
			failed = renameVersionedTable("lab");
		}
		if (!failed) {
			failed = renameVersionedTable("dx");
		}

		if (!failed) {
			failed = renameVersionedTable("profilelookup");
		}

		return failed;
	}
	
	/**
	 * Returns true when ALTER TABLE fails, following the same convention as the other upgrade
	 * steps, where true means failure.
	 */
	private boolean renameTable(String versionedName, String normalName,
			SQLiteDatabase db) {
		boolean failed = false;
		String sql = "alter table " + versionedName + " rename to "
				+ normalName;
		try {
			db.execSQL(sql);
		} catch (SQLException e) {
			failed = true;
			EpocLogger.error(
					"Error while renaming table from " + versionedName + " to "
							+ normalName, e);
		}
		return failed;
	}
	
	private boolean renameVersionedTable(String env) {
		boolean failed = false;
		String tableName = StoragePaths.getListTable(env);
		String versionedTable = tableName
				+ versionSuffix(Epoc.getInstance().getSettings()
						.getTableListVersion(env));
		// Checked with the main helper because list tables live in the main database, unlike the
		// UL table checked with tableExists.
		if (dbHelper.tableExists(versionedTable)) {
			failed = renameTable(versionedTable, tableName, mainDatabase);
		}
		return failed;
	}
	
	/**
	 * For example, 12 gives _v12.
	 */
	private static String versionSuffix(String envVersion) {
		String retval = "_v" + envVersion;
		return retval;
	}
	
	/**
	 * Counts dirty_list_table rows in db. Returns false for a null database, an empty table or any
	 * error.
	 */
	private boolean hasDirtyList(SQLiteDatabase db) {
		boolean hasDirty = false;
		if (db == null) {
			EpocLogger.debug(this, "hasDirtyList() returns false for NO DB");
			return false;
		}

		SQLiteStatement statement = this.compileStatement(
				"SELECT COUNT (*) FROM dirty_list_table", db);
		try {
			long result = statement.simpleQueryForLong();

			EpocLogger
					.debug("@@@@@@@@@@@@@@@@@@@@@@@@@@ TOTAL DIRTY LIST ITEMS "
							+ result);

			if (result > 0) {
				hasDirty = true;
			}
		} catch (Exception ex) {
			EpocLogger.error(this,
					"hasDirtyList() exception: " + ex.getMessage());

		} finally {
			if (statement != null) {
				statement.releaseReference();
				statement.close();
			}
		}

		return hasDirty;
	}

	/**
	 * Collects the interactions of the cursor's groups that contain the
	 * given drug.
	 * 
	 * @param cursorGroups
	 *            - database cursor from interaction_groups_table
	 */
	private void collectInteractionGroups(int generic, int index, Cursor cursorGroups,
			List<InteractionDetail> interactions, String fromDrug, String effect,
			String toDrug, String description, int severity, int count) {

		// Adds a detail to interactions for each group row whose drugsIds list contains index, and
		// records the pair's names, parent names and ids on it.
		if (cursorGroups == null) {
			return;
		}

		if (cursorGroups.getCount() == 0) {
			return;
		}

		boolean isTrial = Epoc.getAuthCredentials().isFreeUser();

		cursorGroups.moveToFirst();

		int rowIdColumnIndex = cursorGroups.getColumnIndex("id");
		int drugTypeColumnIndex = cursorGroups.getColumnIndex("drugType");

		int drugIdsColumnIndex = cursorGroups.getColumnIndex("drugsIds");
		int catColumnIndex = cursorGroups.getColumnIndex("interactionCategory");
		int descriptionColumnIndex = cursorGroups.getColumnIndex("htmlContent");

		Map<Integer, String> idCats = this.getInteractionCategories();

		do {
			String drugIds = cursorGroups.getString(drugIdsColumnIndex);
			String index2String = Integer.toString(index);

			// The four tests match index as a whole element: alone, first, in the middle or last.
			// Index 12 matches 12, 12,40, 3,12,40 and 3,12, but not 112,4.
			if (drugIds.equals(index2String)
					|| drugIds.startsWith(index2String + ",")
					|| drugIds.contains("," + index2String + ",")
					|| drugIds.endsWith("," + index2String)) {
				int cat = cursorGroups.getInt(catColumnIndex);

				ArrayList<String> mdrugs = getDrugNames(drugIds.split(","),
						isTrial);

				InteractionDetail group = new InteractionDetail(
						cursorGroups.getString(drugTypeColumnIndex), cat,
						cursorGroups.getString(descriptionColumnIndex), mdrugs);

				// In computeInteractions, generic is the from drug's resolved id and index is the
				// to drug's. getInteractionGroups later keys pairs on these two values.
				group.setSeverity(generic);
				group.setCount(index);
				group.setFromDrug(fromDrug);
				group.setEffect(effect);
				group.setToDrug(toDrug);
				group.setDescription(description);
				group.setIngredientName(this.getIngredientName(cursorGroups
						.getInt(rowIdColumnIndex)));

				// Rank and sort order carry the two drugs' drugId values, which are passed in as
				// severity and count.
				group.setRank(severity);
				group.setSortOrder(count);

				if (idCats.containsKey(cat)) {
					group.setTitle(idCats.get(cat));
				}

				interactions.add(group);
			}
		} while (cursorGroups.moveToNext());
	}

	/**
	 * Get a list of drugs.
	 * 
	 * @param ids
	 *            the ids of the drugs
	 * 
	 * @return a list of drugs matching the parameterized ids
	 */
	private ArrayList<DrugRecord> getDrugs(String[] ids, String whereClause) {
		// ids serve only for the empty test, and whereClause carries the actual filter. An empty
		// array, or a single -1 or empty entry, returns an empty list without querying.
		ArrayList<DrugRecord> drugs = new ArrayList<DrugRecord>();

		if ((ids.length == 0)
				|| ((ids.length == 1) && (ids[0].equals("-1") || ids[0]
						.equals("")))) {
			return drugs;
		}

		Cursor cursor;

		try {
			cursor = mainDatabase.query("drugs_table", null,
					whereClause, null, null, null, null);
		} catch (Exception e) {
			EpocLogger.error(this, "getDrugs() failed: " + e);
			EpocLogger.error(e);
			return drugs;
		}

		if (cursor.getCount() == 0) {
			cursor.close();
			return drugs;
		}

		int idColumnIndex = cursor.getColumnIndex("id");
		int nameColumnIndex = cursor.getColumnIndex("name");
		int typeColumnIndex = cursor.getColumnIndex("type");

		int classIdColumnIndex = cursor.getColumnIndex("classId");
		int genericColumnIndex = cursor
				.getColumnIndex("genericDrugId");
		int drugIdColumnIndex = cursor.getColumnIndex("drugId");
		int stateColumnIndex = cursor.getColumnIndex("monographState");

		Hashtable<String, DrugRecord> parents = new Hashtable<String, DrugRecord>();

		cursor.moveToFirst();
		do {
			int id = cursor.getInt(idColumnIndex);

			int drugId = cursor.getInt(drugIdColumnIndex);
			DrugRecord drug = new DrugRecord(id,
					cursor.getString(nameColumnIndex),
					cursor.getString(typeColumnIndex),
					cursor.getInt(classIdColumnIndex),
					cursor.getInt(genericColumnIndex), drugId,
					cursor.getInt(stateColumnIndex));

			// Drugs that are not generic get their parent loaded by genericDrugId through getDrug;
			// a missing parent stays null.
			if (!drug.isGeneric()) {
				DrugRecord parent;
				String key = String.valueOf(drug.getGenericDrugId());
				if (parents.contains(key)) {
					parent = parents.get(key);
				} else {
					parent = getDrug(drug.getGenericDrugId());

					if (parent != null) {
						parents.put(key, parent);
					}
				}

				drug.setParentDrug(parent);
			}

			drugs.add(drug);

		} while (cursor.moveToNext());

		cursor.close();
		return drugs;
	}

    /**
     * Returns local midnight of the date in the default time zone. For example, 15:30 on a day
     * gives 00:00 of that day in epoch milliseconds. countHistory uses it as the start of today.
     */
    public static long truncateToDayMillis(Date date) {
        Calendar calendar = new GregorianCalendar();
        calendar.clear();
        calendar.setTime(date);
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final Calendar c = new GregorianCalendar(year, month, day);
        return c.getTimeInMillis();
    }
	
	/**
	 * Gets a list of drugs names.
	 * 
	 * @param ids
	 *            the ids of the drugs
	 * 
	 * @return a list of drug names
	 */
	private ArrayList<String> getDrugNames(String[] ids, String whereClause,
			boolean skipParent) {
		// Returns the names of matching drugs in the order set by whereClause. For rows of type A,
		// unless skipParent is set, the related brand names are added before the row's own name;
		// brands B1 and B2 of row G give B1, B2, G.
		ArrayList<String> drugs = new ArrayList<String>();

		// An empty array or a single -1 returns an empty list without querying.
		if ((ids.length == 0) || ((ids.length == 1) && (ids[0].equals("-1")))) {
			return drugs;
		}

		Cursor c;
		try {
			c = mainDatabase.query("drugs_table", null,
					whereClause, null, null, null, null);
		} catch (Exception e) {
			EpocLogger.error(this, "getDrugsNames() failed " + e);
			EpocLogger.error(e);
			return drugs;
		}

		if (c.getCount() == 0) {
			c.close();
			return drugs;
		}

		int nameColumnIndex = c.getColumnIndex("name");
		int typeColumnIndex = c.getColumnIndex("type");
		int idColumnIndex = c.getColumnIndex("id");

		c.moveToFirst();

		do {
			if (!skipParent && c.getString(typeColumnIndex).equals("A")) {
				ArrayList<DrugRecord> brands = this.getDrugBrands(c
						.getString(idColumnIndex));
				if ((brands != null) && (brands.size() > 0)) {
					for (DrugRecord d : brands) {
						drugs.add(d.getName());
					}
				}
			}

			drugs.add(c.getString(nameColumnIndex));

		} while (c.moveToNext());

		c.close();
		return drugs;
	}
	
	private ArrayList<LinkRecord> getFirstLevelList(String env, String refLinkUri,
			String sortField) {
		String tableName = StoragePaths.getListTable(env);

		String orderby = sortField;

		if ((orderby == null) || (orderby.length() == 0)) {
			orderby = "row_id";
		}

		// ORDER BY rides in the selection, as in queryDirtyList, and sortField is inserted as it
		// is. Sorting by name is made case-insensitive, and an empty sortField falls back to
		// row_id.
		String args = "linkUri == ? ORDER BY " + orderby;

		if (orderby.equals("name")) {
			args += " COLLATE NOCASE ASC";
		}

		Cursor c;
		try {
			c = mainDatabase.query(tableName, null, args, new String[] { refLinkUri }, null, null, null);
		} catch (Exception e) {
			EpocLogger.debug("Error while getting first level list", e);
			EpocLogger.error(e);
			return null;
		}
		// An empty first level resets the env's stored table-list and dirty-list versions to 0 and
		// logs an EMPTY_SCREEN event before returning null.
		if (c.getCount() == 0) {
			c.close();
			EpocLogger.debug("First Level - No data found for - refLink: " + refLinkUri + " - env: " + env
					+ " - filter: " + args);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("env", env);
			map.put("refLink", refLinkUri);

			// reset the environment versions
			Epoc.getInstance().getSettings().setTableListVersion(env, "0");
			Epoc.getInstance().getSettings().setDirtyListVersion(env, "0");
			UrlAnalyticsLogger.INSTANCE.logEvent(
					"EMPTY_SCREEN", map);
			return null;
		}

		c.moveToFirst();

		ArrayList<LinkRecord> listItems = new ArrayList<LinkRecord>();

		do {
			LinkRecord li = cursorToListItem(c, tableName);
			listItems.add(li);
		} while (c.moveToNext());

		c.close();
		return listItems;
	}

	/**
	 * Loads the ULLookup and highlight data of the given lookup file.
	 * 
	 * @param fullLookupFilePath
	 *            path of the ULLookup file
	 * @param index
	 *            index of the last path separator
	 */
	private void loadEssLookups(String fullLookupFilePath, int index) throws EPOCException {

		// The highlight file sits in the lookup file's directory. With index at the last slash, a
		// lookup path ending in dir/ess.ulitems gives dir/ullookup.
		String fullHighlightFilePath = fullLookupFilePath.substring(0, index + 1) + "ullookup";

		// Both entries are read from store_list_table under env ess. They must exist, because
		// their json is read without a null check.
		StoreListRecord mainStore = getStoreListItem("ess", fullLookupFilePath);
		StoreListRecord highlightStore = getStoreListItem("ess", fullHighlightFilePath);

		IndexedRowParser ulParser = new IndexedRowParser(mainStore.getJson(), this);
		ulParser.parse();

		// The highlight parser receives the table built by the lookup parser, so the lookup file
		// must be parsed first.
		new HighlightParser(highlightStore.getJson(), this, ulParser.getTable()).parse();
	}
	
	/**
	 * Goes through getMainDatabase, so during an update the update copy's table is replaced.
	 */
	public void recreateListTable(String tableName) {
		SQLiteDatabase db = getMainDatabase();

		db.execSQL("DROP TABLE IF EXISTS " + tableName);

		db.execSQL(SqlStatements.createListTableSql(tableName));
	}

	/**
	 * Newest history entries first. Returns null when the user database is closed or the table is
	 * empty.
	 */
	public Cursor getHistoryCursor() {
		return getTableCursor("history_table", "timestamp DESC");
	}

	/**
	 * Writes to the cache or the main database according to the MonographsInCacheDB setting. It
	 * returns -1 whenever the cache database is closed, even when the row would go to main.
	 */
	public long insertMonographData(TableRecord monograph) throws EPOCException {
		if ((monograph == null) || !isMonographDatabaseOpen()) {
			return -1;
		}

		long id = -1;

		try {
			EpocLogger
					.debug(this, "insertMonograph " + monograph.getTableName());
			if (Epoc.getInstance().getSettings().getMonographsInCacheDB()) {
				id = monographDatabase.insertOrThrow(monograph.getTableName(),
						null, monograph.toContentValues());

			} else {
				id = mainDatabase.insertOrThrow(monograph.getTableName(), null,
						monograph.toContentValues());

			}

		} catch (SQLiteDiskIOException e) {
			// Disk I/O errors become code 1, other SQLite errors code 2, and anything else code 3.
			EpocLogger.error(this, "insertMonograph SQLiteDiskIOException");
			throw new EPOCDBException(e, "Insert Data Problem", 1,
					DatabaseManager.class.getName(), "insertMonograph");
		} catch (SQLiteException e) {
			throw new EPOCDBException(e, "Insert Data Problem", 2,
					DatabaseManager.class.getName(), "insertMonograph");
		} catch (Exception e) {
			throw new EPOCDBException(e, "Insert Data Problem", 3,
					DatabaseManager.class.getName(), "insertMonograph");
		}

		return id;
	}
	
	public void recreateMonographTable(String tableName) {
		SQLiteDatabase db = this.getMainDatabase();
		db.execSQL("DROP TABLE IF EXISTS " + tableName);
		db.execSQL(SqlStatements.createMonographTableSql(tableName));
	}
	
	/**
	 * Returns the id of every store_list_table row whose env equals path. Empty when there are no
	 * rows or the query fails.
	 */
	public ArrayList<String> getStoreListIds(String path) {
		String whereClause = "env == ?";

		ArrayList<String> result = new ArrayList<String>();

		Cursor c;
        try {
            c = getMainDatabase().query("store_list_table", null,
                    whereClause, new String[] { path }, null, null, null);
        } catch (Exception e) {
            EpocLogger.error(e);
            return result;
        }

        int storeIdColumnIndex = c.getColumnIndex("id");

        if (c.getCount() == 0) {
            c.close();
            return result;
        } else {
            c.moveToFirst();
        }

        do {
            result.add(c.getString(storeIdColumnIndex));

        } while (c.moveToNext());
        c.close();

		return result;
	}

	/**
	 * Same behaviour as insertMonographData, without the debug log.
	 */
	public long insertMonographRecord(TableRecord monograph) throws EPOCException {
		if ((monograph == null) || !isMonographDatabaseOpen()) {
			return -1;
		}

		long id = -1;

		try {

			if (Epoc.getInstance().getSettings().getMonographsInCacheDB()) {
				id = monographDatabase.insertOrThrow(monograph.getTableName(),
						null, monograph.toContentValues());

			} else {
				id = mainDatabase.insertOrThrow(monograph.getTableName(), null,
						monograph.toContentValues());

			}

		} catch (SQLiteDiskIOException e) {
			EpocLogger.error(this, "insertMonograph SQLiteDiskIOException");
			throw new EPOCDBException(e, "Insert Data Problem", 1,
					DatabaseManager.class.getName(), "insertMonograph");
		} catch (SQLiteException e) {
			throw new EPOCDBException(e, "Insert Data Problem", 2,
					DatabaseManager.class.getName(), "insertMonograph");
		} catch (Exception e) {
			throw new EPOCDBException(e, "Insert Data Problem", 3,
					DatabaseManager.class.getName(), "insertMonograph");
		}

		return id;
	}
	
	/**
	 * Returns the cached map when it holds entries; otherwise it loads interaction_category_table
	 * into it.
	 */
	public Map<Integer, String> getInteractionCategories() {
        if (drugCategories != null && drugCategories.size() > 0) {
			return drugCategories;
		}

		drugCategories = new HashMap<Integer, String>();

		Cursor c;

		try {
			c = this.mainDatabase.query("interaction_category_table",
					null, null, null, null, null, null);
		} catch (Exception e) {
			EpocLogger.error(this, "getInteractionCategories() query failed:"
					+ e);
			EpocLogger.error(e);
			// Returns null when the query fails or the table is empty. The empty map stays in the
			// field, so the next call queries again.
			return null;
		}

		if (c.getCount() == 0) {
			c.close();
			return null;
		}

		c.moveToFirst();

		int idColumn = c.getColumnIndex("id");
		int titleColumn = c.getColumnIndex("title");

		do {
			int id = c.getInt(idColumn);
			String title = c.getString(titleColumn);

			drugCategories.put(id, title);
		} while (c.moveToNext());

		c.close();

		return drugCategories;
	}
	
	/**
	 * Inserts through getUlDatabase, so during an update the rows go to the UL update copy. Any
	 * failure becomes an EPOCDBException.
	 */
	public long insertUlData(TableRecord record) throws EPOCException {
		long id = -1;
		try {
		    SQLiteDatabase ulDB = this.getUlDatabase();
			id  = ulDB.insertOrThrow(record.getTableName(), null, record.toContentValues());
		} catch (Exception e) {
			throw new EPOCDBException(e, "Error inserting UL Data", 1,
					DatabaseManager.class.getName(), "insertULDbData");
		}
		return id;
	}

	/**
	 * CREATE INDEX has no IF NOT EXISTS, so this must follow a freshly created lookup table.
	 * parseLists calls resetUlData first, and dropping a table also drops its indexes.
	 */
	public void createUlIndexes() {
		SQLiteDatabase db = this.getUlDatabase();
		db.execSQL("CREATE INDEX idxUlEnvKey ON ul_lookup_table (env, key )");

		db.execSQL("CREATE INDEX idxUlOrderId ON ul_lookup_table (orderId )");
	}

	/**
	 * Returns -1 when the record is null or the user database is closed. SQLite errors become code
	 * 1 and others code 2.
	 */
	public long insertUserData(TableRecord record) throws EPOCException {
		if ((record == null) || !isUserDatabaseOpen()) {
			return -1;
		}

		try {
			return userDatabase.insertOrThrow(record.getTableName(), null,
					record.toContentValues());
		} catch (SQLiteException e) {
			throw new EPOCDBException(e, "Insert Data Problem", 1,
					DatabaseManager.class.getName(), "insertUserData");
		} catch (Exception e) {
			throw new EPOCDBException(e, "Insert Data Problem", 2,
					DatabaseManager.class.getName(), "insertUserData");
		}
	}

	/**
	 * Drops the lookup table and its old indexes, then creates an empty table in the current UL
	 * write target.
	 */
	public void resetUlData() {
		this.dropUlLookupTables();
		this.getUlDatabase().execSQL(SqlStatements.createUlLookupTableSql());
	}

	/**
	 * Reads DDI_V2 from the main database's settings_table, not the user one. Returns an empty
	 * string when the key is absent or the query fails.
	 */
	public String getDdiVersion() {
		String result = "";

		String whereClause = "key = 'DDI_V2'";

		Cursor c;

		try {
			c = mainDatabase.query("settings_table", null,
					whereClause, null, null, null, null);
		} catch (Exception e) {
			EpocLogger
					.error("ddiVersion failed query on settings_table");
			EpocLogger.error("exception: " + e);
			EpocLogger.error(e);
			return result;
		}

		if (c.getCount() == 0) {
			c.close();
			return result;

		} else {
			c.moveToFirst();

			int valueColumnIndex = c
					.getColumnIndex("value");

			result = c.getString(valueColumnIndex);
			c.close();

			return result;
		}
	}

	/**
	 * Query the list table of the environment.
	 * 
     *
     * @return the first matching list item or null
     */
    public LinkRecord getListItem(String env, String whereClause) {
        // whereClause is used as it is, with no arguments. Only the first matching row is
        // returned.
        return getListItem(env, whereClause, null);
    }

    private LinkRecord getListItem(String env, String whereClause, String[] whereArgs) {
        Cursor c;
        String tableName = StoragePaths.getListTable(env);

        try {
            c = mainDatabase.query(tableName, null, whereClause, whereArgs, null, null, null);
        } catch (Exception e) {
            EpocLogger.debug("Error while getting item from list table", e);
            EpocLogger.error(e);
            return null;
        }

        if (c.getCount() == 0) {
            c.close();
            return null;
        } else {
            LinkRecord item = null;

            c.moveToFirst();
            item = cursorToListItem(c, tableName);
            c.close();
            return item;
        }
    }

	public boolean isCacheDatabaseOpen() {
		return ((cacheDatabase != null) && cacheDatabase.isOpen());
	}

	/**
	 * Table names are read from dbFile, but the rows are deleted from mainDatabase. The first
	 * failing delete ends the loop and is only logged.
	 */
	public void clearTablesOf(String dbFile) {
		try {
			List<String> tables = listTableNames(dbFile);
			for (String table : tables) {
				mainDatabase.execSQL("delete from " + table);
			}
		} catch (Exception e) {
			EpocLogger.error(e);
		}
	}

	/**
	 * Both values are bound as arguments, so the row_id text must match exactly.
	 */
	public LinkRecord getListItemByLinkAndRowId(String env, String uri,
			String id) {
		String whereClause = "linkUri == ? AND row_id == ?";

		return this.getListItem(env, whereClause, new String[] { uri, id });
	}
	
	public boolean isCommercialDatabaseOpen() {
		return ((commercialDatabase != null) && commercialDatabase.isOpen());
	}
	
	public int deleteFromCommercial(String tableName, String whereClause) {
		SQLiteDatabase database = getCommercialDatabase();

		return (database != null) ? database.delete(tableName, whereClause,
				null) : -1;

	}
	
	public LinkRecord getListItemByRefLink(String env, String refLinkUri,
			String ids) {
		String whereClause = "ref_linkUri == ?";

		// A missing id list is looked up as '*', so the call finds a row whose ref_ids is '*',
		// such as the root rows created by insertRootLists.
		if ((ids == null) || (ids.length() == 0)) {
			ids = "*";
		}

		whereClause += " AND ref_ids == ?";

		return getListItem(env, whereClause, new String[] { refLinkUri, ids });
	}

	public boolean isMainDatabaseOpen() {
		return (mainDatabase != null) ? mainDatabase.isOpen() : false;
	}

	/**
	 * Deletes the alert's resources and the alert itself, then its discovery responses in the user
	 * database. id is inserted as it is into each condition.
	 */
	public boolean deleteDocAlert(String id) {
		if (!isCommercialDatabaseOpen()) {
			return false;
		}

		int resourceRows = deleteFromCommercial(
				"docalerts_resources_table", "da_id=" + id);
		int alertRows = deleteFromCommercial("docalerts_table",
				"id=" + id);

		// The commercial rows are already deleted when a closed user database makes the method
		// return false.
		if (!isUserDatabaseOpen()) {
			return false;
		}

		int resposeRows = deleteFromUserTable(
				"docalerts_discovery_responses", "da_id=" + id);

		// true only when all three deletes report a nonzero count.
		return ((resourceRows != 0) && (alertRows != 0) && (resposeRows != 0));
	}
	
	/**
	 * Dirty-list rows for monographs are read from the cache database only. Returns null when it
	 * is closed, on failure, or when no row matches id and env.
	 */
	public DirtyListRecord getDirtyListItem(String id, String env) {
		if (!isMonographDatabaseOpen()) {
			EpocLogger
					.debug("attempt to get monograph dirty list item when monograph db is not open");
			return null;
		}
		DirtyListRecord record = null;

		String whereClause = "id == ? AND env == ?";

		Cursor c;
		try {
			c = monographDatabase.query("dirty_list_table", null,
					whereClause, new String[] { id, env }, null, null, null);
		} catch (Exception e) {
			EpocLogger.error(e);
			return null;
		}

		if (c.getCount() > 0) {
			c.moveToFirst();
			record = new DirtyListRecord(c);
		}

		c.close();

		return record;
	}
	
	public boolean isInTransaction() {
        SQLiteDatabase mainDb = getMainDatabase();

        return (mainDb != null) ? mainDb.inTransaction() : false;
	}

	/**
	 * Deletes from the monograph location chosen by the MonographsInCacheDB setting. Returns -1
	 * when that database is null.
	 */
	public int deleteFromMonograph(String tableName, String whereClause) {
		return deleteFromMonograph(tableName, whereClause, null);
	}

	private int deleteFromMonograph(String tableName, String whereClause, String[] whereArgs) {
		if (Epoc.getInstance().getSettings().getMonographsInCacheDB()) {
			if (monographDatabase != null) {
				return monographDatabase.delete(tableName, whereClause, whereArgs);
			}
		} else if (mainDatabase != null) {
			return mainDatabase.delete(tableName, whereClause, whereArgs);
		}
		return -1;
	}
	

    /**
     * Used for building the monograph from server.
     *
	 */
    protected JSONObject fetchMonographFromServer(String result, DirtyListRecord record)
			throws EPOCException {
		// Parses the response into a monograph; when one is found, it is saved and its dirty-list
		// entry removed. A null response or no extracted monograph returns null.
		JSONObject monograph = null;

		if (result != null) {
			JsonBaseResponseData data = new JsonBaseResponseData(
					result.getBytes(), record);

			EpocLogger.debug("success getting monograph from server");

			monograph = GenericEnvironmentUpdateHelper
					.getMongraphFromResponseData(data);

			if (monograph != null) {
				EpocLogger.debug("retrieved from server");

				// The record id must be numeric, because it is parsed as an int here.
				MonographRecord monographRecord = new MonographRecord(data
						.getEnv(), Integer.parseInt(record.getId()), monograph.toString());
				saveMonographAndClearDirty(monographRecord, record);
			}

		}

		return monograph;
	}
	
	public boolean isMonographDatabaseOpen() {
		return ((monographDatabase != null) && monographDatabase.isOpen());
	}
	
	/**
	 * Returns the store_list_table row for env and id, or null when it is absent or the query
	 * fails.
	 */
	public StoreListRecord getStoreListItem(String env, String id) {
		String whereClause = "env == ? AND id == ?";

		Cursor c;
		try {
			c = getMainDatabase().query("store_list_table", null,
					whereClause, new String[] { env, id }, null, null, null);
		} catch (Exception e) {
			EpocLogger.error(e);
			return null;
		}

		int envColumnIndex = c.getColumnIndex("env");
		int storeIdColumnIndex = c.getColumnIndex("id");
		int jsonColumnIndex = c.getColumnIndex("json");

		if (c.getCount() == 0) {
			c.close();
			return null;
		} else {
			c.moveToFirst();
		}

		StoreListRecord record = new StoreListRecord(c
				.getString(envColumnIndex), c
				.getString(storeIdColumnIndex), c
				.getString(jsonColumnIndex));

		c.close();
		return record;

	}
	
	public boolean isUlDatabaseOpen() {
		return ((ulDatabase != null) && ulDatabase.isOpen());
	}
	
	public int deleteFromMain(String table, String where) {
		SQLiteDatabase database = getMainDatabase();

		return (database != null) ? database.delete(table, where, null) : -1;
	}
	
	/**
	 * Must not be called after release, which sets the map to null.
	 */
	public Object getCachedValue(String key) {
		return lookupCache.get(key);
	}

	public boolean isDatabaseOpen() {
		SQLiteDatabase db = getMainDatabase();
		return (db != null) ? db.isOpen() : false;
	}
	
	public void deleteFromUser(String tableName, String where, String[] whereArgs) {
		if (userDatabase != null) {
			int rowDeleted = userDatabase.delete(tableName, where,
					whereArgs);
			EpocLogger.debug(this, String.format(Locale.US,
					"rowDeleted in %s is %d", tableName, rowDeleted));
		}
	}

	/**
	 * Groups by name, so each distinct name yields one row, ordered by name. Returns null when the
	 * result is empty or the query fails; the caller closes a returned cursor.
	 */
	public Cursor getRxListCursor(String selection) {
		Cursor cursor;
		try {
			cursor = mainDatabase.query("list_table_rx", null,
					selection, null, "name", null,
					"name");
		} catch (Exception e) {
			EpocLogger.error(e);
			return null;
		}

		if (cursor.getCount() == 0) {
			cursor.close();
			return null;
		} else {
			return cursor;
		}
	}

	public boolean isUserDatabaseOpen() {
		return ((userDatabase != null) && userDatabase.isOpen());
	}

	/**
	 * Removes tracking rows whose tid lies between 0 and trackId inclusive. getTrackingEntries
	 * stamps the rows it hands out with a tid, so this clears those batches up to trackId.
	 */
	public synchronized void deleteTrackingUpTo(int trackId) {

		// delete the items whose tid is between 0 and trackId
		userDatabase.delete("track_table",
				"tid >= 0 AND tid <= " + trackId, null);
	}
	
	/**
	 * Returns every store_list_table row for env. Empty when there are no rows or the query fails.
	 */
	public List<StoreListRecord> getStoreList(String env) {
		String where = "env == ?";
		Cursor c = null;

		List<StoreListRecord> storeList = new ArrayList<StoreListRecord>();
		try {
			c = getMainDatabase().query("store_list_table", null,
					where, new String[] { env }, null, null, null);
		}catch (Exception e){
			EpocLogger.error(e);
			return storeList;
		}


		int envColumnIndex = c.getColumnIndex("env");
		int storeIdIndex = c.getColumnIndex("id");
		int jsonColumnIndex = c.getColumnIndex("json");

		if (c.getCount() == 0) {
			c.close();
			return storeList;
		} else {
			c.moveToFirst();
		}

		StoreListRecord record;
		do {
			record = new StoreListRecord(c.getString(envColumnIndex), c
					.getString(storeIdIndex), c.getString(jsonColumnIndex));

			storeList.add(record);

		} while (c.moveToNext());

		c.close();

		return storeList;
	}

	public void deleteUpdateDatabases() throws IOException {
		EpocLogger.debug(this, "**** deleteUpdateDatabases ****");

		String dbDirectory = Epoc.getInstance()
				.getStorageManager().getContentLocationPath();
		// Deletes every file in the content location whose name starts with the update prefix,
		// which also covers any side files that share that prefix.
		FileUtils.deleteFilteredPath(dbDirectory, new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				boolean accepted = false;
				if (pathname != null) {
					if (pathname.getName().startsWith("melsanex_db.db.update")) {
						accepted = true;
					}
				}
				return accepted;
			}
		});
		FileUtils.deleteFilteredPath(dbDirectory, new FileFilter() {

			@Override
			public boolean accept(File pathname) {
				boolean accepted = false;
				if (pathname != null) {
					if (pathname.getName().startsWith(
							"melsanex_ul_db.db.update")) {
						accepted = true;
					}
				}
				return accepted;
			}
		});
	}
	
	public Cursor getUlLookupCursor(String where) {
		return this.queryUlLookup(where, null);
	}

	public int deleteFromUserTable(String tableName, String where) {
		SQLiteDatabase database = getUserDatabase();

		return (database != null) ? database.delete(tableName, where, null)
				: -1;
	}
	
	/**
	 * Reads the live UL database even during an update. Returns null when no rows match or the
	 * query fails; otherwise the caller must close the returned cursor.
	 */
	public Cursor queryUlLookup(String where, String[] selectionArgs) {
        Cursor c;

        try {
			c = ulDatabase.query("ul_lookup_table", null, where,
					selectionArgs, null, null, null);
		} catch (Exception e) {
			EpocLogger.error(e);

			return null;
		}

		if (c.getCount() == 0) {
			c.close();
			return null;
		} else {
			return c;
		}
	}

	public void release() {
        // endTransaction without setTransactionSuccessful rolls back, so any pending work in these
        // transactions is discarded before the handles close.
        if (mainDatabase != null && mainDatabase.inTransaction()) {
            mainDatabase.endTransaction();
        }

        if (userDatabase != null && userDatabase.inTransaction()) {
            userDatabase.endTransaction();
        }

        if (lookupCache != null) {
            lookupCache.clear();
        }

        lookupCache = null;

        // closeDatabaseConnections leaves the user database handle in place; only the helper
        // reference is cleared below.
        closeDatabaseConnections();

        dbHelper = null;
        userDbHelper = null;

        if (commercialDbHelper != null) {
            commercialDbHelper.close();
            commercialDbHelper = null;
            commercialDatabase = null;
        }


        if (legacyHelper != null) {
            throw null;
        }
	}

	public ArrayList<DirtyListRecord> getDirtyListFromMonograph(String env,
			int numMonographs, ArrayList<String> excludeMonographIds) {
		return queryDirtyList(env, numMonographs, excludeMonographIds,
				monographDatabase);
	}

	/**
	 * 12 is the version that updateDatabaseToVersion writes after a full upgrade.
	 */
	public boolean isOutdatedSchema() {
		return Epoc.getInstance().getSettings().getVersion() < 12;
	}

	/**
	 * Returns 0 when the main database is null or the count fails.
	 */
	public int countDirtyList() {
		SQLiteDatabase database = this.getMainDatabase();

		if (database == null) {
			return 0;
		}

		String statement = "SELECT COUNT (*) FROM dirty_list_table";
		SQLiteStatement stats = this.compileStatement(statement, database);

		long count = 0;
		try {
			count = stats.simpleQueryForLong();
		} catch (Exception ex) {
			// ignore
		} finally {
			stats.releaseReference();
			stats.close();
		}

		return (int) count;
	}

	/**
	 * Tries, in order: while a background sync runs, the dirty-list record's zip entry, falling
	 * back to an asynchronous server request; otherwise in cache mode, the zip entry, which is
	 * then saved and its dirty entry cleared, or a server request; finally the database row.
	 */
	public JSONObject getMonographJson(String env, final LoadListener loadListener,
			String monographId) {

		DataUpdateManager dum = DataUpdateManager.getBackgroundedSyncManager();
		JSONObject monograph = null;
		// see if we are in the midst of an update
		if (dum != null) {
			// When a server request is made, the database copy is returned now, possibly null, and
			// the listener receives the server result later.
			DirtyListRecord record = getDirtyListItem(monographId, env);

			if (record != null) {
				monograph = DataUpdateManager.getMonographFromZipUsingDirtyList(new DbDirtyList(record.getEnv(),
						record.getId(), record.getType(), record.getBaseUri(), record.getEndpoint(), record.getAction()));

				// In this branch a monograph read from the zip is returned but not saved.
				if (monograph == null) {
					// if we have a loadListener make request
					if (loadListener != null) {
						requestMonographFromServer(record, loadListener);
					}

				}
			}

		} else if (Epoc.getInstance().getSettings().getMonographsInCacheDB()) {
			DirtyListRecord record = null;

			record = getDirtyListItem(monographId, env);

			if (record != null) {
				EpocLogger.debug("try retrieve from zip if still around");

				monograph = DataUpdateManager.getMonographFromZipUsingDirtyList(new DbDirtyList(record.getEnv(),
						record.getId(), record.getType(), record.getBaseUri(), record.getEndpoint(), record.getAction()));

				// A save failure is only logged, so the zip result is still returned.
				if (monograph != null) {
					MonographRecord monographRecord = new MonographRecord(
							record.getEnv(), Integer.parseInt(record.getId()),
							monograph.toString());
					try {
						saveMonographAndClearDirty(monographRecord, record);
					} catch (EPOCException e) {
						EpocLogger.error(e);
					}
				} else if (loadListener != null) {
					requestMonographFromServer(record, loadListener);
				}
			}

		}

		// Runs for every path that produced nothing, including after a server request has been
		// started.
		if (monograph == null) {
			// try from database
			EpocLogger.debug("try from database");
			monograph = getMonographFromDatabase(monographId, env);

		}

		return monograph;
	}

	public void dropListTables() {
		SQLiteDatabase db = this.getMainDatabase();
		db.execSQL("DROP TABLE IF EXISTS list_table_id");
		db.execSQL("DROP INDEX IF EXISTS idx_IdTableRowId");
		db.execSQL("DROP TABLE IF EXISTS list_table_lab");
		db.execSQL("DROP INDEX IF EXISTS idx_LabTableRowId");
		db.execSQL("DROP TABLE IF EXISTS list_table_dx");
		db.execSQL("DROP INDEX IF EXISTS idx_DxTableRowId");
		db.execSQL("DROP TABLE IF EXISTS list_table_rx");
		db.execSQL("DROP INDEX IF EXISTS idx_RxTableRowId");
		db.execSQL("DROP TABLE IF EXISTS tables_list_table");
	}

	/**
	 * No listener is passed, so no server request is made.
	 */
	public JSONObject getMonographJsonWithoutSource(String id, String environment) {
		return getMonographJson(environment, null, id);
	}

	public void openClinicalDatabase() {
		EpocLogger.info(this, "openClinicalDatabase()");
		isCacheDatabaseOpen();
	}
	
	/**
	 * Goes through getMainDatabase, so an open update copy receives the drop.
	 */
	public void dropTable(String tableName) {
		EpocLogger.debug(this, "dropTable: " + tableName);
		getMainDatabase().execSQL("DROP TABLE IF EXISTS " + tableName);
	}
	
	/**
	 * The migrations in upgradeCommercialDatabase run only when the database is not already open.
	 */
	public void openCommercialDatabase() {
		EpocLogger.info(this, "openCommercialDatabase()");
		if (!isCommercialDatabaseOpen()) {
			upgradeCommercialDatabase();
		}
	}

	/**
	 * Skips the request without a callback when the record, base URI or endpoint is null, so the
	 * listener is never called in that case.
	 */
	protected void requestMonographFromServer(final DirtyListRecord record,
			final LoadListener loadListener) {
		HttpClient client = new HttpClient(Epoc.getAppContext());

		if ((record != null) && (record.getBaseUri() != null)
				&& (record.getEndpoint() != null)) {

			// Any http or https prefix is removed from the base URI and https is used, then the
			// endpoint is appended directly.
			String urlString = "https://" + record.getBaseUri().replace("https://", "").replace("http://", "")
					+ record.getEndpoint();

			client.get(urlString, new ResponseCallback() {
				@Override
				public void onFailure(int status, String response,
						Throwable throwable) {
					super.onFailure(status, response, throwable);
					loadListener.onError(throwable, status, response);
				}

				@Override
				public void onSuccess(int status, String json) {
					super.onSuccess(status, json);
					// A parse or save error is only logged, so the listener then receives neither
					// onLoad nor onError.
					try {
						JSONObject monograph = fetchMonographFromServer(json,
								record);

						loadListener.onLoad(monograph);

					} catch (Exception e) {
						EpocLogger.error(e);
					}

				}

			});
		}
	}
	
	/**
	 * Acts only when the main database is not open.
	 */
	public void openDatabase() {
		EpocLogger.info(this, "openDatabase()");
		if (!isMainDatabaseOpen()) {
			// open or create
			String dbName = this.paths
					.getDbLocation();
			if (dbName.length() > 0) {
				boolean isFreshInstall = true;
				// A location under the root directory is tested on the SD card, and any other
				// location in internal storage. An empty location only logs.
				if (dbName.startsWith(StoragePaths.rootDir)) {
					isFreshInstall = !(paths
							.hasFileOnSdCard("melsanex_db.db"));
				} else {
					isFreshInstall = !(paths.hasDatabaseNamed("melsanex_db.db"));
				}

				EpocLogger.info(this, ">>> about to  "
						+ (isFreshInstall ? "create " : "open ") + dbName);
				mainDatabase = createOrOpenDatabase(dbName, isFreshInstall);
			} else {
				EpocLogger
						.info(this,
								">>> attempt to open/create database with current database location not defined");
			}
		}
	}
	
	/**
	 * Commits only when updateSuccessful is true and otherwise rolls back. Does nothing when the
	 * cache database is null or no transaction is open. Disk I/O errors become code 1 and other
	 * SQLite errors code 2.
	 */
	public void endMonographTransaction(boolean updateSuccessful)
			throws EPOCException {
		if ((monographDatabase != null) && monographDatabase.inTransaction()) {
			try {
				if (updateSuccessful) {
					monographDatabase.setTransactionSuccessful();
				}
				monographDatabase.endTransaction();
			} catch (SQLiteDiskIOException sqlException) {
				EpocLogger.debug(this, "SQLiteDiskIOException disk I/O error: COMMIT;",
						sqlException);
				throw new EPOCDBException(sqlException,
						"Out of storage space", 1,
						DatabaseManager.class.getName(),
						"beginMonographDBTransaction");
			} catch (SQLiteException e) {
				EpocLogger.debug(this, "SQLiteException", e);
				throw new EPOCDBException(e, "Out of storage space", 2,
						DatabaseManager.class.getName(),
						"beginMonographDBTransaction");
			}

		}
	}

	/**
	 * Get the name from the UL lookup by id and the environments of a path.
	 * 
	 * 
	 * @return The name.
	 */
	public String getUlNameByEnvs(String id, String path) {
		// Returns the name of the UL row for refId whose env is one of the path's types,
		// preferring the lowest env value through the ascending order.
		short[] environments;

		Cursor c;

		try {
			if (ulDatabase == null) {
				return "";
			}
			environments = ContentUris.typesForPath(path);

			String whereClause = "refId == " + id + " AND ";

			// Example: id 10 and types 2 and 5 give refId == 10 AND (env == 2 OR env == 5). An
			// empty type array throws at index 0, which is caught and returns an empty string.
			whereClause += "(env == "
					+ environments[0];

			for (int i = 1; i < environments.length; i++) {
				whereClause += " OR env == "
						+ environments[i];

			}
			whereClause += ")";

			c = ulDatabase.query("ul_lookup_table",
					null, whereClause, null, null, null, "env ASC");

			if (c.getCount() == 0) {
				c.close();
				return "";
			}

			c.moveToFirst();
			int columnIndex = c.getColumnIndex("name");

			String name = c.getString(columnIndex);
			c.close();

			return name;

		} catch (Exception e) {
			EpocLogger.debug("DB error " + e.getMessage());
			return "";
		}

	}

	/**
	 * Like openDatabase, but opens the monograph file under the database directory and only logs
	 * when that directory is undefined.
	 */
	public void openMonographDatabase() {
		EpocLogger.info(this, "DAO openMonographDatabase");
		if (!this.isMonographDatabaseOpen()) {
			// open or create
			String dbName = paths
					.getDbDirectory();
			if (dbName.length() > 0) {
				boolean isFreshInstall = true;
				if (dbName.startsWith(StoragePaths.rootDir)) {
					isFreshInstall = !(paths
							.hasFileOnSdCard("melsanex_monograph.db"));
				} else {
					isFreshInstall = !(paths.hasDatabaseNamed("melsanex_monograph.db"));
				}

				EpocLogger.info(this, "About to create " + isFreshInstall);
				createOrOpenMonographDatabase(dbName, isFreshInstall);
			} else {
				EpocLogger
						.info(this,
								"*** Attempt to open/create monograph database with current database location not defined");
			}

		}
	}
	
	/**
	 * Goes through getMainDatabase, so it ends the update copy's transaction when that copy is
	 * open.
	 */
	public void endMainTransaction(boolean updateSuccessful)
			throws EPOCException {
        SQLiteDatabase mainDb = getMainDatabase();

        if ((mainDb != null) && mainDb.inTransaction()) {
            EpocLogger.debug(this, "End DB Transaction success: " + updateSuccessful);
            try {
                if (updateSuccessful) {
                    mainDb.setTransactionSuccessful();
                }
                mainDb.endTransaction();
            } catch (SQLiteDiskIOException sqlException) {
                EpocLogger.debug(this, "SQLiteDiskIOException disk I/O error: COMMIT;",
                        sqlException);
                throw new EPOCDBException(sqlException,
                        "Out of storage space", 1,
                        DatabaseManager.class.getName(), "endTransaction");
            } catch (SQLiteException e) {
                EpocLogger.debug(this, "SQLiteException", e);
                throw new EPOCDBException(e, "Out of storage space", 2,
                        DatabaseManager.class.getName(), "endTransaction");
            }

        }
    }

	/**
	 * A non-empty refIds means an inner level reached through a referring row; otherwise the first
	 * level under refLinkUri is loaded.
	 */
	public ArrayList<LinkRecord> getListItems(String env, String refLinkUri,
			String refIds, String sortField) {
		if ((refIds != null) && (refIds.length() != 0)) {
			return getIntermediateLevelItems(env, refLinkUri, refIds);
		} else {
			return getFirstLevelList(env, refLinkUri, sortField);
		}
	}

	/**
	 * Only disk I/O errors are wrapped here; other SQLite exceptions from endTransaction propagate
	 * unchanged.
	 */
	public void endUlTransaction(boolean updateSuccessful) throws EPOCException {
        SQLiteDatabase ulDb = this.getUlDatabase();

        if ((ulDb != null) && ulDb.inTransaction()) {

            try {
                EpocLogger.debug(this, "End UL Transaction success: "
                        + updateSuccessful);
                if (updateSuccessful) {
                    ulDb.setTransactionSuccessful();
                }
            ulDb.endTransaction();

            } catch (SQLiteDiskIOException sqlException) {
                EpocLogger.error(this,
                        "disk I/O error: COMMIT;", sqlException);
                throw new EPOCDBException(sqlException,
                        "Out of storage space", 1,
                        DatabaseManager.class.getName(), "endULTransaction");
            }

        }

    }

	/**
	 * A null or empty whereClause returns an empty list instead of selecting every pill.
	 */
	public ArrayList<PillPropertiesRecord> getPillProperties(String whereClause) {
		ArrayList<PillPropertiesRecord> pills = new ArrayList<PillPropertiesRecord>();

		if ((whereClause == null) || (whereClause.length() == 0)) {
			return pills;
		}

		Cursor c;
		try {
			c = mainDatabase.query("pill_properties_table",
					null, whereClause, null, null, null, null);
		} catch (Exception e) {
			EpocLogger.error(e);
			return pills;
		}

		if (c.getCount() == 0) {
			c.close();
			return pills;
		}

		int colorIdColumnIndex = c.getColumnIndex("color_id");
		int baseUriColumnIndex = c.getColumnIndex("base_uri");
		int clarityIdColumnIndex = c.getColumnIndex("clarity_id");
		int coatingIdColumnIndex = c.getColumnIndex("coating_id");
		int drugIdColumnIndex = c.getColumnIndex("drug_id");
		int fileTypeColumnIndex = c.getColumnIndex("file_type");
		int formulationColumnIndex = c.getColumnIndex("formulation");
		int imprint1ColumnIndex = c.getColumnIndex("imprint1");
		int imprint2ColumnIndex = c.getColumnIndex("imprint2");
		int pillIdColumnIndex = c.getColumnIndex("pill_id");
		int scoreIdColumnIndex = c.getColumnIndex("score_id");
		int shapeIdColumnIndex = c.getColumnIndex("shape_id");

		c.moveToFirst();

		if (c.getCount() > 0) {
			Hashtable<String, DrugRecord> drugs = new Hashtable<String, DrugRecord>();

			do {
				int drugId = c.getInt(drugIdColumnIndex);
				DrugRecord drug = null;
				String key = String.valueOf(drugId);

				if (drugs.contains(key)) {
					drug = drugs.get(key);
				} else {
					// Each pill gets its drug with the parent attached; a missing drug leaves the
					// pill's drug null.
					drug = getDrugWithParent(drugId);

					if (drug != null) {
						drugs.put(key, drug);
					}
				}

				PillPropertiesRecord pill = new PillPropertiesRecord(c.getString(pillIdColumnIndex),
						drugId, c.getString(fileTypeColumnIndex),
						c.getInt(colorIdColumnIndex),
						c.getInt(coatingIdColumnIndex),
						c.getInt(clarityIdColumnIndex),
						c.getInt(shapeIdColumnIndex),
						c.getInt(scoreIdColumnIndex),
						c.getString(imprint1ColumnIndex),
						c.getString(imprint2ColumnIndex),
						c.getString(formulationColumnIndex),
						c.getString(baseUriColumnIndex));

				pill.setDrug(drug);

				pills.add(pill);

			} while (c.moveToNext());
		}

		c.close();

		return pills;

	}

	public void reopenMainDatabase() {
		if (dbHelper != null) {
			dbHelper.close();
		}
		dbHelper = new DrugDatabaseHelper(Epoc.getAppContext(),
				paths.getDbLocation(), "melsanex_db.db");
		mainDatabase = dbHelper.getDatabase();
	}

	/**
	 * Looks up the pregnancy and lactation ids for drugId in RX_PL, then the P and L JSON texts
	 * for each id. Returns null only when the database cannot be opened; otherwise it returns an
	 * object whose two strings are empty when nothing was found.
	 */
	public JSONObject getPregnancyLactation(String drugId) {
		if (pregnancyDatabase == null) {
			this.openPregnancyLactationDatabase();
		}

		if (pregnancyDatabase == null) {
			return null;
		}

		String tableName = "RX_PL";
		int plIdFirstLocation;
		int plIdSecLocation;
		String plDeveloping = "";
		String plLactation = "";
		Cursor c;
		try {
			c = pregnancyDatabase.query(tableName,
					new String[] { "PREG_LACT_ID" }, "RX_ID = " + drugId, null,
					null, null, null);
		} catch (SQLiteException ex) {
			c = null;
			try {
				// When RX_PL is missing, the file is deleted and reopened, which re-extracts it
				// from the zip when present, and the lookup is retried once.
				if ((ex.getMessage() != null)
						&& ex.getMessage().contains("no such table: " + tableName)) {
					EpocLogger.error(tableName
							+ " is deleted from the PL sqlite");
					this.deletePregnancyLactationFile();
					this.openPregnancyLactationDatabase();
					c = pregnancyDatabase.query("RX_PL",
							new String[] { "PREG_LACT_ID" }, "RX_ID = "
									+ drugId, null, null, null, null);
					EpocLogger.debug(tableName + " sqlite table available");
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("monoId", drugId);
					UrlAnalyticsLogger.INSTANCE.logEvent(
							"PL_SYNC", map);
				}
			} catch (Exception e) {
				EpocLogger.error(e);
			}
		} catch (Exception e) {
			EpocLogger.info("Database is not in correct formal");
			c = null;
		}

		int[] plIdList = { };
		if (c != null) {
			c.moveToFirst();
		}

		// One or two rows yield ids; any other count leaves no ids, and both strings stay empty.
		if ((c != null) && (c.getCount() == 2)) {
			plIdFirstLocation = Integer.parseInt(c.getString(0));
			c.moveToNext();
			plIdSecLocation = Integer.parseInt(c.getString(0));
			plIdList = new int[2];
			plIdList[0] = plIdFirstLocation;
			plIdList[1] = plIdSecLocation;
		} else if ((c != null) && (c.getCount() == 1)) {
			plIdFirstLocation = Integer.parseInt(c.getString(0));
			plIdList = new int[2];
			plIdList[0] = plIdFirstLocation;
		} else {
			plIdList = null;
		}

		if (c != null) {
			c.close();
		}
		String tableName1 = "PregnancyLactation";
		if (plIdList != null) {
			for (int i = 0; i < plIdList.length; i++) {
				try {
					// Each id's texts overwrite those found for earlier ids, so the last id with a
					// row wins.
					c = pregnancyDatabase.query(tableName1,
							new String[] { "JSON" }, "ID = " + plIdList[i]
									+ " AND TYPE = 'P' ", null, null, null,
							null);
				} catch (Exception e) {
					EpocLogger.info("Database is not in correct formal");
				}
				if (c != null) {
					c.moveToFirst();
				}

				if ((c != null) && (c.getCount() > 0)) {
					plDeveloping = c.getString(0);
				}
				if (c != null) {
					c.close();
				}

				try {
					c = pregnancyDatabase.query(tableName1,
							new String[] { "JSON" }, "ID = " + plIdList[i]
									+ " AND TYPE = 'L' ", null, null, null,
							null);
				} catch (Exception e) {
					EpocLogger.info("Database is not in correct formal");
				}
				if (c != null) {
					c.moveToFirst();
				}

				if ((c != null) && (c.getCount() > 0)) {
					plLactation = c.getString(0);
				}
				if (c != null) {
					c.close();
				}
			}
		}

		JSONObject json = new JSONObject();
		try {
			json.put("Pregnancy", plDeveloping);
			json.put("Lactation", plLactation);
		} catch (JSONException e) {
			EpocLogger
					.info("**** Cannot make JSONObject for Pregnancy and Lactation data. ****");
		}

		return json;
	}
	
	/**
	 * Closes any previous handle, extracts the sqlite file when only the zip is present, then
	 * opens it at the usual location choice.
	 */
	public void openPregnancyLactationDatabase() {
		if (pregnancyDatabase != null) {
			pregnancyDatabase.close();
		}
		// unzip the database when only the archive is present
		File sqliteFile = new File(Epoc.getInstance()
                .getStorageManager().getContentLocationPath()
				+ "PregnancyLactation.sqlite");
		File unextractedSqlite = new File(Epoc.getInstance()
                .getStorageManager().getContentLocationPath()
				+ "PregnancyLactation.sqlite.zip");

		if (!sqliteFile.exists() && unextractedSqlite.exists()) {
			unzipPregnancyLactation(Epoc.getInstance().getStorageManager()
					.getContentLocationPath());
		}

		String dbName = Epoc.getInstance().getFilesPath()
				+ "PregnancyLactation.sqlite";

		String sqliteSDCardFileName = StoragePaths.melsanexDir
				+ "PregnancyLactation.sqlite";
		if (Epoc.getInstance().getStorageManager()
                .hasDatabaseNamed("PregnancyLactation.sqlite")) {
			// keep the files path
		} else if (Epoc.getInstance().getStorageManager()
                .hasFileOnSdCard("PregnancyLactation.sqlite")) {
			dbName = sqliteSDCardFileName;
		} else {
			dbName = paths.getContentLocationPath()
					+ "PregnancyLactation.sqlite";
		}

		EpocLogger.debug(this, "** Create PL database as : " + dbName);
		DrugDatabaseHelper helper = new DrugDatabaseHelper(Epoc.getAppContext(),
				dbName, "PregnancyLactation.sqlite", false);

		this.pregnancyDatabase = helper.getDatabase();

		if (pregnancyDatabase != null) {
			pregnancyDatabase.setLockingEnabled(false);
		}
	}
	
	/**
	 * Drops every name listed for the env in the write target, then recreates what
	 * recreateTablesByEnv defines. Returns true only when the list was non-empty and nothing
	 * threw; a null or unknown env returns false.
	 */
	public boolean updateTableByLoad(String id) {
		if (id == null) {
			return false;
		}
		try {
			EpocLogger.debug(this, " full relaod " + id);
			ArrayList<String> tablesToDrop = getTableNamesForEnv(id);
            boolean didSucess = false;
            if (!tablesToDrop.isEmpty()) {
                SQLiteDatabase mainDb = this.getMainDatabase();
                int size = tablesToDrop.size();
                for (int i = 0; i < size; i++) {
                    mainDb.execSQL("DROP TABLE IF EXISTS " + tablesToDrop.get(i));
                    EpocLogger.debug(this,
                            "******Full reload, dropped table: " + tablesToDrop.get(i));
                }
                this.recreateTablesByEnv(id);
                didSucess = true;
			}

			return didSucess;

		} catch (Exception ex) {
			EpocLogger.error(this, " excpetion in full relaod " + ex);
			return false;
		}

	}
	
	/**
	 * Asks a temporary in-memory database for sqlite_version() and caches the answer. On failure
	 * the cache stays empty, so the next call tries again.
	 */
	public String getSqliteVersion() {
		if ((sqliteVersion != null) && (sqliteVersion.length() > 0)) {
			return sqliteVersion;
		} else {
			SQLiteDatabase db = null;
			Cursor cursor = null;
			try {
				db = SQLiteDatabase.openOrCreateDatabase(":memory:", null);
				cursor = db.rawQuery("select sqlite_version() AS sqlite_version", null);
				sqliteVersion = "";
				while (cursor.moveToNext()) {
					sqliteVersion += cursor.getString(0);
			}

				EpocLogger.debug(this, "SQLite Version: " + sqliteVersion);
			} catch (Exception ex) {
				EpocLogger.error(this, "DAO.getSQLiteVersion failed" + ex);
				sqliteVersion = "";
			} finally {
				if (cursor != null) {
					try {
						cursor.close();
					} catch (Exception error) {

					}
				}
				if (db != null) {
					try {
						db.close();
					} catch (Exception error) {

					}
				}
			}
		}
		return sqliteVersion;
	}
	
	/**
	 * Closes any previous handle and reopens, unlike openDatabase, which returns early when the
	 * database is already open.
	 */
	public void openUlDatabase() {

		if (ulDatabase != null) {
			ulDatabase.close();
		}

		String dbName = Epoc.getInstance().getFilesPath()
				+ "melsanex_ul_db.db";
		String sqliteSDCardFileName = StoragePaths.melsanexDir
				+ "melsanex_ul_db.db";

		if (Epoc.getInstance().getStorageManager()
                .hasDatabaseNamed("melsanex_ul_db.db")) {
			// keep the files path
		} else if (Epoc.getInstance().getStorageManager()
                .hasFileOnSdCard("melsanex_ul_db.db")) {
			dbName = sqliteSDCardFileName;
		} else {
			dbName = paths.getContentLocationPath()
					+ "melsanex_ul_db.db";
		}

		EpocLogger.debug(this, "** Create UL database as : " + dbName);
		DrugDatabaseHelper helper = new DrugDatabaseHelper(Epoc.getAppContext(),
				dbName, "melsanex_ul_db.db", false);
		ulDatabase = helper.getDatabase();
		ulDatabase.setLockingEnabled(false);

	}

	/**
	 * The insert and the dirty-list delete share one cache transaction, which commits only when
	 * both finish without throwing. The calls go through the app-wide manager from Epoc.
	 */
	protected void saveMonographAndClearDirty(MonographRecord monographRecord,
			DirtyListRecord dirtyListRecord) throws EPOCException {
		boolean success = false;
		try {
			Epoc.getInstance().getDatabaseManager().beginMonographTransaction();

			Epoc.getInstance().getDatabaseManager()
					.insertMonographData(monographRecord);

			// The delete matches on id, env and endpoint together, so a record whose endpoint
			// differs stays in the list.
			String whereClause = "id == ? AND env == ? AND endpoint == ?";
			String[] whereArgs = new String[] {
					String.valueOf(dirtyListRecord.getId()),
					String.valueOf(dirtyListRecord.getEnv()),
					String.valueOf(dirtyListRecord.getEndpoint()) };
			Epoc.getInstance().getDatabaseManager()
					.deleteFromMonograph("dirty_list_table", whereClause, whereArgs);
			success = true;
			EpocLogger
					.debug("success saving in database monograph from server");

		} finally {
			Epoc.getInstance().getDatabaseManager()
					.endMonographTransaction(success);
		}

	}
	
	/**
	 * Uses the same database choice as monographs. Returns null when there is no row or the query
	 * fails.
	 */
	public TableRecord2 getTable(String tableId) {
		String whereClause = "id == ?";
		String[] whereArgs = new String[] { tableId };
		TableRecord2 table = null;

		Cursor c;

		try {
			if (Epoc.getInstance().getSettings().getMonographsInCacheDB()) {
				c = monographDatabase.query("tables_table", null,
						whereClause, whereArgs, null, null, null);
			} else {
				c = mainDatabase.query("tables_table", null,
						whereClause, whereArgs, null, null, null);
			}
		} catch (Exception e) {
			EpocLogger.error(e);
			return table;
		}

		if (c.getCount() == 0) {
			c.close();
		} else {
			c.moveToFirst();

			int idColumnIndex = c.getColumnIndex("id");
			int titleColumnIndex = c.getColumnIndex("title");
			int subtitleColumnIndex = c.getColumnIndex("subtitle");
			int contentColumnIndex = c.getColumnIndex("content");

			table = new TableRecord2(c.getInt(idColumnIndex),
					c.getString(titleColumnIndex),
					c.getString(subtitleColumnIndex),
					c.getString(contentColumnIndex));

			c.close();
		}

		return table;
	}

	/**
	 * No-op when the cache database is null. endMonographTransaction must follow to commit or roll
	 * back.
	 */
	public void beginMonographTransaction() {
		if (monographDatabase != null) {
			monographDatabase.beginTransaction();
		}
	}
	
	/**
	 * Reads settings from the user database, opening it when null. If that throws, it falls back
	 * to the main database's settings_table. Keys are unique in the map, so a later duplicate
	 * replaces an earlier one.
	 */
	public HashMap<String, SettingsRecord> getAllSettings() {

		Cursor c;
		HashMap<String, SettingsRecord> ret = new HashMap<String, SettingsRecord>();

		try {
			if (userDatabase == null)
				openUserDatabaseInternal();
			c = userDatabase.query("settings_table", null, null,
					null, null, null, null);
		} catch (Exception e) {
			try {
				c = mainDatabase.query("settings_table", null,
						null, null, null, null, null);
			} catch (Exception ex) {
				EpocLogger.error(this, "Error getAllSettings() " + ex);
				EpocLogger.error(ex);
				return ret;
			}

		}

		if (c.getCount() == 0) {
			c.close();

		} else {
			c.moveToFirst();

			int keyColumn = c.getColumnIndex("key");
			int valueColumn = c.getColumnIndex("value");

			do {
				SettingsRecord s = new SettingsRecord(
						c.getString(keyColumn), c.getString(valueColumn));
				ret.put(s.getKey(), s);

			} while (c.moveToNext());

			c.close();

		}

		return ret;
	}

	/**
	 * Get a table name.
	 * 
	 * 
	 * @return The table name.
	 */
	public String getTableNameForLink(String refLinkUri) {
		// Returns the name of the first tables_list_table row for refLinkUri, or null.
		String whereClause = "ref_linkUri == ?";

		Cursor c;
		try {
			c = mainDatabase.query("tables_list_table",
					null, whereClause, new String[] { refLinkUri }, null, null, null);
		} catch (Exception e) {
			EpocLogger.error(e);
			return null;
		}

		if (c.getCount() == 0) {
			c.close();
			return null;
		} else {
			int nameColumnIndex = c.getColumnIndex("name");
			c.moveToFirst();
			String name = c.getString(nameColumnIndex);

			c.close();
			return name;
		}
	}

	/**
	 * Opens the update copies: the main copy becomes what getMainDatabase returns and the UL copy
	 * what getUlDatabase returns. prepareUpdateDatabases creates the copies at these paths.
	 */
	public void openUpdateDatabases() throws EPOCException {
		EpocLogger.debug(this, "**** openUpdateDatabases ****");

		if (updateHelper != null) {
			updateHelper.close();
		}

		updateHelper = new DrugDatabaseHelper(Epoc.getAppContext(),
				paths.getDbLocation() + ".update", "melsanex_db.db.update");
		updateDatabase = updateHelper.getDatabase();

		// updateDatabaseToVersion sets this flag to YES. It is cleared only after the copy's DDI
		// tables have been rebuilt successfully.
		if ((Epoc.getInstance().getAppPreferences().getFixDdi2Tables().length() > 0)
				&& updateHelper.recreateDdi2Tables()) {

			Epoc.getInstance().getAppPreferences().setFixDdi2Tables("");
		}

		// open or create the UL update database
		String dbName = Epoc.getInstance()
				.getFilesPath() + "melsanex_ul_db.db";
		String sqliteSDCardFileName = StoragePaths.melsanexDir
				+ "melsanex_ul_db.db";
		if (Epoc.getInstance().getStorageManager()
                .hasDatabaseNamed("melsanex_ul_db.db")) {
			// keep the files path
		} else if (Epoc.getInstance().getStorageManager()
                .hasFileOnSdCard("melsanex_ul_db.db")) {
			dbName = sqliteSDCardFileName;
		} else {
			dbName = paths.getContentLocationPath()
					+ "melsanex_ul_db.db";
		}

		EpocLogger.debug(this, "**** Create UL database as : " + dbName + ".update");

		DrugDatabaseHelper helper = new DrugDatabaseHelper(Epoc.getAppContext(),
				dbName + ".update", "melsanex_ul_db.db.update", false);

		ulUpdateDatabase = helper.getDatabase();
	}

	public void beginMainTransaction() {
        SQLiteDatabase mainDB = this.getMainDatabase();
        if (mainDB != null) {

            EpocLogger.debug(this, "Begin DB Transaction...");
            mainDB.beginTransaction();
        }

	}

	/**
	 * Get the tracking entries to send and mark them with a new tracking id.
	 * 
	 * 
	 * @return An array of entries.
	 */
	public synchronized ArrayList getTrackingEntries() {
		// Hands out tracking rows in batches of exactly 10. The query is limited to 10 rows, and
		// fewer rows return an empty list and stamp nothing. Returns null when track_table cannot
		// be queried.
		ArrayList<Hashtable<String, Object>> array = new ArrayList<Hashtable<String, Object>>();

		Cursor trackCursor;

		try {
			trackCursor = userDatabase.query("track_table",
					null, null, null, null, null, null, Integer.valueOf(
							10).toString());
		} catch (Exception ex) {
			EpocLogger.error(this,
					"Failed to find Tracking table. Will check next time");
			return null;
		}

		int timestampColumn = trackCursor
				.getColumnIndex("timestamp");
		int uriColumn = trackCursor.getColumnIndex("uri");
		int idcolum = trackCursor.getColumnIndex("_id");

		ArrayList<String> idToUpdate = new ArrayList<String>();
		boolean isSuficient = trackCursor.getCount() >= 10;
		if (isSuficient) {
			trackCursor.moveToFirst();
			do {
				Hashtable<String, Object> table = new Hashtable<String, Object>();

				table.put(trackCursor.getColumnName(timestampColumn),
						trackCursor.getLong(timestampColumn));
				table.put(trackCursor.getColumnName(uriColumn),
						trackCursor.getString(uriColumn));

				array.add(table);
				idToUpdate.add(String.valueOf(trackCursor.getInt(idcolum)));
			} while (trackCursor.moveToNext());
		}
		trackCursor.close();

		if (!idToUpdate.isEmpty()) {
			// Stamps the returned rows with a new tid so deleteTrackingUpTo can remove them later;
			// for example, rows 3 to 12 give WHERE _id IN (3,4,...,12).
			int tid = TrackingRequest.nextTrackingId();
			StringBuilder builder = new StringBuilder();
			builder.append("(");
			for (int i = 0; i < idToUpdate.size(); i++) {
				builder.append(idToUpdate.get(i));
				if (i < idToUpdate.size() - 1) {
					builder.append(",");
				}
			}
			builder.append(")");
			userDatabase.execSQL("UPDATE track_table SET tid = " + tid + " WHERE _id IN "
					+ builder.toString());
		}

		return array;
	}
	
	/**
	 * The names include index names next to tables. An unknown env returns an empty list.
	 */
	public ArrayList<String> getTableNamesForEnv(String environment) {
		ArrayList<String> tables = new ArrayList<String>();

		if (environment.equals("rx")) {
			tables.add("drugbrands_table");
			tables.add("drugs_table");
			tables.add("interaction_drugs_table");
			tables.add("interaction_groups_table");
			tables.add("interaction_category_table");
			tables.add("interaction_characteristic_table");
			tables.add("interaction_pharmacologic_table");
			tables.add("interaction_other_info_table");

			tables.add("pill_properties_table");
			tables.add("pill_properties_indexcolor_id");
			tables.add("pill_properties_indexcoating_id");
			tables.add("pill_properties_indexclarity_id");
			tables.add("pill_properties_indexshape_id");
			tables.add("pill_properties_indexscore_id");
			tables.add("pill_properties_indeximprint1");
			tables.add("pill_properties_indeximprint2");

			tables.add("tables_table");
			tables.add("list_table_rx");
			tables.add("idx_RxTableRowId");
			tables.add("tables_list_table");
		} else if (environment.equals("tables")) {
			EpocLogger
					.debug(this,
							" adding ENV_TABLES cases, adding monograph TABLE_TABLES_NAME and  table_list_table_VXX to the drop list ");
			tables.add("tables_list_table");
		} else if (environment.equals("dx")) {
			tables.add("list_table_dx");
			tables.add("idx_DxTableRowId");
		} else if (environment.equals("id")) {
			tables.add("list_table_id");
			tables.add("idx_IdTableRowId");
		} else if (environment.equals("lab")) {
			tables.add("list_table_lab");
			tables.add("idx_LabTableRowId");
		}

		return tables;
	}

	public void openUserDatabase() {
		EpocLogger.info(this, "openUserDatabase()");
		if (!isUserDatabaseOpen()) {
			this.openUserDatabaseInternal();
		}
	}

	/**
	 * Begin a transaction in the UL database.
	 * 
	 */
	public void beginUlTransaction() {
		// Goes through getUlDatabase, so during an update the transaction is opened on the UL
		// copy.
		SQLiteDatabase ulDb = this.getUlDatabase();
		if (ulDb != null) {
			EpocLogger.debug(this, "Begin UL Transaction");
			ulDb.beginTransaction();
		}
	}

	/**
	 * Get all drugs for navigation (Browse and Search screen).
	 * 
	 * @return An drug array.
	 */
	public BrowseItemGroup getAllDrugsForNavigation() {
		// Rows of type A, with the drugId fallback enabled.
		return getDrugsForNavigation("type = 'A'", true);

	}

	/**
	 * Get all drug's brands.
	 * 
	 * @param id
	 *            The drug id.
	 * 
	 * @return A drug array.
	 */
	public ArrayList<DrugRecord> getDrugBrands(String id) {
		// Reads the brand ids from related_drug_ids and loads those drugs sorted by name; for
		// example, 4,9 loads drugs 4 and 9. Returns an empty list when there are none.
		String whereClause = "id == ?";

		ArrayList<DrugRecord> brands = new ArrayList<DrugRecord>();

		Cursor c;
		try {
			c = mainDatabase.query("drugbrands_table", null,
					whereClause, new String[] { id }, null, null, null);
		} catch (Exception e) {
			EpocLogger.error(e);
			return brands;
		}

		if (c.getCount() == 0) {
			c.close();
			return brands;
		} else {
			c.moveToFirst();
			int brandsColumnIndex = c
					.getColumnIndex("related_drug_ids");

			String brandsIds = c.getString(brandsColumnIndex);
			c.close();

			if ((brandsIds != null) && (brandsIds.length() > 0)) {
				return getDrugBrandsFromIds(brandsIds.split(","));
			} else {
				return brands;
			}
		}
	}

	/**
	 * Returns a note object even when nothing is stored; its text is set only when a row exists.
	 */
	public NoteRecord getMonographNote(String monoId) {
		NoteRecord note = new NoteRecord(monoId);

		String whereClause = "uri == ?";
		String[] whereArgs = new String[] { monoId };
		Cursor c;
		try {
			if (Epoc.getInstance().getSettings().getMonographsInCacheDB()) {
				c = monographDatabase
						.query("monograph_table_notes", null,
								whereClause, whereArgs, null, null, null);
			} else {
				c = mainDatabase.query("monograph_table_notes", null,
						whereClause, whereArgs, null, null, null);
			}
		} catch (Exception e) {
			EpocLogger.error(e);
			return note;
		}

		if (c.getCount() > 0) {
			c.moveToFirst();
			int idColumnIndex = c.getColumnIndex("text");

			note.setText(c.getString(idColumnIndex));
		}

		c.close();
		return note;

	}

	/**
	 * Get a drug other interaction (Other interaction check).
	 * 
	 * @param id
	 *            The interaction id to check the needed information.
	 * 
	 * @return A interaction description.
	 */
	public List<StringPair> getOtherInfoInteractions(int id) {
		// Returns null when the drug has no row, no group ids, the marker -1, or the query fails.
		// Otherwise it returns one pair per group that has other info.
		Cursor c = null;
		long startTime = System.currentTimeMillis();

		String whereClause = "id == '" + id + "'";

		String interactionGroupsIds = null;

		try {
			c = mainDatabase.query("interaction_drugs_table", null,
					whereClause, null, null, null, null);

			if (c.moveToFirst()) {
				interactionGroupsIds = c.getString(c.getColumnIndex("interactionGroupsIds"));
			}
		} catch (Exception e) {
			EpocLogger
					.error(this,
							"otherInfoInteractionCheck() failed query on interaction_drugs_table");
			EpocLogger.error(this, "exception: " + e);
			EpocLogger.error(e);
			if (c != null) {
				c.close();
			}
			return null;
		}

		c.close();

		if ((interactionGroupsIds == null) || interactionGroupsIds.isEmpty()
				|| interactionGroupsIds.equals("-1")) {
			return null;
		}

		String[] groupIds = interactionGroupsIds.split(",");
		List<StringPair> otherInfo = new ArrayList<StringPair>(groupIds.length);

		for (String interactionGroupId : groupIds) {
			// Group ids must be numeric, because each is parsed as an int.
			StringPair pair = this.getOtherInfoInteraction(Integer
					.parseInt(interactionGroupId));

			if (pair != null) {
				otherInfo.add(pair);
			}
		}

		EpocLogger.info(this, "******** Interaction Elapsed time: "
				+ (System.currentTimeMillis() - startTime) + " ********");

		return otherInfo;
	}
	
	public SQLiteDatabase getCommercialDatabase() {
		return commercialDatabase;
	}
	
	/**
	 * Reads the live UL database, converting env to its numeric type. Returns an empty string when
	 * the database is not open, nothing is found or the query fails.
	 */
	public String getUlName(String id, String env) {
		if (ulDatabase == null) {
			return "";
		}

		String whereClause = "refId == " + id + " AND env == "
				+ ContentUris.typeForPath(env);

		Cursor c;
		try {
			c = ulDatabase.query("ul_lookup_table", null,
					whereClause, null, null, null, null);
		} catch (Exception e) {
			EpocLogger.error(e);
			return "";
		}

		if (c.getCount() == 0) {
			c.close();
			return "";
		} else {
			c.moveToFirst();
			int nameColumnIndex = c.getColumnIndex("name");

			String name = c.getString(nameColumnIndex);
			c.close();

			return name;
		}
	}
	
	public Cursor getCommercialCursor(String table, String orderby) {

		return getCommercialTableCursor(table, null, orderby);
	}

	public Cursor getTrackCursor() {
		return getTableCursor("track_table",
				"timestamp DESC");
	}

	protected void parseUlItems(String fullLookupFilePath, int index,
			LookupIndexer partialRequest) throws EPOCException {
		// Paths containing medmath are written by the indexer without reading the file; all others
		// go through loadEssLookups.
		if (fullLookupFilePath.contains("medmath")) {
			partialRequest.writeLookupEntries(this);
		} else {
			loadEssLookups(fullLookupFilePath, index);
		}

	}
	
	/**
	 * Find the latest history entry of the page visited today.
	 * 
	 * @param uri
	 *            The page URI.
	 * @param extra
	 *            The page extra information (query)
	 * 
	 * @return The id of the latest entry of today, -1 if none.
	 */
	public int countHistory(String uri, String extra) {
		// Returns the _id of the newest history row from today that matches uri and extra, or -1
		// when there is none or the query fails.
		int nrCounts = -1;
		String whereClause = "uri == ?";
		String[] columns = new String[] { "_id" };

		// A null extra matches only rows where extra IS NULL.
		if (extra != null) {
			whereClause += " AND extra == ?";
		} else {
			whereClause += " AND extra IS NULL ";
		}

		// Today starts at local midnight, as computed by truncateToDayMillis.
		whereClause += " AND timestamp > " + truncateToDayMillis(new Date());

		Cursor c;
		try {
            String[] whereArgs = extra == null ? new String[] { uri } : new String[] {
                    uri, extra
            };

            c = userDatabase.query("history_table", columns,
                    whereClause, whereArgs, null, null,
                    "_id DESC");
        } catch (Exception e) {
            return nrCounts;
        }

        if (c.getCount() > 0) {
            c.moveToFirst();

            nrCounts = c.getInt(c.getColumnIndexOrThrow(columns[0]));
        }

        c.close();

        return nrCounts;
    }

	/**
	 * Returns null when the commercial database is null, the result is empty or the query fails.
	 * The caller closes a returned cursor.
	 */
	public Cursor getCommercialTableCursor(String tableName, String selection, String orderBy) {
		Cursor cursor = null;

		if (commercialDatabase != null) {
			try {
				cursor = commercialDatabase.query(tableName, null, selection,
						null, null, null, orderBy);
			} catch (Exception e) {
				EpocLogger.error(this, "getCommercialTableCursor() Exception", e);
				return null;
			}

			if (cursor.getCount() == 0) {
				cursor.close();
				cursor = null;
			}
		}

		return cursor;
	}
	
	/**
	 * Computes the next tid as the stored tid plus one, reading every row and keeping the value
	 * from the last. When the table is empty, it inserts a row holding 0 and returns 0.
	 */
	public int nextTrackingTid() {
		int ret = 0;

		Cursor c;

		try {
			c = userDatabase.query("track_tidstore",
					null, null, null, null, null, null);
		} catch (Exception e) {
			EpocLogger.error(e);
			return 0;
		}

		if (c.getCount() > 0) {
			// the next tid follows the stored one, restarting at 0 on overflow
			nextEntry:
			while (true) {
				ret = 0;
				while (c.moveToNext()) {
					ret = c.getInt(c.getColumnIndex("tid")) + 1;

					// Overflow handling: a stored tid of Integer.MAX_VALUE - 1 gives MAX_VALUE, so
					// the store is reset to 0 and the outer loop restarts with ret at 0. The
					// cursor is not rewound, so with one row the result is 0.
					if (ret == Integer.MAX_VALUE) {
						updateTrackingTid(0);
						continue nextEntry;
					}
				}
				break;
			}

		} else {
			// initialize the entry
			try {
				insertUserData(new TableRecord() {
					@Override
					public ContentValues toContentValues() {
						ContentValues values = new ContentValues();
						values.put("tid", 0);
						return values;
					}

					@Override
					public String getTableName() {
						return "track_tidstore";
					}
				});
			} catch (EPOCException e) {
				EpocLogger.error(this, "Error DAO.getTrackingTid");
				e.logException();
			}

		}
		c.close();

		return ret;
	}

	/**
	 * A pending monograph move runs first, and a false result aborts the update. Then the main and
	 * UL files are copied to '.update' siblings, which openUpdateDatabases opens.
	 */
	public boolean prepareUpdateDatabases(DataUpdateManager dum, Messenger messenger)
			throws EPOCException {

		EpocLogger.debug(this, "**** prepareUpdateDatabases ****");

		if (Epoc.getInstance().getSettings().getMonographsNeedMoveToCacheDB()) {
			if (!moveMonographsToCacheDatabase(dum, messenger)) {
				return false;
			}
		}

		String dbPath = Epoc.getInstance().getStorageManager().getDbLocation();

		// An existing copy is left as it is and reused. Copy failures become code 1 for main and
		// code 2 for UL.
		if (!FileUtils.exists(dbPath + ".update")) {

			try {
				FileUtils.copyFile(dbPath, dbPath + ".update");
			} catch (Exception e) {
				throw new EPOCException(e,
						"Error prepairing update databases", 1,
						DatabaseManager.class.getName(),
						"prepareUpdateDatabases");
			}
		}

		String ulDbPath = Epoc.getInstance().getFilesPath() + "melsanex_ul_db.db";
		String sqliteSDCardFileName = StoragePaths.melsanexDir
				+ "melsanex_ul_db.db";
		if (Epoc.getInstance().getStorageManager()
                .hasDatabaseNamed("melsanex_ul_db.db")) {
			// keep the files path
		} else if (Epoc.getInstance().getStorageManager()
                .hasFileOnSdCard("melsanex_ul_db.db")) {
			ulDbPath = sqliteSDCardFileName;
		} else {
			ulDbPath = paths.getContentLocationPath()
					+ "melsanex_ul_db.db";
		}

		if (!FileUtils.exists(ulDbPath + ".update")) {

			try {
				FileUtils.copyFile(ulDbPath, ulDbPath + ".update");
			} catch (Exception e) {
				throw new EPOCException(e,
						"Error prepairing update databases", 2,
						DatabaseManager.class.getName(),
						"prepareUpdateDatabases");
			}
		}

		return true;
	}

	/**
	 * Checks each pair i < j once; for example, three drugs give (0,1), (0,2) and (1,2). For each
	 * pair, the from drug's groups are searched for ones whose drug list contains the to drug's
	 * resolved id. Fewer than two drugs return an empty list.
	 */
	public ArrayList<InteractionDetail> computeInteractions(List<DrugRecord> drugs) {
		ArrayList<InteractionDetail> interactions = new ArrayList<InteractionDetail>();

		if (drugs.size() < 2) { // if there is only one drug, no interaction
			return interactions;
		}

        for (int i = 0; i < drugs.size() - 1; i++) {
            int fromDrugId = drugs.get(i).getResolvedId();
            int severity = drugs.get(i).getDrugId();
            String fromDrug = drugs.get(i).getName();
            // Parent names are stored only for non-generic drugs with a known parent.
            String effect = drugs.get(i).isGeneric() || (drugs.get(i).getParentDrug() == null) ? null
                    : drugs.get(i).getParentDrug().getName();

            // A from drug without group ids is skipped for all its pairs.
            String[] ids = getInteractionGroupIds(fromDrugId);

            if ((ids == null) || (ids.length == 0)) {
                continue;
            }

            for (int j = i + 1; j < drugs.size(); j++) {
                int toDrugID = drugs.get(j).getResolvedId();
                int count = drugs.get(j).getDrugId();
                String toDrug = drugs.get(j).getName();
                String description = drugs.get(j).isGeneric() || (drugs.get(j).getParentDrug() == null) ? null
                        : drugs.get(j).getParentDrug().getName();

                String whereClause = "";

                // Builds id == a OR id == b from the group ids, skipping empty entries.
                for (int k = 0; k < ids.length; k++) {
                    if (whereClause.length() > 0) {
                        whereClause += " OR ";
                    }

                    if (ids[k].length() > 0) {
                        whereClause += "id == " + ids[k];
                    }
                }

                if (whereClause.length() <= 0) {
                    continue;
                }
                Cursor c = null;
                try {
                    c = mainDatabase.query("interaction_groups_table",
                            null, whereClause, null, null, null,
                            null);

                    // A failure for one pair is logged and the loop continues with the next pair.
                    collectInteractionGroups(fromDrugId, toDrugID, c, interactions, fromDrug,
                            effect, toDrug, description, severity, count);

                    c.close();
                } catch (Exception e) {
                    EpocLogger.error(this,
                            "xxx failed quering table interaction_groups_table");
                    EpocLogger.error(this, "exception: " + e);
                    EpocLogger.error(e);
                    if (c != null) {
                        try {
                            c.close();
                        } catch (Throwable ignored) {
                        }
                    }
                }
            }
        }

        // sort interaction by category
        class CategoryComparator implements Comparator<InteractionDetail> {

            /**
             * Ascending interaction category. Collections.sort is stable, so details in the same
             * category keep their discovery order.
             */
            @Override
            public int compare(InteractionDetail lhs, InteractionDetail rhs) {
                return lhs.getInteractionCategory() - rhs.getInteractionCategory();
            }
        }
        Collections.sort(interactions, new CategoryComparator());

		return interactions;
	}

	public DocAlertMigrations getUpgradeHelper() {
		if (this.upgradeHelper == null) {
			this.upgradeHelper = new DocAlertMigrations();
		}
		return this.upgradeHelper;
	}

	public SQLiteDatabase getUlDatabaseRaw() {
		return ulDatabase;
	}
	
	/**
	 * The interactions of the drugs grouped by drug pair, in the order of their first interaction (by category).
	 */
	public ArrayList<DrugInteractionGroup> getInteractionGroups(List<DrugRecord> drugs) {
		// Groups details by the from and to resolved ids; for example, 10 and 25 give the key
		// 10_25. Groups follow the first appearance of each pair in the category-sorted list.
		ArrayList<DrugInteractionGroup> groups = new ArrayList<DrugInteractionGroup>();
		Map<String, DrugInteractionGroup> pairs = new HashMap<String, DrugInteractionGroup>();
		for (InteractionDetail detail : computeInteractions(drugs)) {
			String pair = detail.getSeverity() + "_" + detail.getCount();
			DrugInteractionGroup group = pairs.get(pair);
			if (group == null) {
				group = new DrugInteractionGroup(detail);
				pairs.put(pair, group);
				groups.add(group);
			} else {
				group.getInteractions().add(detail);
			}
		}
		return groups;
	}

	/**
	 * Merges details by from and to drug names, so each category holds one drug pair.
	 */
	public ArrayList<InteractionCategory> computeInteractionList(List<DrugRecord> drugs) {

		// generate interaction details
		ArrayList<InteractionDetail> interactions = computeInteractions(drugs);

		// group them in categories
		ArrayList<InteractionCategory> categories = new ArrayList<InteractionCategory>();
		for (InteractionDetail detail : interactions) {
			mergeInteractionGroup(categories, detail, true);
		}

		return categories;
	}
	
	public ArrayList<DirtyListRecord> getDirtyListFromMain(String env,
			int numMonographs, ArrayList<String> excludeMonographIds) {
		return queryDirtyList(env, numMonographs, excludeMonographIds,
				this.getMainDatabase());
	}
	
	/**
	 * Prefers the update copy while it is open; many reads use the mainDatabase field directly and
	 * see the live file.
	 */
	public SQLiteDatabase getMainDatabase() {
		SQLiteDatabase db = mainDatabase;

		if (updateDatabase != null) {
			db = updateDatabase;
		}

		return db;
	}

	public void parseLists(ArrayList<String> files) throws EPOCException {
		EpocLogger.debug(this, "ParseList start updating table UL START...");

		// Recreates the UL lookup table first, so each file's rows start from an empty table and
		// the index creation at the end does not collide.
		this.resetUlData();
		String file;
		for (int i = 0; i < files.size(); i++) {
			file = files.get(i);

			if (file.endsWith("ulitems")) {
				// Files without a slash are skipped, because the directory part is needed to find
				// the highlight file.
				int index = file.lastIndexOf("/");
				if (index == -1) {
					continue;
				}

				// Each file runs in its own UL transaction, so an earlier file's rows stay
				// committed when a later file fails.
				this.beginUlTransaction();
				boolean success = false;
				try {
					parseUlItems(file, index, new LookupIndexer(Epoc.getAppContext()));
					success = true;
				} catch (EPOCException e) {
					throw e;
				} catch (Exception e) {
					EpocLogger.error(e);
					// Storage errors become code 0 and other failures code 1; EPOCExceptions
					// propagate unchanged.
					if (EPOCException.isStorageError(e)) {
						EpocLogger
								.error(this,
										"************!!!!!!!!!!! Ess parseLists() NO SPACE EXCEPTION !!!!!!! ************");
						throw new EPOCException(e, "No more space on device",
								0, this.getClass()
										.getName(), "parseLists");
					} else {
						throw new EPOCException(e, "UL Generation Error",
								1, this
										.getClass().getName(), "parseLists");
					}
				} finally {
					// Commits only after a clean parse and rolls back otherwise.
					this.endUlTransaction(success);
				}

			}

		}

		EpocLogger.debug(this, "ParseList start updating table UL END");
		// Indexes are built once, after all files are loaded.
		createUlIndexes();
	}
	
	
	/**
	 * Reads the update copy field directly. Returns null when there is no row, the copy is not
	 * open, or the query fails.
	 */
	public String getOtherInfoText(int id) {
		String otherInfoText = null;

		String whereClause = "id = " + id;
		try {
			Cursor c = updateDatabase
					.query("interaction_other_info_table", null, whereClause,
							null, null, null, "displayOrder");
			if (c.moveToFirst()) {
				int otherInfoColumnIndex = c
						.getColumnIndex("otherInfo");
				otherInfoText = c.getString(otherInfoColumnIndex);
			}

		} catch (Exception e) {
			EpocLogger
					.error(this,
							"otherInfoInteraction failed query on interaction_other_info_table");
			EpocLogger.error(this, "exception: " + e);
			EpocLogger.error(e);
		}

		return otherInfoText;
	}

	/**
	 * Clears the user settings table, opening the user database when null. On failure it clears
	 * the main database's table instead.
	 */
	public void clearAllSettings() {
		try {
			if (userDatabase == null)
				openUserDatabaseInternal();
			userDatabase.delete("settings_table", null, null);
		} catch (Exception e) {
			try {
				mainDatabase.delete("settings_table", null, null);
			} catch (Exception ex) {
				EpocLogger.error(this, "Error clearAllSettings() " + ex);
			}
		}

	}

	/**
	 * Get DocAlert by cid.
	 * 
	 */
	public DocAlert getDocAlertByCid(String cid) {
		// cid is inserted as it is into the condition. Returns null when no alert matches.
		String where = "cid=" + cid;
		DocAlert doc = null;

		Cursor c = getCommercialTableCursor("docalerts_table", where,
				null);
		try {
			if (c != null) {
				if (c.moveToFirst()) {
					DocAlertRecord record = new DocAlertRecord(c);

					doc = new DocAlert(record);
				}
			}

		} finally {
			if (c != null) {
				c.close();
			}
		}

		return doc;
	}

	/**
	 * Counts the rows of a user-database table. Returns 0 on failure.
	 */
	public long countRows(String tableName) {
		SQLiteStatement stats = null;
		long count = 0;
		try {
			String statement = "SELECT COUNT(*) FROM " + tableName;
			stats = compileUserStatement(statement);
			count = stats.simpleQueryForLong();
		} catch (Exception ex) {
			EpocLogger.error(ex);

		} finally {
			if (stats != null) {
				stats.releaseReference();
				stats.close();
			}
		}

		return count;
	}

	public void clearHistory() {
		deleteFromUserTable("history_table", null);
	}
	
	public DocAlert getDocAlertById(String id) {
		String where = "id=" + id;
		DocAlert doc = null;

		Cursor c = getCommercialTableCursor("docalerts_table", where,
				null);
		try {
			if (c != null) {
				if (c.moveToFirst()) {
					DocAlertRecord record = new DocAlertRecord(c);

					doc = new DocAlert(record);
				}
			}

		} finally {
			if (c != null) {
				c.close();
			}
		}

		return doc;
	}

	public SQLiteDatabase getUserDatabase() {
		return userDatabase;
	}

	public void closeMonographState() {
		if (legacyHelper != null) {
			throw null;
		}
		// The handle is set to null without being closed.
		cacheDatabase = null;
	}

	/**
	 * -1 is the no-drug marker and returns null without querying.
	 */
	public DrugRecord getDrug(int drugId) {
		if (drugId == -1) {
			return null;
		}

		String whereClause = "id ==  '" + drugId + "'";

		try {
			Cursor c = mainDatabase.query("drugs_table", null,
					whereClause, null, null, null, null);

			if (c.getCount() == 0) {
				EpocLogger.debug(this, "getDrug() cursor count is 0 for ID: " + drugId);
				c.close();
				return null;
			}

			int idColumnIndex = c.getColumnIndex("id");
			int nameColumnIndex = c.getColumnIndex("name");
			int typeColumnIndex = c.getColumnIndex("type");

			int classIdColumnIndex = c.getColumnIndex("classId");
			int genericColumnIndex = c
					.getColumnIndex("genericDrugId");
			int drugIdColumnIndex = c.getColumnIndex("drugId");
			int stateColumnIndex = c.getColumnIndex("monographState");

			c.moveToFirst();

			DrugRecord drug = new DrugRecord(c.getInt(idColumnIndex),
					c.getString(nameColumnIndex), c.getString(typeColumnIndex),
					c.getInt(classIdColumnIndex),
					c.getInt(genericColumnIndex), c.getInt(drugIdColumnIndex),
					c.getInt(stateColumnIndex));

			c.close();

			return drug;
		} catch (Exception e) {
			EpocLogger.debug(this, "getDrug() failed " + e);
			EpocLogger.error(e);
			return null;
		}
	}

	/*
	 * Get a user table cursor in the given order.
	 */
	public Cursor getTableCursor(String tableName, String orderBy) {
		return getUserTableCursor(tableName, null, orderBy);
	}

	/**
	 * Closes the main helper, then opens main, user, commercial (running its migrations) and UL.
	 * Pregnancy and lactation data and the monograph cache are opened only when their feature gate
	 * or setting allows.
	 */
	public void reopenDatabaseConnections() {
		EpocLogger.info(this, "reopenDataBaseConnections()");

		if (dbHelper != null) {
			dbHelper.close();
		}
		mainDatabase = null;

		openDatabase();
		openUserDatabase();
		openCommercialDatabase();
		openClinicalDatabase();
		openUlDatabase();
		if (FeatureGates.isPregnancyLactationEnabled()) {
			openPregnancyLactationDatabase();
		}
		if (Epoc.getInstance().getSettings().getMonographsInCacheDB()) {
			openMonographDatabase();
		}
	}

	/**
	 * DocAlert methods.
	 */

	public void closeCommercialState() {
		if (commercialDbHelper != null) {
			commercialDbHelper.close();
		}
		commercialDbHelper = null;
		commercialDatabase = null;
	}

	public String getDrugIdByName(String drugName) {
		if ((drugName == null) || (drugName.length() == 0)) {
			return null;
		}

		// The name is used as a LIKE pattern, so % and _ act as wildcards. Only drugs with
		// monographState 0 match, and the first in case-insensitive name order wins.
		String whereClause = "monographState = 0 and name LIKE  ?"
				+ " ORDER BY name COLLATE NOCASE ASC";
		Cursor c;
		try {
			c = mainDatabase.query("drugs_table", null,
					whereClause, new String[] { drugName }, null, null, null);
		} catch (Exception e) {
			EpocLogger.error(e);
			return null;
		}

		if (c.getCount() == 0) {
			c.close();
			return null;
		} else {
			int idColumnIndex = c.getColumnIndex("id");
			c.moveToFirst();

			String id = String.valueOf(c.getInt(idColumnIndex));
			c.close();

			return id;
		}
	}

	/*
	 * Get a user table cursor with selection and order.
	 */
	public Cursor getUserTableCursor(String tableName, String selection, String orderby) {
		// Returns null when the user database is null, the result is empty or the query fails. The
		// caller closes a returned cursor.
		Cursor cursor = null;

		if (userDatabase != null) {
			try {
				cursor = userDatabase.query(tableName, null, selection, null,
						null, null, orderby);
			} catch (Exception e) {
				EpocLogger.error(this, "getUserTableCursor() Exception", e);
				return null;
			}

			if (cursor.getCount() == 0) {
				cursor.close();
				cursor = null;
			}
		}

		return cursor;
	}

	/**
	 * Replaces the sqlite file with the first entry of the zip. Errors are only logged, so a
	 * failed run can leave no sqlite file behind.
	 */
	public void unzipPregnancyLactation(String path) {
		long startTime = System.currentTimeMillis();
		try {
			File deleteFile = new File(path + "PregnancyLactation.sqlite");
			if (deleteFile.exists()) {
				deleteFile.delete();
			}

			String zipFile = path + "PregnancyLactation.sqlite.zip";
			ZipInputStream zinstream = new ZipInputStream(
					new FileInputStream(zipFile));
			// the archive holds the database as its first entry
			zinstream.getNextEntry();
			FileOutputStream os = new FileOutputStream(path
					+ "PregnancyLactation.sqlite", false);
			byte[] buf = new byte[1024];
			int read;

			while ((read = zinstream.read(buf)) != -1) {
				os.write(buf, 0, read);
			}
			zinstream.close();
			os.flush();
			os.close();
		} catch (Exception ex) {
			EpocLogger.info("**** DAO ****", ex.getMessage());
		}
		long endTime = System.currentTimeMillis();
		EpocLogger.info("**** replace PL DB Time in seconds:"
				+ (endTime - startTime) / 1000 + " ****");
	}
	
	/**
	 * Closes the main, UL, monograph and commercial handles. The user and pregnancy/lactation
	 * handles stay as they are.
	 */
	public void closeDatabaseConnections() {
		EpocLogger.info(this, "closeDatabaseConnections()");

		if (dbHelper != null) {
			dbHelper.close();
		}
		mainDatabase = null;

		closeUlDatabase();
		closeMonographDatabase();
		closeCommercialState();
		closeMonographState();
	}

	/**
	 * Find a monograph list item whose references contain the given id.
	 * 
	 * @return The found list item. Null if none found
	 */
	public LinkRecord findRxListItemByRefId(String refIds) {
		// Scans rx list rows of link type 6 in name order and returns the first row whose ref_ids
		// contains the id in single quotes.
		LinkRecord listItem = null;
		Cursor c = this.getRxListCursor("link_type == 6");
		if (c != null) {

			try {
				if (c.moveToFirst()) {
					do {
						int refIdx = c.getColumnIndex("ref_ids");
						String itemRefId;
						String refId;
						refId = c.getString(refIdx);
						itemRefId = refId;
						// For example, 42 matches '7','42' but not '142', because the quotes mark
						// the element boundaries.
						if (itemRefId.contains("'" + refIds + "'")) {
							listItem = cursorToListItem(c, "list_table_rx");
							break;
						}
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		}
		return listItem;
	}

	/**
	 * Rolls back any open transactions, then drops and recreates the main, user and commercial
	 * tables; the UL lookup table is only dropped. The helpers must already exist.
	 */
	public void resetDatabase() {
		EpocLogger.info(this, "resetDatabase()");
		if ((mainDatabase != null) && mainDatabase.inTransaction()) {
			mainDatabase.endTransaction();
		}
		if ((userDatabase != null) && userDatabase.inTransaction()) {
			userDatabase.endTransaction();
		}

		dbHelper.dropDatabaseTables();
		dbHelper.createDatabaseTables();

		userDbHelper.dropTables();
		userDbHelper.createTables();

		if (ulDatabase != null) {
			this.dropUlLookupTables();
		}

		commercialDbHelper.dropDocAlertTables();
		commercialDbHelper.createDocAlertTables();

		if (legacyHelper != null) {
			throw null;
		}
	} 
	
	public void closeMonographDatabase() {
		if (monographHelper != null) {
			monographHelper.close();
		}
		monographDatabase = null;
	}
	
	/**
	 * Uses the same match as findRxListItemByRefId but returns every matching row.
	 */
	public ArrayList<LinkRecord> getRxListItemsByRefId(String refIds) {
		ArrayList<LinkRecord> listItems = new ArrayList<LinkRecord>();
		Cursor c = this.getRxListCursor("link_type == 6");
		if (c != null) {
			try {
				if (c.moveToFirst()) {
					do {
						int refIdx = c.getColumnIndex("ref_ids");
						String itemRefId;
						String refId;
						refId = c.getString(refIdx);
						itemRefId = refId;
						if (itemRefId.contains("'" + refIds + "'")) {
							LinkRecord li = cursorToListItem(c,
									"list_table_rx");
							listItems.add(li);
						}
					} while (c.moveToNext());
				}
			} finally {
				c.close();
			}
		}
		return listItems;
	}
	
	public boolean hasCommercialDatabase() {
		return paths
				.hasFileOnSdCard("melsanex_commercial_db.db")
				|| paths
						.hasDatabaseNamed("melsanex_commercial_db.db");
	}

	/**
	 * Writes to the cache or the main database according to the setting, but checks only that main
	 * is open.
	 */
	public long saveTextNote(NoteRecord note) throws EPOCException {
		if ((note == null) || !isMainDatabaseOpen()) {
			return -1;
		}

		long id = -1;

		try {

			if (Epoc.getInstance().getSettings().getMonographsInCacheDB()) {
				id = monographDatabase.insertOrThrow(note.getTableName(), null,
						note.toContentValues());

			} else {
				id = mainDatabase.insertOrThrow(note.getTableName(), null,
						note.toContentValues());

			}

		} catch (SQLiteDiskIOException e) {
			EpocLogger.error(this, "saveTextNote SQLiteDiskIOException");
			throw new EPOCDBException(e, "Insert Data Problem", 1,
					DatabaseManager.class.getName(), "saveTextNote");
		} catch (SQLiteException e) {
			throw new EPOCDBException(e, "Insert Data Problem", 2,
					DatabaseManager.class.getName(), "saveTextNote");
		} catch (Exception e) {
			throw new EPOCDBException(e, "Insert Data Problem", 3,
					DatabaseManager.class.getName(), "saveTextNote");
		}

		return id;
	}
	
	public void closeUlDatabase() {
		EpocLogger.debug(this, "closeULDabaseConnection()");
		if (this.ulDatabase != null) {
			this.ulDatabase.close();
		}
		this.ulDatabase = null;
	}

	public DrugRecord getDrugWithParent(int drugId) {
		DrugRecord drug = getDrug(drugId);

		if ((drug != null) && !drug.isGeneric()) {
			drug.setParentDrug(getDrug(drug.getGenericDrugId()));
		}
		return drug;
	}

	public boolean hasDirtyListMain() {
		return this.hasDirtyList(this.getMainDatabase());
	}

	public void updateTrackingTid(int tid) {
		ContentValues values = new ContentValues();

		values.put("tid", tid);

		// No condition is given, so every row of track_tidstore takes the value.
		userDatabase.update("track_tidstore", values,
				null, null);
	}

	/**
	 * After this call, getMainDatabase and getUlDatabase return the live handles again.
	 */
	public void closeUpdateDatabases() {
		EpocLogger.debug(this, "**** closeUpdateDatabases ****");
		if (updateHelper != null) {
			updateHelper.close();
		}
		updateDatabase = null;

		if (ulUpdateDatabase != null) {
			ulUpdateDatabase.close();
		}
		ulUpdateDatabase = null;
	}

	public ArrayList<DrugRecord> getDrugBrandsFromIds(String[] relatedIds) {
		return getDrugsByIds(relatedIds, false);
	}

	public SQLiteStatement compileStatement(String statement, SQLiteDatabase db) {
		return db.compileStatement(statement);
	}

	public boolean hasDirtyListMonograph() {
		return this.hasDirtyList(this.monographDatabase);
	}

	public SQLiteStatement compileUserStatement(String statement) {
		return userDatabase.compileStatement(statement);
	}

	/**
	 * With skipParent set, rows of type A are excluded. Results are sorted by name either way.
	 */
	public ArrayList<DrugRecord> getDrugsByIds(String[] ids, boolean skipParent) {
		String whereClause = buildIdFilter("id", ids);

		if (skipParent) {
			whereClause = " ( " + whereClause + " ) AND type != 'A' ORDER BY name COLLATE NOCASE ASC";
		} else {
			whereClause += " ORDER BY name COLLATE NOCASE ASC";
		}
		return getDrugs(ids, whereClause);
	}

	public boolean hasUserDatabase() {
		return paths.hasDatabaseNamed("melsanex_user_db.db");
	}

	/**
	 * Inserts, or replaces on conflict. Does nothing for a null record or a closed database.
	 */
	public void updateCommercialData(TableRecord record) throws EPOCException {
		if ((record == null) || !isCommercialDatabaseOpen()) {
			return;
		}

		try {
			commercialDatabase.replaceOrThrow(record.getTableName(), null,
					record.toContentValues());
		} catch (SQLException e) {
			EpocLogger.error(this, "updateCommercialData() SQLException Error replacing data ", e);
			throw new EPOCDBException(e, "Error updating data", 1,
					DatabaseManager.class.getName(), "updateCommercialData");
		}
	}

	/**
	 * Consumes the interactions one by one.
	 *
	 * @param id
	 *            interaction id
	 * @param listener
	 *            listener for events
	 */
	public void consumeDrugInteractions(int id, final DocAlertListener listener) {

		// Each return path calls onInteractionsDone once, including the query failures.
		long startTime = System.currentTimeMillis();

		// first we query the interaction_drugs_table to get the Ids combination
		// that we want to consider
		String whereClause = "id == '" + id + "'";

		Cursor c;
		try {
			c = mainDatabase.query("interaction_drugs_table", null, whereClause,
					null, null, null, null);
		} catch (Exception e) {
			EpocLogger
					.error(this,
							"consumeDrugInteratctions failed query on interaction_drugs_table");
			EpocLogger.error(this, "exception: " + e);
			EpocLogger.error(e);
			listener.onInteractionsDone();
			return;
		}

		if (c.getCount() == 0) {
			c.close();
			listener.onInteractionsDone();
			return;
		} else {
			c.moveToFirst();
			String interactionGroupsIds = c.getString(c.getColumnIndex("interactionGroupsIds"));
			c.close();
			if ((interactionGroupsIds == null) || (interactionGroupsIds.length() == 0)
					|| interactionGroupsIds.equals("-1")) {
				listener.onInteractionsDone();
				return;
			}

			// second we get the groups we want to show in the table
			String[] ids = interactionGroupsIds.split(",");

			if (ids.length > 0) {

				// Groups are ordered by category, then by drug type ignoring case, through ORDER
				// BY in the selection.
				whereClause = buildIdFilter("id", ids)
						+ " ORDER BY interactionCategory, drugType COLLATE NOCASE ASC ";
				try {
					c = mainDatabase.query("interaction_groups_table", null,
							whereClause, null, null, null, null);

					// The drug id is passed as generic and 0 as index.
					this.consumeInteractionGroups(id, 0, c, listener);
					c.close();

				} catch (Exception e) {
					EpocLogger
							.error(this,
									"consumeDrugInteratctions() failed query on interaction_groups_table");
					EpocLogger.error(this, "exception: " + e);
					EpocLogger.error(e);
					if (c != null) {
						try {
							c.close();
						} catch (Throwable ignored) {
						}
					}
				}
			}
			listener.onInteractionsDone();
			EpocLogger.info(this, "******** Interaction Ellapsed time: "
					+ (System.currentTimeMillis() - startTime) + " ********");
		}

	}

	/**
	 * Get the drugs of the given ids that have a monograph.
	 * 
	 * @return A drug array.
	 */
	public BrowseItemGroup getDrugsForSearch(String[] ids) {

		// Selects drugs with monographState 0 among the ids, sorted by name.
		String whereClause = " ( " + buildIdFilter("id", ids)
				+ " ) AND monographState == 0 ORDER BY name COLLATE NOCASE ASC";

		BrowseItemGroup items = new BrowseItemGroup();

		// An empty array or a single -1 returns an empty group without querying.
		if ((ids.length == 0)
				|| ((ids.length == 1) && (ids[0].equals("-1")))) {

			return items;

		} else {
			return getDrugsForNavigation(whereClause, false);
		}
	}

	public long insertCommercialData(TableRecord record) throws EPOCException {
		if ((record == null) || !isCommercialDatabaseOpen()) {
			return -1;
		}

		try {
			return commercialDatabase.insertOrThrow(record.getTableName(), null,
					record.toContentValues());
		} catch (SQLiteException e) {
			throw new EPOCDBException(e, "Insert Data Problem", 1,
					DatabaseManager.class.getName(), "insertCommercialData");
		} catch (Exception e) {
			throw new EPOCDBException(e, "Insert Data Problem", 2,
					DatabaseManager.class.getName(), "insertCommercialData");
		}
	}
	
	/**
	 * Runs every upgrade step whose threshold is at or above the stored version; for example,
	 * version 8 skips the first two steps and runs the rest. A failing step stops the later ones.
	 * Success stores 12 and returns 0; failure returns -1.
	 */
	public int updateDatabaseToVersion() {
		String trace = "";
		// Raises the thread and thread-group priority before the upgrade.
		Thread myThread = Thread.currentThread();
		myThread.getThreadGroup().setMaxPriority(Thread.MAX_PRIORITY);
		myThread.setPriority(Thread.MAX_PRIORITY);

		try {
			int version = Epoc.getInstance().getSettings().getVersion();

			EpocLogger.debug(this, "updateDatabaseToVersion version: " + version);

			boolean failed = false;
			if (version <= 6) {
				failed = this.upgradeSettingsTable();
			}
			if ((version <= 7) && (!failed)) {
				failed = this.migrateUlLookupTables();
			}

			// Also marks the monographs for moving unless they are already in the cache database;
			// prepareUpdateDatabases performs the move later.
			if ((version <= 9) && (!failed)) {
				if (!Epoc.getInstance().getSettings().getMonographsInCacheDB()) {
					Epoc.getInstance().getSettings().setMonographsNeedMoveToCacheDB(true);
				}
				Epoc.getInstance().getSettings().setCurrentAuthorizationLevel(
						Epoc.getAuthCredentials().getAuthlevel().getLevelValue());
				failed = this.upgradeDocAlertTables();
			}

			if (version <= 10) {
				if (!failed) {
					Epoc.getAuthCredentials().onUpgradeSetLastSyncedAuth();
				}
			}

			if (version <= 11) {
				if (!failed) {
					// openUpdateDatabases reads this flag to rebuild the DDI tables in the update
					// copy.
					Epoc.getInstance().getAppPreferences().setFixDdi2Tables("YES");
					Epoc.getInstance().getSettings().setDDIVersion("");
				}

			}

			if (!failed) {
				EpocLogger.debug(
						this,
						"updateDatabaseToVersion set new version: 12");
				Epoc.getInstance().getSettings()
						.setVersion(12);
			} else {
				return -1;
			}
			return 0;
		} catch (Exception ex) {
			// On an exception, the stack trace is written to a log file under the app directory.
			StackTraceElement[] allStack = ex.getStackTrace();
			for (int i = 0; i < allStack.length; i++) {
				trace = trace + allStack[i].toString() + "\n test";
			}
			EpocLogger.debug(this, "Exception in updateDatabaseToVersion: " + ex);
			Epoc.writeBytesToFile(trace.getBytes(), StoragePaths.melsanexDir
					+ "/logs/log4");
			return -1;
		}
	}

	/**
	 * Get drug overview started from group ids and filter out blank content.
	 * 
	 * @param id
	 *            interaction id.
	 */
	public String consumeDrugOverview(int id, final DocAlertListener listener) {
		// Returns null when the drug has no row or no group ids. Otherwise it returns HTML with
		// one table per ingredient, sorted by ingredient name, with dividers between tables.
		StringBuilder sb = new StringBuilder();

		long startTime = System.currentTimeMillis();

		// first we query the interaction_drugs_table to get the Ids combination
		// that we want to consider
		String whereClause = "id == '" + id + "'";

		Cursor c;
		try {
			c = mainDatabase.query("interaction_drugs_table", null, whereClause,
					null, null, null, null);
		} catch (Exception e) {
			EpocLogger.error(this,
					"consumeDrugOverview() failed query on interaction_drugs_table");
			EpocLogger.error(this, "exception: " + e);
			EpocLogger.error(e);
			return null;
		}

		if (c.getCount() == 0) {
			c.close();
			return null;
		} else {
			c.moveToFirst();
			String interactionGroupsIds = c.getString(c.getColumnIndex("interactionGroupsIds"));
			c.close();
			if ((interactionGroupsIds == null) || (interactionGroupsIds.length() == 0)
					|| interactionGroupsIds.equals("-1")) {
				return null;
			}
			sb.append("<div class=\"content\">");

			String[] ids = interactionGroupsIds.split(",");

			List<String> arr = new ArrayList<String>(Arrays.asList(ids));

			// TreeMap keeps the sections ordered by ingredient name.
			Map<String, String> sections = new TreeMap<String, String>();

			for (Iterator<String> it = arr.iterator(); it.hasNext();) {
				String interactionGroupId = it.next();
				addIngredientSection(Integer.valueOf(interactionGroupId), sections);
			}

			// A divider is placed before each section except the first.
			boolean first = true;
			for (Map.Entry<String, String> section : sections.entrySet()) {
				String content = section.getValue();
				if (!first) {
					sb.append(" <div class=\"divider\">");
					sb.append("<div class=\"divider\">");
					sb.append("</div>");
					sb.append("</div>");
				} else {
					first = false;
				}

				if (content != null) {
					sb.append("<div class=\"detail\">");
					sb.append("<table>");
					sb.append(content);
					sb.append("</table>");
					sb.append("</div>");
				}
			}
			sb.append("</div> ");
			sb.append("</div>");

			EpocLogger.info(this, "******** Interaction Ellapsed time: "
					+ (System.currentTimeMillis() - startTime) + " ********");

			return sb.toString();
		}
	}
	
	/**
	 * Writes to the update copy when it is open, but the open check looks at the live main handle.
	 */
	public long insertData(TableRecord record) throws EPOCException {
		if ((record == null) || !isMainDatabaseOpen()) {
			return -1;
		}

		try {
			return this.getMainDatabase().insertOrThrow(record.getTableName(),
					null, record.toContentValues());
		} catch (SQLiteDiskIOException e) {
			EpocLogger.error(this, "insertData() SQLiteDiskIOException");
			throw new EPOCDBException(e, "Insert Data Problem", 1,
					DatabaseManager.class.getName(), "insertData");
		} catch (SQLiteException e) {
			throw new EPOCDBException(e, "Insert Data Problem", 2,
					DatabaseManager.class.getName(), "insertData");
		} catch (Exception e) {
			throw new EPOCDBException(e, "Insert Data Problem", 3,
					DatabaseManager.class.getName(), "insertData");
		}
	}

	public boolean updateDocAlertResponse(DocAlert docAlert,
			String fromDocAlertResponseType, String toDocAlertResponseType) {
		EpocLogger.info(">> UPDATE table docalerts_discovery_responses in melsanex_user_db.db");
		// Both response types are inserted as they are into the statement, so they must be valid
		// SQL values. Returns false on failure.
		String updateSql = "UPDATE docalerts_discovery_responses" + " SET action = "
				+ toDocAlertResponseType + " WHERE action = "
				+ fromDocAlertResponseType + " AND da_id = "
				+ docAlert.getId2();
		try {
			userDatabase.execSQL(updateSql);
		} catch (Exception ex) {
			EpocLogger.error(this, "Error updating DocAlert response", ex);
			EpocLogger.error(ex);

			return false;
		}

		return true;
	}
	
	/**
	 * Only rx creates tables here; the other envs only log or do nothing. Errors are logged, not
	 * thrown.
	 */
	public void recreateTablesByEnv(String pathEnv) {
		try {
			EpocLogger.debug(this, " recreate talbes for  " + pathEnv);
			SQLiteDatabase db = this.getMainDatabase();

			if (pathEnv.equals("rx")) {
				// create drugs
				db.execSQL("create table drugs_table (id INTEGER not null , name text not null, type text not null, classId INTEGER not null,genericDrugId INTEGER not null,drugId INTEGER not null,monographState INTEGER not null,PRIMARY KEY (id) ON CONFLICT REPLACE )");

				// create drugbrand
				db.execSQL("create table drugbrands_table (id INTEGER not null, related_drug_ids text not null,  PRIMARY KEY (id) ON CONFLICT REPLACE  )");
				// create interaction_category
				db.execSQL("create table interaction_category_table (id INTEGER not null , title text not null, PRIMARY KEY (id) ON CONFLICT REPLACE)");

				// interaction_drugs
				db.execSQL("create table interaction_drugs_table (id INTEGER not null , interactionGroupsIds text not null, PRIMARY KEY (id) ON CONFLICT REPLACE )");

				// interaction_groups
				db.execSQL("create table interaction_groups_table (id INTEGER not null , drugType text not null, drugsIds text not null, interactionCategory INTEGER not null,htmlContent text not null,PRIMARY KEY (id,drugType) ON CONFLICT REPLACE )");

				// interactions_pharmacologic
				db.execSQL("create table interaction_pharmacologic_table (id INTEGER not null , name text not null, pharmacologicText text, PRIMARY KEY (id,name) ON CONFLICT REPLACE)");

				// interactions_characteristic
				db.execSQL("create table interaction_characteristic_table (id INTEGER not null , characteristicName text not null, displayOrder INTEGER not null, PRIMARY KEY (id, characteristicName) ON CONFLICT REPLACE )");

				// interactions_other_info
				db.execSQL("create table interaction_other_info_table (id INTEGER not null , otherInfo text not null, displayOrder INTEGER not null, PRIMARY KEY (id) ON CONFLICT REPLACE )");

				// pill properties
				db.execSQL("create table pill_properties_table (pill_id text not null , drug_id INTEGER not null, file_type text not null, color_id INTEGER not null,coating_id INTEGER not null,clarity_id INTEGER not null,shape_id INTEGER not null,score_id INTEGER not null,imprint1 text,imprint2 text,formulation text,base_uri text not null, PRIMARY KEY ( pill_id) ON CONFLICT REPLACE)");
				// index
				db.execSQL("CREATE INDEX pill_properties_indexcolor_id ON pill_properties_table (color_id ASC)");
				db.execSQL("CREATE INDEX pill_properties_indexcoating_id ON pill_properties_table (coating_id ASC)");
				db.execSQL("CREATE INDEX pill_properties_indexclarity_id ON pill_properties_table (clarity_id ASC)");
				db.execSQL("CREATE INDEX pill_properties_indexshape_id ON pill_properties_table (shape_id ASC)");
				db.execSQL("CREATE INDEX pill_properties_indexscore_id ON pill_properties_table (score_id ASC)");
				db.execSQL("CREATE INDEX pill_properties_indeximprint1 ON pill_properties_table (imprint1 ASC)");
				db.execSQL("CREATE INDEX pill_properties_indeximprint2 ON pill_properties_table (imprint2 ASC)");

				db.execSQL("create table tables_table (id INTEGER not null , title text not null, subtitle text not null, content text not null, PRIMARY KEY (id) ON CONFLICT REPLACE )");

			} else if (pathEnv.equals("tables")) {
				EpocLogger.debug(this,
						" recreate talbe monograph TABLE_TABLES_NAME  ");

			} else if (pathEnv.equals("dx")
					|| pathEnv.equals("id")) {
				// no tables to recreate
			} else if (pathEnv.equals("lab")) {
				// no tables to recreate
			}

		}

		catch (Exception ex) {
			EpocLogger.error(this, " createDBTablesByEnv " + ex);
			EpocLogger.error(ex);
		}

	}
	
	/**
	 * ignoreDrugId excludes rows of type A and also turns off brand expansion.
	 */
	public ArrayList<String> getDrugNames(String[] ids, boolean ignoreDrugId) {
		String whereClause = buildIdFilter("id", ids);

		if (ignoreDrugId) {
			whereClause = " ( " + whereClause + " ) AND type != 'A' ORDER BY name COLLATE NOCASE ASC";
		}

		else {
			whereClause += " ORDER BY name COLLATE NOCASE ASC";
		}
		return getDrugNames(ids, whereClause, ignoreDrugId);
	}

	/**
	 * Unlike insertData, no null or open check is made.
	 */
	public long insertDbData(TableRecord record) throws EPOCException {

		try {
			return this.getMainDatabase().insertOrThrow(record.getTableName(),
					null, record.toContentValues());
		} catch (SQLiteException e) {
			throw new EPOCDBException(e, "Insert Data Problem", 1,
					DatabaseManager.class.getName(), "insertDbData");
		} catch (Exception e) {
			EpocLogger.error(this, "insertDbData() exception - error insert dbData ("
					+ record.toContentValues() + ")");
			throw new EPOCDBException(e, "Insert Data Problem", 2,
					DatabaseManager.class.getName(), "insertDbData");
		}

	}
	
	/**
	 * Closes the update copies and the live handles, moves the main copy over the live file,
	 * extracts pregnancy and lactation data when enabled, moves the UL copy, then reopens
	 * everything.
	 */
	public void updateFromUpdateDatabases() throws EPOCException {
		EpocLogger.debug(this, "**** updateFromUpdateDatabases ****");

		closeUpdateDatabases();
		closeDatabaseConnections();

		String dbPath = Epoc.getInstance().getStorageManager().getDbLocation();

		try {
			// A failed main move aborts before the UL move and leaves the handles closed.
			FileUtils.replaceFile(dbPath + ".update", dbPath);

			if (FeatureGates.isPregnancyLactationEnabled()) {
				this.unzipPregnancyLactation(Epoc.getInstance().getStorageManager()
						.getContentLocationPath());
			}
		} catch (Exception exception) {
			throw new EPOCException(exception, "Error updating databases", 1,
					DatabaseManager.class.getName(), "updateFromUpdateDatabases");
		}
		String dbName = Epoc.getInstance().getFilesPath() + "melsanex_ul_db.db";
		String sqliteSDCardFileName = StoragePaths.melsanexDir
				+ "melsanex_ul_db.db";
		if (Epoc.getInstance().getStorageManager()
                .hasDatabaseNamed("melsanex_ul_db.db")) {
			// keep the files path
		} else if (Epoc.getInstance().getStorageManager()
                .hasFileOnSdCard("melsanex_ul_db.db")) {
			dbName = sqliteSDCardFileName;
		} else {
			dbName = paths.getContentLocationPath()
					+ "melsanex_ul_db.db";
		}

		try {
			FileUtils.replaceFile(dbName + ".update", dbName);
		} catch (Exception exception) {
			throw new EPOCException(exception, "Error updating databases", 2,
					DatabaseManager.class.getName(), "updateFromUpdateDatabases");
		}

		// The monograph database is opened even outside cache mode.
		reopenDatabaseConnections();
		openMonographDatabase();
	}

	/**
	 * Runs the env's index SQL, then seeds the root list rows for id and lab.
	 */
	public void createTablesForEnv(String env) throws EPOCException {
		SQLiteDatabase db = getMainDatabase();

		db.execSQL(SqlStatements.createIndexSql(env));

		this.insertRootLists(env);

	}
	
	/**
	 * Sets timestamp to the current time on the matching user-table rows and returns how many rows
	 * changed.
	 */
	public int updateTrackingTimestamp(String tableName, String whereClause) {
		ContentValues values = new ContentValues();
		values.put("timestamp", Calendar.getInstance()
                .getTimeInMillis());
		return userDatabase.update(tableName, values, whereClause, null);
	}
}
