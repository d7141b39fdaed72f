package androidx.work;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.regex.Pattern;

import okio.ByteString;

/**
 * The app's global config (an app class under a short name, not a WorkManager class): the
 * gateway's REST base URL and host, the config and log folders, the last SMS notification id, and
 * the phone-number helpers. CallHelper's companion is the readable twin of the helpers.
 * The gateway URL defaults to the code's value; the system property jse.gateway.url overrides it.
 */
public class c_2 {

    /** Gateway REST base URL, replaced once discovery finds the gateway. */
    public static String l = System.getProperty("jse.gateway.url", "https://jiofiber.local.html:7443/");

    /** Gateway host name or address. */
    public static String n = URI.create(l).getHost();

    /** Folder that holds juicejseconfig.cfg, with a trailing slash. */
    public static String m;

    /** Debug log folder (<ext>/JuiceLogs/), with a trailing slash. */
    public static String o;

    /** Id of the last incoming-SMS notification. */
    public static int p;

    /** Player and audio states of the ad video views (CallHelper's instances). */
    public static final c_2 e = new c_2();
    public static final c_2 j = new c_2();
    public static final c_2 k = new c_2();

    private static final Pattern PHONE_NUMBER = Pattern.compile("^[\\+]?(?=.*[0-9])[;*# ()\\-,0-9]+$",
            Pattern.CASE_INSENSITIVE);

    /** First letters of the first two words: "  ann  lee smith" gives "al"; null or blank gives "". */
    public static String m(String name) {
        String words = name == null ? null : name.trim().replaceAll(" +", " ");
        if (TextUtils.isEmpty(words)) return "";
        String[] parts = words.split(" ");
        return parts.length > 1 ? parts[0].substring(0, 1) + parts[1].substring(0, 1) : parts[0].substring(0, 1);
    }

    /** An optional '+', then digits, spaces and ; * # ( ) - , with at least one digit. */
    public static boolean p(String number) {
        return PHONE_NUMBER.matcher(number).find();
    }

    /**
     * The last ten characters (all of them if shorter) and the same with "+91":
     * "+919876543210" gives ["9876543210", "+919876543210"]. Null or empty gives an empty list.
     */
    public static ArrayList<String> l(String number) {
        ArrayList<String> list = new ArrayList<>();
        if (number == null || number.isEmpty()) return list;
        String last = number.substring(Math.max(0, number.length() - 10));
        list.add(last);
        list.add("+91" + last);
        return list;
    }

    /** Joins a participant's name and what happened: "Ann" and "left the call". */
    public static String s(String name, String event) {
        return name + " " + event;
    }

    /** A multipart boundary from the UTF-8 bytes of the text. */
    public static ByteString j(String text) {
        return ByteString.encodeUtf8(text);
    }

    /**
     * The display name saved for a number. "" without a query unless the whitespace-free number is
     * an optional '+' and 1 to 12 digits; "" when nothing matches; the stripped number when the
     * query fails (no contacts permission).
     */
    public String k(Context context, String number) {
        String stripped = number.replaceAll("\\s", "");
        if (!stripped.matches("^\\+?\\d{1,12}$")) return "";
        String name = "";
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(stripped));
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) name = cursor.getString(0);
                cursor.close();
            }
        } catch (Exception e) {
            return stripped;
        }
        return name;
    }
}
