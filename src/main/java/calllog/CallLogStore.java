package calllog;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import entity.CallLogEntry;

/**
 * The DAO of the app's call log, table cp_call_log of AppDatabase (schema in dbschema.OpenCallback).
 * The recents actions (calllog2) run its statements and adapters inside their own transactions.
 */
public final class CallLogStore {
    public final RoomDatabase database;
    public final EntityInsertionAdapter<CallLogEntry> insertionAdapter;
    public final DeletionAdapter deletionAdapter;
    /** Deletes every row. */
    public final SharedSQLiteStatement clearStatement;
    /** Marks the calls of a type as seen: binds isSeen, then callType. */
    public final SharedSQLiteStatement seedStatement;

    public CallLogStore(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CallLogEntry>(database) {
            @Override
            protected String createQuery() {
                return "INSERT OR ABORT INTO `cp_call_log` (`rowId`,`number`,`date`,`duration`,`callType`,"
                        + "`audioVideoType`,`cBlocked`,`isConference`,`isSeen`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, CallLogEntry entry) {
                statement.bindLong(1, entry.id);
                if (entry.number == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entry.number);
                }
                statement.bindLong(3, entry.date);
                statement.bindLong(4, entry.duration);
                statement.bindLong(5, entry.callType);
                statement.bindLong(6, entry.audioVideoType);
                statement.bindLong(7, entry.cBlocked);
                statement.bindLong(8, entry.isConference ? 1 : 0);
                statement.bindLong(9, entry.isSeen ? 1 : 0);
            }
        };
        this.deletionAdapter = new DeletionAdapter(database);
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM cp_call_log";
            }
        };
        this.seedStatement = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "UPDATE cp_call_log SET isSeen = ? WHERE callType = ?";
            }
        };
    }

    /** Deletes one row by its rowId; bind is open to the actions that run it themselves. */
    public static final class DeletionAdapter extends EntityDeletionOrUpdateAdapter<CallLogEntry> {
        DeletionAdapter(RoomDatabase database) {
            super(database);
        }

        @Override
        protected String createQuery() {
            return "DELETE FROM `cp_call_log` WHERE `rowId` = ?";
        }

        @Override
        public void bind(SupportSQLiteStatement statement, CallLogEntry entry) {
            statement.bindLong(1, entry.id);
        }
    }

    /** Stores the entry and returns its new rowId. */
    public long insert(CallLogEntry entry) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            long rowId = insertionAdapter.insertAndReturnId(entry);
            database.setTransactionSuccessful();
            return rowId;
        } finally {
            database.endTransaction();
        }
    }

    /** Every stored call, newest first. */
    public List<CallLogEntry> getAllCallLogs() {
        return query(RoomSQLiteQuery.acquire("SELECT * FROM cp_call_log ORDER BY date DESC", 0));
    }

    /** The stored calls with any of these numbers, newest first. */
    public List<CallLogEntry> getByNumbers(List<String> numbers) {
        StringBuilder sql = StringUtil.newStringBuilder();
        sql.append("SELECT * FROM cp_call_log WHERE number IN (");
        StringUtil.appendPlaceholders(sql, numbers.size());
        sql.append(") ORDER BY date DESC");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql.toString(), numbers.size());
        int index = 1;
        for (String number : numbers) {
            if (number == null) {
                query.bindNull(index);
            } else {
                query.bindString(index, number);
            }
            index++;
        }
        return query(query);
    }

    /** Missed calls (type 3) not yet seen, newest first. */
    public ArrayList<CallLogEntry> getMissedCall() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
                "SELECT * FROM cp_call_log WHERE callType = ? AND isSeen = ? ORDER BY date DESC", 2);
        query.bindLong(1, 3);
        query.bindLong(2, 0);
        return query(query);
    }

    /** Lets the observers of cp_call_log look again. */
    public void refresh() {
        database.getInvalidationTracker().refreshVersionsAsync();
    }

    private ArrayList<CallLogEntry> query(RoomSQLiteQuery query) {
        database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            int indexId = CursorUtil.getColumnIndexOrThrow(cursor, "rowId");
            int indexNumber = CursorUtil.getColumnIndexOrThrow(cursor, "number");
            int indexDate = CursorUtil.getColumnIndexOrThrow(cursor, "date");
            int indexDuration = CursorUtil.getColumnIndexOrThrow(cursor, "duration");
            int indexCallType = CursorUtil.getColumnIndexOrThrow(cursor, "callType");
            int indexAudioVideoType = CursorUtil.getColumnIndexOrThrow(cursor, "audioVideoType");
            int indexBlocked = CursorUtil.getColumnIndexOrThrow(cursor, "cBlocked");
            int indexIsConference = CursorUtil.getColumnIndexOrThrow(cursor, "isConference");
            int indexIsSeen = CursorUtil.getColumnIndexOrThrow(cursor, "isSeen");
            ArrayList<CallLogEntry> result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                CallLogEntry entry = new CallLogEntry(cursor.getInt(indexId),
                        cursor.isNull(indexNumber) ? null : cursor.getString(indexNumber),
                        cursor.getLong(indexDate), cursor.getLong(indexDuration), cursor.getInt(indexCallType),
                        cursor.getInt(indexAudioVideoType), cursor.getInt(indexBlocked));
                entry.isConference = cursor.getInt(indexIsConference) != 0;
                entry.isSeen = cursor.getInt(indexIsSeen) != 0;
                result.add(entry);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }
}
