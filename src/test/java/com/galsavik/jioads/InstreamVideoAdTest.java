package com.galsavik.jioads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galsavik.jioads.adinterfaces.JioAdEvent;
import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.adinterfaces.JioVmapAdsLoader;
import com.galsavik.jioads.instreamads.vmapParser.model.AdBreak;
import com.galsavik.jioads.instreamads.vmapbuilder.JioAdsVMAPBuilder;
import com.galsavik.jioads.instreamads.vmapbuilder.JioAdsVMAPListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import host.AppTestRunner;
import host.ads.AdServerRule;

/** N8/N11: instream video ad views against the stand-in: a VAST pod, and a VMAP's ad breaks. */
@RunWith(AppTestRunner.class)
public class InstreamVideoAdTest {

    @Rule
    public final AdServerRule ads = new AdServerRule("spot-video");

    @Test
    public void instreamVideoPreparesFromTheVastAndPlaysItsFirstAd() {
        JioAdView view = ads.placedView("spot-video", JioAdView.AD_TYPE.INSTREAM_VIDEO);

        view.cacheAd();
        AdTestSupport.await(() -> view.getAdState() == JioAdView.AdState.PREPARED);
        assertEquals("INSTREAM_VIDEO", ads.server.requests("/delivery").get(0).param("ac"));
        view.loadAd();
        AdTestSupport.await(() -> view.getAdState() == JioAdView.AdState.STARTED);

        assertTrue(view.getChildCount() > 0);
        AdTestSupport.await(() -> ads.tracked("impression", "ad-1"));
    }

    @Test
    public void vmapBuiltForTheSpotLoadsItsBreaksInOrderAndPreparesThePreroll() {
        JioAdView view = ads.placedView("spot-video", JioAdView.AD_TYPE.INSTREAM_VIDEO);
        List<String> cuePoints = new ArrayList<>();
        List<JioAdEvent.AdEventType> events = new ArrayList<>();
        JioVmapAdsLoader loader = new JioVmapAdsLoader(view, new JioVmapAdsLoader.JioVmapListener() {
            @Override
            public void onJioVmapAdsLoaded(List<String> points) {
                cuePoints.addAll(points);
            }

            @Override
            public void onJioVmapEvent(JioAdEvent event, Object data) {
                events.add(event.getAdEventType());
            }
        });
        new JioAdsVMAPBuilder("spot-video", List.of(15), true, true).build(new JioAdsVMAPListener() {
            @Override
            public void onVmapReady(String vmap) {
                loader.requestAds(vmap, 60);
            }

            @Override
            public void onVmapError(String error) {
                throw new AssertionError(error);
            }
        });
        AdTestSupport.await(() -> events.contains(JioAdEvent.AdEventType.CONTENT_PAUSE_REQUESTED));

        assertEquals(List.of("start", "00:00:15.000", "end"), cuePoints);
        List<String> breakIds = new ArrayList<>();
        for (AdBreak adBreak : view.getAdController().getVodVmapHandler().getVmap().getAdBreaks().values()) {
            breakIds.add(adBreak.getBreakId());
            assertEquals(ads.server.baseUrl() + "/vast?adspot=spot-video", adBreak.getAdSource().get(0).getVastUrl());
        }
        assertEquals(List.of("preroll", "midroll-1", "postroll"), breakIds);
        assertEquals(1, ads.server.requests("/vast").size());
    }
}
