/*
 * Stand-in for the device's contacts provider (authority com.android.contacts), for runs under
 * Robolectric, which holds no such provider. Backed by an in-memory SQLite database. It answers the
 * URIs the app uses, with the platform's column names: Contacts (query, update of STARRED),
 * Data and its phone rows (CommonDataKinds.Phone.CONTENT_URI), RawContacts (insert, delete),
 * PhoneLookup.CONTENT_FILTER_URI/<number>, Contacts.CONTENT_VCARD_URI/<lookup key> and a contact's
 * photo (contacts/<id>/photo). A run fills it the way a device is filled: insert a raw contact,
 * then Data rows (StructuredName, Phone, Photo) for it, directly or through applyBatch.
 * Each raw contact is aggregated into one contact of its own.
 */
package host.providers;

import static host.providers.ProviderDatabase.and;
import static host.providers.ProviderDatabase.digits;
import static host.providers.ProviderDatabase.numberWhere;
import static host.providers.ProviderDatabase.withArgs;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactsProviderStandIn extends ContentProvider {
    private static final int CONTACTS = 1;
    private static final int CONTACTS_ID = 2;
    private static final int CONTACTS_PHOTO = 3;
    private static final int CONTACTS_AS_VCARD = 4;
    private static final int RAW_CONTACTS = 5;
    private static final int RAW_CONTACTS_ID = 6;
    private static final int DATA = 7;
    private static final int DATA_ID = 8;
    private static final int PHONES = 9;
    private static final int PHONES_ID = 10;
    private static final int PHONE_LOOKUP = 11;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String a = ContactsContract.AUTHORITY;
        MATCHER.addURI(a, "contacts", CONTACTS);
        MATCHER.addURI(a, "contacts/as_vcard/*", CONTACTS_AS_VCARD);
        MATCHER.addURI(a, "contacts/#", CONTACTS_ID);
        MATCHER.addURI(a, "contacts/#/photo", CONTACTS_PHOTO);
        MATCHER.addURI(a, "raw_contacts", RAW_CONTACTS);
        MATCHER.addURI(a, "raw_contacts/#", RAW_CONTACTS_ID);
        MATCHER.addURI(a, "data", DATA);
        MATCHER.addURI(a, "data/#", DATA_ID);
        MATCHER.addURI(a, "data/phones", PHONES);
        MATCHER.addURI(a, "data/phones/#", PHONES_ID);
        MATCHER.addURI(a, "phone_lookup/*", PHONE_LOOKUP);
    }

    private static final String CONTACT_COLUMNS = "lookup, display_name, sort_key, starred, photo_id, photo_file_id,"
            + " photo_uri, photo_thumb_uri, has_phone_number, in_visible_group, custom_ringtone, send_to_voicemail,"
            + " times_contacted, last_time_contacted, contact_last_updated_timestamp";

    private static final String[] SCHEMA = {
        "CREATE TABLE contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, name_raw_contact_id INTEGER, lookup TEXT,"
                + " display_name TEXT, starred INTEGER NOT NULL DEFAULT 0, photo_id INTEGER, photo_file_id INTEGER,"
                + " has_phone_number INTEGER NOT NULL DEFAULT 0, in_visible_group INTEGER NOT NULL DEFAULT 1,"
                + " custom_ringtone TEXT, send_to_voicemail INTEGER NOT NULL DEFAULT 0,"
                + " times_contacted INTEGER NOT NULL DEFAULT 0, last_time_contacted INTEGER NOT NULL DEFAULT 0,"
                + " contact_last_updated_timestamp INTEGER)",
        "CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, contact_id INTEGER, account_name TEXT,"
                + " account_type TEXT, sourceid TEXT, starred INTEGER NOT NULL DEFAULT 0,"
                + " deleted INTEGER NOT NULL DEFAULT 0, display_name TEXT, custom_ringtone TEXT,"
                + " send_to_voicemail INTEGER NOT NULL DEFAULT 0)",
        // number_digits is the stand-in's own index for PhoneLookup; it is not served as a column.
        "CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER NOT NULL,"
                + " mimetype TEXT NOT NULL, is_primary INTEGER NOT NULL DEFAULT 0,"
                + " is_super_primary INTEGER NOT NULL DEFAULT 0, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT,"
                + " data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT, data10 TEXT, data11 TEXT,"
                + " data12 TEXT, data13 TEXT, data14 TEXT, data15 BLOB, number_digits TEXT)",
        "CREATE VIEW view_contacts AS SELECT _id, name_raw_contact_id, lookup, display_name,"
                + " display_name AS sort_key, starred, photo_id, photo_file_id,"
                + " CASE WHEN photo_id IS NULL THEN NULL ELSE 'content://com.android.contacts/contacts/' || _id || '/photo' END AS photo_uri,"
                + " CASE WHEN photo_id IS NULL THEN NULL ELSE 'content://com.android.contacts/contacts/' || _id || '/photo' END AS photo_thumb_uri,"
                + " has_phone_number, in_visible_group, custom_ringtone, send_to_voicemail, times_contacted,"
                + " last_time_contacted, contact_last_updated_timestamp FROM contacts",
        "CREATE VIEW view_data AS SELECT d._id AS _id, d.raw_contact_id AS raw_contact_id, r.contact_id AS contact_id,"
                + " d.mimetype AS mimetype, d.is_primary AS is_primary, d.is_super_primary AS is_super_primary,"
                + " d.data1 AS data1, d.data2 AS data2, d.data3 AS data3, d.data4 AS data4, d.data5 AS data5,"
                + " d.data6 AS data6, d.data7 AS data7, d.data8 AS data8, d.data9 AS data9, d.data10 AS data10,"
                + " d.data11 AS data11, d.data12 AS data12, d.data13 AS data13, d.data14 AS data14,"
                + " d.data15 AS data15, d.number_digits AS number_digits, r.account_name AS account_name,"
                + " r.account_type AS account_type, r.sourceid AS sourceid, "
                + CONTACT_COLUMNS.replaceAll("([a-z_]+)", "c.$1 AS $1")
                + " FROM data d JOIN raw_contacts r ON d.raw_contact_id = r._id"
                + " JOIN view_contacts c ON r.contact_id = c._id",
    };

    private static final Map<String, String> CONTACTS_MAP = columns("_id, name_raw_contact_id, " + CONTACT_COLUMNS);
    private static final Map<String, String> RAW_CONTACTS_MAP = columns("_id, contact_id, account_name, account_type,"
            + " sourceid, starred, deleted, display_name, custom_ringtone, send_to_voicemail");
    private static final Map<String, String> DATA_MAP = columns("_id, raw_contact_id, contact_id, mimetype,"
            + " is_primary, is_super_primary, data1, data2, data3, data4, data5, data6, data7, data8, data9, data10,"
            + " data11, data12, data13, data14, data15, account_name, account_type, sourceid, " + CONTACT_COLUMNS);
    private static final Map<String, String> PHONE_LOOKUP_MAP = columns("contact_id, lookup, display_name, starred,"
            + " photo_id, photo_file_id, photo_uri, photo_thumb_uri, has_phone_number, in_visible_group,"
            + " custom_ringtone, send_to_voicemail, times_contacted, last_time_contacted");

    static {
        PHONE_LOOKUP_MAP.put("_id", "contact_id AS _id");
        PHONE_LOOKUP_MAP.put("data_id", "_id AS data_id");
        PHONE_LOOKUP_MAP.put("number", "data1 AS number");
        PHONE_LOOKUP_MAP.put("type", "data2 AS type");
        PHONE_LOOKUP_MAP.put("label", "data3 AS label");
        PHONE_LOOKUP_MAP.put("normalized_number", "data4 AS normalized_number");
        PHONE_LOOKUP_MAP.put("in_default_directory", "1 AS in_default_directory");
    }

    private static final Set<String> RAW_CONTACT_INSERT_KEYS = new HashSet<>(Arrays.asList(
            "account_name", "account_type", "sourceid", "starred", "custom_ringtone", "send_to_voicemail",
            "aggregation_mode"));
    private static final Set<String> DATA_INSERT_KEYS = new HashSet<>(Arrays.asList("raw_contact_id", "mimetype",
            "is_primary", "is_super_primary", "data1", "data2", "data3", "data4", "data5", "data6", "data7", "data8",
            "data9", "data10", "data11", "data12", "data13", "data14", "data15"));

    // The order in which the platform picks a contact's display name from its data rows.
    private static final String[] NAME_SOURCES = {
        CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, CommonDataKinds.Nickname.CONTENT_ITEM_TYPE,
        CommonDataKinds.Organization.CONTENT_ITEM_TYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
        CommonDataKinds.Email.CONTENT_ITEM_TYPE,
    };

    private ProviderDatabase helper;

    private static Map<String, String> columns(String list) {
        Map<String, String> map = new HashMap<>();
        for (String c : list.split(",")) {
            map.put(c.trim(), c.trim());
        }
        return map;
    }

    @Override
    public boolean onCreate() {
        helper = new ProviderDatabase(getContext(), SCHEMA);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        List<String> args = new ArrayList<>();
        String where;
        switch (MATCHER.match(uri)) {
            case CONTACTS:
            case CONTACTS_ID:
                qb.setTables("view_contacts");
                qb.setProjectionMap(CONTACTS_MAP);
                where = idWhere(uri, "_id", args);
                break;
            case RAW_CONTACTS:
            case RAW_CONTACTS_ID:
                qb.setTables("raw_contacts");
                qb.setProjectionMap(RAW_CONTACTS_MAP);
                where = idWhere(uri, "_id", args);
                break;
            case DATA:
            case DATA_ID:
                qb.setTables("view_data");
                qb.setProjectionMap(DATA_MAP);
                where = idWhere(uri, "_id", args);
                break;
            case PHONES:
            case PHONES_ID:
                qb.setTables("view_data");
                qb.setProjectionMap(DATA_MAP);
                args.add(CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                where = and("mimetype = ?", idWhere(uri, "_id", args));
                break;
            case PHONE_LOOKUP:
                qb.setTables("view_data");
                qb.setProjectionMap(PHONE_LOOKUP_MAP);
                args.add(CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                where = and("mimetype = ?", numberWhere("number_digits", uri.getLastPathSegment(), args));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        Cursor c = qb.query(helper.getReadableDatabase(), projection, and(where, selection),
                withArgs(args, selectionArgs), null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
        return c;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase db = helper.getWritableDatabase();
        Uri result;
        db.beginTransaction();
        try {
            switch (MATCHER.match(uri)) {
                case RAW_CONTACTS:
                    result = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, insertRawContact(db, values));
                    break;
                case DATA:
                    result = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, insertData(db, values));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URI " + uri);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyContactsChanged();
        return result;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match != CONTACTS && match != CONTACTS_ID) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Like the platform, a contact update takes only the contact's options; STARRED is the one
        // the app writes. It is copied to the contact's raw contacts.
        List<Long> ids = selectIds("view_contacts", uri, selection, selectionArgs);
        if (!values.containsKey(ContactsContract.Contacts.STARRED) || ids.isEmpty()) {
            return ids.size();
        }
        ContentValues starred = new ContentValues();
        Integer star = values.getAsInteger(ContactsContract.Contacts.STARRED);
        starred.put("starred", star != null && star != 0 ? 1 : 0);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (long id : ids) {
                String[] idArg = {String.valueOf(id)};
                db.update("contacts", starred, "_id = ?", idArg);
                db.update("raw_contacts", starred, "contact_id = ?", idArg);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        notifyContactsChanged();
        return ids.size();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = MATCHER.match(uri);
        if (match != RAW_CONTACTS && match != RAW_CONTACTS_ID) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Raw contacts of no account are removed at once on a device too (no sync adapter to tell).
        List<Long> ids = selectIds("raw_contacts", uri, selection, selectionArgs);
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (long id : ids) {
                String[] idArg = {String.valueOf(id)};
                db.delete("data", "raw_contact_id = ?", idArg);
                db.delete("raw_contacts", "_id = ?", idArg);
            }
            db.delete("contacts", "_id NOT IN (SELECT contact_id FROM raw_contacts)", null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (!ids.isEmpty()) {
            notifyContactsChanged();
        }
        return ids.size();
    }

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            ContentProviderResult[] results = super.applyBatch(operations);
            db.setTransactionSuccessful();
            return results;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return ContactsContract.Contacts.CONTENT_TYPE;
            case CONTACTS_ID:
                return ContactsContract.Contacts.CONTENT_ITEM_TYPE;
            case CONTACTS_PHOTO:
                return "image/jpeg";
            case CONTACTS_AS_VCARD:
                return ContactsContract.Contacts.CONTENT_VCARD_TYPE;
            case RAW_CONTACTS:
                return ContactsContract.RawContacts.CONTENT_TYPE;
            case RAW_CONTACTS_ID:
                return ContactsContract.RawContacts.CONTENT_ITEM_TYPE;
            case DATA:
                return ContactsContract.Data.CONTENT_TYPE;
            case PHONES:
                return CommonDataKinds.Phone.CONTENT_TYPE;
            case PHONES_ID:
                return CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
            case PHONE_LOOKUP:
                return ContactsContract.PhoneLookup.CONTENT_TYPE;
            case DATA_ID:
                try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT mimetype FROM data WHERE _id = ?",
                        new String[] {uri.getLastPathSegment()})) {
                    return c.moveToFirst() ? c.getString(0) : null;
                }
            default:
                return null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        byte[] bytes;
        String name;
        switch (MATCHER.match(uri)) {
            case CONTACTS_PHOTO:
                String contactId = uri.getPathSegments().get(1);
                bytes = photoOf(contactId);
                name = "contact-" + contactId + "-photo";
                break;
            case CONTACTS_AS_VCARD:
                bytes = vcardOf(uri.getLastPathSegment());
                name = "contact-" + Math.abs(uri.getLastPathSegment().hashCode()) + ".vcf";
                break;
            default:
                throw new FileNotFoundException("No file at " + uri);
        }
        if (bytes == null) {
            throw new FileNotFoundException("Nothing stored at " + uri);
        }
        File file = new File(getContext().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private long insertRawContact(SQLiteDatabase db, ContentValues values) {
        ContentValues raw = new ContentValues();
        for (String key : values.keySet()) {
            if (!RAW_CONTACT_INSERT_KEYS.contains(key)) {
                throw new IllegalArgumentException("Invalid column " + key);
            }
            if (!key.equals("aggregation_mode")) {
                raw.put(key, values.getAsString(key));
            }
        }
        long rawId = db.insertOrThrow("raw_contacts", "account_name", raw);
        ContentValues contact = new ContentValues();
        contact.put("name_raw_contact_id", rawId);
        contact.put("lookup", "0r" + rawId);
        contact.put("starred", raw.getAsInteger("starred") != null ? raw.getAsInteger("starred") : 0);
        contact.put("contact_last_updated_timestamp", System.currentTimeMillis());
        long contactId = db.insertOrThrow("contacts", null, contact);
        ContentValues link = new ContentValues();
        link.put("contact_id", contactId);
        db.update("raw_contacts", link, "_id = ?", new String[] {String.valueOf(rawId)});
        return rawId;
    }

    private long insertData(SQLiteDatabase db, ContentValues values) {
        Long rawId = values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID);
        String mimetype = values.getAsString(ContactsContract.Data.MIMETYPE);
        if (rawId == null || mimetype == null) {
            throw new IllegalArgumentException("raw_contact_id and mimetype are required");
        }
        if (DatabaseUtils.queryNumEntries(db, "raw_contacts", "_id = ?", new String[] {String.valueOf(rawId)}) == 0) {
            throw new IllegalArgumentException("No raw contact " + rawId);
        }
        for (String key : values.keySet()) {
            if (!DATA_INSERT_KEYS.contains(key)) {
                throw new IllegalArgumentException("Invalid column " + key);
            }
        }
        ContentValues row = new ContentValues(values);
        if (mimetype.equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
            row.put("number_digits", digits(values.getAsString(CommonDataKinds.Phone.NUMBER)));
        } else if (mimetype.equals(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
            // As on a device, the full name and its parts complete each other: the parts are joined
            // into a missing display name, and a display name alone is split into given and family.
            String[] parts = {"data4", "data2", "data5", "data3", "data6"};
            StringBuilder joined = new StringBuilder();
            for (String part : parts) {
                String s = values.getAsString(part);
                if (s != null && !s.isEmpty()) {
                    joined.append(joined.length() > 0 ? " " : "").append(s);
                }
            }
            String displayName = values.getAsString(CommonDataKinds.StructuredName.DISPLAY_NAME);
            if (displayName == null) {
                row.put(CommonDataKinds.StructuredName.DISPLAY_NAME, joined.length() > 0 ? joined.toString() : null);
            } else if (joined.length() == 0 && !displayName.trim().isEmpty()) {
                String name = displayName.trim();
                int space = name.lastIndexOf(' ');
                row.put(CommonDataKinds.StructuredName.GIVEN_NAME, space < 0 ? name : name.substring(0, space).trim());
                row.put(CommonDataKinds.StructuredName.FAMILY_NAME, space < 0 ? null : name.substring(space + 1));
            }
        }
        long id = db.insertOrThrow("data", null, row);
        aggregate(db, rawId);
        return id;
    }

    /** Brings the raw contact's contact up to date with its data rows: name, photo, has-phone. */
    private void aggregate(SQLiteDatabase db, long rawId) {
        String[] rawArg = {String.valueOf(rawId)};
        String name = null;
        for (String source : NAME_SOURCES) {
            try (Cursor c = db.rawQuery("SELECT data1 FROM data WHERE raw_contact_id = ? AND mimetype = ?"
                    + " AND data1 IS NOT NULL AND data1 != '' ORDER BY is_primary DESC, _id LIMIT 1",
                    new String[] {rawArg[0], source})) {
                if (c.moveToFirst()) {
                    name = c.getString(0);
                    break;
                }
            }
        }
        Long photoId = null;
        try (Cursor c = db.rawQuery("SELECT _id FROM data WHERE raw_contact_id = ? AND mimetype = ?"
                + " AND data15 IS NOT NULL ORDER BY is_super_primary DESC, _id LIMIT 1",
                new String[] {rawArg[0], CommonDataKinds.Photo.CONTENT_ITEM_TYPE})) {
            if (c.moveToFirst()) {
                photoId = c.getLong(0);
            }
        }
        int hasPhone = DatabaseUtils.queryNumEntries(db, "data", "raw_contact_id = ? AND mimetype = ?",
                new String[] {rawArg[0], CommonDataKinds.Phone.CONTENT_ITEM_TYPE}) > 0 ? 1 : 0;

        ContentValues raw = new ContentValues();
        raw.put("display_name", name);
        db.update("raw_contacts", raw, "_id = ?", rawArg);
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("photo_id", photoId);
        contact.put("has_phone_number", hasPhone);
        contact.put("contact_last_updated_timestamp", System.currentTimeMillis());
        db.update("contacts", contact, "_id = (SELECT contact_id FROM raw_contacts WHERE _id = ?)", rawArg);
    }

    private byte[] photoOf(String contactId) {
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT d.data15 FROM data d JOIN contacts c"
                + " ON d._id = c.photo_id WHERE c._id = ?", new String[] {contactId})) {
            return c.moveToFirst() ? c.getBlob(0) : null;
        }
    }

    /** A vCard 2.1 of the contact with this lookup key (name and phone numbers), as a device exports it. */
    private byte[] vcardOf(String lookupKey) {
        SQLiteDatabase db = helper.getReadableDatabase();
        StringBuilder card = new StringBuilder();
        try (Cursor c = db.rawQuery("SELECT _id, display_name FROM contacts WHERE lookup = ?", new String[] {lookupKey})) {
            if (!c.moveToFirst()) {
                return null;
            }
            String contactId = c.getString(0);
            String displayName = c.getString(1) != null ? c.getString(1) : "";
            card.append("BEGIN:VCARD\r\nVERSION:2.1\r\n");
            try (Cursor n = db.rawQuery("SELECT data3, data2, data5, data4, data6 FROM view_data WHERE contact_id = ?"
                    + " AND mimetype = ? LIMIT 1", new String[] {contactId, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE})) {
                // N is family;given;middle;prefix;suffix, or the display name alone when no name row exists.
                card.append("N:");
                boolean named = n.moveToFirst();
                for (int i = 0; i < 5; i++) {
                    String part = named ? n.getString(i) : (i == 0 ? displayName : null);
                    card.append(i > 0 ? ";" : "").append(part != null ? part : "");
                }
                card.append("\r\n");
            }
            card.append("FN:").append(displayName).append("\r\n");
            try (Cursor p = db.rawQuery("SELECT data1, data2, data3 FROM view_data WHERE contact_id = ? AND mimetype = ?"
                    + " ORDER BY _id", new String[] {contactId, CommonDataKinds.Phone.CONTENT_ITEM_TYPE})) {
                while (p.moveToNext()) {
                    card.append("TEL;").append(telType(p.isNull(1) ? 0 : p.getInt(1), p.getString(2)))
                            .append(':').append(p.getString(0)).append("\r\n");
                }
            }
            card.append("END:VCARD\r\n");
        }
        return card.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String telType(int type, String label) {
        switch (type) {
            case CommonDataKinds.Phone.TYPE_HOME:
                return "HOME";
            case CommonDataKinds.Phone.TYPE_MOBILE:
                return "CELL";
            case CommonDataKinds.Phone.TYPE_WORK:
                return "WORK";
            case CommonDataKinds.Phone.TYPE_FAX_WORK:
                return "WORK;FAX";
            case CommonDataKinds.Phone.TYPE_FAX_HOME:
                return "HOME;FAX";
            case CommonDataKinds.Phone.TYPE_PAGER:
                return "PAGER";
            case CommonDataKinds.Phone.TYPE_CUSTOM:
                return label != null && !label.isEmpty() ? "X-" + label : "VOICE";
            default:
                return "VOICE";
        }
    }

    private List<Long> selectIds(String table, Uri uri, String selection, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        String where = and(idWhere(uri, "_id", args), selection);
        List<Long> ids = new ArrayList<>();
        try (Cursor c = helper.getReadableDatabase().query(table, new String[] {"_id"}, where,
                withArgs(args, selectionArgs), null, null, null)) {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        }
        return ids;
    }

    static String idWhere(Uri uri, String column, List<String> args) {
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("[0-9]+") && uri.getPathSegments().size() > 1) {
            args.add(last);
            return column + " = ?";
        }
        return null;
    }

    /**
     * The device notifies the authority's root, which reaches every observer below it; Robolectric
     * only passes a change down to observers of the same or a parent URI, so the stand-in names the
     * contacts URI that the app and its cursors observe.
     */
    private void notifyContactsChanged() {
        getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
    }

}
