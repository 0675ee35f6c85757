/*
 * Gives Room data access to the categories table: a bulk insert, a delete of every row, and two
 * reactive reads. The constructor builds the insertion adapter and the shared delete statement
 * once against the given RoomDatabase, and each write runs in its own transaction. Each read
 * returns a Flowable that reruns its query whenever Room reports a change to the tables it names.
 * So after a bulkInsert or deleteCategories call, subscribers receive a fresh list.
 */
package com.melsanex.chemoregimen.data.database;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import android.database.Cursor;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CategoryDao_Impl implements CategoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Category> __insertionAdapterOfCategory;

  /**
   * The statement is compiled once and reused. Every acquire must be matched by a release, which
   * deleteCategories does in its finally block.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteCategories;

  public CategoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a re-insert of an existing id skip that row and keep the stored one
        // instead of failing on the primary key.
        return "INSERT OR IGNORE INTO `categories`(`id`,`name`,`is_active`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Category value) {
        // Nulls are bound as SQL NULL. id and name are NOT NULL with no default, so OR IGNORE
        // skips such a row.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        stmt.bindLong(3, value.isActive() ? 1 : 0);
      }
    };
    this.__preparedStmtOfDeleteCategories = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from categories";
        return _query;
      }
    };
  }

  @Override
  public void bulkInsert(final List<Category> categories) {
    // One transaction covers the whole list. If the adapter throws part-way, endTransaction runs
    // without setTransactionSuccessful and the rows already written in this call roll back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategory.insert(categories);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCategories() {
    // The statement is acquired before the transaction and released after endTransaction, so it
    // goes back to Room even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCategories.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCategories.release(_stmt);
    }
  }

  @Override
  public Flowable<List<Category>> getCategories() {
    // Only rows with is_active = 1 come back, sorted by name. Inactive categories stay stored but
    // never reach subscribers.
    final String _sql = "SELECT * FROM categories WHERE is_active = 1 ORDER BY name";
    // The query object lives as long as the Flowable and is reused on every rerun. It is released
    // in finalize, not after the first call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Passing false means the query is not wrapped in a transaction. The table array tells Room
    // which changes trigger a rerun.
    return RxRoom.createFlowable(__db, false, new String[]{"categories"}, new Callable<List<Category>>() {
      @Override
      public List<Category> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Indexes are looked up by name on each run, so the column order of SELECT * does not
          // matter, and a missing column throws.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active");
          final List<Category> _result = new ArrayList<Category>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Category _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            // is_active is stored as an integer, and any nonzero value reads as true.
            _tmpIsActive = _tmp != 0;
            _item = new Category(_tmpId,_tmpName,_tmpIsActive);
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
  public Flowable<List<String>> getCategoryNames(final String regimenId) {
    // The subquery collects every category_id mapped to the regimen, and the outer query reads the
    // names for those ids. A mapped id with no categories row adds nothing to the list.
    final String _sql = "SELECT name FROM categories WHERE id IN (SELECT category_id FROM category_table_map WHERE regimen_id = ?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null regimenId is bound as SQL NULL. Because "= NULL" is never true in SQL, the Flowable
    // then emits only empty lists.
    if (regimenId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regimenId);
    }
    // Both tables are watched, so changing only the mapping also produces a new emission.
    return RxRoom.createFlowable(__db, false, new String[]{"categories","category_table_map"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // Only name is selected, so it is column 0.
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
