package kotlin.collections;

import android.content.SharedPreferences;
import android.util.Log;

import app.analytics.AppLogger;

/**
 * App helpers that the shrinker parked under a short name in this package (not a Kotlin library
 * class): preference writes, exception logging and log-text building.
 */
public final class a_2 {

    private a_2() {
    }

    /** Stores a string and applies the edit. */
    public static void r(SharedPreferences prefs, String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    /** Stores a boolean and applies the edit. */
    public static void s(SharedPreferences prefs, String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /** Logs the exception with its stack trace. */
    public static void t(Throwable e) {
        AppLogger.getInstance().e(Log.getStackTraceString(e));
    }

    /** Appends the number to the text built so far and returns the whole text. */
    @SuppressWarnings("unused")
    public static String i(StringBuilder builder, int value, String paramName) {
        return builder.append(value).toString();
    }
}
