/*
 * Supplies Room's implementation of AppDatabase. createOpenHelper() hands SQLite an open callback
 * whose delegate creates or drops the XmlDoc table and, on each open, stores the database and
 * starts the invalidation tracker on it; createInvalidationTracker() lets that tracker watch
 * XmlDoc. xmlDao() builds one XmlDocDao_Impl on first use and returns it afterwards, and
 * clearAllTables() empties XmlDoc inside a transaction.
 */
package com.xml.xmlviewer.xmlreader.html.htmlviewer.htmlreader.utils;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * The database Room builds for AppDatabase, found by this name. Version 1 holds the XmlDoc table
 * in the columns XmlDocDao_Impl reads and writes.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so that a DAO published by one thread inside the lock is seen fully built by another
  // thread reading it outside the lock.
  private volatile XmlDocDao _xmlDocDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Booleans and longs are stored as INTEGER; isFav, lsmdf, recent and size are NOT NULL
        // while name and path_name may be null, matching XmlDoc's primitive and String fields.
        db.execSQL("CREATE TABLE IF NOT EXISTS `XmlDoc` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `path_name` TEXT, `isFav` INTEGER NOT NULL, `lsmdf` INTEGER NOT NULL, `recent` INTEGER NOT NULL, `size` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a297187aa864bd630c1fff22f722560b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `XmlDoc`");
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a297187aa864bd630c1fff22f722560b", "a297187aa864bd630c1fff22f722560b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only XmlDoc is tracked, with no shadow tables or views, so invalidation is reported for
    // writes to that single table.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "XmlDoc");
  }

  @Override
  public void clearAllTables() {
    // Refuses the main thread, then deletes every row in one transaction; if the DELETE throws,
    // endTransaction runs without success being set and the rows stay.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `XmlDoc`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public XmlDocDao xmlDao() {
    if (_xmlDocDao != null) {
      return _xmlDocDao;
    }
    synchronized (this) {
      if (_xmlDocDao == null) {
        _xmlDocDao = new XmlDocDao_Impl(this);
      }
      return _xmlDocDao;
    }
  }
}
