/*
 * Keeps a table of drug ids under the IgnoreFSC entity. Callers can replace or add ids in one
 * transactional batch, clear the whole table, or read every stored id synchronously. Insert and
 * delete reuse statements built once in the constructor against the shared RoomDatabase.
 */
package com.melsanex.formulary.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class IgnoreFSCDao_Impl implements IgnoreFSCDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<IgnoreFSC> __insertionAdapterOfIgnoreFSC;

    /**
     * Shared, argument-free DELETE: it is acquired, executed inside a transaction and released by
     * deleteAll.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public IgnoreFSCDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfIgnoreFSC = new EntityInsertionAdapter<IgnoreFSC>(__db) {
            @Override
            public String createQuery() {
                // With drugId as the only column, a conflicting row is replaced by an identical
                // one instead of failing the batch.
                return "INSERT OR REPLACE INTO `ignoreFSC` (`drugId`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, IgnoreFSC value) {
                if (value.getDrugId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getDrugId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM ignoreFSC";
                return _query;
            }
        };
    }

    @Override
    public void bulkInsert(List<IgnoreFSC> ignoreFSCList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Inserts every element in one transaction, so a failure part way rolls back the whole
            // list.
            __insertionAdapterOfIgnoreFSC.insert(ignoreFSCList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        // Acquiring locks the shared statement for this call; the release in finally hands it back
        // even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<IgnoreFSC> getDrugIds() {
        final String _sql = "SELECT * FROM ignoreFSC";
        // Takes a pooled query object with zero arguments, because the SELECT has no placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfDrugId = CursorUtil.getColumnIndexOrThrow(_cursor, "drugId");
            final List<IgnoreFSC> _result = new ArrayList<IgnoreFSC>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final IgnoreFSC _item;
                final String _tmpDrugId;
                // The cursor's string is wrapped into a new IgnoreFSC for each row; an empty table
                // gives an empty list.
                _tmpDrugId = _cursor.getString(_cursorIndexOfDrugId);
                _item = new IgnoreFSC(_tmpDrugId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
