/*
 * Exposes a ContentProvider whose only working routes are bulk insert and delete on the
 * calculators/lookup URI, both handed to a LookupTable built over the app's shared SQLite
 * database. getHelper creates that LookupTable lazily and rebuilds it whenever the cached database
 * handle is missing or closed, opening the DAO's database first if needed. Query, insert, getType
 * and update do no data work and return null or 0, and bulkInsert and delete also report 0
 * whatever they did.
 */
package com.melsanex.data.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melsanex.Epoc;
import com.melsanex.calculator.lookup.LookupTable;
import com.melsanex.logging.EpocLogger;

/**
 * Content Provider for lookup table and calculator data.
 */
public class DataProvider extends ContentProvider {

  /**
   * Cached together with the database handle it was built over; getHelper replaces both once that
   * handle is null or closed.
   */
  private LookupTable helper;
  private SQLiteDatabase database;
  private static final UriMatcher uriMatcher;
  static {
    uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    // Lookup Table content mappings
    uriMatcher.addURI("com.melsanex.provider", "tables/categories", 1);
    uriMatcher.addURI("com.melsanex.provider", "tables/tables", 2);
    uriMatcher.addURI("com.melsanex.provider", "tables/categoryMapping", 3);

    // Calculator info content mapping
    uriMatcher.addURI("com.melsanex.provider", "calculators/lookup", 4);
  }

  /**
   * Checks if SQlite database is open
   * 
   * @param database
   * @return true/false based on database status
   */
  private boolean isDatabaseOpen(SQLiteDatabase database) {
    return (database != null) && database.isOpen();
  }

  /**
   * Returns a LookupTable and Database Handler
   * 
   * @return lookuptable object
   */
  public LookupTable getHelper() {

    // Reuse depends on the cached handle still being open, not just on the helper existing, so a
    // helper over a closed database is never returned.
    if (helper == null || !isDatabaseOpen(database)) {
      SQLiteDatabase db = Epoc.getInstance().getDAO().getDB();

      // If the DAO's current database is null or closed, it is opened and fetched again, because
      // the first reference may be stale.
      if (!isDatabaseOpen(db)) {
        Epoc.getInstance().getDAO().openDatabase();
        db = Epoc.getInstance().getDAO().getDB();
      }

      database = db;
      helper = new LookupTable(database);

    }

    return helper;
  }

  @Override
  public int bulkInsert(Uri uri, ContentValues[] values) {
    EpocLogger.debug(this, "bulk Insert = " + uri);

    // Only code 4 (calculators/lookup) reaches LookupTable; any other URI is just logged, and the
    // result is 0 either way.
    if (uriMatcher.match(uri) == 4) {
      LookupTable h = getHelper();
      h.insertEntries(values);
    }

    return 0;
  }

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    EpocLogger.debug(this, "delete = " + uri);

    // Same routing as bulkInsert; selection and selectionArgs are passed to deleteEntries
    // unchanged.
    if (uriMatcher.match(uri) == 4) {
      LookupTable h = getHelper();
      h.deleteEntries(selection, selectionArgs);
    }

    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    EpocLogger.debug(this, "insert = " + uri);

    return null;
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    EpocLogger.debug(this, "query = " + uri);

    return null;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

}
