package com.jioads.mediation.partners;

import com.google.android.gms.ads.AdRequest;

/** Plain stand-in (Google mediation adapter, banner): keeps the request it is asked to load. */
public class GooglePlayServicesBanner {
    public AdRequest request;

    public static void a(GooglePlayServicesBanner adapter, AdRequest request) {
        adapter.request = request;
    }
}
