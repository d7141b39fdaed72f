package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.appcompat.widget.w_2;

import com.galsavik.jse.mobile.ui.activity.DialerActivity;
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity;
import app.ads3.MultiRoleHolder;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import gateway.HomeGateway;
import standin.ImsEngineStandIn;

/**
 * M1: with the analytics server the engine configured (state 42, applyRemoteConfig) and the line registered,
 * a call placed from the dialer reaches that server as a call event with the account's basic auth.
 */
@RunWith(AppTestRunner.class)
public class AnalyticsTest {
    private HomeGateway gateway;
    private Application app;

    @Before
    public void setUp() throws Exception {
        gateway = startGateway();
        ImsEngineStandIn.get().reset();
        ImsEngineStandIn.get().setLineWhitelisted(true);
        // What the engine's analytics notification (state 42) hands the app after its SIP registration.
        EventTracker.applyRemoteConfig("{\"WaeUrl\":\"" + gateway.analyticsUrl() + "wae\",\"WaeUserName\":\""
                + gateway.analyticsUser + "\",\"WaePwd\":\"" + gateway.analyticsPassword + "\",\"WaeFormat\":\"json\","
                + "\"DefaultEventsMethod\":\"wae\",\"WaeEventsBatchSize\":\"1\"}");
        java.util.Arrays.fill(w_2.l().b, null);
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        // Written to the app's settings and to the settings holder the app reads (one object unless an
        // earlier test of the run made the holder).
        for (SharedPreferences prefs : new SharedPreferences[]{app.getSharedPreferences("jsedata", Context.MODE_PRIVATE),
                (SharedPreferences) MultiRoleHolder.getInstance().obj}) {
            prefs.edit().putBoolean("ONBOARDING", true).putBoolean("AppRegStatus", true).putBoolean("JhvRegStatus", true).commit();
        }
    }

    @After
    public void tearDown() {
        gateway.close();
    }

    @Test
    public void aCallFromTheDialerReachesTheAnalyticsServerWithBasicAuth() throws Exception {
        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        dialer.mDialpadFragment.mDigits.setText("02298765432");
        dialer.binding.callButton.performClick();
        for (int i = 0; i < 100 && callEvent() == null; i++) settle();

        HomeGateway.Received event = callEvent();
        assertNotNull("no call event among " + gateway.analytics.get(0).path + " " + gateway.analytics.get(0).text(), event);
        assertEquals("Basic " + Base64.getEncoder().encodeToString(
                (gateway.analyticsUser + ":" + gateway.analyticsPassword).getBytes(StandardCharsets.UTF_8)), event.authorization);
        assertTrue(event.text(), event.text().contains("dialer"));
    }

    @Test
    public void aCallOnAnUnregisteredLineIsRefusedAndItsInitErrorIsReported() {
        MultiRoleHolder.getInstance().setAppRegStatus(false);

        DialerActivity dialer = Robolectric.buildActivity(DialerActivity.class).setup().get();
        dialer.mDialpadFragment.mDigits.setText("02298765432");
        dialer.binding.callButton.performClick();
        for (int i = 0; i < 100 && event("Jio Fiber is not connected") == null; i++) settle();

        assertNotNull(event("Jio Fiber is not connected"));
        assertNull(event("call_source"));
        for (Intent started = shadowOf(app).getNextStartedActivity(); started != null; started = shadowOf(app).getNextStartedActivity()) {
            assertNotEquals(OutgoingCallingActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    private HomeGateway.Received callEvent() {
        return event("call_source");
    }

    private HomeGateway.Received event(String text) {
        synchronized (gateway.analytics) {
            for (HomeGateway.Received event : gateway.analytics) {
                if (event.text().contains(text)) return event;
            }
        }
        return null;
    }

    /** The gateway's port is fixed: waits while another test run holds it. */
    static HomeGateway startGateway() throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                HomeGateway started = new HomeGateway("02212345678", "02:00:00:00:00:01").start();
                started.trustCertificate();
                return started;
            } catch (java.net.BindException busy) {
                if (attempt == 60) throw busy;
                Thread.sleep(1000);
            }
        }
    }

    private static void settle() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        ImsEngineStandIn.get().awaitIdle();
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
