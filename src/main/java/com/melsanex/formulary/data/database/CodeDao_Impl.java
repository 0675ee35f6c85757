/*
 * Stores and reads rows of the codes table (code, description, rank) for CodeDao. Inserts and the
 * delete-all each run inside one database transaction. getCodes returns a Flowable that runs its
 * query again whenever the codes table changes. The insertion adapter and the shared delete
 * statement are built once in the constructor and reused by every call.
 */
package com.melsanex.formulary.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CodeDao_Impl implements CodeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Code> __insertionAdapterOfCode;

  /**
   * acquire hands out a compiled DELETE that must be released after use so that later calls can
   * reuse it.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CodeDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCode = new EntityInsertionAdapter<Code>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that conflicts on a key or unique column is overwritten instead
        // of making the insert fail.
        return "INSERT OR REPLACE INTO `codes` (`code`,`description`,`rank`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Code value) {
        // Nulls go through bindNull, so bindString is never handed a null value.
        if (value.getCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCode());
        }
        if (value.getDescription() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDescription());
        }
        // rank is an int, widened to long for SQLite's integer binding.
        stmt.bindLong(3, value.getRank());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM codes";
        return _query;
      }
    };
  }

  @Override
  public void bulkInsert(List<Code> codes) {
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole list. If any row fails, endTransaction runs without
    // setTransactionSuccessful and rolls all of them back, so a list of 3 codes is stored as 3
    // rows or 0.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCode.insert(codes);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, so the statement returns to the shared slot even when the delete
      // throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public Flowable<List<Code>> getCodes() {
    // Ordered by code: a code's place in the list is its rank in the loaded formulary.
    final String _sql = "SELECT * FROM codes ORDER BY code";
    // Zero bind arguments; the pooled statement goes back in finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false means the query isn't wrapped in a transaction. Every change to "codes", including
    // bulkInsert and deleteAll, makes the Flowable query again and emit the new list.
    return RxRoom.createFlowable(__db, false, new String[]{"codes"}, new Callable<List<Code>>() {
      @Override
      public List<Code> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "code");
          final int _cursorIndexOfDescription = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfRank = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "rank");
          // An empty table yields an empty list, not null.
          final List<Code> _result = new ArrayList<Code>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Code _item;
            final String _tmpCode;
            _tmpCode = _cursor.getString(_cursorIndexOfCode);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final int _tmpRank;
            _tmpRank = _cursor.getInt(_cursorIndexOfRank);
            _item = new Code(_tmpCode,_tmpDescription,_tmpRank);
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
}
