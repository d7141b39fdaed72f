/*
 * Room database for the call log table, reached through one process-wide instance built on the
 * application context under the file name app_database. The builder registers two migrations, so a
 * store created at schema version 1 or 2 is upgraded step by step to 3. Two static helpers run
 * COUNT queries on an open database: one checks whether cp_call_log has an isBlocked column, the
 * other whether the table has rows. Each returns false if the cursor is empty or reading it
 * throws.
 */
package com.galsavik.jse.data.database;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import android.database.Cursor;
import android.util.Log;

import com.galsavik.jse.App;

import androidx.sqlite.db.SupportSQLiteDatabase;

import calllog.CallLogStore;

import dbschema.Migration;

/**
 * Retrieve instances of the AppDatabase class using the singleton pattern.
 */
public abstract class AppDatabase extends RoomDatabase {
    /**
     * Holds the built database; getDatabase assigns it once under the class lock.
     */
    public static AppDatabase instance;
    public abstract CallLogStore getCallLogDao();


    /**
     * Builds a new database when there is none. The second
     * check under the lock stops two threads from each building one.
     */
    public static AppDatabase getDatabase() {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    RoomDatabase.Builder<AppDatabase> appDatabaseBuilder = Room.databaseBuilder(
                            App.instance, AppDatabase.class, "app_database"
                    );
                    // Room needs a migration path from any older on-disk version to the current
                    // one. Without these two, opening an older store fails instead of upgrading.
                    appDatabaseBuilder.addMigrations(MIGRATION_1_2,MIGRATION_2_3);
                    instance = appDatabaseBuilder.build();
                }
            }
        }
        return instance;
    }

    /**
     * Each Migration steps one version; Room chains this one and MIGRATION_2_3 to move a version 1
     * store to 3.
     */
    public static final Migration MIGRATION_1_2 = new Migration(1, 2, 7);

    public static final Migration MIGRATION_2_3 = new Migration(2, 3, 8);


    public static Boolean isBlockedColumnExists(SupportSQLiteDatabase database) {
        int columnCount = 0;
        Boolean columnExists = false;
        Cursor cursor = null;
        String query = "SELECT COUNT(*) AS columncount FROM pragma_table_info('cp_call_log') WHERE name = 'isBlocked'";
        cursor = database.query(query);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    columnCount = cursor.getInt(cursor.getColumnIndex("columncount"));
                    Log.d("AppDatabase -> ", "isBlockedExists  columnCount: " + columnCount);
                }
            }
        } catch (Exception e) {
            Log.d("AppDatabase -> ", "isBlockedExists Exception " + e.getMessage());
        } finally {
            // The cursor is closed on every path once the query has returned, including after a
            // read error.
            if (cursor != null) {
                cursor.close();
            }
        }
        if (columnCount == 1) {
            columnExists = true;
        }
        return columnExists;
    }


    /**
     * Counts all rows in cp_call_log and returns true when there is at least one: 0 rows gives
     * false, 3 rows gives true. A read failure leaves the count at 0, so it also yields false.
     */
    public static Boolean  hasCallLogRows(SupportSQLiteDatabase database) {
        int rowscount = 0;
        Boolean columnExists = false;
        Cursor cursor = null;
        String query = "SELECT COUNT(*) AS rowscount FROM 'cp_call_log' ";
        cursor = database.query(query);
        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    rowscount = cursor.getInt(cursor.getColumnIndex("rowscount"));
                    Log.d("AppDatabase -> ", " isRowExists rowscount: " + rowscount);
                }
            }
        } catch (Exception e) {
            Log.d("AppDatabase -> ", " isRowExists Exception " + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (rowscount > 0) {
            columnExists = true;
        }
        return columnExists;
    }

}
