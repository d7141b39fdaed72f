package com.galsavik.jse.ui.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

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

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.galsavik.jse.App;

import app.ads3.MultiRoleHolder;
import app.call.dispatch.ServiceBinder;
import app.callback.CallEventListener;
import gateway.HomeGateway;
import standin.ImsEngineStandIn;

/**
 * The call service as the app runs it: started and bound the way MainActivity
 * binds it, with onboarding done, against the IMS engine and home gateway stand-ins (registration
 * finds the gateway by DNS-SD and reads its account); system events arrive as the broadcasts and
 * observer updates the app receives.
 */
@RunWith(AppTestRunner.class)
public class CallServiceTest {
    private final ImsEngineStandIn engine = ImsEngineStandIn.get();
    private Application app;
    private SharedPreferences prefs;
    private HomeGateway gateway;
    private ServiceController<JseForegroundService> controller;
    private boolean destroyed;

    @Before
    public void setUp() throws Exception {
        engine.reset();
        engine.setLineWhitelisted(true);
        engine.setLineNumber("02212345678");
        gateway = new HomeGateway("02212345678", "02:00:00:00:00:01").start();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences("jsedata", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("ONBOARDING", true).putString("SelectionMode", "Enable").commit();
    }

    @After
    public void tearDown() {
        if (controller != null && !destroyed) {
            controller.destroy();
        }
        gateway.close();
    }

    private ServiceController<JseForegroundService> bindService() {
        controller = Robolectric.buildService(JseForegroundService.class);
        controller.create();
        ServiceBinder binder = (ServiceBinder) controller.get().onBind(new Intent(app, JseForegroundService.class));
        assertNotNull(binder);
        return controller;
    }

    /**
     * Lets the polling, the gateway discovery and the engine's answers run until the condition
     * holds (at most about 20 s): the main looper's clock goes on 100 ms a round, while the
     * discovery, the gateway's HTTPS and the engine answer on their own threads.
     */
    static void settle(BooleanSupplier done) {
        ImsEngineStandIn engine = ImsEngineStandIn.get();
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            engine.awaitIdle();
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The app's handle once the engine has it and the app counts itself registered, else -1. */
    static int registeredHandle() {
        int handle = MultiRoleHolder.getInstance().getAppRegHandle();
        return handle != -1 && ImsEngineStandIn.get().isRegistered(handle) && MultiRoleHolder.getInstance().isAppRegStatus() ? handle : -1;
    }

    @Test
    public void startedServiceStaysStickyAndRegistersTheLine() {
        ServiceController<JseForegroundService> controller = bindService();

        assertEquals(Service.START_STICKY, controller.get().onStartCommand(null, 0, 1));
        settle(() -> registeredHandle() != -1);

        assertTrue(registeredHandle() != -1);
    }

    @Test
    public void connectivityLostDeregistersAndConnectedRegistersAgain() {
        ServiceController<JseForegroundService> controller = bindService();
        settle(() -> registeredHandle() != -1);
        int handle = registeredHandle();
        assertTrue(handle != -1);

        controller.get().update(null, "NETWORK_DISCONNECTED");
        settle(() -> !engine.isRegistered(handle));
        assertFalse(engine.isRegistered(handle));

        controller.get().update(null, "NETWORK_CONNECTED");
        settle(() -> registeredHandle() != -1);
        assertTrue(registeredHandle() != -1);
    }

    @Test
    public void dozeSuspendsTheEngineAndWakingResumesIt() {
        bindService();
        settle(() -> registeredHandle() != -1);
        assertTrue(registeredHandle() != -1);
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);

        shadowOf(power).setIsDeviceIdleMode(true);
        app.sendBroadcast(new Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
        settle(engine::isSuspended);
        assertTrue(engine.isSuspended());

        shadowOf(power).setIsDeviceIdleMode(false);
        app.sendBroadcast(new Intent(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
        settle(() -> !engine.isSuspended());
        assertFalse(engine.isSuspended());
    }

    @Test
    public void destroyingTheServiceSchedulesItsRestart() throws Exception {
        ServiceController<JseForegroundService> controller = bindService();
        settle(() -> registeredHandle() != -1);

        controller.destroy();
        destroyed = true;

        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("JseForegroundService -> ").get(5, TimeUnit.SECONDS);
        assertEquals(1, work.size());
        assertTrue(work.get(0).getTags().contains(JseWorkManager.class.getName()));
    }

    @Test
    public void restartWorkStartsTheServiceAgain() {
        ServiceController<JseForegroundService> controller = bindService();
        controller.destroy();
        destroyed = true;
        shadowOf(app).clearStartedServices();

        // The work's one-second delay passes and WorkManager runs JseWorkManager on its own thread.
        settle(() -> shadowOf(app).peekNextStartedService() != null);

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(JseForegroundService.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aNewAddressDeregistersAndRegistersAgain() {
        ServiceController<JseForegroundService> controller = bindService();
        settle(() -> registeredHandle() != -1);
        int handle = registeredHandle();
        assertTrue(handle != -1);
        // The app registered from another address than the device has now.
        prefs.edit().putString("IpAddress", "2001:db8::99").commit();

        controller.get().update(null, "NETWORK_CONNECTED");
        settle(() -> !engine.isRegistered(handle) && registeredHandle() != -1);

        assertFalse(engine.isRegistered(handle));
        assertTrue(registeredHandle() != -1);
    }

    @Test
    public void pluggingAHeadsetTellsTheCallScreens() {
        List<String> heard = callScreenListening(bindService().get());

        app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        ShadowLooper.idleMainLooper();

        assertTrue(heard.contains("onReady"));
    }

    @Test
    public void aCellularCallIsReportedWhileItLasts() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        bindService();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        ShadowLooper.idleMainLooper();
        assertTrue(prefs.getBoolean("NativeCallState", false));

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        ShadowLooper.idleMainLooper();
        assertFalse(prefs.getBoolean("NativeCallState", true));
    }

    @Test
    public void theAppGoingToTheBackgroundTellsTheCallScreens() {
        List<String> heard = callScreenListening(bindService().get());

        ((App) app).onEnteredBackground();
        ShadowLooper.idleMainLooper();

        assertTrue(heard.contains("onTransfer"));
    }

    /** A call screen's listener on the service, as the call screens add themselves; it notes what it hears. */
    private static List<String> callScreenListening(JseForegroundService service) {
        List<String> heard = new ArrayList<>();
        service.addListener((CallEventListener) Proxy.newProxyInstance(CallEventListener.class.getClassLoader(),
                new Class<?>[]{CallEventListener.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "call screen";
                    }
                    heard.add(method.getName());
                    return null;
                }));
        return heard;
    }
}
