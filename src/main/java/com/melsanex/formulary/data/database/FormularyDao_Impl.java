/*
 * Reads and writes the formularies table for FormularyDao. Lookups and single-entity deletes match
 * on the id column, which holds the plan ID. A separate formulary_id column drives deleteFormulary
 * and is read back, without duplicates, by getFormularyIDs. Each write is a blocking call wrapped
 * in its own transaction, committed only if the statement completes. The single-row and list
 * queries return Flowables that query again whenever the table changes, while getFormularyIDs
 * returns a one-shot Single.
 */
package com.melsanex.formulary.data.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every method works on the one RoomDatabase passed to the constructor, and the write methods run
 * synchronously on the calling thread.
 */
public final class FormularyDao_Impl implements FormularyDao {
  private final RoomDatabase __db;

  /**
   * Column order matters: bind must fill positions 1 to 7 in the same order as the column list in
   * createQuery.
   */
  private final EntityInsertionAdapter<Formulary> __insertionAdapterOfFormulary;

  /**
   * Deletes by id only; every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<Formulary> __deletionAdapterOfFormulary;

  /**
   * Keyed on formulary_id, not id, so one call removes every row that shares that value.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteFormulary;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FormularyDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFormulary = new EntityInsertionAdapter<Formulary>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE overwrites a row that conflicts on a key or unique column, so re-inserting a
        // clashing row updates it instead of throwing.
        return "INSERT OR REPLACE INTO `formularies` (`id`,`name`,`contact`,`info`,`timestamp`,`checksum`,`formulary_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Formulary value) {
        // The entity's plan ID is stored in the id column, which the lookups and bulkDelete match
        // on.
        if (value.getPlanId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPlanId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getContact() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContact());
        }
        if (value.getInfo() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInfo());
        }
        // Timestamp is a nullable Long, and a null stays SQL NULL rather than becoming 0, which
        // affects the sort in getFormularies.
        if (value.getTimestamp() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getTimestamp());
        }
        if (value.getChecksum() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getChecksum());
        }
        if (value.getFormularyId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getFormularyId());
        }
      }
    };
    this.__deletionAdapterOfFormulary = new EntityDeletionOrUpdateAdapter<Formulary>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `formularies` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Formulary value) {
        // A null plan ID binds NULL, which "id = ?" never matches, so that entity deletes nothing.
        if (value.getPlanId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPlanId());
        }
      }
    };
    this.__preparedStmtOfDeleteFormulary = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM formularies WHERE formulary_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM formularies";
        return _query;
      }
    };
  }

  @Override
  public void bulkDelete(List<Formulary> formularies) {
    // handleMultiple runs the DELETE once per entity inside this single transaction. Entities with
    // no matching row delete nothing, and a failure part way rolls back the earlier deletions.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfFormulary.handleMultiple(formularies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void bulkInsert(List<Formulary> formularies) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows commit together; if one throws, none do, because setTransactionSuccessful is
      // skipped.
      __insertionAdapterOfFormulary.insert(formularies);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction begins and released only after it ends; the DELETE has no
    // WHERE clause, so every row is removed.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release happens in finally after endTransaction, so the shared statement is returned even
      // when the delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteFormulary(String formularyId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFormulary.acquire();
    // A null ID is bound as NULL, and "formulary_id = NULL" is never true in SQL, so that call
    // deletes no rows.
    if (formularyId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, formularyId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFormulary.release(_stmt);
    }
  }

  /**
   * Deletes every row whose id is not in the given list. The SQL is built per call because the
   * placeholder count follows the list size: for ["a","b","c"] the text becomes "DELETE FROM
   * formularies WHERE id NOT IN (?,?,?)", with a, b and c bound to positions 1 to 3.
   */
  @Override
  public void deleteRedundantFormularies(List<String> currentPackageIDs) {
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM formularies WHERE id NOT IN (");
    // A null list throws NullPointerException here, before anything is compiled.
    final int _inputSize = currentPackageIDs.size();
    androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Compiled fresh on each call instead of using a shared statement, since its text changes with
    // the list length.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : currentPackageIDs) {
      // A null entry is bound as NULL; with a NULL in the list, NOT IN is never true, so no rows
      // are deleted at all.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same query and mapping as getFormulary: it emits the row whose id equals planId and queries
   * again after each change to formularies.
   */
  @Override
  public Flowable<Formulary> getCurrentFormulary(String planId) {
    final String _sql = "SELECT * FROM formularies WHERE id = ?";
    // One bind argument; the pooled statement is released in finalize once the callable is garbage
    // collected.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (planId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, planId);
    }
    // false runs the query outside a transaction, and the table list tells Room which writes
    // should trigger a fresh query.
    return RxRoom.createFlowable(__db, false, new String[]{"formularies"}, new Callable<Formulary>() {
      @Override
      public Formulary call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPlanId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContact = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final int _cursorIndexOfInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfChecksum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
          final int _cursorIndexOfFormularyId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "formulary_id");
          final Formulary _result;
          // Only the first row is read. With no match the callable returns null, and Room's
          // Flowable emits nothing for that run rather than a null item.
          if(_cursor.moveToFirst()) {
            final String _tmpPlanId;
            _tmpPlanId = _cursor.getString(_cursorIndexOfPlanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContact;
            _tmpContact = _cursor.getString(_cursorIndexOfContact);
            final String _tmpInfo;
            _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            final Long _tmpTimestamp;
            // getLong would turn a NULL timestamp into 0, so the null check keeps "no timestamp"
            // distinct from 0.
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final String _tmpChecksum;
            _tmpChecksum = _cursor.getString(_cursorIndexOfChecksum);
            final String _tmpFormularyId;
            _tmpFormularyId = _cursor.getString(_cursorIndexOfFormularyId);
            _result = new Formulary(_tmpPlanId,_tmpName,_tmpContact,_tmpInfo,_tmpTimestamp,_tmpChecksum,_tmpFormularyId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Formulary> getFirstFormulary() {
    // One row, chosen alphabetically by name; SQLite sorts NULL names before any text, so a row
    // with no name would come first.
    final String _sql = "SELECT * FROM formularies ORDER BY name LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"formularies"}, new Callable<Formulary>() {
      @Override
      public Formulary call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPlanId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContact = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final int _cursorIndexOfInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfChecksum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
          final int _cursorIndexOfFormularyId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "formulary_id");
          final Formulary _result;
          // With an empty table the result is null, so nothing is emitted until a row appears.
          if(_cursor.moveToFirst()) {
            final String _tmpPlanId;
            _tmpPlanId = _cursor.getString(_cursorIndexOfPlanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContact;
            _tmpContact = _cursor.getString(_cursorIndexOfContact);
            final String _tmpInfo;
            _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            final Long _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final String _tmpChecksum;
            _tmpChecksum = _cursor.getString(_cursorIndexOfChecksum);
            final String _tmpFormularyId;
            _tmpFormularyId = _cursor.getString(_cursorIndexOfFormularyId);
            _result = new Formulary(_tmpPlanId,_tmpName,_tmpContact,_tmpInfo,_tmpTimestamp,_tmpChecksum,_tmpFormularyId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<List<Formulary>> getFormularies() {
    // Newest timestamp first, with ties broken by name ascending: (9,"C"), (5,"B") and (9,"A")
    // come out as (9,"A"), (9,"C"), (5,"B"). In descending order SQLite puts NULL timestamps last.
    final String _sql = "SELECT * FROM formularies ORDER BY timestamp desc,name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createFlowable(__db, false, new String[]{"formularies"}, new Callable<List<Formulary>>() {
      @Override
      public List<Formulary> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPlanId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContact = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final int _cursorIndexOfInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfChecksum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
          final int _cursorIndexOfFormularyId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "formulary_id");
          // Sized from the row count. An empty table gives an empty list, not null, so unlike the
          // single-row queries this one emits on every run.
          final List<Formulary> _result = new ArrayList<Formulary>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Formulary _item;
            final String _tmpPlanId;
            _tmpPlanId = _cursor.getString(_cursorIndexOfPlanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContact;
            _tmpContact = _cursor.getString(_cursorIndexOfContact);
            final String _tmpInfo;
            _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            final Long _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final String _tmpChecksum;
            _tmpChecksum = _cursor.getString(_cursorIndexOfChecksum);
            final String _tmpFormularyId;
            _tmpFormularyId = _cursor.getString(_cursorIndexOfFormularyId);
            _item = new Formulary(_tmpPlanId,_tmpName,_tmpContact,_tmpInfo,_tmpTimestamp,_tmpChecksum,_tmpFormularyId);
            // Rows are appended in cursor order, so the list keeps the ORDER BY sequence.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Formulary> getFormulary(String planId) {
    // Looks up one row by plan ID; a null planId binds NULL, which "id = ?" never matches, so
    // nothing is emitted.
    final String _sql = "SELECT * FROM formularies WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (planId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, planId);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"formularies"}, new Callable<Formulary>() {
      @Override
      public Formulary call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPlanId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfContact = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
          final int _cursorIndexOfInfo = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "info");
          final int _cursorIndexOfTimestamp = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfChecksum = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
          final int _cursorIndexOfFormularyId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "formulary_id");
          final Formulary _result;
          if(_cursor.moveToFirst()) {
            final String _tmpPlanId;
            _tmpPlanId = _cursor.getString(_cursorIndexOfPlanId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpContact;
            _tmpContact = _cursor.getString(_cursorIndexOfContact);
            final String _tmpInfo;
            _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
            final Long _tmpTimestamp;
            if (_cursor.isNull(_cursorIndexOfTimestamp)) {
              _tmpTimestamp = null;
            } else {
              _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            }
            final String _tmpChecksum;
            _tmpChecksum = _cursor.getString(_cursorIndexOfChecksum);
            final String _tmpFormularyId;
            _tmpFormularyId = _cursor.getString(_cursorIndexOfFormularyId);
            _result = new Formulary(_tmpPlanId,_tmpName,_tmpContact,_tmpInfo,_tmpTimestamp,_tmpChecksum,_tmpFormularyId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<String>> getFormularyIDs() {
    // DISTINCT leaves one entry per formulary_id value, and it treats all NULLs as equal, so
    // several null values give a single null entry.
    final String _sql = "SELECT DISTINCT formulary_id FROM formularies";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createSingle runs the query once per subscription and doesn't watch the table. The list is
    // never null, so an empty table gives an empty list.
    return RxRoom.createSingle(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // Index 0 works because the query selects just one column.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement is held until the callable is collected, then released here.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
