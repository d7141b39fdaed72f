package com.galsavik.jse.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.ads3.MultiRoleHolder;
import app.call.dispatch.ServiceBinder;
import standin.ImsEngineStandIn;

/**
 * The call service's jobs (D1-D11) as the app runs them: started and bound the way MainActivity
 * binds it, with onboarding done, against the IMS engine stand-in; system events arrive as the
 * broadcasts and observer updates the app receives.
 */
@RunWith(AppTestRunner.class)
public class CallServiceTest {
    private final ImsEngineStandIn engine = ImsEngineStandIn.get();
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        engine.reset();
        engine.setLineWhitelisted(true);
        engine.setLineNumber("02212345678");
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("jsedata", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("ONBOARDING", true).putString("SelectionMode", "Enable").commit();
    }

    private ServiceController<JseForegroundService> bindService() {
        ServiceController<JseForegroundService> controller = Robolectric.buildService(JseForegroundService.class);
        controller.create();
        ServiceBinder binder = (ServiceBinder) controller.get().onBind(new Intent(app, JseForegroundService.class));
        assertNotNull(binder);
        return controller;
    }

    /** Lets the polling, the engine's answers and the app's handlers run to the end. */
    private void settle(long seconds) {
        for (int i = 0; i < 3; i++) {
            ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
            engine.awaitIdle();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void startedServiceStaysStickyAndRegistersTheLine() {
        ServiceController<JseForegroundService> controller = bindService();

        assertEquals(Service.START_STICKY, controller.get().onStartCommand(null, 0, 1));
        settle(6);

        int handle = MultiRoleHolder.getInstance().getAppRegHandle();
        assertTrue(handle != -1);
        assertTrue(engine.isRegistered(handle));
    }

    @Test
    public void connectivityLostDeregistersAndConnectedRegistersAgain() {
        ServiceController<JseForegroundService> controller = bindService();
        settle(6);
        int handle = MultiRoleHolder.getInstance().getAppRegHandle();
        assertTrue(engine.isRegistered(handle));

        controller.get().update(null, "NETWORK_DISCONNECTED");
        settle(1);
        assertFalse(engine.isRegistered(handle));

        controller.get().update(null, "NETWORK_CONNECTED");
        settle(6);
        assertTrue(engine.isRegistered(MultiRoleHolder.getInstance().getAppRegHandle()));
    }

    @Test
    public void dozeSuspendsTheEngineAndWakingResumesIt() {
        ServiceController<JseForegroundService> controller = bindService();
        settle(6);
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);

        shadowOf(power).setIsDeviceIdleMode(true);
        app.sendBroadcast(new Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
        settle(1);
        assertTrue(engine.isSuspended());

        shadowOf(power).setIsDeviceIdleMode(false);
        app.sendBroadcast(new Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
        settle(6);
        assertFalse(engine.isSuspended());
    }

    @Test
    public void destroyingTheServiceSchedulesItsRestart() throws Exception {
        ServiceController<JseForegroundService> controller = bindService();
        settle(1);

        controller.destroy();

        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("JseForegroundService -> ").get(5, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains(JseWorkManager.class.getName()));
    }
}
