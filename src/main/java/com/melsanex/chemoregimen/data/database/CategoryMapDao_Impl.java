/*
 * Gives Room write access to category_table_map, which pairs category ids with regimen ids. It
 * offers a transactional bulk insert and a delete of every row. CategoryDao_Impl's
 * getCategoryNames reads this table and watches it, so both writes here make that Flowable emit
 * again.
 */
package com.melsanex.chemoregimen.data.database;

import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

import java.util.List;

public class CategoryMapDao_Impl implements CategoryMapDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<CategoryMap> __insertionAdapterOfCategoryMap;

  private final SharedSQLiteStatement __preparedStmtOfDeleteCategoryMap;

  public CategoryMapDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCategoryMap = new EntityInsertionAdapter<CategoryMap>(__db) {
      @Override
      public String createQuery() {
        // The key is the (category_id, regimen_id) pair, so a repeated pair replaces an identical
        // row and duplicates in the input are harmless. A null id is not skipped: for a NOT NULL
        // column without a default, SQLite's REPLACE falls back to ABORT. The insert then throws,
        // and bulkInsert rolls back.
        return "INSERT OR REPLACE INTO `category_table_map`(`category_id`,`regimen_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryMap value) {
        if (value.getCategoryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCategoryId());
        }
        if (value.getRegimenId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRegimenId());
        }
      }
    };
    this.__preparedStmtOfDeleteCategoryMap = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from category_table_map";
        return _query;
      }
    };
  }

  @Override
  public void bulkInsert(final List<CategoryMap> categoryMaps) {
    // If any row fails, the rows already inserted by this call roll back with it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryMap.insert(categoryMaps);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteCategoryMap() {
    // The shared statement is released in finally, after the transaction ends, so it is returned
    // even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteCategoryMap.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteCategoryMap.release(_stmt);
    }
  }
}
