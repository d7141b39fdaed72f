package com.galsavik.jse.ui.view.calling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;


import com.galsavik.jse.mobile.ui.activity.MainActivity;
import com.galsavik.jse.ui.service.JseForegroundService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import gateway.HomeGateway;
import host.AppProcess;
import host.providers.DeviceProviders;
import standin.ImsEngineStandIn;

/**
 * The host of a call test: the IMS engine and home gateway stand-ins, the device's providers, the
 * call service bound as the system binds it, and the screens the app starts followed as the system
 * starts them. The app itself starts from MainActivity, where onboarding ends.
 */
public final class CallRun {
    static final String LINE = "02212345678";

    public final ImsEngineStandIn engine = ImsEngineStandIn.get();
    public final Application app = RuntimeEnvironment.getApplication();
    final List<ActivityController<? extends Activity>> screens = new ArrayList<>();
    public HomeGateway gateway;
    JseForegroundService service;

    public void start() throws Exception {
        engine.setLineNumber(LINE);
        engine.setLineWhitelisted(true);
        DeviceProviders.install();
        AppProcess.homeDevice();
        SharedPreferences prefs = app.getSharedPreferences("jsedata", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("ONBOARDING", true).putLong("resetConfigTime", System.currentTimeMillis()).commit();
        gateway = startGateway();
        gateway.trustCertificate();
        System.setProperty("jse.config.url", gateway.baseUrl());
        service = Robolectric.buildService(JseForegroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JseForegroundService.class),
                service.onBind(new Intent(app, JseForegroundService.class)));
    }

    /** The app's call log (Room), read off the main thread as the app reads it. */
    java.util.List<entity.CallLogEntry> callLog() {
        try {
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(() ->
                    com.galsavik.jse.data.database.AppDatabase.getDatabase().getCallLogDao().getAllCallLogs()).get();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The numbers in the device's call log (the system CallLog), newest last. */
    java.util.List<String> systemCallLog() {
        java.util.List<String> numbers = new ArrayList<>();
        try (android.database.Cursor c = app.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI,
                new String[]{android.provider.CallLog.Calls.NUMBER}, null, null, null)) {
            while (c != null && c.moveToNext()) {
                numbers.add(c.getString(0));
            }
        }
        return numbers;
    }

    /** The gateway's port is the app's fixed one: another run on this machine may hold it a while. */
    private static HomeGateway startGateway() throws Exception {
        long end = System.currentTimeMillis() + 180_000;
        while (true) {
            HomeGateway gateway = new HomeGateway(LINE, "02:00:00:00:00:01");
            try {
                return gateway.start();
            } catch (java.net.BindException e) {
                gateway.close();
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
    }

    /** A contact saved on the phone, as the device's contacts app saves one. */
    public void contact(String name, String number) {
        host.providers.DeviceProviders.contact(app.getContentResolver(), name, number);
    }

    /** The app registration handle the app keeps (the engine's). */
    public int appHandle() {
        return app.getSharedPreferences("jsedata", Context.MODE_PRIVATE).getInt("AppRegHandle", -1);
    }

    /** The notifications the app has up. */
    java.util.List<android.app.Notification> notifications() {
        return shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    public android.app.Notification notification(int id) {
        return shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(id);
    }

    /** The incoming-call notification (the one with a full-screen intent), or null. */
    android.app.Notification ringing() {
        for (android.app.Notification n : notifications()) {
            if (n.fullScreenIntent != null) {
                return n;
            }
        }
        return null;
    }

    public void stop() {
        if (gateway != null) {
            gateway.close();
        }
        System.clearProperty("jse.config.url");
    }

    /** The main screen, once the app is registered with the engine. */
    public MainActivity openMain() {
        MainActivity main = open(new Intent(app, MainActivity.class), MainActivity.class);
        for (int i = 0; i < 40 && !registered(); i++) {
            settle();
        }
        return main;
    }

    /** The app's own view: registered with the engine and the line up. */
    public boolean registered() {
        return app.getSharedPreferences("jsedata", Context.MODE_PRIVATE).getBoolean("AppRegStatus", false);
    }

    public <T extends Activity> T open(Intent intent, Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        screens.add(controller);
        controller.setup();
        settle();
        return controller.get();
    }

    /** The screen the app started last, started as the system starts it. */
    public <T extends Activity> T follow(Class<T> type) {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !type.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError(type.getSimpleName() + " was not started; last toast: "
                    + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
        return open(next, type);
    }

    /** A user's tap, with the time a finger takes before the next one. */
    public void tap(View view) {
        if (!view.performClick()) {
            throw new AssertionError("nothing handles a tap on " + view);
        }
        settle();
    }

    public void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Runs the main looper, the engine's answers and the app's threads until they are done. */
    void settle() {
        for (int i = 0; i < 6; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            engine.awaitIdle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits (app time and wall time) for the app's background work to show. */
    public boolean waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            settle();
            if (condition.getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    public void destroyAll() {
        for (int i = screens.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = screens.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }
}
