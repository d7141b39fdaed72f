/*
 * Stand-in for the device's MMS/SMS provider (authority mms-sms), for runs under Robolectric,
 * which holds no such provider. Backed by an in-memory SQLite database. The app keeps its messages
 * in its own database and asks the device only for conversation thread ids, through
 * Telephony.Threads.getOrCreateThreadId, which queries content://mms-sms/threadID?recipient=...
 * (one recipient parameter per address) for the column _id. As on a device, each address is
 * mapped to a canonical address (a phone number matches one with the same digits or the same last
 * 10 digits), and a thread is kept per set of canonical addresses: the same set gets the same id,
 * a new set gets a new thread.
 */
package host.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class MmsSmsProviderStandIn extends ContentProvider {
    public static final String AUTHORITY = "mms-sms";
    private static final int THREAD_ID = 1;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, "threadID", THREAD_ID);
    }

    private static final String[] SCHEMA = {
        // address_digits is the stand-in's own index for matching numbers.
        "CREATE TABLE canonical_addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, address TEXT, address_digits TEXT)",
        "CREATE TABLE threads (_id INTEGER PRIMARY KEY AUTOINCREMENT, date INTEGER DEFAULT 0,"
                + " message_count INTEGER DEFAULT 0, recipient_ids TEXT, snippet TEXT, snippet_cs INTEGER DEFAULT 0,"
                + " read INTEGER DEFAULT 1, archived INTEGER DEFAULT 0, type INTEGER DEFAULT 0,"
                + " error INTEGER DEFAULT 0, has_attachment INTEGER DEFAULT 0)",
    };

    private ProviderDatabase helper;

    @Override
    public boolean onCreate() {
        helper = new ProviderDatabase(getContext(), SCHEMA);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (MATCHER.match(uri) != THREAD_ID) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        List<String> recipients = uri.getQueryParameters("recipient");
        MatrixCursor cursor = new MatrixCursor(new String[] {BaseColumns._ID});
        cursor.addRow(new Object[] {threadIdFor(recipients)});
        return cursor;
    }

    private synchronized long threadIdFor(List<String> recipients) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            TreeSet<Long> ids = new TreeSet<>();
            for (String address : recipients) {
                ids.add(canonicalAddressId(db, address));
            }
            StringBuilder recipientIds = new StringBuilder();
            for (long id : ids) {
                recipientIds.append(recipientIds.length() > 0 ? " " : "").append(id);
            }
            long threadId;
            try (Cursor c = db.rawQuery("SELECT _id FROM threads WHERE recipient_ids = ?",
                    new String[] {recipientIds.toString()})) {
                if (c.moveToFirst()) {
                    threadId = c.getLong(0);
                } else {
                    ContentValues thread = new ContentValues();
                    thread.put("date", System.currentTimeMillis());
                    thread.put("recipient_ids", recipientIds.toString());
                    threadId = db.insertOrThrow("threads", null, thread);
                }
            }
            db.setTransactionSuccessful();
            return threadId;
        } finally {
            db.endTransaction();
        }
    }

    private static long canonicalAddressId(SQLiteDatabase db, String address) {
        String digits = ProviderDatabase.digits(address);
        boolean phone = !digits.isEmpty() && address.matches("[+0-9 ()\\-.]+");
        List<String> args = new ArrayList<>();
        String where;
        if (phone) {
            where = ProviderDatabase.numberWhere("address_digits", address, args);
        } else {
            where = "address = ?";
            args.add(address);
        }
        try (Cursor c = db.rawQuery("SELECT _id FROM canonical_addresses WHERE " + where + " ORDER BY _id LIMIT 1",
                args.toArray(new String[0]))) {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        }
        ContentValues row = new ContentValues();
        row.put("address", address);
        row.put("address_digits", phone ? digits : null);
        return db.insertOrThrow("canonical_addresses", null, row);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new IllegalArgumentException("Unknown URI " + uri);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
