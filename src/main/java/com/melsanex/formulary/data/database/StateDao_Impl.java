/*
 * Stores states as name and code pairs and exposes them through RxJava Flowables. bulkInsert
 * writes a list in one transaction through an INSERT OR REPLACE adapter built once in the
 * constructor. getState looks up one state by code. getStates returns the whole table. Both reads
 * re-run their query each time the states table changes.
 */
package com.melsanex.formulary.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class StateDao_Impl implements StateDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<State> __insertionAdapterOfState;

    public StateDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfState = new EntityInsertionAdapter<State>(__db) {
            @Override
            public String createQuery() {
                // The name and code slots are bound at indexes 1 and 2, in this order; a null
                // getter result is stored as NULL.
                return "INSERT OR REPLACE INTO `states` (`name`,`code`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, State value) {
                if (value.getName() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getName());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getCode());
                }
            }
        };
    }

    @Override
    public void bulkInsert(List<State> states) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Inserts the list in one transaction; a thrown exception rolls back every row of the
            // batch.
            __insertionAdapterOfState.insert(states);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable<State> getState(String code) {
        final String _sql = "SELECT * FROM states WHERE code = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (code == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, code);
        }
        // The Flowable emits one State per run rather than a list, re-running after each change to
        // the states table.
        return RxRoom.createFlowable(__db, false, new String[]{"states"}, new Callable<State>() {
            @Override
            public State call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final State _result;
                    // Only the first row is mapped; if several rows share the code, the rest are
                    // ignored.
                    if (_cursor.moveToFirst()) {
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpCode;
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        _result = new State(_tmpName,_tmpCode);
                    } else {
                        // With no matching row the Callable returns null; RxRoom's Flowable skips
                        // null results, so subscribers get no item for that run instead of a null
                        // value.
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
    public Flowable<List<State>> getStates() {
        final String _sql = "SELECT * FROM states";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Emits the full table on subscription and again after each change Room reports to states;
        // an empty table gives an empty list.
        return RxRoom.createFlowable(__db, false, new String[]{"states"}, new Callable<List<State>>() {
            @Override
            public List<State> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final List<State> _result = new ArrayList<State>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final State _item;
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpCode;
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        _item = new State(_tmpName,_tmpCode);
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
