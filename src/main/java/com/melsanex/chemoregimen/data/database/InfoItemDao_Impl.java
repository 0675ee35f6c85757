/*
 * Gives Room data access to info_items, where each row holds a header and body for one regimen. It
 * offers a transactional bulk insert, a delete of every row, and a Flowable of the bodies for one
 * regimen. Both writes make that Flowable rerun. A caller that replaces items by deleting and then
 * inserting, outside one shared transaction, may see an empty list in between.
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

public class InfoItemDao_Impl implements InfoItemDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InfoItem> __insertionAdapterOfInfoItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteInfoItems;

  public InfoItemDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfInfoItem = new EntityInsertionAdapter<InfoItem>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a second item with the same regimen and header is skipped, and the first
        // item's body is kept.
        return "INSERT OR IGNORE INTO `info_items`(`regimen_id`,`header`,`body`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, InfoItem value) {
        if (value.getRegimenId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getRegimenId());
        }
        if (value.getHeader() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getHeader());
        }
        if (value.getBody() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBody());
        }
      }
    };
    this.__preparedStmtOfDeleteInfoItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from info_items";
        return _query;
      }
    };
  }

  @Override
  public void bulkInsert(final List<InfoItem> infoItems) {
    // Every item goes in under one transaction, so a failure part-way rolls back the rows this
    // call already added.
    __db.beginTransaction();
    try {
      __insertionAdapterOfInfoItem.insert(infoItems);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteInfoItems() {
    // The shared statement is released in finally, after endTransaction, so it is returned even
    // when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteInfoItems.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteInfoItems.release(_stmt);
    }
  }

  @Override
  public Flowable<List<String>> getInfoItem(final String regimenId) {
    // Only body is selected, so headers are dropped. With no ORDER BY, the order of the bodies is
    // whatever SQLite returns.
    final String _sql = "SELECT body FROM info_items WHERE regimen_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null regimenId binds SQL NULL, which no stored row can equal, so the list is always empty
    // in that case.
    if (regimenId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, regimenId);
    }
    // The query reruns on any change to info_items, not only on rows for this regimen, so
    // subscribers may receive an unchanged list again.
    return RxRoom.createFlowable(__db, false, new String[]{"info_items"}, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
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
