package com.galsavik.jse.data.database;

import app.ads.util.DatabaseConfiguration;
import app.ads.util.LockedHolder;
import app.ads.util.RoomOpenHelper;

import android.content.Context;

import dbhelper.RequestParams;
import dbhelper.RequestResult;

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
  // volatile so the unlocked first read in getCallLogDao sees a fully constructed DAO.
  public volatile CallLogStore _callLogDao;

  @Override
  public final RequestResult e(final DatabaseConfiguration configuration) {
    // The version 3 matches the highest target among the migrations in AppDatabase.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new OpenCallback(this, 3, 1),
            "cca15be74c21bd94d4dad2ca8eaa1275", "14e44aa15db07e3f589ae9dbca4c1d6f");
    final Context context = configuration.b;
    // Fails before any helper is created if the configuration has no context.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final RequestParams _sqliteConfig = new RequestParams();
    _sqliteConfig.context = context;
    _sqliteConfig.name = configuration.c;
    _sqliteConfig.callback = _openCallback;
    _sqliteConfig.useNoBackupDirectory = false;
    final RequestResult _helper = configuration.a.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final LockedHolder d() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only cp_call_log is tracked for invalidation. There are no shadow or view tables.
    return new LockedHolder(this, _shadowTablesMap, _viewTables, "cp_call_log");
  }

  @Override
  public final Map<Class<?>, List<Class<?>>> f() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO uses no type converters.
    _typeConvertersMap.put(CallLogStore.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final CallLogStore getCallLogDao() {
    // Double-checked lazy creation gives one DAO per database instance.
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
}
