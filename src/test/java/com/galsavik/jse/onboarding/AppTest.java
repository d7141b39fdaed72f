package com.galsavik.jse.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.galsavik.jse.App;
import com.galsavik.jse.mobile.ui.activity.PermissionActivity;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.BroadcastDispatchReceiver;
import app.locale.ImsEventReceiver;
import app.network.ConnectionListener;

/** The app-wide plumbing App sets up. */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AppTest {
    private final App app = (App) RuntimeEnvironment.getApplication();
    private final List<Object> events = new ArrayList<>();
    private final Observer observer = (o, arg) -> events.add(arg);

    /** The process init copies the engine config, sets the log folder and listens for volume keys. */
    @Test
    public void processInitPreparesTheEngineAndTheReceivers() {
        assertSame(app, App.instance);
        assertSame(ConnectionListener.instance, app.observable);
        assertNotNull(app.dnsSdService);
        assertTrue(new File(app.getFilesDir(), "juicejseconfig.cfg").length() > 0);
        assertEquals(app.getFilesDir().getPath() + "/", androidx.work.c_2.m);
        assertTrue(androidx.work.c_2.o.endsWith("/JuiceLogs/"));
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w ->
                w.broadcastReceiver instanceof ImsEventReceiver
                        && w.intentFilter.hasAction("android.media.VOLUME_CHANGED_ACTION")));
    }

    /** The process coming to the foreground and leaving it reaches the observers. */
    @Test
    public void foregroundAndBackgroundReachTheObservers() {
        app.addObserver(observer);
        ActivityController<PermissionActivity> screen = Robolectric.buildActivity(PermissionActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        screen.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(List.of("appIsInforeground", "appIsInbackground"), events);
    }

    /** Wi-Fi connecting and dropping reaches the observers; the last observer gone, nothing listens. */
    @Test
    public void wifiComingAndGoingReachesTheObservers() {
        app.addObserver(observer);
        app.sendBroadcast(connectivity(NetworkInfo.State.CONNECTED, NetworkInfo.DetailedState.CONNECTED));
        app.sendBroadcast(connectivity(NetworkInfo.State.DISCONNECTED, NetworkInfo.DetailedState.DISCONNECTED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("NETWORK_CONNECTED", "NETWORK_DISCONNECTED"), events);

        app.removeObserver(observer);
        assertFalse(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(w -> w.broadcastReceiver instanceof BroadcastDispatchReceiver));
    }

    private static Intent connectivity(NetworkInfo.State state, NetworkInfo.DetailedState detail) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(detail, ConnectivityManager.TYPE_WIFI, 0, true, state);
        return new Intent("android.net.conn.CONNECTIVITY_CHANGE").putExtra("networkInfo", info);
    }
}
