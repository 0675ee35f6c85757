/*
 * Persists Restriction entities and reads them back joined with formulations and codes, as objects
 * from the sync models package. Writes insert a list in one transaction or delete every row for a
 * list of formulary ids. The read returns an RxJava Flowable that re-queries whenever any of the
 * three joined tables changes. The entity type and the returned model type share the simple name
 * Restriction, so the model is always written with its full package.
 */
package com.melsanex.formulary.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RestrictionDao_Impl implements RestrictionDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<Restriction> __insertionAdapterOfRestriction;

    public RestrictionDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRestriction = new EntityInsertionAdapter<Restriction>(__db) {
            @Override
            public String createQuery() {
                // Four columns, bound at indexes 1 to 4 in this order; each getter result is bound
                // as NULL or as text.
                return "INSERT OR REPLACE INTO `restrictions` (`formulary_id`,`formulation_id`,`code`,`note`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Restriction value) {
                if (value.getFormularyId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getFormularyId());
                }
                if (value.getFormulationId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getFormulationId());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCode());
                }
                if (value.getNote() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getNote());
                }
            }
        };
    }

    @Override
    public void bulkInsert(List<Restriction> restrictions) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Inserts the list in a single transaction, so either every restriction is stored or
            // none is.
            __insertionAdapterOfRestriction.insert(restrictions);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteRestrictions(List<String> formularyIds) {
        __db.assertNotSuspendingTransaction();
        // Built per call with one ? for each id; for example, two ids give "DELETE FROM
        // restrictions WHERE formulary_id IN (?,?)". A null element binds NULL, which matches no
        // row.
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM restrictions WHERE formulary_id IN (");
        final int _inputSize = formularyIds.size();
        StringUtil.appendPlaceholders(_stringBuilder,
			_inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (String _item : formularyIds) {
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable<List<com.melsanex.formulary.data.sync.models.Restriction>> getAllRestrictions(
            String formularyId, String drugId) {
        // Restrictions are joined to formulations only on formulation_id, so the formulary id is
        // checked on both tables to keep rows from one formulary. Rows with no matching code are
        // dropped by the inner join, and the highest rank comes first.
        final String _sql = "SELECT restrictions.code as code, restrictions.formulation_id as formulationId, note, codes.rank as rank\n        FROM restrictions JOIN formulations ON restrictions.formulation_id = formulations.formulation_id JOIN codes on codes.code = restrictions.code\n        WHERE restrictions.formulary_id = ? AND formulations.formulary_id = ? AND drug_id = ? ORDER BY rank DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        if (formularyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, formularyId);
        }
        // formularyId fills both slot 1 and slot 2, because the SQL compares it twice; drugId goes
        // in slot 3.
        _argIndex = 2;
        if (formularyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, formularyId);
        }
        _argIndex = 3;
        if (drugId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, drugId);
        }
        // All three joined tables are observed, so a write to any of them makes the Flowable emit
        // a freshly queried list.
        return RxRoom.createFlowable(__db, false, new String[]{"restrictions","formulations","codes"}, new Callable<List<com.melsanex.formulary.data.sync.models.Restriction>>() {
            @Override
            public List<com.melsanex.formulary.data.sync.models.Restriction> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // rank is selected only for ORDER BY and is never read into the model; only
                    // the code, formulationId and note columns are looked up.
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final int _cursorIndexOfFormulationId = CursorUtil.getColumnIndexOrThrow(_cursor, "formulationId");
                    final int _cursorIndexOfNote = CursorUtil.getColumnIndexOrThrow(_cursor, "note");
                    final List<com.melsanex.formulary.data.sync.models.Restriction> _result = new ArrayList<com.melsanex.formulary.data.sync.models.Restriction>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final com.melsanex.formulary.data.sync.models.Restriction _item;
                        final String _tmpCode;
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        final String _tmpFormulationId;
                        _tmpFormulationId = _cursor.getString(_cursorIndexOfFormulationId);
                        final String _tmpNote;
                        _tmpNote = _cursor.getString(_cursorIndexOfNote);
                        // The model constructor takes code, then note, then formulationId, which
                        // is not the column order of the SELECT.
                        _item = new com.melsanex.formulary.data.sync.models.Restriction(_tmpCode,_tmpNote,_tmpFormulationId);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The three bound arguments must survive every re-run of the Callable, so the
                // statement is released only when the Callable is collected.
                _statement.release();
            }
        });
    }
}
