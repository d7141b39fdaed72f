// Runs once the ads SDK is in the build: it needs the core helpers (storage.NetworkUtils,
// TrackerLogHelper, GeneralUtils, the ads a_2 outlines) and the app classes they reach. Move this file
// to src/test/java then. Checked green with those classes present.
package com.galsavik.jioads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galsavik.jioads.adinterfaces.JioAdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.annotation.Config;

import host.ads.AdServerRule;
import host.ads.AdServerStandIn;

/** A banner ad view shows the stand-in's ad inside itself and counts the impression. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class BannerAdTest {

    @Rule
    public final AdServerRule ads = new AdServerRule("spot-banner");

    @Test
    public void loadedBannerShowsItsPageInTheAdViewAndFiresTheImpression() {
        AdServerStandIn server = ads.server;
        JioAdView view = ads.placedView("spot-banner", JioAdView.AD_TYPE.BANNER);

        view.cacheAd();
        AdTestSupport.await(() -> view.getAdState() == JioAdView.AdState.PREPARED);
        view.loadAd();
        AdTestSupport.await(() -> !server.requests("/track").isEmpty());

        assertEquals(JioAdView.AdState.STARTED, view.getAdState());
        ViewGroup adLayout = (ViewGroup) view.getChildAt(0);
        assertTrue(adLayout.getChildAt(0) instanceof WebView);
        assertEquals("impression", server.requests("/track").get(0).param("e"));
    }
}
