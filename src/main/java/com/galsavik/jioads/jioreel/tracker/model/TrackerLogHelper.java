package com.galsavik.jioads.jioreel.tracker.model;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galsavik.jioads.adinterfaces.JioAdError;
import com.galsavik.jioads.common.AdConfig;

import java.util.concurrent.atomic.AtomicLong;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.BackpressureHelper;
import storage.NetworkUtils;

/**
 * Helpers shared by the ads SDK and the app: ad-spot log text, ad errors, stream demand counting,
 * and small UI helpers (toast, number display, tablet check, bitmap decoding).
 */
public final class TrackerLogHelper {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private TrackerLogHelper() {
    }

    public static void appendAdspotMessage(AdConfig adContext, StringBuilder builder, String message) {
        builder.append(adContext.getAdSpotId()).append(message);
    }

    public static void appendErrorPrefix(AdConfig adContext, StringBuilder builder, String message) {
        appendAdspotMessage(adContext, builder, message);
    }

    public static void appendLog(AdConfig adContext, StringBuilder builder, String message) {
        appendAdspotMessage(adContext, builder, message);
    }

    public static void appendLogMessage(AdConfig adContext, StringBuilder builder, String message) {
        appendAdspotMessage(adContext, builder, message);
    }

    public static void appendLogPrefix(AdConfig trackerConfig, StringBuilder builder, String message) {
        appendAdspotMessage(trackerConfig, builder, message);
    }

    public static void appendPrefix(AdConfig adContext, StringBuilder builder, String message) {
        appendAdspotMessage(adContext, builder, message);
    }

    /** The text built so far followed by the exception's description. */
    public static String appendStackTrace(Exception e, StringBuilder builder) {
        return NetworkUtils.describeException(e, builder);
    }

    public static String buildErrorMessage(Exception e, StringBuilder builder) {
        return NetworkUtils.describeException(e, builder);
    }

    public static String buildExceptionMessage(Exception e, StringBuilder builder) {
        return NetworkUtils.describeException(e, builder);
    }

    /** The ad spot's id, the message and the value. */
    public static String buildLogMessage(AdConfig adContext, StringBuilder builder, String message, Object value) {
        appendAdspotMessage(adContext, builder, message);
        return builder.append(value).toString();
    }

    public static String buildMessage(AdConfig adContext, StringBuilder builder, String message, Object value) {
        return buildLogMessage(adContext, builder, message, value);
    }

    /** An ad error of the type, with the description. */
    public static JioAdError createError(JioAdError.Companion factory, JioAdError.JioAdErrorType type, String description) {
        JioAdError error = factory.create(type);
        error.setErrorDescription(description);
        return error;
    }

    public static JioAdError createAdError(JioAdError.Companion factory, JioAdError.JioAdErrorType type, String description) {
        return createError(factory, type, description);
    }

    public static JioAdError buildError(JioAdError.Companion factory, JioAdError.JioAdErrorType type, String description) {
        return createError(factory, type, description);
    }

    /** Stores the multi-ad response of an ad spot under its key, where the controller reads it. */
    @SuppressWarnings("unused")
    public static void saveMultiAdResponse(Context context, String adSpotId, String key, String response) {
        NetworkUtils.writePreference(context, "multiad_pref", Context.MODE_PRIVATE, response, key);
    }

    /** Adds demand to a stream's requested count, capped at Long.MAX_VALUE. */
    public static long addRequested(AtomicLong requested, long n) {
        return BackpressureHelper.add(requested, n);
    }

    /** Takes emitted items off a stream's requested count. */
    public static long production(AtomicLong requested, long n) {
        return BackpressureHelper.produced(requested, n);
    }

    /** Rethrows the errors no stream may swallow. */
    public static void logError(Throwable e) {
        Exceptions.throwIfFatal(e);
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static View childAt(ViewGroup layout, int index) {
        return b_2.a0(layout, index);
    }

    /** A number as the recents list shows it (Indian numbering); the number itself if it can't be formatted. */
    public static String formatNumber(String number) {
        if (number == null) return "";
        String formatted = PhoneNumberUtils.formatNumber(number, "IN");
        return formatted != null ? formatted : number;
    }

    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Decodes an image of length bytes, scaled down by powers of two to about width x height. */
    public static Bitmap decodeBitmap(int length, int width, int height, byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, length, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, length, options);
    }
}
