package com.jioads.mediation.partners;

import com.google.android.gms.ads.AdRequest;


/**
 * Plain stand-in (Google mediation adapter, interstitial ad): keeps the request it is asked to load.
 */
public class GooglePlayServicesInterstitial implements JioMediationAd {
    public AdRequest request;
    public JioMediationListener jioMediationListener;
    /** The loaded Google interstitial (none is ever loaded by this stand-in). */
    public Object mInterstitialAd;


    public static void a(GooglePlayServicesInterstitial adapter, AdRequest.Builder builder) {
        adapter.request = builder.build();
    }

}
