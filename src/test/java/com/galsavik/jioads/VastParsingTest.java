package com.galsavik.jioads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState;
import com.galsavik.jioads.instreamads.vastparser.model.Linear;
import com.galsavik.jioads.instreamads.vastparser.model.VastAd;
import com.galsavik.jioads.network.AdRequestClient;
import com.galsavik.jioads.network.NetworkTaskListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Map;

import host.ads.AdServerStandIn;
import parser.ResponseParser;

/** The stand-in's VAST document, fetched by the SDK's client, parsed into the VAST models in order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VastParsingTest {

    @Test
    public void vastFromTheServerParsesIntoItsAdsInDocumentOrder() throws Exception {
        AdServerStandIn server = new AdServerStandIn().serve("spot-video").start();
        String[] body = new String[1];
        try {
            new AdRequestClient(RuntimeEnvironment.getApplication()).sendRequest(0,
                    server.baseUrl() + "/vast", "adspot=spot-video", null, 10, new NetworkTaskListener() {
                        @Override
                        public void onSuccess(String response, Map<String, String> headers) {
                            body[0] = response;
                        }

                        @Override
                        public void onError(int responseCode, Object error, Map<String, String> headers) {
                            body[0] = "";
                        }
                    }, false);
            AdTestSupport.await(() -> body[0] != null);
        } finally {
            server.stop();
        }

        AdRequestState state = new ResponseParser().parse(body[0]);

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
