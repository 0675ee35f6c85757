/*
 * Implements the Room database for regimen data. It builds the SQLite open helper with a delegate
 * that creates, drops and validates five tables, and registers those tables with the invalidation
 * tracker. It also hands out one lazily built DAO for each data group. Every DAO is constructed
 * with this instance, so their transactions and Flowable reruns go through the same database and
 * tracker. clearAllTables empties all five tables in one transaction and then compacts the file.
 */
package com.melsanex.chemoregimen.data.database;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class ChemoRegimenDatabase_Impl extends ChemoRegimenDatabase {
  /**
   * Each DAO field is volatile, so the unlocked first check in its getter sees an instance that
   * another thread has fully built.
   */
  private volatile CategoryDao _categoryDao;

  private volatile RegimenDao _regimenDao;

  private volatile CategoryMapDao _categoryMapDao;

  private volatile LookUpDao _lookUpDao;

  private volatile InfoItemDao _infoItemDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate argument is schema version 4. The two strings after the delegate are the
    // identity hash and a legacy hash, which Room compares with the hash stored in
    // room_master_table.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // categories and regimens are keyed on id alone. category_table_map and info_items use
        // composite keys, so each pair can appear only once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `categories` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `is_active` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `category_table_map` (`category_id` TEXT NOT NULL, `regimen_id` TEXT NOT NULL, PRIMARY KEY(`category_id`, `regimen_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `regimens` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `sub_title` TEXT, `is_active` INTEGER NOT NULL, `tableContent` TEXT, `info_items` TEXT, PRIMARY KEY(`id`))");
        // AUTOINCREMENT means a lookUpID is never reused, even after its row is deleted.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `look_up` (`lookUpID` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `key` INTEGER NOT NULL, `refId` INTEGER NOT NULL, `name` TEXT NOT NULL, `posWordByChar` INTEGER NOT NULL, `splittedString` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `info_items` (`regimen_id` TEXT NOT NULL, `header` TEXT NOT NULL, `body` TEXT NOT NULL, PRIMARY KEY(`regimen_id`, `header`))");
        // room_master_table holds one fixed row with the identity hash. INSERT OR REPLACE lets
        // createAllTables run again without failing on that row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"5e44fa6845c50eeabf8112afc9f08a13\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // room_master_table is not dropped here. If createAllTables runs afterwards, its IF NOT
        // EXISTS and INSERT OR REPLACE rewrite the hash row rather than fail.
        _db.execSQL("DROP TABLE IF EXISTS `categories`");
        _db.execSQL("DROP TABLE IF EXISTS `category_table_map`");
        _db.execSQL("DROP TABLE IF EXISTS `regimens`");
        _db.execSQL("DROP TABLE IF EXISTS `look_up`");
        _db.execSQL("DROP TABLE IF EXISTS `info_items`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks are optional, so a null list is skipped.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set and the tracker is initialised before the callbacks run, so a callback
        // that reads or writes already has invalidation tracking.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each table gets the same check. An expected TableInfo is built from column names, types,
        // not-null flags and primary-key positions, with no foreign keys or indices, and compared
        // with what TableInfo.read finds in the file. Any mismatch throws, so a migration that
        // gets a column or key wrong fails when the database opens, not at query time.
        final HashMap<String, TableInfo.Column> _columnsCategories = new HashMap<String, TableInfo.Column>(3);
        // The last argument is the column's 1-based position in the primary key, or 0 outside it.
        // For example, category_id is 1 and regimen_id is 2 in the map table's key below.
        _columnsCategories.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsCategories.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsCategories.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategories = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategories = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategories = new TableInfo("categories", _columnsCategories, _foreignKeysCategories, _indicesCategories);
        final TableInfo _existingCategories = TableInfo.read(_db, "categories");
        if (! _infoCategories.equals(_existingCategories)) {
          throw new IllegalStateException("Migration didn't properly handle categories(com.melsanex.chemoregimen.data.database.Category).\n"
                  + " Expected:\n" + _infoCategories + "\n"
                  + " Found:\n" + _existingCategories);
        }
        final HashMap<String, TableInfo.Column> _columnsCategoryTableMap = new HashMap<String, TableInfo.Column>(2);
        _columnsCategoryTableMap.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 1));
        _columnsCategoryTableMap.put("regimen_id", new TableInfo.Column("regimen_id", "TEXT", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryTableMap = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryTableMap = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryTableMap = new TableInfo("category_table_map", _columnsCategoryTableMap, _foreignKeysCategoryTableMap, _indicesCategoryTableMap);
        final TableInfo _existingCategoryTableMap = TableInfo.read(_db, "category_table_map");
        if (! _infoCategoryTableMap.equals(_existingCategoryTableMap)) {
          throw new IllegalStateException("Migration didn't properly handle category_table_map(com.melsanex.chemoregimen.data.database.CategoryMap).\n"
                  + " Expected:\n" + _infoCategoryTableMap + "\n"
                  + " Found:\n" + _existingCategoryTableMap);
        }
        final HashMap<String, TableInfo.Column> _columnsRegimens = new HashMap<String, TableInfo.Column>(6);
        _columnsRegimens.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsRegimens.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        // sub_title, tableContent and info_items are the only nullable regimen columns, matching
        // the CREATE TABLE above.
        _columnsRegimens.put("sub_title", new TableInfo.Column("sub_title", "TEXT", false, 0));
        _columnsRegimens.put("is_active", new TableInfo.Column("is_active", "INTEGER", true, 0));
        _columnsRegimens.put("tableContent", new TableInfo.Column("tableContent", "TEXT", false, 0));
        _columnsRegimens.put("info_items", new TableInfo.Column("info_items", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRegimens = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRegimens = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRegimens = new TableInfo("regimens", _columnsRegimens, _foreignKeysRegimens, _indicesRegimens);
        final TableInfo _existingRegimens = TableInfo.read(_db, "regimens");
        if (! _infoRegimens.equals(_existingRegimens)) {
          throw new IllegalStateException("Migration didn't properly handle regimens(com.melsanex.chemoregimen.data.database.Regimen).\n"
                  + " Expected:\n" + _infoRegimens + "\n"
                  + " Found:\n" + _existingRegimens);
        }
        final HashMap<String, TableInfo.Column> _columnsLookUp = new HashMap<String, TableInfo.Column>(6);
        // lookUpID is described only as an INTEGER primary-key column. AUTOINCREMENT has no field
        // in TableInfo.Column, so it is not part of this comparison.
        _columnsLookUp.put("lookUpID", new TableInfo.Column("lookUpID", "INTEGER", true, 1));
        _columnsLookUp.put("key", new TableInfo.Column("key", "INTEGER", true, 0));
        _columnsLookUp.put("refId", new TableInfo.Column("refId", "INTEGER", true, 0));
        _columnsLookUp.put("name", new TableInfo.Column("name", "TEXT", true, 0));
        _columnsLookUp.put("posWordByChar", new TableInfo.Column("posWordByChar", "INTEGER", true, 0));
        _columnsLookUp.put("splittedString", new TableInfo.Column("splittedString", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLookUp = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLookUp = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLookUp = new TableInfo("look_up", _columnsLookUp, _foreignKeysLookUp, _indicesLookUp);
        final TableInfo _existingLookUp = TableInfo.read(_db, "look_up");
        if (! _infoLookUp.equals(_existingLookUp)) {
          throw new IllegalStateException("Migration didn't properly handle look_up(com.melsanex.chemoregimen.data.database.LookUp).\n"
                  + " Expected:\n" + _infoLookUp + "\n"
                  + " Found:\n" + _existingLookUp);
        }
        final HashMap<String, TableInfo.Column> _columnsInfoItems = new HashMap<String, TableInfo.Column>(3);
        // info_items is keyed on regimen_id first and header second. That is why the InfoItemDao
        // insert treats a repeated header for the same regimen as a duplicate.
        _columnsInfoItems.put("regimen_id", new TableInfo.Column("regimen_id", "TEXT", true, 1));
        _columnsInfoItems.put("header", new TableInfo.Column("header", "TEXT", true, 2));
        _columnsInfoItems.put("body", new TableInfo.Column("body", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInfoItems = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInfoItems = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInfoItems = new TableInfo("info_items", _columnsInfoItems, _foreignKeysInfoItems, _indicesInfoItems);
        final TableInfo _existingInfoItems = TableInfo.read(_db, "info_items");
        if (! _infoInfoItems.equals(_existingInfoItems)) {
          throw new IllegalStateException("Migration didn't properly handle info_items(com.melsanex.chemoregimen.data.database.InfoItem).\n"
                  + " Expected:\n" + _infoInfoItems + "\n"
                  + " Found:\n" + _existingInfoItems);
        }
      }
    }, "5e44fa6845c50eeabf8112afc9f08a13", "5fdeaddb9e105ce3fa06ca0eb46b3bc7");
    // RoomOpenHelper is installed as the SQLite callback, so create, upgrade and open events reach
    // the delegate above. The configuration's factory picks the helper implementation.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
            .name(configuration.name)
            .callback(_openHelper)
            .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The tracker observes only these five tables, which covers every table named by the DAO
    // Flowables.
    return new InvalidationTracker(this, "categories","category_table_map","regimens","look_up","info_items");
  }

  @Override
  public void clearAllTables() {
    // Calling this on the main thread throws, because the deletes, checkpoint and VACUUM below
    // block on disk I/O.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes commit together. If one throws, none of them take effect.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `categories`");
      _db.execSQL("DELETE FROM `category_table_map`");
      _db.execSQL("DELETE FROM `regimens`");
      _db.execSQL("DELETE FROM `look_up`");
      _db.execSQL("DELETE FROM `info_items`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint writes the write-ahead log back into the main file. VACUUM then rebuilds
      // the file to free the space the deletes left. VACUUM is skipped while a transaction is
      // still open, such as an outer transaction around this call, because SQLite rejects VACUUM
      // inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CategoryDao categoryDao() {
    // This is double-checked locking. The fast path reads the volatile field without a lock, and
    // the synchronized block checks again, so two threads racing on first use still share one DAO.
    // The four getters below work the same way.
    if (_categoryDao != null) {
      return _categoryDao;
    } else {
      synchronized(this) {
        if(_categoryDao == null) {
          _categoryDao = new CategoryDao_Impl(this);
        }
        return _categoryDao;
      }
    }
  }

  @Override
  public RegimenDao regimenDao() {
    if (_regimenDao != null) {
      return _regimenDao;
    } else {
      synchronized(this) {
        if(_regimenDao == null) {
          _regimenDao = new RegimenDao_Impl(this);
        }
        return _regimenDao;
      }
    }
  }

  @Override
  public CategoryMapDao categoryMapDao() {
    if (_categoryMapDao != null) {
      return _categoryMapDao;
    } else {
      synchronized(this) {
        if(_categoryMapDao == null) {
          _categoryMapDao = new CategoryMapDao_Impl(this);
        }
        return _categoryMapDao;
      }
    }
  }

  @Override
  public LookUpDao chemoRegimenLookUpDao() {
    // The getter name differs from the field and DAO type, but the lazy single-instance logic is
    // the same.
    if (_lookUpDao != null) {
      return _lookUpDao;
    } else {
      synchronized(this) {
        if(_lookUpDao == null) {
          _lookUpDao = new LookUpDao_Impl(this);
        }
        return _lookUpDao;
      }
    }
  }

  @Override
  public InfoItemDao infoItemDao() {
    if (_infoItemDao != null) {
      return _infoItemDao;
    } else {
      synchronized(this) {
        if(_infoItemDao == null) {
          _infoItemDao = new InfoItemDao_Impl(this);
        }
        return _infoItemDao;
      }
    }
  }
}
