package com.galsavik.jioads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.galsavik.jioads.adinterfaces.JioAdEvent;
import com.galsavik.jioads.adinterfaces.JioAdListener;
import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.adinterfaces.JioAds;
import com.galsavik.jioads.adinterfaces.JioVmapAdsLoader;
import com.galsavik.jioads.instreamads.vmapParser.model.AdBreak;
import com.galsavik.jioads.instreamads.vmapbuilder.JioAdsVMAPBuilder;
import com.galsavik.jioads.instreamads.vmapbuilder.JioAdsVMAPListener;
import com.galsavik.jioads.instream.video.InstreamVideo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import host.AppTestRunner;
import host.ads.AdServerRule;
import host.ads.AdServerStandIn;

/** Instream ad views against the stand-in: a VAST video pod and its Skip, its media cache, an audio ad, a VMAP's breaks. */
@RunWith(AppTestRunner.class)
public class InstreamAdTest {

    @Rule
    public final AdServerRule ads = new AdServerRule("spot-video", "spot-audio");

    @Test
    public void instreamVideoPreparesFromTheVastAndPlaysItsPodInOrderFiringItsTrackers() {
        JioAdView view = ads.placedView("spot-video", JioAdView.AD_TYPE.INSTREAM_VIDEO);

        view.cacheAd();
        AdTestSupport.await(() -> view.getAdState() == JioAdView.AdState.PREPARED);
        assertEquals("INSTREAM_VIDEO", ads.server.requests("/delivery").get(0).param("ac"));
        view.loadAd();
        AdTestSupport.await(() -> view.getAdState() == JioAdView.AdState.STARTED);

        assertTrue(view.getChildCount() > 0);
        AdTestSupport.await(() -> ads.tracked("impression", "ad-1") && ads.tracked("start", "ad-1"));
        // ad-1 plays its 10 s of media to the end as the clock moves on.
        AdTestSupport.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return ads.tracked("complete", "ad-1") && ads.tracked("impression", "ad-2") && ads.tracked("start", "ad-2");
        });
        assertTrue(view.getChildCount() <= 1); // an ad that ended leaves the view
    }

    @Test
    public void videoAdWithMediaCachingPlaysItsMediaFromTheAppsFiles() throws Exception {
        JioAdView view = ads.placedView("spot-video", JioAdView.AD_TYPE.INSTREAM_VIDEO);
        view.enableMediaCaching(JioAds.MediaType.ALL);

        view.cacheAd();
        InstreamVideo video = (InstreamVideo) view.getAdController().getAdContainer3();
        AdTestSupport.await(() -> video.getCachedMedia().containsKey("ad-1") && video.getCachedMedia().containsKey("ad-2"));

        File file = new File(video.getCachedMedia().get("ad-1"));
        assertTrue(file.getPath().startsWith(ads.host.getFilesDir().getPath()));
        assertArrayEquals(AdServerStandIn.MEDIA, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void audioAdShowsItsBannerPlaysAndEndsWhenSkipped() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ads.server.baseUrl() + "/media/ad-1.mp3"),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        JioAdView view = ads.placedView("spot-audio", JioAdView.AD_TYPE.INSTREAM_AUDIO);
        boolean[] startedAndSkipped = new boolean[2];
        view.setAdListener(new JioAdListener() {
            @Override
            public void onAdMediaStart(JioAdView jioAdView) {
                startedAndSkipped[0] = true;
            }

            @Override
            public void onAdClosed(JioAdView jioAdView, boolean closeButton, boolean skipButton) {
                startedAndSkipped[1] = skipButton;
            }
        });
        view.cacheAd();
        AdTestSupport.await(() -> view.getAdState() == JioAdView.AdState.PREPARED);
        assertEquals("INSTREAM_AUDIO", ads.server.requests("/delivery").get(0).param("ac"));
        view.loadAd();
        AdTestSupport.await(() -> ads.tracked("impression", "ad-1") && ads.tracked("start", "ad-1"));
        view.getChildAt(0).performClick(); // the banner: the linear ad's click-through and click tracker
        AdTestSupport.await(() -> ads.tracked("click", "ad-1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        ViewGroup banner = (ViewGroup) view.getChildAt(0);
        banner.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(JioAdView.AdState.CLOSED, view.getAdState());
        assertTrue(startedAndSkipped[0]);
        assertTrue(startedAndSkipped[1]);
        assertEquals("the closed ad's banner is gone", 0, view.getChildCount());
    }

    @Test
    public void audioAdPlayedToItsEndFiresItsCompleteTracker() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(ads.server.baseUrl() + "/media/ad-1.mp3"),
                new ShadowMediaPlayer.MediaInfo(10_000, 0));
        JioAdView view = ads.placedView("spot-audio", JioAdView.AD_TYPE.INSTREAM_AUDIO);
        view.cacheAd();
        AdTestSupport.await(() -> view.getAdState() == JioAdView.AdState.PREPARED);
        view.loadAd();
        AdTestSupport.await(() -> ads.tracked("start", "ad-1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));

        AdTestSupport.await(() -> ads.tracked("complete", "ad-1"));
        assertEquals(JioAdView.AdState.CLOSED, view.getAdState());
    }

    @Test
    public void skipOnTheFirstAdOfAPodPlaysTheSecond() {
        JioAdView view = ads.placedView("spot-video", JioAdView.AD_TYPE.INSTREAM_VIDEO);
        view.cacheAd();
        AdTestSupport.await(() -> view.getAdState() == JioAdView.AdState.PREPARED);
        view.loadAd();
        AdTestSupport.await(() -> ads.tracked("start", "ad-1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the ad's skip offset

        ArrayList<View> skip = new ArrayList<>();
        view.findViewsWithText(skip, "Skip", View.FIND_VIEWS_WITH_TEXT);
        skip.get(0).performClick();

        AdTestSupport.await(() -> ads.tracked("skip", "ad-1") && ads.tracked("start", "ad-2"));
        assertEquals(JioAdView.AdState.STARTED, view.getAdState());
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
