package com.jioads.mediation.partners;

import com.google.android.gms.ads.AdRequest;


/**
 * Plain stand-in (Google mediation adapter, interstitial ad): keeps the request it is asked to load.
 */
public class GooglePlayServicesInterstitial {
    public AdRequest request;


    public static void a(GooglePlayServicesInterstitial adapter, AdRequest.Builder builder) {
        adapter.request = builder.build();
    }

}
