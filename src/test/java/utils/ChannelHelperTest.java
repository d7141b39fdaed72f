package utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The channels as the incoming-call task and the foreground service register them. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class ChannelHelperTest {

    private final NotificationManager manager = (NotificationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    @Test
    public void incomingCallChannelAlertsSilentlyOnTheLockScreen() {
        NotificationChannel channel = ChannelHelper.createChannel("Incoming calls", "Calls to this number");
        ChannelHelper.configureChannel(channel);
        ChannelHelper.adjustChannel(channel);
        ChannelHelper.silenceChannel(channel);
        ChannelHelper.tuneChannel(channel);
        ChannelHelper.finishChannel(channel);
        manager.createNotificationChannel(channel);

        NotificationChannel stored = manager.getNotificationChannel("Incoming calls");
        assertEquals("Calls to this number", stored.getName().toString());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, stored.getImportance());
        assertEquals(Notification.VISIBILITY_PUBLIC, stored.getLockscreenVisibility());
        assertNull(stored.getSound());
        assertTrue(stored.shouldVibrate());
        assertFalse(stored.canShowBadge());
    }

    @Test
    public void ongoingCallChannelUsesTheServiceChannelId() {
        NotificationChannel channel = ChannelHelper.createCallChannel();
        ChannelHelper.silenceChannel(channel);
        manager.createNotificationChannel(channel);

        NotificationChannel stored = manager.getNotificationChannel("com.galsavik.jse");
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, stored.getImportance());
        assertNull(stored.getSound());
    }
}
