/*
 * Part of the stand-ins for the device's content providers: the in-memory SQLite database each of
 * them keeps, and the selection helpers they share.
 */
package host.providers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ProviderDatabase extends SQLiteOpenHelper {
    private final String[] schema;

    ProviderDatabase(Context context, String... schema) {
        super(context, null, null, 1);
        this.schema = schema;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : schema) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    static String digits(String number) {
        return number == null ? "" : number.replaceAll("[^0-9]", "");
    }

    /**
     * Matches a stored number's digits (in column) to a number the way the app's lookups need: the
     * same digits, or the same last 10 digits (so "+91 98765 43210", "09876543210" and "9876543210"
     * match).
     */
    static String numberWhere(String column, String number, List<String> args) {
        String digits = digits(number);
        if (digits.isEmpty()) {
            return "0";
        }
        args.add(digits);
        if (digits.length() < 10) {
            return column + " = ?";
        }
        args.add(digits.substring(digits.length() - 10));
        return "(" + column + " = ? OR (length(" + column + ") >= 10 AND substr(" + column + ", -10) = ?))";
    }

    static String and(String a, String b) {
        if (a == null || a.isEmpty()) {
            return b;
        }
        if (b == null || b.isEmpty()) {
            return a;
        }
        return "(" + a + ") AND (" + b + ")";
    }

    static String[] withArgs(List<String> own, String[] callers) {
        List<String> all = new ArrayList<>(own);
        if (callers != null) {
            all.addAll(Arrays.asList(callers));
        }
        return all.isEmpty() ? null : all.toArray(new String[0]);
    }
}
