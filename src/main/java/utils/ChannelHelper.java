package utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;

/**
 * Builds the app's notification channels (API 26 and up). The call session plays its own
 * ringtone, so every channel is silent; call and SMS alerts show over other apps and on the lock
 * screen.
 */
public final class ChannelHelper {
    /** Channel of the ongoing-call notification that the foreground service keeps up. */
    public static final String CALL_CHANNEL_ID = "com.galsavik.jse";

    private ChannelHelper() {
    }

    /** The builders use the same id, so the channel id is also what the builder is given. */
    public static NotificationChannel createChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static NotificationChannel createCallChannel() {
        return new NotificationChannel(CALL_CHANNEL_ID, "Ongoing call", NotificationManager.IMPORTANCE_DEFAULT);
    }

    /** No shared set-up is needed before a channel is built. */
    public static void initChannels() {
    }

    public static void configureChannel(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }

    public static void adjustChannel(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void silenceChannel(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static void tuneChannel(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void finishChannel(NotificationChannel channel) {
        channel.setShowBadge(false);
    }
}
