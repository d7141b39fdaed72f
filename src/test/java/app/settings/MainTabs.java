package app.settings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.CallLog;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.galsavik.jse.data.database.AppDatabase;
import com.galsavik.jse.mobile.ui.activity.MainActivity;
import com.galsavik.jse.ui.service.JseForegroundService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import gateway.HomeGateway;
import host.AppProcess;
import host.providers.DeviceProviders;
import standin.ImsEngineStandIn;

/**
 * Test support for the list tabs: the state onboarding leaves (permissions granted, onboarded, SMS
 * supported), the device providers, the home gateway and IMS engine stand-ins, and MainActivity
 * started the way the launcher starts it.
 */
public final class MainTabs {
    static final String[] PERMISSIONS = AppProcess.PERMISSIONS;

    public final Application app;
    public final SharedPreferences prefs;
    public final ContentResolver resolver;
    public HomeGateway gateway;
    public ActivityController<MainActivity> controller;

    public MainTabs() {
        app = RuntimeEnvironment.getApplication();
        resolver = app.getContentResolver();
        prefs = app.getSharedPreferences("jsedata", Context.MODE_PRIVATE);
    }

    /** Without the home gateway: the tabs' jobs that need no gateway. */
    public MainTabs start() throws Exception {
        return start(false);
    }

    /** The gateway listens on a fixed loopback port, so a run that needs it waits for the port to be free. */
    public MainTabs start(boolean withGateway) throws Exception {
        ImsEngineStandIn.get().setLineWhitelisted(true);
        AppProcess.homeDevice();
        DeviceProviders.install();
        prefs.edit().putBoolean("ONBOARDING", true).putBoolean("OverLayMobileCamera", true)
                .putBoolean("SmsSupport", true).putBoolean("config_sms_supoort", true)
                .putLong("resetConfigTime", System.currentTimeMillis()).commit();
        if (withGateway) {
            for (int attempt = 0; gateway == null; attempt++) {
                try {
                    gateway = new HomeGateway("02212345678", "02:00:00:00:00:01").start();
                } catch (java.net.BindException e) {
                    if (attempt > 60) {
                        throw e;
                    }
                    sleep(1000);
                }
            }
            gateway.trustCertificate();
            System.setProperty("jse.config.url", gateway.baseUrl());
        }
        JseForegroundService service = Robolectric.buildService(JseForegroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JseForegroundService.class),
                service.onBind(new Intent(app, JseForegroundService.class)));
        return this;
    }

    public void stop() {
        if (gateway != null) {
            gateway.close();
        }
        System.clearProperty("jse.config.url");
        AppDatabase.getDatabase().close();
    }

    public MainActivity open(Intent intent) {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        settle();
        return controller.get();
    }

    public MainActivity open() {
        return open(new Intent(app, MainActivity.class));
    }

    /** Lets the main looper, background work, the gateway's answers and the engine run for a while. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            ImsEngineStandIn.get().awaitIdle();
            sleep(30);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            sleep(20);
        }
        ShadowLooper.idleMainLooper();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Lets the window lay the view out (its rows become views). */
    public static void layout(View view) {
        view.getRootView().requestLayout();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }

    /**
     * Picks a tab in the bottom navigation; the pager scrolls to its page the way a device's frames
     * drive it (computeScroll on each frame), so the page-change listener hears the scroll.
     */
    public static void showTab(MainActivity main, int itemId) {
        main.navigation.setSelectedItemId(itemId);
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            main.mViewPager.computeScroll();
        }
        settle();
    }

    public static View row(RecyclerView list, int position) {
        layout(list);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row at " + position);
        }
        return holder.itemView;
    }

    public long systemCall(String number, long date, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, date);
        values.put(CallLog.Calls.DURATION, 30);
        values.put(CallLog.Calls.TYPE, type);
        return ContentUris.parseId(resolver.insert(CallLog.Calls.CONTENT_URI, values));
    }

    /** A contact as the device's contacts app writes it; returns its raw contact id. */
    public long contact(String name, String number) {
        return DeviceProviders.contact(resolver, name, number);
    }

    /** A message that came in earlier, stored the way the app's receive path stores it. */
    public static void received(app.sms.SmsStore store, String from, String text, long date) {
        model.SmsRecord record = new model.SmsRecord();
        record.setAddress(from);
        record.setBody(text);
        record.setDate(date);
        record.setType(1);
        store.saveConversation(record);
        model.SmsMessage2 message = new model.SmsMessage2();
        message.setAddress(from);
        message.setBody(text);
        message.setDate(date);
        message.setType(1);
        store.insertMessage(message);
    }

    /** The texts of a view tree, for assertions on what a row shows. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
