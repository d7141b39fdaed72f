package com.galsavik.jioads.jioreel.tracker.model;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.analytics.AppLogger;
import io.reactivex.exceptions.Exceptions;
import network.ApiResponse;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * The default-tracker model that the tracker request parses (Gson), and, under the same short name,
 * the app helpers the shrinker parked here: log text, toasts, dates, the profile picture's
 * encoding and files, and small view and stream helpers.
 */
public class b_2 {

    /** The verifications of the ads last seen in the stream, keyed by ad id. */
    public static Object i;

    /** Appends the value and the text and returns the whole text. */
    public static String k(StringBuilder builder, Object value, String text) {
        return builder.append(value).append(text).toString();
    }

    /** Appends the log prefix and the message. */
    public static void m(Object prefix, StringBuilder builder, String message) {
        builder.append(prefix).append(message);
    }

    /** Logs the gateway's answer to a self-help report: its body (null when none came) and Content-Disposition. */
    public static void N0(Context context, ApiResponse response, String contentDisposition) {
        AppLogger.getInstance().d("SelfHelp", "report answer " + response + " " + contentDisposition);
    }

    public static void E0(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void F0(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static BufferedSource H(Source source) {
        return Okio.buffer(source);
    }

    /** Rethrows the errors no stream may swallow (VirtualMachineError, ThreadDeath, LinkageError). */
    public static void J0(Throwable error) {
        Exceptions.throwIfFatal(error);
    }

    public static ColorFilter N(int color, BlendModeCompat mode) {
        return BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, mode);
    }

    /** The picture stored as Base64 text (see V); null when there is none or it is not a picture. */
    public static Bitmap R(String encoded) {
        byte[] bytes = Base64.decode(encoded, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The picture as PNG, in Base64 text, for the preferences. */
    public static String V(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }

    public static Spanned Z(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /** The OTP box at index. */
    public static View a0(ViewGroup layout, int index) {
        return layout.getChildAt(index);
    }

    /** Time of day of a call, e.g. "9:05 PM". */
    public static String d0(long time) {
        return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(new Date(time));
    }

    /** The date heading of the recents list. */
    public static String e0(long date) {
        return g0(date);
    }

    /** Date of a call, e.g. "05 Mar 2024". */
    public static String g0(long date) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(date));
    }

    /** The file behind a picture's Uri (from y0, or a picture in the media store). */
    public static File h0(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return new File(uri.getPath());
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) return new File(cursor.getString(0));
        }
        return new File(uri.getPath());
    }

    /** Writes a camera picture to a file in the app's cache and gives its Uri. */
    public static Uri y0(Context context, Bitmap bitmap) {
        File file = new File(context.getCacheDir(), "photo_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            kotlin.collections.a_2.t(e);
        }
        return Uri.fromFile(file);
    }
}
