package com.galsavik.jse.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.galsavik.jse.R;
import com.galsavik.jse.ui.service.JseForegroundService;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads3.MultiRoleHolder;
import gateway.HomeGateway;
import host.providers.DeviceProviders;
import standin.ImsEngineStandIn;

/**
 * The FCM wake-up push delivered the way the host does it: the service's onMessageReceived
 * with a RemoteMessage, against the IMS engine and contacts stand-ins (and the home gateway, through
 * which the running call service registers the app first).
 */
@RunWith(AppTestRunner.class)
public class PushNotificationServiceTest {
    private static final String CALLER = "02298765432";
    private final ImsEngineStandIn engine = ImsEngineStandIn.get();
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        engine.reset();
        engine.setLineWhitelisted(true);
        app = RuntimeEnvironment.getApplication();
        DeviceProviders.install();
        prefs = app.getSharedPreferences("jsedata", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("ONBOARDING", true).putString("SelectionMode", "Enable").commit();
    }

    private void serviceRunning() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, JseForegroundService.class);
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(running));
    }

    private void push() {
        PushNotificationService service = Robolectric.buildService(PushNotificationService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("jse@fcm.googleapis.com")
                .addData("action", "REGISTER").addData("pnCaller", CALLER).build());
        engine.awaitIdle();
        ShadowLooper.idleMainLooper();
    }

    /** The running call service registers the app with the engine (through the gateway's account). */
    private void registeredByTheService() throws Exception {
        try (HomeGateway gateway = new HomeGateway("02212345678", "02:00:00:00:00:01").start()) {
            Robolectric.buildService(JseForegroundService.class).create();
            for (int i = 0; i < 400 && !MultiRoleHolder.getInstance().isAppRegStatus(); i++) {
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                engine.awaitIdle();
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
        }
        assertTrue(MultiRoleHolder.getInstance().isAppRegStatus());
        serviceRunning();
    }

    @Test
    public void registerPushWithoutWifiSipRegistersAndNamesTheCallerFromContacts() throws Exception {
        DeviceProviders.contact(app.getContentResolver(), "Asha Rao", CALLER);
        registeredByTheService();
        WifiInfo offline = ShadowWifiInfo.newInstance();
        shadowOf(offline).setSupplicantState(SupplicantState.DISCONNECTED);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(offline);

        push();

        assertTrue(engine.requestIds().contains((short) 2));
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(app.getString(R.string.notification_channel_calls_missed_name) + " from Asha Rao",
                posted.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void registerPushWithTheServiceStoppedStartsIt() {
        push();

        assertEquals(JseForegroundService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void newTokenIsStored() {
        Robolectric.buildService(PushNotificationService.class).create().get().onNewToken("token-1");

        assertEquals("token-1", prefs.getString("FirebaseToken", null));
    }
}
