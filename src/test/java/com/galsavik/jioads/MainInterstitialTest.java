package com.galsavik.jioads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.adinterfaces.JioAds;
import com.galsavik.jioads.interstitial.InterstitialActivity;
import com.galsavik.jse.R;
import com.galsavik.jse.mobile.ui.activity.MainActivity;
import com.galsavik.jse.ui.service.JseForegroundService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.analytics.AdManager;
import gateway.HomeGateway;
import host.AppProcess;
import host.AppTestRunner;
import host.ads.AdServerStandIn;
import standin.ImsEngineStandIn;

/**
 * The app's ads as the program runs them: App.onCreate has initialised the ads SDK; the main screen asks the
 * ad server for its interstitial, shows it when the user comes back from a tab, and closing it (or a
 * no-fill) releases the ad view and the SDK.
 */
@RunWith(AppTestRunner.class)
public class MainInterstitialTest {
    private static final String MAIN_SPOT = "YOUR_AD_SPOT_ID";

    private Application app;
    private AdServerStandIn server;
    private HomeGateway gateway;

    @Before
    public void setUp() throws Exception {
        ImsEngineStandIn.get().setLineWhitelisted(true);
        app = RuntimeEnvironment.getApplication();
        AppProcess.homeDevice();
        app.getSharedPreferences("jsedata", Context.MODE_PRIVATE).edit().putBoolean("ONBOARDING", true)
                .putBoolean("OverLayMobileCamera", true).putString("FLN", "02212345678")
                .putBoolean("RecentSelection", false).remove("resetConfigTime").commit();
        JseForegroundService service = Robolectric.buildService(JseForegroundService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, JseForegroundService.class),
                service.onBind(new Intent(app, JseForegroundService.class)));
        gateway = startGateway();
        System.setProperty("jse.config.url", gateway.baseUrl());
        server = new AdServerStandIn();
    }

    @After
    public void tearDown() {
        server.stop();
        gateway.close();
        System.clearProperty("jse.config.url");
    }

    @Test
    public void mainRequestsItsInterstitialShowsItOnBackFromATabAndClosingReleasesTheSdk() throws Exception {
        assertSame(app, JioAds.getInstance().getContext());
        server.serve(MAIN_SPOT).start();

        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        AdManager manager = AdManager.getInstance();
        JioAdView ad = manager.secondAdView;
        assertNotNull(ad);
        AdTestSupport.await(() -> ad.getAdState() == JioAdView.AdState.PREPARED);
        AdServerStandIn.Request request = server.requests("/delivery").get(0);
        assertEquals(MAIN_SPOT, request.param("adspot"));
        assertEquals("INTERSTITIAL", request.param("ac"));
        assertEquals("1.0", request.param("md_jiocallVersion"));
        assertEquals("02212345678", request.param("md_fln"));

        main.navigation.setSelectedItemId(R.id.navigation_log);
        settle();
        drawFrame(main);
        main.onBackPressed();
        settle();

        Intent shown = shadowOf(app).getNextStartedActivity();
        while (shown != null && !InterstitialActivity.class.getName().equals(shown.getComponent().getClassName())) {
            shown = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the interstitial was not shown", shown);
        ActivityController<InterstitialActivity> screen = Robolectric.buildActivity(InterstitialActivity.class, shown).setup();
        assertEquals(JioAdView.AdState.STARTED, ad.getAdState());

        View close = find(screen.get().getWindow().getDecorView(), "Close");
        assertNotNull(close);
        close.performClick();
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
        settle();

        assertNull(manager.secondAdView);
        assertEquals(JioAdView.AdState.DESTROYED, ad.getAdState());
        assertNull(JioAds.getInstance().getContext());
    }

    @Test
    public void aNoFillForTheMainSpotReleasesTheAdViewAndTheSdk() throws Exception {
        server.start();

        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        AdTestSupport.await(() -> AdManager.getInstance().secondAdView == null);

        assertNull(JioAds.getInstance().getContext());
        assertEquals(MAIN_SPOT, server.requests("/delivery").get(0).param("adspot"));
    }

    /** The gateway's port is fixed: waits while another test run holds it. */
    private static HomeGateway startGateway() throws Exception {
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

    /** Draws the screen once, as a frame does: the pager's scroll to the tab completes and is reported. */
    private static void drawFrame(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), android.graphics.Bitmap.Config.ARGB_8888)));
        settle();
    }

    private static void settle() {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            ImsEngineStandIn.get().awaitIdle();
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
