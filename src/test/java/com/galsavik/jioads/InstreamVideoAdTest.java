package com.galsavik.jioads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.adinterfaces.JioAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.AppTestRunner;
import host.ads.AdServerStandIn;

/** N8: an instream video ad view gets the stand-in's VAST, prepares its pod, starts and counts the first ad's impression. */
@RunWith(AppTestRunner.class)
public class InstreamVideoAdTest {

    private AdServerStandIn server;

    @After
    public void tearDown() {
        server.stop();
        JioAds.getInstance().release();
    }

    @Test
    public void instreamVideoPreparesFromTheVastAndPlaysItsFirstAd() throws Exception {
        server = new AdServerStandIn().serve("spot-video").start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        JioAds.getInstance().init(host);
        JioAdView view = new JioAdView(host, "spot-video", JioAdView.AD_TYPE.INSTREAM_VIDEO);
        FrameLayout root = new FrameLayout(host);
        root.addView(view);
        host.setContentView(root);

        view.cacheAd();
        AdTestSupport.await(() -> view.getAdState() == JioAdView.AdState.PREPARED);
        assertEquals("INSTREAM_VIDEO", server.requests("/delivery").get(0).param("ac"));
        view.loadAd();
        AdTestSupport.await(() -> view.getAdState() == JioAdView.AdState.STARTED);

        assertTrue(view.getChildCount() > 0);
        AdTestSupport.await(() -> tracked("impression", "ad-1"));
    }

    private boolean tracked(String event, String ad) {
        for (AdServerStandIn.Request request : server.requests("/track")) {
            if (event.equals(request.param("e")) && ad.equals(request.param("ad"))) return true;
        }
        return false;
    }
}
