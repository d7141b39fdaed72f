package com.galsavik.jioads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState;
import com.galsavik.jioads.instreamads.vastparser.model.Linear;
import com.galsavik.jioads.instreamads.vastparser.model.VastAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import host.ads.AdServerStandIn;
import parser.ResponseParser;

/** The stand-in's VAST document parsed into the VAST models, its ads in document order. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class VastParsingTest {

    @Test
    public void vastFromTheServerParsesIntoItsAdsInDocumentOrder() throws Exception {
        AdServerStandIn server = new AdServerStandIn().serve("spot-video").start();
        String body;
        try (InputStream in = new URL(server.baseUrl() + "/vast?adspot=spot-video").openStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            server.stop();
        }

        AdRequestState state = new ResponseParser().parse(body);

        assertEquals("4.0", state.getVersion());
        assertEquals(3, state.getAds().size());
        VastAd first = state.getAds().get(0);
        assertEquals("ad-1", first.getAdId());
        assertEquals("First ad", first.getInLine().getAdTitle());
        Linear linear = first.getInLine().getCreatives().get(0).getLinear();
        assertEquals("00:00:10", linear.getDuration());
        assertEquals(server.baseUrl() + "/media/ad-1.mp4", linear.getMediaFiles().get(0).getUrl());
        assertEquals("ad-2", state.getAds().get(1).getAdId());
        VastAd wrapper = state.getAds().get(2);
        assertNull(wrapper.getInLine());
        assertNotNull(wrapper.getWrapper());
        assertEquals(server.baseUrl() + "/vast?adspot=spot-video&wrapped=1", wrapper.getWrapper().getVastAdTagUri());
    }
}
