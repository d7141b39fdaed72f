/*
 * Stand-in for the device's call log provider (authority call_log), for runs under Robolectric,
 * which holds no such provider. Backed by an in-memory SQLite database with the platform's
 * CallLog.Calls columns. It answers what the app does with it: query content://call_log/calls
 * (any projection of these columns, selections with arguments, sort orders, and the "limit" query
 * parameter), insert, update and delete, on the table or on one row (calls/<id>).
 * A run fills it through ordinary inserts into CallLog.Calls.CONTENT_URI.
 */
package host.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.CallLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CallLogProviderStandIn extends ContentProvider {
    private static final int CALLS = 1;
    private static final int CALLS_ID = 2;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(CallLog.AUTHORITY, "calls", CALLS);
        MATCHER.addURI(CallLog.AUTHORITY, "calls/#", CALLS_ID);
    }

    private static final String SCHEMA = "CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT,"
            + " presentation INTEGER NOT NULL DEFAULT 1, post_dial_digits TEXT NOT NULL DEFAULT '',"
            + " via_number TEXT NOT NULL DEFAULT '', date INTEGER, duration INTEGER, data_usage INTEGER,"
            + " type INTEGER, features INTEGER NOT NULL DEFAULT 0, subscription_component_name TEXT,"
            + " subscription_id TEXT, phone_account_address TEXT, new INTEGER, name TEXT, numbertype INTEGER,"
            + " numberlabel TEXT, countryiso TEXT, voicemail_uri TEXT, is_read INTEGER, geocoded_location TEXT,"
            + " lookup_uri TEXT, matched_number TEXT, normalized_number TEXT, photo_id INTEGER NOT NULL DEFAULT 0,"
            + " photo_uri TEXT, formatted_number TEXT, last_modified INTEGER DEFAULT 0)";

    private static final Map<String, String> COLUMNS = new HashMap<>();

    static {
        String list = SCHEMA.substring(SCHEMA.indexOf('(') + 1);
        for (String def : list.split(",")) {
            String name = def.trim().split(" ")[0];
            COLUMNS.put(name, name);
        }
    }

    private ProviderDatabase helper;

    @Override
    public boolean onCreate() {
        helper = new ProviderDatabase(getContext(), SCHEMA);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, args);
        String limit = uri.getQueryParameter("limit");
        if (limit != null && !limit.matches("[0-9]+")) {
            throw new IllegalArgumentException("Invalid limit " + limit);
        }
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        qb.setTables("calls");
        qb.setProjectionMap(COLUMNS);
        Cursor c = qb.query(helper.getReadableDatabase(), projection, where,
                ProviderDatabase.withArgs(args, selectionArgs), null, null, sortOrder, limit);
        c.setNotificationUri(getContext().getContentResolver(), CallLog.CONTENT_URI);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        if (MATCHER.match(uri) != CALLS) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        checkColumns(values);
        long id = helper.getWritableDatabase().insertOrThrow("calls", "number", values);
        notifyCallsChanged();
        return ContentUris.withAppendedId(CallLog.Calls.CONTENT_URI, id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        checkColumns(values);
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, args);
        int count = helper.getWritableDatabase().update("calls", values, where,
                ProviderDatabase.withArgs(args, selectionArgs));
        if (count > 0) {
            notifyCallsChanged();
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String where = where(uri, selection, args);
        // A null selection deletes every row; SQLite counts a whole-table delete only with a clause, so "1".
        int count = helper.getWritableDatabase().delete("calls", where != null ? where : "1",
                ProviderDatabase.withArgs(args, selectionArgs));
        if (count > 0) {
            notifyCallsChanged();
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CALLS:
                return CallLog.Calls.CONTENT_TYPE;
            case CALLS_ID:
                return CallLog.Calls.CONTENT_ITEM_TYPE;
            default:
                return null;
        }
    }

    private static String where(Uri uri, String selection, List<String> args) {
        switch (MATCHER.match(uri)) {
            case CALLS:
                return selection;
            case CALLS_ID:
                args.add(uri.getLastPathSegment());
                return ProviderDatabase.and("_id = ?", selection);
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    /** The platform refuses values for columns the call log does not have. */
    private static void checkColumns(ContentValues values) {
        for (String key : values.keySet()) {
            if (!COLUMNS.containsKey(key) || key.equals("_id")) {
                throw new IllegalArgumentException("Invalid column " + key);
            }
        }
    }

    /**
     * Notifies calls/, which under Robolectric reaches observers of content://call_log (what the
     * app registers, with descendants) as well as those of the calls URI itself.
     */
    private void notifyCallsChanged() {
        getContext().getContentResolver().notifyChange(CallLog.Calls.CONTENT_URI, null);
    }
}
