package com.galsavik.jioads;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.galsavik.jioads.adinterfaces.JioAdListener;
import com.galsavik.jioads.adinterfaces.JioAdView;
import com.galsavik.jioads.interstitial.InterstitialActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import host.AppTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import host.ads.AdServerRule;

/** A shown ad pauses while the phone rings and resumes when the call is over. */
@RunWith(AppTestRunner.class)
@Config(application = Application.class)
public class PhoneCallPausesAdTest {

    @Rule
    public final AdServerRule ads = new AdServerRule("spot-call");

    @Test
    public void ringingPausesAndIdleResumesTheShownAd() {
        Activity host = ads.host;
        shadowOf((Application) host.getApplicationContext()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        List<JioAdView.MediaPlayBack> changes = new ArrayList<>();
        JioAdView view = new JioAdView(host, "spot-call", JioAdView.AD_TYPE.INTERSTITIAL);
        view.setAdListener(new JioAdListener() {
            @Override
            public void onMediaPlaybackChange(JioAdView jioAdView, JioAdView.MediaPlayBack mediaPlayBack) {
                changes.add(mediaPlayBack);
            }
        });
        view.cacheAd();
        AdTestSupport.await(() -> view.getAdState() == JioAdView.AdState.PREPARED);
        view.loadAd();
        Robolectric.buildActivity(InterstitialActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        changes.clear();

        host.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        host.sendBroadcast(phoneState(TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(JioAdView.MediaPlayBack.PAUSE, JioAdView.MediaPlayBack.RESUME), changes);
    }

    private static Intent phoneState(String state) {
        return new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state);
    }
}
