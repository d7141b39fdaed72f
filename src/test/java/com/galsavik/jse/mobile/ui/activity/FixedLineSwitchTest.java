package com.galsavik.jse.mobile.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.galsavik.jse.R;
import com.galsavik.jse.ui.service.JseForegroundService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.ads3.MultiRoleHolder;
import app.call2.CallEventHandler;
import app.juice.callback.AppRegEventDispatcher;
import app.juice.callback.CallEventDispatcher;
import app.juice.callback.MediaResultHandler;
import app.settings.CallWaitingFragment;
import app.settings.SettingsFragment;
import app.settings.TermsAndPolicyFragment;
import gateway.HomeGateway;
import host.AppTestRunner;
import standin.ImsEngineStandIn;

/**
 * PENDING (K3): SysResultHandler.onServiceFound takes the first result of the merged A/AAAA
 * queries; with only the IPv4 record in it and the phone in IPv6 mode, updateHostAddress throws
 * NullPointerException and no app registration reaches the IMS engine stand-in.
 * Settings (K1-K17): SettingsScreenActivity opened as the main screen's settings menu opens it,
 * with the home gateway and IMS engine stand-ins running; each row is tapped as the user would.
 */
@RunWith(AppTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class FixedLineSwitchTest {
    static final String[] PERMISSIONS = {
            Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.NEARBY_WIFI_DEVICES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.FOREGROUND_SERVICE_CAMERA, Manifest.permission.FOREGROUND_SERVICE_MICROPHONE,
            Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_CONTACTS,
            Manifest.permission.WRITE_CONTACTS, Manifest.permission.READ_CALL_LOG,
            Manifest.permission.WRITE_CALL_LOG, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    private Application app;
    private SharedPreferences prefs;
    private HomeGateway gateway;
    private JseForegroundService service;

    @Before
    public void setUp() throws Exception {
        ImsEngineStandIn.get().reset();
        ImsEngineStandIn.get().setLineWhitelisted(true);
        app = RuntimeEnvironment.getApplication();
        freshAppState();
        shadowOf(app).grantPermissions(PERMISSIONS);
        prefs = app.getSharedPreferences("jsedata", Context.MODE_PRIVATE);
        // The MAC id is the one the app reads from the device when it starts the engine.
        prefs.edit().putBoolean("ONBOARDING", true).putString("MacId", storage.NetworkUtils.getMacAddress())
                .putString("JfvVersion", "1.3.20").commit();
        gateway = new HomeGateway("02212345678", myNumber()).start();
        service = Robolectric.buildService(JseForegroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JseForegroundService.class),
                service.onBind(new Intent(app, JseForegroundService.class)));
        settle();
    }

    /** The number the app sends the gateway as X-MacAddress: the MAC id it registered with. */
    static String myNumber() {
        return MultiRoleHolder.getInstance().getMacId();
    }

    @After
    public void tearDown() {
        if (gateway != null) {
            gateway.close();
        }
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    /**
     * Robolectric gives each test a new App but keeps the app's singletons from the test before:
     * the preferences holder and the IMS event handler are made again for this test's App, as its
     * start would make them, and the engine's dispatchers forget the old handler.
     */
    static void freshAppState() throws Exception {
        java.lang.reflect.Field shared = MultiRoleHolder.class.getDeclaredField("shared");
        shared.setAccessible(true);
        shared.set(null, null);
        CallEventHandler.instance = null;
        for (java.util.Observable dispatcher : new java.util.Observable[]{AppRegEventDispatcher.instance,
                CallEventDispatcher.instance, MediaResultHandler.instance}) {
            if (dispatcher != null) {
                dispatcher.deleteObservers();
            }
        }
        MultiRoleHolder.getInstance().resetRegistrationState();
        androidx.work.c_2.l = System.getProperty("jse.gateway.url", "https://jiofiber.local.html:7443/");
    }

    static void settle() {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            ImsEngineStandIn.get().awaitIdle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private SettingsScreenActivity open(Intent intent) {
        ActivityController<SettingsScreenActivity> controller =
                Robolectric.buildActivity(SettingsScreenActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    private SettingsScreenActivity open() {
        return open(new Intent(app, SettingsScreenActivity.class));
    }

    private static SettingsFragment root(SettingsScreenActivity activity) {
        return (SettingsFragment) activity.getSupportFragmentManager().findFragmentByTag("settingsFragment");
    }

    private static void tap(View view) {
        assertTrue(view.isShown());
        view.performClick();
        settle();
    }

    /** A user toggle: the switch listeners act only on a pressed switch. */
    private static void toggle(SwitchCompat view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        settle();
    }

    private static Fragment current(SettingsScreenActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout_container);
    }

    /** The fixed-line switch turned on by the user: the app registers through the IMS engine. */
    private SettingsFragment registerBySwitch(SettingsScreenActivity activity) {
        SettingsFragment settings = root(activity);
        assertFalse(settings.fixedLineSwitch.isChecked());
        toggle(settings.fixedLineSwitch);
        return settings;
    }

    // K3: off deregisters, on registers again (through the IMS engine stand-in)
    @Test
    public void fixedLineSwitchRegistersAndDeregisters() {
        prefs.edit().putString("SelectionMode", "Disable").commit();
        SettingsScreenActivity activity = open();
        SettingsFragment settings = registerBySwitch(activity);
        for (int i = 0; i < 10 && !MultiRoleHolder.getInstance().isAppRegStatus(); i++) {
            settle();
        }
        int handle = MultiRoleHolder.getInstance().getAppRegHandle();
        assertTrue(handle + " " + CallEventHandler.instance.callState.getStateName() + " " + ImsEngineStandIn.get().requestIds()
                + " " + prefs.getAll() + gateway.requests(), ImsEngineStandIn.get().isRegistered(handle));
        assertTrue(MultiRoleHolder.getInstance().isAppRegStatus());
        assertTrue(settings.fixedLineSwitch.isChecked());
        assertEquals("Enable", MultiRoleHolder.getInstance().getSelectionMode());
        assertEquals(activity.getString(R.string.self_help_status_online), settings.statusText.getText().toString());

        toggle(settings.fixedLineSwitch);
        assertFalse(ImsEngineStandIn.get().isRegistered(handle));
        assertFalse(settings.fixedLineSwitch.isChecked());
        assertEquals("Disable", MultiRoleHolder.getInstance().getSelectionMode());
        assertEquals(activity.getString(R.string.self_help_status_offline), settings.statusText.getText().toString());

        toggle(settings.fixedLineSwitch);
        assertTrue(ImsEngineStandIn.get().isRegistered(MultiRoleHolder.getInstance().getAppRegHandle()));
        assertTrue(settings.fixedLineSwitch.isChecked());
    }

}
