/*
 * Room database implementation for the formulary data. createOpenHelper builds the seven data
 * tables and Room's master table on first creation and checks the stored schema hash on every
 * open. The invalidation tracker watches the same seven tables, so queries that observe them hear
 * of writes. Each DAO accessor builds its implementation once and returns that instance
 * afterwards, and clearAllTables empties the seven data tables in one transaction.
 */
package com.melsanex.formulary.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * The tables, columns and keys are the ones the DAO implementations read and write.
 */
public final class FormularyDatabase_Impl extends FormularyDatabase {
  /**
   * Volatile so that a DAO assigned inside the lock below is seen fully built by threads that read
   * it without the lock.
   */
  private volatile FormularyDao _formularyDao;
  private volatile CodeDao _codeDao;
  private volatile StateDao _stateDao;
  private volatile FormulationDao _formulationDao;
  private volatile PlanTypeDao _planTypeDao;
  private volatile IgnoreFSCDao _ignoreFSCDao;
  private volatile RestrictionDao _restrictionDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Delegate(1) gives schema version 1, and a database stored under another version goes through
    // the configured migrations. The two identical strings passed after the delegate are the
    // identity and legacy hashes; an open whose stored hash differs fails Room's integrity check.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `codes` (`code` TEXT NOT NULL, `description` TEXT, `rank` INTEGER NOT NULL, PRIMARY KEY(`code`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `formularies` (`id` TEXT NOT NULL, `name` TEXT, `contact` TEXT, `info` TEXT, `timestamp` INTEGER, `checksum` TEXT, `formulary_id` TEXT, PRIMARY KEY(`id`))");
        // Rows are keyed by formulary, drug and formulation together, so one formulation id may
        // repeat across drugs or formularies.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `formulations` (`formulary_id` TEXT NOT NULL, `drug_id` TEXT NOT NULL, `formulation_id` TEXT NOT NULL, `name` TEXT, `code` TEXT, `strength` TEXT, `multipleCoverage` INTEGER NOT NULL, PRIMARY KEY(`formulary_id`, `drug_id`, `formulation_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ignoreFSC` (`drugId` TEXT NOT NULL, PRIMARY KEY(`drugId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `plantypes` (`state_code` TEXT NOT NULL, `plan_type` TEXT NOT NULL, PRIMARY KEY(`state_code`, `plan_type`))");
        // One row per formulary, formulation and code triple; note is the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `restrictions` (`formulary_id` TEXT NOT NULL, `formulation_id` TEXT NOT NULL, `code` TEXT NOT NULL, `note` TEXT, PRIMARY KEY(`formulary_id`, `formulation_id`, `code`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `states` (`name` TEXT NOT NULL, `code` TEXT, PRIMARY KEY(`name`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash at the fixed row id 42, which Room reads back when the database
        // is opened.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'formulary-schema-1')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the seven data tables and leaves room_master_table, which createAllTables then
        // rewrites; this runs when Room rebuilds the schema.
        _db.execSQL("DROP TABLE IF EXISTS `codes`");
        _db.execSQL("DROP TABLE IF EXISTS `formularies`");
        _db.execSQL("DROP TABLE IF EXISTS `formulations`");
        _db.execSQL("DROP TABLE IF EXISTS `ignoreFSC`");
        _db.execSQL("DROP TABLE IF EXISTS `plantypes`");
        _db.execSQL("DROP TABLE IF EXISTS `restrictions`");
        _db.execSQL("DROP TABLE IF EXISTS `states`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            // Registered callbacks run after the tables exist, in registration order.
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database and the invalidation tracker are set before the callbacks run, so a
        // callback can already query through this instance.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }
    }, "formulary-schema-1", "formulary-schema-1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The helper comes from the factory in the configuration, so the builder's choice of SQLite
    // implementation applies.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no FTS shadow tables and no views, so both maps are empty.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to any of these seven tables notify the observers registered on them.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "codes","formularies","formulations","ignoreFSC","plantypes","restrictions","states");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // If any DELETE fails, setTransactionSuccessful is skipped and endTransaction rolls all of
      // them back.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `codes`");
      _db.execSQL("DELETE FROM `formularies`");
      _db.execSQL("DELETE FROM `formulations`");
      _db.execSQL("DELETE FROM `ignoreFSC`");
      _db.execSQL("DELETE FROM `plantypes`");
      _db.execSQL("DELETE FROM `restrictions`");
      _db.execSQL("DELETE FROM `states`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public FormularyDao formularyDao() {
    // Double-checked: the unlocked read serves later calls, and the locked recheck keeps two
    // threads from each building a DAO.
    if (_formularyDao != null) {
      return _formularyDao;
    } else {
      synchronized(this) {
        if(_formularyDao == null) {
          _formularyDao = new FormularyDao_Impl(this);
        }
        return _formularyDao;
      }
    }
  }

  /**
   * Every accessor from here on follows the same double-checked pattern, each with its own field.
   */
  @Override
  public CodeDao codeDao() {
    if (_codeDao != null) {
      return _codeDao;
    } else {
      synchronized(this) {
        if(_codeDao == null) {
          _codeDao = new CodeDao_Impl(this);
        }
        return _codeDao;
      }
    }
  }

  @Override
  public StateDao stateDao() {
    if (_stateDao != null) {
      return _stateDao;
    } else {
      synchronized(this) {
        if(_stateDao == null) {
          _stateDao = new StateDao_Impl(this);
        }
        return _stateDao;
      }
    }
  }

  @Override
  public FormulationDao formulationDao() {
    if (_formulationDao != null) {
      return _formulationDao;
    } else {
      synchronized(this) {
        if(_formulationDao == null) {
          _formulationDao = new FormulationDao_Impl(this);
        }
        return _formulationDao;
      }
    }
  }

  @Override
  public PlanTypeDao planTypeDao() {
    if (_planTypeDao != null) {
      return _planTypeDao;
    } else {
      synchronized(this) {
        if(_planTypeDao == null) {
          _planTypeDao = new PlanTypeDao_Impl(this);
        }
        return _planTypeDao;
      }
    }
  }

  @Override
  public IgnoreFSCDao ignoreFSCDao() {
    if (_ignoreFSCDao != null) {
      return _ignoreFSCDao;
    } else {
      synchronized(this) {
        if(_ignoreFSCDao == null) {
          _ignoreFSCDao = new IgnoreFSCDao_Impl(this);
        }
        return _ignoreFSCDao;
      }
    }
  }

  @Override
  public RestrictionDao restrictionDao() {
    if (_restrictionDao != null) {
      return _restrictionDao;
    } else {
      synchronized(this) {
        if(_restrictionDao == null) {
          _restrictionDao = new RestrictionDao_Impl(this);
        }
        return _restrictionDao;
      }
    }
  }
}
