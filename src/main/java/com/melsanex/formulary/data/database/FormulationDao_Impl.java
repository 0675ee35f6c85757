/*
 * Stores and reads formulation rows in a Room-backed SQLite database. Lists of Formulation objects
 * are written in one transaction through a prepared INSERT OR REPLACE. Rows are removed for one
 * formulary id, for a list of ids, or for every id outside a list. Reads return either a plain
 * list or an RxJava Flowable. Every method uses the RoomDatabase passed to the constructor, and
 * the insert adapter and the single-id delete statement built there are reused on each call. One
 * read maps rows of the formularies table to Formulary objects rather than formulations.
 */
package com.melsanex.formulary.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class FormulationDao_Impl implements FormulationDao {
    /**
     * Database that every query, statement and transaction in this class runs against.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused by bulkInsert for every element of every list.
     */
    private final EntityInsertionAdapter<Formulation> __insertionAdapterOfFormulation;

    /**
     * Compiled once and shared across calls; deleteFormulations(String) must acquire it before use
     * and release it afterwards.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteFormulations;

    public FormulationDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFormulation = new EntityInsertionAdapter<Formulation>(__db) {
            @Override
            public String createQuery() {
                // The seven column names give the order of the ? slots, so bind below must use
                // indexes 1 to 7 in exactly this order. OR REPLACE makes a row that conflicts on a
                // unique key overwrite the stored one instead of failing the batch.
                return "INSERT OR REPLACE INTO `formulations` (`formulary_id`,`drug_id`,`formulation_id`,`name`,`code`,`strength`,`multipleCoverage`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Formulation value) {
                // Each nullable string is bound as SQL NULL or as text; a null getter result
                // therefore becomes NULL in the column, never the text "null".
                if (value.getFormularyId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getFormularyId());
                }
                if (value.getDrugId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDrugId());
                }
                if (value.getFormulationId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFormulationId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getName());
                }
                if (value.getCode() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCode());
                }
                if (value.getStrength() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getStrength());
                }
                final int _tmp;
                // The boolean is stored as an integer, 1 for true and 0 for false; the read
                // methods turn it back with != 0, so any nonzero value reads as true.
                _tmp = value.getMultipleCoverage() ? 1 : 0;
                stmt.bindLong(7, _tmp);
            }
        };
        this.__preparedStmtOfDeleteFormulations = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The single ? is bound per call in deleteFormulations(String), so one compiled
                // statement serves every formulary id.
                String _query = "DELETE FROM formulations WHERE formulary_id = ?";
                return _query;
            }
        };
    }

    @Override
    public void bulkInsert(List<Formulation> formulations) {
        // Room throws here if called inside a suspending transaction, before any transaction is
        // opened.
        __db.assertNotSuspendingTransaction();
        // The whole list is inserted in one transaction. If any row throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row already
        // inserted, so a batch is stored completely or not at all.
        __db.beginTransaction();
        try {
            __insertionAdapterOfFormulation.insert(formulations);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteFormulations(String formularyId) {
        __db.assertNotSuspendingTransaction();
        // The shared statement is bound before the transaction starts; only one caller can hold it
        // until it is released below.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFormulations.acquire();
        // A null id binds NULL, and formulary_id = NULL is never true in SQL, so a null argument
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
            // Released in finally, after the transaction ends, so the shared statement is handed
            // back even when the delete throws.
            __preparedStmtOfDeleteFormulations.release(_stmt);
        }
    }

    @Override
    public void deleteRedundantFormulations(List<String> formularyIds) {
        __db.assertNotSuspendingTransaction();
        // The placeholder count depends on the list size, so the SQL is built for each call. For
        // example, three ids give "DELETE FROM formulations WHERE formulary_id NOT IN (?,?,?)".
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM formulations WHERE formulary_id NOT IN (");
        final int _inputSize = formularyIds.size();
        StringUtil.appendPlaceholders(_stringBuilder,
			_inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled fresh for this call, unlike the shared single-id delete, because the text
        // changes with the list length.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Placeholders are numbered from 1, and each element, null included, takes the next slot
        // in list order.
        for (String _item : formularyIds) {
            // A NULL inside NOT IN makes the test NULL for every row that matches none of the
            // other ids, so a list that contains null deletes nothing.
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
    public List<Formulary> getFormularyListByFormularyId(String formularyId) {
        // Reads the formularies table, not formulations, and runs synchronously on the calling
        // thread with no transaction.
        final String _sql = "SELECT * FROM formularies WHERE formulary_id = ?";
        // Takes a pooled query object sized for one argument; it goes back to the pool in the
        // finally block below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (formularyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, formularyId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up by name once, before the loop. Each lookup throws if
            // the SELECT * result lacks that column.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfContact = CursorUtil.getColumnIndexOrThrow(_cursor, "contact");
            final int _cursorIndexOfInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "info");
            final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
            final int _cursorIndexOfChecksum = CursorUtil.getColumnIndexOrThrow(_cursor, "checksum");
            final int _cursorIndexOfFormularyId = CursorUtil.getColumnIndexOrThrow(_cursor, "formulary_id");
            // Pre-sized to the row count; an id with no match returns an empty list, not null.
            final List<Formulary> _result = new ArrayList<Formulary>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Formulary _item;
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                final String _tmpContact;
                _tmpContact = _cursor.getString(_cursorIndexOfContact);
                final String _tmpInfo;
                _tmpInfo = _cursor.getString(_cursorIndexOfInfo);
                final Long _tmpTimestamp;
                // The isNull check is needed because getLong on a NULL column returns 0, which
                // would make a missing timestamp look like a real value of 0.
                if (_cursor.isNull(_cursorIndexOfTimestamp)) {
                    _tmpTimestamp = null;
                } else {
                    _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                }
                final String _tmpChecksum;
                _tmpChecksum = _cursor.getString(_cursorIndexOfChecksum);
                final String _tmpFormularyId;
                _tmpFormularyId = _cursor.getString(_cursorIndexOfFormularyId);
                _item = new Formulary(_tmpId,_tmpName,_tmpContact,_tmpInfo,_tmpTimestamp,_tmpChecksum,_tmpFormularyId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The query object is returned to the pool only after the cursor that read it has been
            // closed.
            _statement.release();
        }
    }

    @Override
    public Flowable<List<Formulation>> getFormulations(String formularyId, String drugId) {
        // Both ids must match. Strength is written as text, so the sort compares strings: for
        // example "10 mg" sorts before "5 mg".
        final String _sql = "SELECT * FROM formulations WHERE formulary_id = ? AND drug_id = ? order by strength";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (formularyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, formularyId);
        }
        // Slot 2 is drugId, matching the order of the two ? in the SQL.
        _argIndex = 2;
        if (drugId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, drugId);
        }
        // The Flowable runs the Callable when it is subscribed to and again each time Room reports
        // a change to the formulations table, emitting a fresh list every time. Passing false
        // means the query is not wrapped in a transaction.
        return RxRoom.createFlowable(__db, false, new String[]{"formulations"}, new Callable<List<Formulation>>() {
            @Override
            public List<Formulation> call() throws Exception {
                // The same bound statement is re-executed on every re-run, which is why it is not
                // released after each call.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfFormularyId = CursorUtil.getColumnIndexOrThrow(_cursor, "formulary_id");
                    final int _cursorIndexOfDrugId = CursorUtil.getColumnIndexOrThrow(_cursor, "drug_id");
                    final int _cursorIndexOfFormulationId = CursorUtil.getColumnIndexOrThrow(_cursor, "formulation_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final int _cursorIndexOfStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "strength");
                    final int _cursorIndexOfMultipleCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "multipleCoverage");
                    final List<Formulation> _result = new ArrayList<Formulation>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Formulation _item;
                        final String _tmpFormularyId;
                        _tmpFormularyId = _cursor.getString(_cursorIndexOfFormularyId);
                        final String _tmpDrugId;
                        _tmpDrugId = _cursor.getString(_cursorIndexOfDrugId);
                        final String _tmpFormulationId;
                        _tmpFormulationId = _cursor.getString(_cursorIndexOfFormulationId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpCode;
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        final String _tmpStrength;
                        _tmpStrength = _cursor.getString(_cursorIndexOfStrength);
                        final boolean _tmpMultipleCoverage;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfMultipleCoverage);
                        _tmpMultipleCoverage = _tmp != 0;
                        _item = new Formulation(_tmpFormularyId,_tmpDrugId,_tmpFormulationId,_tmpName,_tmpCode,_tmpStrength,_tmpMultipleCoverage);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement is released only when the Callable is garbage-collected, because it
            // must stay bound for as long as the Flowable can re-run the query.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<Formulation>> getFormulationsByFormularyId(String formularyId) {
        // Unlike getFormulations, there is no drug filter and no ORDER BY, so the order of the
        // rows is left to SQLite.
        final String _sql = "SELECT * FROM formulations WHERE formulary_id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (formularyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, formularyId);
        }
        return RxRoom.createFlowable(__db, false, new String[]{"formulations"}, new Callable<List<Formulation>>() {
            @Override
            public List<Formulation> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfFormularyId = CursorUtil.getColumnIndexOrThrow(_cursor, "formulary_id");
                    final int _cursorIndexOfDrugId = CursorUtil.getColumnIndexOrThrow(_cursor, "drug_id");
                    final int _cursorIndexOfFormulationId = CursorUtil.getColumnIndexOrThrow(_cursor, "formulation_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final int _cursorIndexOfStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "strength");
                    final int _cursorIndexOfMultipleCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "multipleCoverage");
                    final List<Formulation> _result = new ArrayList<Formulation>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Formulation _item;
                        final String _tmpFormularyId;
                        _tmpFormularyId = _cursor.getString(_cursorIndexOfFormularyId);
                        final String _tmpDrugId;
                        _tmpDrugId = _cursor.getString(_cursorIndexOfDrugId);
                        final String _tmpFormulationId;
                        _tmpFormulationId = _cursor.getString(_cursorIndexOfFormulationId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpCode;
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        final String _tmpStrength;
                        _tmpStrength = _cursor.getString(_cursorIndexOfStrength);
                        final boolean _tmpMultipleCoverage;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfMultipleCoverage);
                        _tmpMultipleCoverage = _tmp != 0;
                        _item = new Formulation(_tmpFormularyId,_tmpDrugId,_tmpFormulationId,_tmpName,_tmpCode,_tmpStrength,_tmpMultipleCoverage);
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
    public Flowable<List<Formulation>> getRepresentativeFormulations(String formularyId) {
        // Narrows getFormulationsByFormularyId to rows whose formulation_id equals -1. Mapping,
        // change tracking and release follow the other Flowable reads.
        final String _sql = "SELECT * FROM formulations WHERE formulary_id = ? AND formulation_id = -1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (formularyId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, formularyId);
        }
        return RxRoom.createFlowable(__db, false, new String[]{"formulations"}, new Callable<List<Formulation>>() {
            @Override
            public List<Formulation> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfFormularyId = CursorUtil.getColumnIndexOrThrow(_cursor, "formulary_id");
                    final int _cursorIndexOfDrugId = CursorUtil.getColumnIndexOrThrow(_cursor, "drug_id");
                    final int _cursorIndexOfFormulationId = CursorUtil.getColumnIndexOrThrow(_cursor, "formulation_id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfCode = CursorUtil.getColumnIndexOrThrow(_cursor, "code");
                    final int _cursorIndexOfStrength = CursorUtil.getColumnIndexOrThrow(_cursor, "strength");
                    final int _cursorIndexOfMultipleCoverage = CursorUtil.getColumnIndexOrThrow(_cursor, "multipleCoverage");
                    final List<Formulation> _result = new ArrayList<Formulation>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Formulation _item;
                        final String _tmpFormularyId;
                        _tmpFormularyId = _cursor.getString(_cursorIndexOfFormularyId);
                        final String _tmpDrugId;
                        _tmpDrugId = _cursor.getString(_cursorIndexOfDrugId);
                        final String _tmpFormulationId;
                        _tmpFormulationId = _cursor.getString(_cursorIndexOfFormulationId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpCode;
                        _tmpCode = _cursor.getString(_cursorIndexOfCode);
                        final String _tmpStrength;
                        _tmpStrength = _cursor.getString(_cursorIndexOfStrength);
                        final boolean _tmpMultipleCoverage;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfMultipleCoverage);
                        _tmpMultipleCoverage = _tmp != 0;
                        _item = new Formulation(_tmpFormularyId,_tmpDrugId,_tmpFormulationId,_tmpName,_tmpCode,_tmpStrength,_tmpMultipleCoverage);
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
    public void deleteFormulations(List<String> formularyIds) {
        __db.assertNotSuspendingTransaction();
        StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("DELETE FROM formulations WHERE formulary_id IN (");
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
}
