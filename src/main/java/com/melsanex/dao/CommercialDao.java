/*
 * Base class for DAOs that open a SQLite file named dbName under basePath and build its schema
 * through the subclass's createTables when the file is not found. openDatabase is the entry point:
 * it does nothing during app startup, resolves the location, decides whether to create, opens
 * through CommercialDatabaseHelper and turns on foreign keys. It then makes sure a .nomedia marker
 * exists in the commercial media folder, recording success in settings so later calls skip that
 * step. The database field is shared with subclasses; closeDatabaseConnections and a failed schema
 * build set it to null.
 */
package com.melsanex.dao;

import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import com.melsanex.Epoc;
import com.melsanex.core.device.storage.StoragePaths;
import com.melsanex.commercial.marketing.CommercialPaths;
import com.melsanex.util2.CommercialFileUtils;
import com.melsanex.core.StorageManager;
import com.melsanex.logging.EpocLogger;

public abstract class CommercialDao {
	private CommercialDatabaseHelper dbHelper;
	private StorageManager storageHelper;
	private String dbName;
	protected SQLiteDatabase database;

	protected String basePath;

	public CommercialDao(StorageManager storageHelper, String basePath,
			String dbName) {
		this.storageHelper = storageHelper;
		this.basePath = basePath;
		this.dbName = dbName;
	}

	/**
	 * Closes through the helper when there is one, otherwise the raw connection; database is
	 * nulled either way, so isDatabaseOpen reports false afterwards.
	 */
	public void closeDatabaseConnections() {
		EpocLogger.info("DAO closeDatabaseConnections");
		if (dbHelper != null) {
			dbHelper.close();
		} else if (database != null) {
			database.close();
		}
		database = null;
	}

	protected void createOrOpenDatabase(boolean createTables) {
		EpocLogger.info("CommercialDAO createOrOpenDatabase start");
		// The earlier helper is closed before being replaced so its connection is not left open on
		// reopen.
		if (dbHelper != null) {
			dbHelper.close();
		}

		// For example basePath "dir" and dbName "c.db" give "dir/c.db".
		String fullDbPath = basePath + "/" + dbName;
		try {
			dbHelper = new CommercialDatabaseHelper(Epoc.getAppContext(),
					fullDbPath, dbName, createTables);
			database = dbHelper.getDatabase();

			if (createTables) {
				try {
					createTables();
				} catch (Exception e) {
					EpocLogger.info("Error creating database " + fullDbPath
							+ " tables.");
					EpocLogger.info(e.getMessage());
					// A half-built schema is not kept. The connection is dropped and the file
					// deleted, although dbHelper stays set.
					String dbPath = database.getPath();
					database.close();
					database = null;
					SQLiteDatabase.deleteDatabase(new File(dbPath));
				}
			}
		} catch (Exception e) {
			// Any failure while opening is swallowed here, so callers learn of it only through
			// isDatabaseOpen.
			EpocLogger.info("Error creating database: " + fullDbPath);
			EpocLogger.info(e.getMessage());
		}
		EpocLogger.info("CommercialDAO createOrOpenDatabase end");
	}

	/**
	 * Ensure foreign key behavior is turned on for this database connection.
	 */
	protected void enableForeignKeys() {
		// With no open connection this does nothing.
		if (isDatabaseOpen()) {
			database.execSQL("PRAGMA foreign_keys = ON");
		}
	}

	public boolean isDatabaseOpen() {
		return database != null && database.isOpen();
	}

	protected void openDatabase() {
		EpocLogger.debug(this, "openDatabase(): startingUp() == "
				+ Epoc.getInstance().isStartingUp());

		// Returning here also skips the .nomedia step below.
		if (Epoc.getInstance().isStartingUp()) {
			// don't open the database if we're starting up
			return;
		}

		if (!isDatabaseOpen()) {
			// check to see if the database exists
			boolean create;

			// With the "FS" setting, basePath is overwritten by the storage manager's location and
			// keeps that value for later calls.
			if (Epoc.getInstance().getSettings().getCurrentDatabaseLocation()
					.equals("FS")) {
				basePath = storageHelper.getDbLocation();
			}

			// create is the inverse of finding the file: not found means the tables get built.
			if (basePath.startsWith(StoragePaths.rootDir)) {
				// search file tree for the database
				create = !(storageHelper.searchFileTree(basePath, dbName));
			} else { // relative path: look the database up by name
				create = !(storageHelper.hasDatabaseNamed(dbName));
			}

			EpocLogger
					.info(this, "About to create ('create' flag =  " + create
							+ ")");
			createOrOpenDatabase(create);
			// SQLite's foreign_keys setting applies per connection, so it is set again after every
			// open.
			enableForeignKeys();
		}

		// This step runs on every call outside startup, even when the database was already open,
		// until the setting is true.
		if (!Epoc.getInstance().getSettings().getHasCommercialNomediaFile()) {
			String MediaPath = CommercialPaths.commercialUrl;
			if (MediaPath != null) {
				String mediaFilePath = MediaPath + "/" + ".nomedia";
				try {

					// The call also returns true when the marker already exists, so the setting is
					// recorded once the file is present.
					if (CommercialFileUtils.createNoMediaFile(mediaFilePath)) {
						// no exception, set the setting
						Epoc.getInstance().getSettings().setHasCommercialNomediaFile(true);
					} else {
						EpocLogger.error("Creating " + MediaPath
								+ "/.nomediafailed");
					}

				} catch (Exception e) {
					EpocLogger.error(e.getMessage());
				}
			}
		}
	}

	/**
	 * Subclasses build their schema here; any exception thrown makes createOrOpenDatabase delete
	 * the database file.
	 */
	public abstract void createTables();

}
