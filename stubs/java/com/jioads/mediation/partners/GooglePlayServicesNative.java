package com.jioads.mediation.partners;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Plain stand-in (Google mediation adapter, native ad): keeps the ad that was loaded with the
 * listener and the ad view it is for.
 */
public class GooglePlayServicesNative {
    public NativeAd ad;
    public JioMediationListener listener;
    /** The app's ad view (a JioAdView) the ad is shown in. */
    public Object adView;

    public static void a(GooglePlayServicesNative adapter, JioMediationListener listener, Object adView, NativeAd ad) {
        adapter.listener = listener;
        adapter.adView = adView;
        adapter.ad = ad;
    }
}
