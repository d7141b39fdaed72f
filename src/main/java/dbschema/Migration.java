package dbschema;

import androidx.sqlite.db.SupportSQLiteDatabase;

import com.galsavik.jse.data.database.AppDatabase;

/**
 * The schema steps of the call-log database, one per kind. Version 1 had no blocked flag; version 2
 * added it as isBlocked; version 3 (the entity of calllog.CallLogStore) calls it cBlocked, so the
 * table is rebuilt and its rows copied across.
 */
public final class Migration extends androidx.room.migration.Migration {
    public final int kind;

    public Migration(int startVersion, int endVersion, int kind) {
        super(startVersion, endVersion);
        this.kind = kind;
    }

    @Override
    public void migrate(SupportSQLiteDatabase db) {
        switch (kind) {
            case 7:
                if (!AppDatabase.isBlockedColumnExists(db)) {
                    db.execSQL("ALTER TABLE cp_call_log ADD COLUMN isBlocked INTEGER NOT NULL DEFAULT 0");
                }
                break;
            case 8:
                db.execSQL(OpenCallback.createCallLogTable("cp_call_log_new"));
                if (AppDatabase.hasCallLogRows(db)) {
                    db.execSQL("INSERT INTO cp_call_log_new (rowId, number, date, duration, callType,"
                            + " audioVideoType, cBlocked, isConference, isSeen) SELECT rowId, number, date,"
                            + " duration, callType, audioVideoType, isBlocked, isConference, isSeen FROM cp_call_log");
                }
                db.execSQL("DROP TABLE cp_call_log");
                db.execSQL("ALTER TABLE cp_call_log_new RENAME TO cp_call_log");
                break;
        }
    }
}
