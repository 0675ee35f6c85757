/*
 * Provides Room-backed access to the look_up table: batch insertion, deleting every row, a
 * one-shot read of all rows whose key is not 100, and an observable read of the rows for one key.
 * Writes run inside a transaction opened and closed on the shared RoomDatabase. Reads map each
 * cursor row to a LookUp by column name. The insertion adapter and the delete statement are built
 * once in the constructor and reused on every call. The observable query is re-run when look_up
 * changes, so a bulkInsert or deleteLookUp pushes a fresh list to subscribers.
 */
package com.melsanex.chemoregimen.data.database;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings("unchecked")
public class LookUpDao_Impl implements LookUpDao {
  /**
   * Shared database handle; every transaction and query in this class goes through it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<LookUp> __insertionAdapterOfLookUp;

  /**
   * Hands out one compiled DELETE statement, so each acquire must be paired with a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteLookUp;

  public LookUpDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLookUp = new EntityInsertionAdapter<LookUp>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores NULL in place of a lookUpID of 0, so 0 is never written as an id: 0
        // becomes NULL, 7 stays 7. OR IGNORE makes a row that clashes on a uniqueness constraint
        // leave the stored one as it is instead of failing the batch.
        return "INSERT OR IGNORE INTO `look_up`(`lookUpID`,`key`,`refId`,`name`,`posWordByChar`,`splittedString`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LookUp value) {
        // The four int fields are bound as longs and are never NULL. Only name and splittedString
        // can be bound as NULL.
        stmt.bindLong(1, value.getLookUpID());
        stmt.bindLong(2, value.getKey());
        stmt.bindLong(3, value.getRefId());
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        stmt.bindLong(5, value.getPosWordByChar());
        if (value.getSplittedString() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getSplittedString());
        }
      }
    };
    this.__preparedStmtOfDeleteLookUp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from look_up";
        return _query;
      }
    };
  }

  @Override
  public void bulkInsert(List<LookUp> lookUps) {
    // One transaction around the whole list makes the batch all-or-nothing. If insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back every row already written.
    // An empty list inserts nothing and commits.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLookUp.insert(lookUps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteLookUp() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction. This returns it to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLookUp.acquire();
    __db.beginTransaction();
    try {
      // The DELETE has no WHERE clause, so it removes every row.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLookUp.release(_stmt);
    }
  }

  @Override
  public List<LookUp> getChemoRegimenLookUps() {
    // Runs synchronously on the calling thread and returns at once. Only rows whose key is exactly
    // 100 are left out.
    final String _sql = "SELECT * FROM look_up where `key` != 100";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indices are looked up by name, so the column order of SELECT * does not matter. A
      // missing column throws.
      final int _cursorIndexOfLookUpID = _cursor.getColumnIndexOrThrow("lookUpID");
      final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
      final int _cursorIndexOfRefId = _cursor.getColumnIndexOrThrow("refId");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfPosWordByChar = _cursor.getColumnIndexOrThrow("posWordByChar");
      final int _cursorIndexOfSplittedString = _cursor.getColumnIndexOrThrow("splittedString");
      // An empty table yields an empty list, never null.
      final List<LookUp> _result = new ArrayList<LookUp>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LookUp _item;
        final int _tmpLookUpID;
        _tmpLookUpID = _cursor.getInt(_cursorIndexOfLookUpID);
        final int _tmpKey;
        _tmpKey = _cursor.getInt(_cursorIndexOfKey);
        final int _tmpRefId;
        _tmpRefId = _cursor.getInt(_cursorIndexOfRefId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        final int _tmpPosWordByChar;
        _tmpPosWordByChar = _cursor.getInt(_cursorIndexOfPosWordByChar);
        final String _tmpSplittedString;
        _tmpSplittedString = _cursor.getString(_cursorIndexOfSplittedString);
        _item = new LookUp(_tmpLookUpID,_tmpKey,_tmpRefId,_tmpName,_tmpPosWordByChar,_tmpSplittedString);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Both the cursor and the pooled query are released whether the mapping finishes or throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<LookUp>> getChemoRegimenLookUpsForGivenKey(int key) {
    final String _sql = "SELECT * FROM look_up where `key` = ?";
    // The key is bound once here, and every re-run of the query reuses this bound statement.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, key);
    // The false argument means the query runs outside a transaction. The table list makes RxRoom
    // re-query whenever look_up is invalidated.
    return RxRoom.createFlowable(__db, false, new String[]{"look_up"}, new Callable<List<LookUp>>() {
      @Override
      public List<LookUp> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfLookUpID = _cursor.getColumnIndexOrThrow("lookUpID");
          final int _cursorIndexOfKey = _cursor.getColumnIndexOrThrow("key");
          final int _cursorIndexOfRefId = _cursor.getColumnIndexOrThrow("refId");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfPosWordByChar = _cursor.getColumnIndexOrThrow("posWordByChar");
          final int _cursorIndexOfSplittedString = _cursor.getColumnIndexOrThrow("splittedString");
          final List<LookUp> _result = new ArrayList<LookUp>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final LookUp _item;
            final int _tmpLookUpID;
            _tmpLookUpID = _cursor.getInt(_cursorIndexOfLookUpID);
            final int _tmpKey;
            _tmpKey = _cursor.getInt(_cursorIndexOfKey);
            final int _tmpRefId;
            _tmpRefId = _cursor.getInt(_cursorIndexOfRefId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final int _tmpPosWordByChar;
            _tmpPosWordByChar = _cursor.getInt(_cursorIndexOfPosWordByChar);
            final String _tmpSplittedString;
            _tmpSplittedString = _cursor.getString(_cursorIndexOfSplittedString);
            _item = new LookUp(_tmpLookUpID,_tmpKey,_tmpRefId,_tmpName,_tmpPosWordByChar,_tmpSplittedString);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement stays alive for later emissions.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when this callable is finalized, because every re-run needs
        // it.
        _statement.release();
      }
    });
  }
}
