package com.jioads.mediation.partners;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Plain stand-in (Google mediation adapter, rewarded ad): keeps the request it is asked to load and
 * the reward the user earned.
 */
public class GooglePlayServicesRewarded {
    public AdRequest request;
    public RewardItem reward;

    public static void a(GooglePlayServicesRewarded adapter, AdRequest.Builder builder) {
        adapter.request = builder.build();
    }

    public static void a(GooglePlayServicesRewarded adapter, RewardItem reward) {
        adapter.reward = reward;
    }
}
