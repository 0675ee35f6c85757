/*
 * Stores pairs of state code and plan type and exposes them as lists of plan-type strings.
 * bulkInsert writes a whole list in one transaction through an INSERT OR REPLACE built once in the
 * constructor. The two reads return RxJava Flowables that re-run when the plantypes table changes.
 * One read spans all states and the other is filtered by one state code.
 */
package com.melsanex.formulary.data.database;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class PlanTypeDao_Impl implements PlanTypeDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<PlanType> __insertionAdapterOfPlanType;

    public PlanTypeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfPlanType = new EntityInsertionAdapter<PlanType>(__db) {
            @Override
            public String createQuery() {
                // The state_code and plan_type slots are bound at indexes 1 and 2, and either may
                // be bound as NULL when the getter returns null.
                return "INSERT OR REPLACE INTO `plantypes` (`state_code`,`plan_type`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PlanType value) {
                if (value.getStateCode() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getStateCode());
                }
                if (value.getPlanType() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getPlanType());
                }
            }
        };
    }

    @Override
    public void bulkInsert(List<PlanType> planTypes) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // One transaction for the list; an exception skips setTransactionSuccessful, so
            // endTransaction discards every row of the batch.
            __insertionAdapterOfPlanType.insert(planTypes);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Flowable<List<String>> getAllPlanTypes() {
        // GROUP BY plan_type collapses rows, so each distinct plan type appears once, however many
        // states share it.
        final String _sql = "SELECT plan_type FROM plantypes group by plan_type ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Emits a new list on subscription and after each change Room reports to the plantypes
        // table.
        return RxRoom.createFlowable(__db, false, new String[]{"plantypes"}, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        // Index 0 is used directly because the query selects only the plan_type
                        // column.
                        _item = _cursor.getString(0);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Released only when the Callable is collected, since the Flowable keeps
                // re-running the same statement.
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<String>> getPlanTypes(String stateCode) {
        // No grouping here, so the list has one entry per matching row. A null stateCode binds
        // NULL, which matches no row and yields an empty list.
        final String _sql = "SELECT plan_type FROM plantypes WHERE state_code = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (stateCode == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, stateCode);
        }
        return RxRoom.createFlowable(__db, false, new String[]{"plantypes"}, new Callable<List<String>>() {
            @Override
            public List<String> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final List<String> _result = new ArrayList<String>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final String _item;
                        _item = _cursor.getString(0);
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
