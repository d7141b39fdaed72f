package com.galsavik.jioads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.galsavik.jioads.AdTestSupport.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.galsavik.jioads.adinterfaces.JioAdError;
import com.galsavik.jioads.adinterfaces.JioAdListener;
import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.adinterfaces.JioAds;
import com.galsavik.jioads.interstitial.InterstitialActivity;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.AppTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import app.analytics.AdEventListener;
import app.analytics.AdManager;
import host.ads.AdServerRule;
import host.ads.AdServerStandIn;

/** An interstitial ad view against the ad-server stand-in: cache, show, click, close and no-fill. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class InterstitialAdTest {

    @Rule
    public final AdServerRule ads = new AdServerRule("spot-main");
    private AdServerStandIn server;
    private Activity host;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        server = ads.server;
        host = ads.host;
    }

    @Test
    public void cacheAdRequestsTheSpotWithItsMetadataAndPreparesTheAd() {
        JioAdView view = new JioAdView(host, "spot-main", JioAdView.AD_TYPE.INTERSTITIAL);
        HashMap<String, String> metadata = new HashMap<>();
        metadata.put("jiocallVersion", "2.1");
        metadata.put("fln", "0221234567");
        view.setMetaData(metadata);
        view.setAdListener(recorder);

        view.cacheAd();
        await(() -> view.getAdState() == JioAdView.AdState.PREPARED);

        assertTrue(recorder.prepared);
        assertEquals(1, server.requests("/mastercfg").size());
        AdServerStandIn.Request request = server.requests("/delivery").get(0);
        assertEquals("spot-main", request.param("adspot"));
        assertEquals("INTERSTITIAL", request.param("ac"));
        assertEquals("0221234567", request.param("md_fln"));
        assertEquals("2.1", request.param("md_jiocallVersion"));
    }

    @Test
    public void loadAdShowsTheInterstitialWhoseClickIsTrackedAndCloseIsReported() {
        JioAdView view = new JioAdView(host, "spot-main", JioAdView.AD_TYPE.INTERSTITIAL);
        view.setAdListener(recorder);
        view.cacheAd();
        await(() -> view.getAdState() == JioAdView.AdState.PREPARED);

        view.loadAd();
        Intent shown = shadowOf(host).getNextStartedActivity();
        assertEquals(InterstitialActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<InterstitialActivity> screen = Robolectric.buildActivity(InterstitialActivity.class, shown).setup();
        assertEquals(JioAdView.AdState.STARTED, view.getAdState());
        assertTrue(recorder.rendered);

        clickText(screen.get(), "Learn more");
        await(() -> hasTrack("click"));
        assertTrue(recorder.clicked);
        assertTrue(hasTrack("impression"));

        shadowOf(Looper.getMainLooper()).idle();
        clickText(screen.get(), "Close");
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(recorder.closedByButton);
    }

    @Test
    public void primaryNoFillFallsBackToTheProgrammaticCampaignWhoseAdIsShown() {
        server.servePgm("spot-pgm");
        JioAdView view = new JioAdView(host, "spot-pgm", JioAdView.AD_TYPE.INTERSTITIAL);
        view.setAdListener(recorder);
        view.cacheAd();
        await(() -> view.getAdState() == JioAdView.AdState.PREPARED);
        assertTrue(server.requests("/pgm").isEmpty());

        view.loadAd();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals("spot-pgm", server.requests("/pgm").get(0).param("adspot"));
        assertEquals(InterstitialActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownSpotFailsToLoadAndTheManagerReleasesTheSdk() {
        AdManager manager = new AdManager();
        manager.params = new HashMap();
        manager.secondAdView = new JioAdView(host, "no-such-spot", JioAdView.AD_TYPE.INTERSTITIAL);
        manager.secondAdView.setAdListener(new AdEventListener(manager, 1));
        JioAdView view = manager.secondAdView;

        view.cacheAd();
        await(() -> manager.secondAdView == null);

        assertEquals(JioAdView.AdState.DESTROYED, view.getAdState());
        assertNull(JioAds.getInstance().getContext());
        assertEquals(1, server.requests("/delivery").size());
    }

    private boolean hasTrack(String event) {
        for (AdServerStandIn.Request request : server.requests("/track")) {
            if (event.equals(request.param("e"))) return true;
        }
        return false;
    }

    private static void clickText(Activity activity, String text) {
        android.view.View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("no view shows \"" + text + "\"", view);
        view.performClick();
    }

    private static android.view.View find(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static final class Recorder extends JioAdListener {
        boolean prepared;
        boolean rendered;
        boolean clicked;
        boolean closedByButton;
        JioAdError failure;

        @Override
        public void onAdPrepared(JioAdView jioAdView) {
            prepared = true;
        }

        @Override
        public void onAdRender(JioAdView jioAdView) {
            rendered = true;
        }

        @Override
        public void onAdClicked(JioAdView jioAdView) {
            clicked = true;
        }

        @Override
        public void onAdClosed(JioAdView jioAdView, boolean isOnCloseButtonClicked, boolean isOnSkipButtonClicked) {
            closedByButton = isOnCloseButtonClicked;
        }

        @Override
        public void onAdFailedToLoad(JioAdView jioAdView, JioAdError jioAdError) {
            failure = jioAdError;
        }
    }
}
