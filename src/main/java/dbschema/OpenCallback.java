package dbschema;

import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galsavik.jse.data.database.AppDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Creates, opens and checks the call-log database for RoomOpenHelper: the one table cp_call_log
 * (the rows of calllog.CallLogStore) at schema version 3. kind 1 is this database.
 */
public final class OpenCallback extends RoomOpenHelper.Delegate {
    public final AppDatabase_Impl database;
    public final int kind;

    public OpenCallback(AppDatabase_Impl database, int version, int kind) {
        super(version);
        this.database = database;
        this.kind = kind;
    }

    /** The version-3 table under the given name. */
    public static String createCallLogTable(String name) {
        return "CREATE TABLE IF NOT EXISTS `" + name + "` (`rowId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + " `number` TEXT, `date` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `callType` INTEGER NOT NULL,"
                + " `audioVideoType` INTEGER NOT NULL, `cBlocked` INTEGER NOT NULL, `isConference` INTEGER NOT NULL,"
                + " `isSeen` INTEGER NOT NULL)";
    }

    @Override
    public void createAllTables(SupportSQLiteDatabase db) {
        db.execSQL(createCallLogTable("cp_call_log"));
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        db.execSQL(RoomMasterTable.createInsertQuery("cca15be74c21bd94d4dad2ca8eaa1275"));
    }

    @Override
    public void dropAllTables(SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `cp_call_log`");
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        database.onOpened(db);
    }

    @Override
    public void onPreMigrate(SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        HashMap<String, TableInfo.Column> columns = new HashMap<>(9);
        columns.put("rowId", column("rowId", "INTEGER", 1));
        columns.put("number", new TableInfo.Column("number", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        for (String name : new String[]{"date", "duration", "callType", "audioVideoType", "cBlocked", "isConference", "isSeen"}) {
            columns.put(name, column(name, "INTEGER", 0));
        }
        TableInfo expected = new TableInfo("cp_call_log", columns, new HashSet<>(0), new HashSet<>(0));
        TableInfo found = TableInfo.read(db, "cp_call_log");
        if (!expected.equals(found)) {
            return new RoomOpenHelper.ValidationResult(false,
                    "cp_call_log(entity.CallLogEntry).\n Expected:\n" + expected + "\n Found:\n" + found);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
    }

    private static TableInfo.Column column(String name, String type, int primaryKeyPosition) {
        return new TableInfo.Column(name, type, true, primaryKeyPosition, null, TableInfo.CREATED_FROM_ENTITY);
    }
}
