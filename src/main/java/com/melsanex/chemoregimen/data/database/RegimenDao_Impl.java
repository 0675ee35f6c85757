/*
 * Provides Room-backed access to the regimens table and its join with category_table_map.
 * bulkInsert writes a batch, replacing rows that clash. deleteRegimens empties the table. Three
 * observable reads list one item per active regimen name in a category, list every regimen with a
 * given name in a category, and load one full Regimen by id. Writes run inside a transaction on
 * the shared RoomDatabase. Each read binds its arguments once and is re-run by RxRoom whenever one
 * of its tables changes. The two list reads return light Item rows holding only id, name and
 * sub_title.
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
public class RegimenDao_Impl implements RegimenDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Regimen> __insertionAdapterOfRegimen;

  private final SharedSQLiteStatement __preparedStmtOfDeleteRegimens;

  public RegimenDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRegimen = new EntityInsertionAdapter<Regimen>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes the stored row that clashes on a uniqueness constraint and writes the
        // new one. Re-inserting a regimen therefore overwrites it, unlike look_up, which keeps the
        // old row.
        return "INSERT OR REPLACE INTO `regimens`(`id`,`name`,`sub_title`,`is_active`,`tableContent`,`info_items`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Regimen value) {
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
        if (value.getSubTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getSubTitle());
        }
        final int _tmp;
        // The boolean is stored as 1 or 0. getRegimens filters on is_active = 1, and getRegimen
        // reads any nonzero value back as true.
        _tmp = value.isActive() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        if (value.getTableContent() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTableContent());
        }
        if (value.getInfoItems() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getInfoItems());
        }
      }
    };
    this.__preparedStmtOfDeleteRegimens = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from regimens";
        return _query;
      }
    };
  }

  @Override
  public void bulkInsert(List<Regimen> regimens) {
    // Same all-or-nothing batch as for look_up: a throw skips setTransactionSuccessful, and
    // endTransaction rolls back the whole list.
    __db.beginTransaction();
    try {
      __insertionAdapterOfRegimen.insert(regimens);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRegimens() {
    // The release sits in finally after endTransaction, so the shared statement is returned even
    // if the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteRegimens.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteRegimens.release(_stmt);
    }
  }

  @Override
  public Flowable<List<Item>> getRegimens(String category) {
    // Inactive regimens are dropped. group by name collapses regimens sharing a name into one row,
    // and SQLite takes id and sub_title from one row of that group. For example, two active
    // regimens named X in a category give a single Item. getRegimensSubCategory then lists every
    // row named X.
    final String _sql = "SELECT id, name,sub_title FROM regimens JOIN category_table_map ON id = regimen_id\n        WHERE category_id = ? AND is_active = 1 group by name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null category binds NULL, and category_id = NULL is never true in SQL, so the list comes
    // back empty.
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    // Both joined tables are observed, so a change to either the regimens or the mapping re-emits
    // the list.
    return RxRoom.createFlowable(__db, false, new String[]{"regimens","category_table_map"}, new Callable<List<Item>>() {
      @Override
      public List<Item> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfSubTitle = _cursor.getColumnIndexOrThrow("sub_title");
          final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Item _item;
            // Items are filled through setters with only the three selected columns.
            _item = new Item();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpSub_title;
            _tmpSub_title = _cursor.getString(_cursorIndexOfSubTitle);
            _item.setSub_title(_tmpSub_title);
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
  public Flowable<List<Item>> getRegimensSubCategory(String category, String name) {
    // This query has no is_active filter and no grouping, so it returns every mapped row with that
    // name, active or not.
    final String _sql = "SELECT id,name,sub_title FROM regimens JOIN category_table_map ON id = regimen_id\n        WHERE name = ? AND category_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Binding follows the order of the placeholders, not the parameters: name fills the first ?
    // and category the second.
    int _argIndex = 1;
    if (name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, name);
    }
    _argIndex = 2;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    return RxRoom.createFlowable(__db, false, new String[]{"regimens","category_table_map"}, new Callable<List<Item>>() {
      @Override
      public List<Item> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfSubTitle = _cursor.getColumnIndexOrThrow("sub_title");
          final List<Item> _result = new ArrayList<Item>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Item _item;
            _item = new Item();
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpSub_title;
            _tmpSub_title = _cursor.getString(_cursorIndexOfSubTitle);
            _item.setSub_title(_tmpSub_title);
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
  public Flowable<Regimen> getRegimen(String id) {
    final String _sql = "SELECT * FROM regimens WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    // When no row has this id, call returns null. Room's Flowable emits nothing for a null result,
    // so subscribers wait until a matching row appears.
    return RxRoom.createFlowable(__db, false, new String[]{"regimens"}, new Callable<Regimen>() {
      @Override
      public Regimen call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
          final int _cursorIndexOfSubTitle = _cursor.getColumnIndexOrThrow("sub_title");
          final int _cursorIndexOfIsActive = _cursor.getColumnIndexOrThrow("is_active");
          final int _cursorIndexOfTableContent = _cursor.getColumnIndexOrThrow("tableContent");
          final int _cursorIndexOfInfoItems = _cursor.getColumnIndexOrThrow("info_items");
          final Regimen _result;
          // Only the first matching row is read; any later ones are ignored.
          if(_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpSubTitle;
            _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
            final boolean _tmpIsActive;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsActive);
            // Any nonzero stored value counts as active, so 1 and 2 both give true.
            _tmpIsActive = _tmp != 0;
            final String _tmpTableContent;
            _tmpTableContent = _cursor.getString(_cursorIndexOfTableContent);
            final String _tmpInfoItems;
            _tmpInfoItems = _cursor.getString(_cursorIndexOfInfoItems);
            _result = new Regimen(_tmpId,_tmpName,_tmpSubTitle,_tmpIsActive,_tmpTableContent,_tmpInfoItems);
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
        // The bound query is released only when the callable is finalized, since every emission
        // reuses it.
        _statement.release();
      }
    });
  }
}
