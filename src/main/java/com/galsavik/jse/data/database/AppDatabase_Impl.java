/*
 * Concrete database class that wires the call log schema into Room. It builds the SQLite open
 * helper around an OpenCallback bound to this database, tracks the single table cp_call_log for
 * invalidation, and hands out one lazily created DAO. When the callback reports the database
 * opened, onOpened stores it and starts the tracker on it.
 */
package com.galsavik.jse.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import android.content.Context;

import calllog.CallLogStore;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dbschema.OpenCallback;

/**
 * It provides reference to DAO and database cache invalidation mechanism.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile, so the unlocked read in getCallLogDao sees a DAO fully built by another thread.
  public volatile CallLogStore _callLogDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // The two strings are passed to RoomOpenHelper as the identity hashes it compares against the
    // stored database on open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new OpenCallback(this, 3, 1),
            "cca15be74c21bd94d4dad2ca8eaa1275", "14e44aa15db07e3f589ae9dbca4c1d6f");
    final Context context = configuration.context;
    // Fails early without a context, because the SQLite configuration builder below is created
    // from it.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context)
        .name(configuration.name).callback(_openCallback).noBackupDirectory(false).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // With no shadow tables or views, cp_call_log is the only table whose changes are tracked.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "cp_call_log");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, which is recorded as an empty list.
    _typeConvertersMap.put(CallLogStore.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final CallLogStore getCallLogDao() {
    // Double-checked: the unlocked read returns the cached DAO cheaply, and the recheck under the
    // lock keeps two threads from each creating one.
    if (_callLogDao != null) {
      return _callLogDao;
    } else {
      synchronized(this) {
        if(_callLogDao == null) {
          _callLogDao = new CallLogStore(this);
        }
        return _callLogDao;
      }
    }
  }

  @Override
  public final void clearAllTables() {
    // Throws when called on the main thread, since the delete runs synchronously on the writable
    // database.
    super.assertNotMainThread();
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `cp_call_log`");
  }

  /**
   * OpenCallback's onOpen: keeps the opened database (isOpen reads it) and starts the
   * invalidation tracker on it.
   */
  public final void onOpened(final SupportSQLiteDatabase db) {
    mDatabase = db;
    internalInitInvalidationTracker(db);
  }
}
