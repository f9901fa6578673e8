/*
 * Backs XmlDocDao with SQLite through Room. Each write runs in its own transaction, and each read
 * runs a query, maps every row column by column into a new XmlDoc, then closes the cursor. Inserts
 * and row deletes reuse adapters built once in the constructor, while deleteFav reuses one shared
 * prepared statement that must be released after each call. Reads return fresh objects, so changes
 * to them reach the table only through insertAll, which replaces conflicting rows. No type
 * converters are needed because every column maps to a long, an int flag or a String.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class XmlDocDao_Impl implements XmlDocDao {
  // Database shared by every adapter and query below; all transactions begin and end on it.
  private final RoomDatabase __db;

  // Built once and reused for every insertAll call, binding each XmlDoc's seven fields in column
  // order.
  private final EntityInsertionAdapter<XmlDoc> __insertionAdapterOfXmlDoc;

  private final EntityDeletionOrUpdateAdapter<XmlDoc> __deletionAdapterOfXmlDoc;

  // One compiled DELETE reused across deleteFav calls. acquire hands out the statement and release
  // returns it, so every acquire must be paired with a release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFav;

  public XmlDocDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfXmlDoc = new EntityInsertionAdapter<XmlDoc>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid. A new XmlDoc
        // with id 0 is appended, while one read back with id 5 replaces the row it conflicts with
        // under OR REPLACE. This is how moveFile in XmlDocDao rewrites a row in place.
        return "INSERT OR REPLACE INTO `XmlDoc` (`id`,`name`,`path_name`,`isFav`,`lsmdf`,`recent`,`size`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XmlDoc value) {
        // Parameter indexes 1 to 7 must follow the column list in createQuery exactly; reordering
        // one without the other writes values into the wrong columns.
        stmt.bindLong(1, value.getId());
        // A null name or path is stored as SQL NULL, because bindString rejects null.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        if (value.getPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPath());
        }
        final int _tmp;
        // SQLite has no boolean type, so the favourite flag is stored as 1 or 0; the isFav=1
        // filter in loadAllFav relies on this.
        _tmp = value.isFav() ? 1 : 0;
        stmt.bindLong(4, _tmp);
        stmt.bindLong(5, value.getLastModified());
        stmt.bindLong(6, value.getRecent());
        stmt.bindLong(7, value.getSize());
      }
    };
    this.__deletionAdapterOfXmlDoc = new EntityDeletionOrUpdateAdapter<XmlDoc>(__db) {
      @Override
      public String createQuery() {
        // Deletes by id alone, so an XmlDoc still holding id 0 matches no stored row and removes
        // nothing.
        return "DELETE FROM `XmlDoc` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, XmlDoc value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteFav = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM XmlDoc WHERE path_name = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertAll(final XmlDoc... Xml) {
    // Room check that this blocking call is not made inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // The transaction makes all varargs rows land together. If one insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfXmlDoc.insert(Xml);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final XmlDoc Xml) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the id and runs the DELETE; no exception is raised when no row matches.
      __deletionAdapterOfXmlDoc.handle(Xml);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteFav(final String pathname) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in the finally block, so the shared statement
    // is returned even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFav.acquire();
    int _argIndex = 1;
    // A null pathname binds NULL, and path_name = NULL is never true in SQL, so nothing is
    // deleted.
    if (pathname == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, pathname);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteFav.release(_stmt);
    }
  }

  @Override
  public List<XmlDoc> getAll() {
    final String _sql = "SELECT * FROM XmlDoc";
    // The 0 is the number of bind arguments. The pooled RoomSQLiteQuery is handed back by release
    // in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before the loop. getColumnIndexOrThrow throws
      // if the result lacks any of the seven columns.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path_name");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lsmdf");
      final int _cursorIndexOfRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "recent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      // Sized by the row count; an empty table gives an empty list, never null.
      final List<XmlDoc> _result = new ArrayList<XmlDoc>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final XmlDoc _item;
        _item = new XmlDoc();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _item.setPath(null);
        } else {
          _item.setPath(_cursor.getString(_cursorIndexOfPath));
        }
        final boolean _tmpFav;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFav);
        // Any non-zero stored value reads back as true, not only 1.
        _tmpFav = _tmp != 0;
        _item.setFav(_tmpFav);
        _item.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
        _item.setRecent(_cursor.getLong(_cursorIndexOfRecent));
        _item.setSize(_cursor.getLong(_cursorIndexOfSize));
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement run even when mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<XmlDoc> loadAllFav() {
    // A row counts as a favourite only when isFav is exactly 1, the value insertAll writes for
    // true.
    final String _sql = "SELECT * FROM XmlDoc WHERE isFav=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path_name");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lsmdf");
      final int _cursorIndexOfRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "recent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final List<XmlDoc> _result = new ArrayList<XmlDoc>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final XmlDoc _item;
        _item = new XmlDoc();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _item.setPath(null);
        } else {
          _item.setPath(_cursor.getString(_cursorIndexOfPath));
        }
        final boolean _tmpFav;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFav);
        _tmpFav = _tmp != 0;
        _item.setFav(_tmpFav);
        _item.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
        _item.setRecent(_cursor.getLong(_cursorIndexOfRecent));
        _item.setSize(_cursor.getLong(_cursorIndexOfSize));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<XmlDoc> loadAllRecent() {
    // A row is recent when its recent value is above zero, so 0 and negative values are left out.
    // There is no ORDER BY, so the row order is not fixed.
    final String _sql = "SELECT * FROM XmlDoc WHERE recent>0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path_name");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lsmdf");
      final int _cursorIndexOfRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "recent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final List<XmlDoc> _result = new ArrayList<XmlDoc>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final XmlDoc _item;
        _item = new XmlDoc();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfName)) {
          _item.setName(null);
        } else {
          _item.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _item.setPath(null);
        } else {
          _item.setPath(_cursor.getString(_cursorIndexOfPath));
        }
        final boolean _tmpFav;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFav);
        _tmpFav = _tmp != 0;
        _item.setFav(_tmpFav);
        _item.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
        _item.setRecent(_cursor.getLong(_cursorIndexOfRecent));
        _item.setSize(_cursor.getLong(_cursorIndexOfSize));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public XmlDoc findByPath(final String first) {
    // Uses LIKE, not =, so % and _ in the argument act as wildcards and ASCII letters match
    // regardless of case. For example, a path containing _ also matches paths with any single
    // character in that position.
    final String _sql = "SELECT * FROM XmlDoc WHERE path_name LIKE ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (first == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, first);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path_name");
      final int _cursorIndexOfFav = CursorUtil.getColumnIndexOrThrow(_cursor, "isFav");
      final int _cursorIndexOfLastModified = CursorUtil.getColumnIndexOrThrow(_cursor, "lsmdf");
      final int _cursorIndexOfRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "recent");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final XmlDoc _result;
      // Only the first matching row is read. With no match the method returns null, which moveFile
      // checks for.
      if(_cursor.moveToFirst()) {
        _result = new XmlDoc();
        _result.setId(_cursor.getInt(_cursorIndexOfId));
        if (_cursor.isNull(_cursorIndexOfName)) {
          _result.setName(null);
        } else {
          _result.setName(_cursor.getString(_cursorIndexOfName));
        }
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _result.setPath(null);
        } else {
          _result.setPath(_cursor.getString(_cursorIndexOfPath));
        }
        final boolean _tmpFav;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFav);
        _tmpFav = _tmp != 0;
        _result.setFav(_tmpFav);
        _result.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
        _result.setRecent(_cursor.getLong(_cursorIndexOfRecent));
        _result.setSize(_cursor.getLong(_cursorIndexOfSize));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because every XmlDoc field maps directly to a SQLite type.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
