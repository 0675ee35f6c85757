/*
 * Implements the DxDaoAccess queries on a Room database for three tables: monographs keyed by a
 * text id, and categories and topics keyed by an integer index. Writes go through one prepared
 * insertion adapter per entity, each built once in the constructor and reused, and every insert
 * method wraps its adapter call in its own transaction. Reads acquire a pooled RoomSQLiteQuery,
 * bind the arguments, run it through DBUtil and map columns by name into new entity objects. They
 * then close the cursor and release the statement in a finally block. All methods block and run on
 * the caller's thread.
 */
package com.melsanex.dx.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.melsanex.dx.dao.CategoryListDao;
import com.melsanex.dx.dao.DxMonographDAO;
import com.melsanex.dx.dao.TopicsListDAO;

import java.util.ArrayList;
import java.util.List;

public final class DxDaoAccess_Impl implements DxDaoAccess {
  /**
   * Shared by every method; it supplies the transactions and runs every query.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<DxMonographDAO> __insertionAdapterOfDxMonographDAO;

  private final EntityInsertionAdapter<CategoryListDao> __insertionAdapterOfCategoryListDao;

  private final EntityInsertionAdapter<TopicsListDAO> __insertionAdapterOfTopicsListDAO;

  public DxDaoAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDxMonographDAO = new EntityInsertionAdapter<DxMonographDAO>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, DxMonographDAO value) {
        // Bind positions match the placeholders in createQuery: 1 is id, 2 is monographJson. A
        // null getter value is bound as SQL NULL, and DxDatabase_Impl declares both columns NOT
        // NULL.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getMonographJson() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getMonographJson());
        }
      }

      @Override
      public String createQuery() {
        // OR REPLACE makes a second insert with an existing id overwrite the row instead of
        // failing: inserting id "A" with json X and then with json Y leaves one row holding Y.
        return "INSERT OR REPLACE INTO `DxMonographTable` (`id`,`monographJson`) VALUES (?,?)";
      }
    };
    this.__insertionAdapterOfCategoryListDao = new EntityInsertionAdapter<CategoryListDao>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, CategoryListDao value) {
        // index is a primitive int, so it is bound directly with no null case; only the two string
        // columns go through null branches.
        statement.bindLong(1, value.getId());
        if (value.getCategoryName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getCategoryName());
        }
        if (value.getTopicIds() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.getTopicIds());
        }
      }

      @Override
      public String createQuery() {
        // A category whose index is already stored replaces the old row, including its topicIds
        // text.
        return "INSERT OR REPLACE INTO `CategoryList` (`index`,`categoryName`,`topicIds`) VALUES (?,?,?)";
      }
    };
    this.__insertionAdapterOfTopicsListDAO = new EntityInsertionAdapter<TopicsListDAO>(__db) {
      @Override
      public void bind(SupportSQLiteStatement statement, TopicsListDAO value) {
        // Both integer columns (index here and topicId below) are bound as longs with no null
        // case; only topicName can be NULL.
        statement.bindLong(1, value.getId());
        if (value.getTopicName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getTopicName());
        }
        statement.bindLong(3, value.getTopicId());
      }

      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `TopicsList` (`index`,`topicName`,`topicId`) VALUES (?,?,?)";
      }
    };
  }

  @Override
  public void insertMonographDAO(DxMonographDAO data) {
    // Room's guard against issuing this blocking write from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDxMonographDAO.insert(data);
      // Reached only if the insert didn't throw. endTransaction in the finally block then commits,
      // or rolls back when this line was skipped.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMultipleListCategoryList(List<CategoryListDao> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter loops over the list with one compiled statement, and the surrounding
      // transaction makes the batch all-or-nothing: a failure on the third of five rows leaves
      // none of the five written. An empty list commits nothing.
      __insertionAdapterOfCategoryListDao.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMultipleTopicList(List<TopicsListDAO> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Same all-or-nothing batch as insertMultipleListCategoryList, applied to topic rows.
      __insertionAdapterOfTopicsListDAO.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public DxMonographDAO getDXJson(String dxID) {
    // id is the primary key, so at most one row can match.
    final String _sql = "SELECT * FROM DxMonographTable as dx WHERE dx.id =?";
    // Pooled statement with one argument slot; it must be released, which happens in the finally
    // block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null dxID binds NULL, and "= NULL" is never true in SQL, so the method then returns null.
    if (dxID == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, dxID);
    }
    __db.assertNotSuspendingTransaction();
    // false skips copying the cursor; null means there is no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name rather than assumed from SELECT *, and the lookup
      // throws if a column is missing.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfMonographJson = CursorUtil.getColumnIndexOrThrow(_cursor, "monographJson");
      final DxMonographDAO _result;
      // No matching row yields null rather than an exception, so callers must check for it.
      if (_cursor.moveToFirst()) {
        final String _tmpId = _cursor.getString(_cursorIndexOfId);
        final String _tmpMonographJson = _cursor.getString(_cursorIndexOfMonographJson);
        _result = new DxMonographDAO(_tmpId, _tmpMonographJson);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, on success and on
      // exception alike.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public CategoryListDao getCategory(int indexCategory) {
    // `index` is quoted with backticks because INDEX is an SQL keyword.
    final String _sql = "SELECT * FROM CategoryList as c WHERE c.`index` =?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, indexCategory);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfTopicIds = CursorUtil.getColumnIndexOrThrow(_cursor, "topicIds");
      final CategoryListDao _result;
      // Null when no category has this index.
      if (_cursor.moveToFirst()) {
        final int _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final String _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        final String _tmpTopicIds = _cursor.getString(_cursorIndexOfTopicIds);
        _result = new CategoryListDao(_tmpIndex, _tmpCategoryName, _tmpTopicIds);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TopicsListDAO> getTopicList(List<String> id) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // The IN list is built at call time because its length depends on the argument: for id
    // ["3","7"] the SQL ends in IN (?,?). id itself must not be null, since size() is called on
    // it.
    _stringBuilder.append(" FROM TopicsList as t WHERE t.`index` IN (");
    final int _inputSize = id.size();
    // One "?" placeholder per requested index
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One bound argument per element, with no other placeholders. An empty id gives IN (), which
    // SQLite accepts and which matches nothing, so the result is an empty list.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Elements bind in list order to slots 1..n. A null element binds NULL, which matches no row.
    for (String _item : id) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfTopicName = CursorUtil.getColumnIndexOrThrow(_cursor, "topicName");
      final int _cursorIndexOfTopicId = CursorUtil.getColumnIndexOrThrow(_cursor, "topicId");
      // Presized to the row count. With no ORDER BY, rows come back in whatever order SQLite
      // returns rather than in the order of id, and duplicate ids don't duplicate rows.
      final List<TopicsListDAO> _result = new ArrayList<TopicsListDAO>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final String _tmpTopicName = _cursor.getString(_cursorIndexOfTopicName);
        final int _tmpTopicId = _cursor.getInt(_cursorIndexOfTopicId);
        _result.add(new TopicsListDAO(_tmpIndex, _tmpTopicName, _tmpTopicId));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CategoryListDao> fetchAllData() {
    // Reads every category row; an empty table gives an empty list, never null.
    final String _sql = "SELECT * FROM CategoryList";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfTopicIds = CursorUtil.getColumnIndexOrThrow(_cursor, "topicIds");
      final List<CategoryListDao> _result = new ArrayList<CategoryListDao>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final int _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
        final String _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        final String _tmpTopicIds = _cursor.getString(_cursorIndexOfTopicIds);
        _result.add(new CategoryListDao(_tmpIndex, _tmpCategoryName, _tmpTopicIds));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
