package com.galsavik.jioads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galsavik.jioads.adinterfaces.JioAdError;
import com.galsavik.jioads.adinterfaces.JioAdListener;
import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.location.LocationResultCallback;
import com.galsavik.jioads.location.LocationTracker;
import com.google.android.gms.location.LocationResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;

import java.util.List;

import host.ads.AdServerRule;
import host.ads.AdServerStandIn;

/** A banner ad view shows the stand-in's ad inside itself; a mediation answer for Google is a no-fill. */
@RunWith(AppTestRunner.class)
public class BannerAdTest {

    @Rule
    public final AdServerRule ads = new AdServerRule("spot-banner", "spot-mediation");

    @Test
    public void loadedBannerShowsItsPageInTheAdViewAndFiresTheImpression() {
        AdServerStandIn server = ads.server;
        // The fused location provider reports a fix to the SDK's location tracker.
        Location fix = new Location("fused");
        fix.setLatitude(19.5);
        fix.setLongitude(72.25);
        fix.setTime(System.currentTimeMillis());
        new LocationResultCallback(new Object[5], new LocationTracker(ads.host)).onLocationResult(LocationResult.create(List.of(fix)));
        JioAdView view = ads.placedView("spot-banner", JioAdView.AD_TYPE.BANNER);

        view.cacheAd();
        AdTestSupport.await(() -> view.getAdState() == JioAdView.AdState.PREPARED);
        view.loadAd();
        AdTestSupport.await(() -> !server.requests("/track").isEmpty());

        assertEquals(JioAdView.AdState.STARTED, view.getAdState());
        ViewGroup adLayout = (ViewGroup) view.getChildAt(0);
        assertTrue(adLayout.getChildAt(0) instanceof WebView);
        assertEquals("impression", server.requests("/track").get(0).param("e"));
        AdServerStandIn.Request request = server.requests("/delivery").get(0);
        assertEquals("19.5", request.param("lat"));
        assertEquals("72.25", request.param("lon"));
    }

    @Test
    public void mediationAnswerForGoogleWhileTheAppTurnsGoogleOffIsANoFill() {
        JioAdView view = ads.placedView("spot-mediation", JioAdView.AD_TYPE.BANNER);
        JioAdError[] failure = new JioAdError[1];
        view.setAdListener(new JioAdListener() {
            @Override
            public void onAdFailedToLoad(JioAdView jioAdView, JioAdError jioAdError) {
                failure[0] = jioAdError;
            }
        });

        view.cacheAd();
        AdTestSupport.await(() -> failure[0] != null);

        assertEquals("ERROR_NOFILL", failure[0].getErrorTitle());
        assertEquals(JioAdView.AdState.FAILED, view.getAdState());
        assertEquals(0, view.getChildCount());
    }
}
