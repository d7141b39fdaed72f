package app.analytics;

import android.util.Log;

import androidx.work.c_2;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's logger. Every line goes to android.util.Log; once AppUtils.startDebugLogging has
 * turned file logging on, each line is also appended to appLog.log in the log folder c_2.o.
 */
public class AppLogger {

    /** Areas the screens log under. */
    public enum TAG { AD, API, BROADCAST, CAL, FGS, LIFE_CYCLE, NAVIGATION, PERMISSION_REQUEST, SMS }

    public enum LEVEL { DEBUG, ERROR }

    static final String DEFAULT_TAG = "JSE";
    static final String LOG_FILE = "appLog.log";

    public static final AppLogger instance = new AppLogger();

    private static volatile boolean fileLogging;

    public static AppLogger getInstance() {
        return instance;
    }

    public static AppLogger instance() {
        return instance;
    }

    public static AppLogger getLogger() {
        return instance;
    }

    public static AppLogger c() {
        return instance;
    }

    /** Turned on by AppUtils.startDebugLogging. */
    public void setFileLogging(boolean on) {
        fileLogging = on;
    }

    public void log(TAG tag, String source, LEVEL level, String message) {
        String logTag = tag.name() + " " + source;
        if (level == LEVEL.ERROR) {
            e(logTag, message);
        } else {
            d(logTag, message);
        }
    }

    public void log(String message) {
        d(DEFAULT_TAG, message);
    }

    public void Logd(String tag, String message) {
        d(tag, message);
    }

    public void debug(String tag, String message) {
        d(tag, message);
    }

    public void printLine(String message) {
        d(DEFAULT_TAG, message);
    }

    public void d(String message) {
        d(DEFAULT_TAG, message);
    }

    public void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
        write("D", tag, message);
    }

    public void i(String message) {
        Log.i(DEFAULT_TAG, String.valueOf(message));
        write("I", DEFAULT_TAG, message);
    }

    public void w(String tag, String message) {
        Log.w(tag, String.valueOf(message));
        write("W", tag, message);
    }

    public void e(String message) {
        e(DEFAULT_TAG, message);
    }

    private void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
        write("E", tag, message);
    }

    private static synchronized void write(String level, String tag, String message) {
        String folder = c_2.o;
        if (!fileLogging || folder == null) return;
        File dir = new File(folder);
        if (!dir.exists()) dir.mkdirs();
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter writer = new FileWriter(new File(dir, LOG_FILE), true)) {
            writer.write(time + " " + level + "/" + tag + ": " + message + "\n");
        } catch (IOException e) {
            Log.e(DEFAULT_TAG, "log file write failed: " + e);
        }
    }
}
