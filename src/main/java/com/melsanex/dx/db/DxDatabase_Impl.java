/*
 * Builds and checks the SQLite database behind DxDaoAccess. createOpenHelper wires a
 * RoomOpenHelper delegate whose callbacks create the three tables plus Room's master table on
 * first open and drop them on a destructive migration. On each open, the delegate compares the
 * on-disk schema with the expected one. createInvalidationTracker registers the same three tables
 * for change notifications, clearAllTables empties them, and daoAccess hands out one lazily built
 * DxDaoAccess_Impl shared by all callers.
 */
package com.melsanex.dx.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.melsanex.dx.data.DxDaoAccess;
import com.melsanex.dx.data.DxDaoAccess_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class DxDatabase_Impl extends DxDatabase {
  /**
   * volatile, so a DAO published by one thread in daoAccess is seen fully built by other threads
   * without taking the lock.
   */
  private volatile DxDaoAccess _dxDaoAccess;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Schema version 3. Changing any table definition here needs a new version and a migration, or
    // validation on open fails.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(3) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column types, NOT NULL flags and primary keys here must stay identical to what
        // onValidateSchema expects, or the table check fails on the next open.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `DxMonographTable` (`id` TEXT NOT NULL, `monographJson` TEXT NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `CategoryList` (`index` INTEGER NOT NULL, `categoryName` TEXT NOT NULL, `topicIds` TEXT NOT NULL, PRIMARY KEY(`index`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TopicsList` (`index` INTEGER NOT NULL, `topicName` TEXT NOT NULL, `topicId` INTEGER NOT NULL, PRIMARY KEY(`index`))");
        // Room's own bookkeeping table. The identity hash stored here is compared on open with the
        // hash passed to RoomOpenHelper below, so the two strings must stay the same.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'd58e607877eacb937bd76c98df6caca1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs for a destructive migration: all rows in the three tables are lost, and each
        // registered callback is then told.
        _db.execSQL("DROP TABLE IF EXISTS `DxMonographTable`");
        _db.execSQL("DROP TABLE IF EXISTS `CategoryList`");
        _db.execSQL("DROP TABLE IF EXISTS `TopicsList`");
        // Guards against a null callback list before notifying each registered callback in order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker is initialised and before the callbacks run, so both
        // see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // TableInfo.Column arguments are name, SQL type, NOT NULL, position in the primary key (1
        // for the single key column, 0 for the rest) and default value (none).
        final HashMap<String, TableInfo.Column> _columnsDxMonographTable = new HashMap<String, TableInfo.Column>(2);
        _columnsDxMonographTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsDxMonographTable.put("monographJson", new TableInfo.Column("monographJson", "TEXT", true, 0, null, 1));
        // No foreign keys or indices are expected, so empty sets are compared against what is on
        // disk.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDxMonographTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDxMonographTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDxMonographTable = new TableInfo("DxMonographTable", _columnsDxMonographTable, _foreignKeysDxMonographTable, _indicesDxMonographTable);
        final TableInfo _existingDxMonographTable = TableInfo.read(_db, "DxMonographTable");
        // Checks stop at the first table that differs. The message carries both descriptions, so
        // the mismatch can be read from the failure.
        if (! _infoDxMonographTable.equals(_existingDxMonographTable)) {
          return new RoomOpenHelper.ValidationResult(false, "DxMonographTable(com.melsanex.dx.dao.DxMonographDAO).\n"
                  + " Expected:\n" + _infoDxMonographTable + "\n"
                  + " Found:\n" + _existingDxMonographTable);
        }
        final HashMap<String, TableInfo.Column> _columnsCategoryList = new HashMap<String, TableInfo.Column>(3);
        _columnsCategoryList.put("index", new TableInfo.Column("index", "INTEGER", true, 1, null, 1));
        _columnsCategoryList.put("categoryName", new TableInfo.Column("categoryName", "TEXT", true, 0, null, 1));
        _columnsCategoryList.put("topicIds", new TableInfo.Column("topicIds", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCategoryList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCategoryList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCategoryList = new TableInfo("CategoryList", _columnsCategoryList, _foreignKeysCategoryList, _indicesCategoryList);
        final TableInfo _existingCategoryList = TableInfo.read(_db, "CategoryList");
        if (! _infoCategoryList.equals(_existingCategoryList)) {
          return new RoomOpenHelper.ValidationResult(false, "CategoryList(com.melsanex.dx.dao.CategoryListDao).\n"
                  + " Expected:\n" + _infoCategoryList + "\n"
                  + " Found:\n" + _existingCategoryList);
        }
        final HashMap<String, TableInfo.Column> _columnsTopicsList = new HashMap<String, TableInfo.Column>(3);
        _columnsTopicsList.put("index", new TableInfo.Column("index", "INTEGER", true, 1, null, 1));
        _columnsTopicsList.put("topicName", new TableInfo.Column("topicName", "TEXT", true, 0, null, 1));
        _columnsTopicsList.put("topicId", new TableInfo.Column("topicId", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTopicsList = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTopicsList = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTopicsList = new TableInfo("TopicsList", _columnsTopicsList, _foreignKeysTopicsList, _indicesTopicsList);
        final TableInfo _existingTopicsList = TableInfo.read(_db, "TopicsList");
        if (! _infoTopicsList.equals(_existingTopicsList)) {
          return new RoomOpenHelper.ValidationResult(false, "TopicsList(com.melsanex.dx.dao.TopicsListDAO).\n"
                  + " Expected:\n" + _infoTopicsList + "\n"
                  + " Found:\n" + _existingTopicsList);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "d58e607877eacb937bd76c98df6caca1", "774b00278d3c52b1eca26ded541ced3c");
    // The helper comes from the factory in the configuration, using the database name from config
    // and the callback above to drive create, migrate, validate and open.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the tables whose writes notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DxMonographTable","CategoryList","TopicsList");
  }

  @Override
  public void clearAllTables() {
    // Throws if called on the main thread, since the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes commit together or not at all.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DxMonographTable`");
      _db.execSQL("DELETE FROM `CategoryList`");
      _db.execSQL("DELETE FROM `TopicsList`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Checkpoint the write-ahead log, then reclaim the freed space outside a transaction
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped when the caller still holds an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DxDaoAccess daoAccess() {
    // Fast path without locking once the DAO exists.
    if (_dxDaoAccess != null) {
      return _dxDaoAccess;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads racing past the first check still create
        // only one DxDaoAccess_Impl.
        if(_dxDaoAccess == null) {
          _dxDaoAccess = new DxDaoAccess_Impl(this);
        }
        return _dxDaoAccess;
      }
    }
  }
}
