/*
 * Gathers one-line static wrappers around platform calls for notifications, notification channels,
 * job constraints, picture-in-picture and receiver registration. Each method only forwards its
 * arguments to the matching builder, constructor or context method and makes no API-level check,
 * so callers must invoke it only on a platform version that provides that call.
 */
package garvetec;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PictureInPictureParams;
import android.app.job.JobInfo;
import android.content.Context;
import android.content.IntentFilter;

import app.locale.ImsEventReceiver;
import app.BroadcastDispatchReceiver;

import com.galsavik.jse.App;
import com.galsavik.jse.mobile.listener.SMSReceiverListener;
import com.galsavik.jse.mobile.ui.activity.LoginActivity;
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity;

/**
 * Abstract and holding only static members, so it is used through the class name and is not
 * instantiated directly.
 */
public abstract class ApiCompat {
    public static void setRequiresStorageNotLow(final JobInfo.Builder builder, final boolean required) { builder.setRequiresStorageNotLow(required); }
    /**
     * The builder-returning methods hand back the same Notification.Builder, so their calls can be
     * chained.
     */
    public static Notification.Builder clearShortcutId(final Notification.Builder builder) { return builder.setShortcutId(null); }
    public static Notification.Builder clearTimeoutAfter(final Notification.Builder builder) { return builder.setTimeoutAfter(0L); }
    public static Notification.Builder clearBadgeIconType(final Notification.Builder builder) { return builder.setBadgeIconType(0); }
    public static NotificationChannel createChannel(final String channelId, final String channelName) { return new NotificationChannel(channelId, channelName, 3); }
    public static Notification.Builder createBuilder(final Context context, final String channelId) { return new Notification.Builder(context, channelId); }
    public static PictureInPictureParams.Builder createPipParamsBuilder() { return new PictureInPictureParams.Builder(); }
    public static void setGroupAlertAll(final Notification.Builder builder) { builder.setGroupAlertBehavior(0); }
    public static void setRequiresBatteryNotLow(final JobInfo.Builder builder, final boolean required) { builder.setRequiresBatteryNotLow(required); }
    // flag 4 is Context.RECEIVER_NOT_EXPORTED
    public static void registerDispatchReceiver(final App app, final BroadcastDispatchReceiver receiver, final IntentFilter filter) { app.registerReceiver(receiver, filter, 4); }
    /**
     * Registers with the application object, like the dispatch receiver, so the registration is
     * not tied to any one activity.
     */
    public static void registerImsEventReceiver(final App app, final ImsEventReceiver receiver, final IntentFilter filter) { app.registerReceiver(receiver, filter, 4); }
    /**
     * Registers on the activity itself, so the listener must be unregistered before that activity
     * is destroyed.
     */
    public static void registerSmsReceiver(final LoginActivity activity, final SMSReceiverListener listener, final IntentFilter filter) { activity.registerReceiver(listener, filter, 4); }
    public static void enterPictureInPicture(final OutgoingCallingActivity activity, final PictureInPictureParams params) { activity.enterPictureInPictureMode(params); }
    public static Notification.Builder clearSettingsText(final Notification.Builder builder) { return builder.setSettingsText(null); }
}
