package com.galsavik.jse.data.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.room.Room;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import calllog.CallLogStore;
import entity.CallLogEntry;

@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class AppDatabaseTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedCallIsReadBackAndCountsAsMissedUntilSeen() {
        AppDatabase db = Room.inMemoryDatabaseBuilder(context, AppDatabase.class).allowMainThreadQueries().build();
        CallLogStore dao = db.getCallLogDao();
        long rowId = dao.insert(new CallLogEntry(0, "9876543210", 1000L, 0L, 3, 2, 1));

        List<CallLogEntry> all = dao.getAllCallLogs();
        assertEquals(1, all.size());
        CallLogEntry read = all.get(0);
        assertEquals(rowId, read.id);
        assertEquals("9876543210", read.number);
        assertEquals(1000L, read.date);
        assertEquals(3, read.callType);
        assertEquals(2, read.audioVideoType);
        assertEquals(1, read.cBlocked);
        assertEquals(1, dao.getMissedCall().size());
        assertEquals(0, dao.getByNumbers(List.of("0123")).size());
        db.close();
    }

    @Test
    public void version1DatabaseKeepsItsRowsAtVersion3() {
        File file = context.getDatabasePath("app_database");
        file.getParentFile().mkdirs();
        SQLiteDatabase v1 = SQLiteDatabase.openOrCreateDatabase(file, null);
        v1.execSQL("CREATE TABLE cp_call_log (rowId INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, number TEXT,"
                + " date INTEGER NOT NULL, duration INTEGER NOT NULL, callType INTEGER NOT NULL,"
                + " audioVideoType INTEGER NOT NULL, isConference INTEGER NOT NULL, isSeen INTEGER NOT NULL)");
        v1.execSQL("INSERT INTO cp_call_log (number, date, duration, callType, audioVideoType, isConference, isSeen)"
                + " VALUES (?, ?, ?, ?, ?, ?, ?)", new Object[]{"12345", 500L, 60L, 1, 1, 0, 1});
        v1.setVersion(1);
        v1.close();

        AppDatabase db = Room.databaseBuilder(context, AppDatabase.class, "app_database")
                .addMigrations(AppDatabase.MIGRATION_1_2, AppDatabase.MIGRATION_2_3).allowMainThreadQueries().build();
        List<CallLogEntry> all = db.getCallLogDao().getAllCallLogs();
        assertEquals(1, all.size());
        assertEquals("12345", all.get(0).number);
        assertEquals(60L, all.get(0).duration);
        assertEquals(0, all.get(0).cBlocked);
        assertTrue(all.get(0).isSeen);
        assertTrue(db.isOpen());
        db.close();
    }
}
