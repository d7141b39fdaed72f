package com.jioads.mediation.partners;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * Plain stand-in (Google mediation adapter, rewardedinterstitial ad): keeps the request it is asked to load and
 * the reward the user earned.
 */
public class GooglePlayServicesRewardedInterstitial implements JioMediationAd {
    public AdRequest request;
    public RewardItem reward;
    public JioMediationListener jioMediationListener;
    /** The loaded Google ad (none is ever loaded by this stand-in). */
    public Object rewardedInterstitialAd;
    /** No Google video plays in this stand-in. */
    public boolean isVideoCompleted() {
        return false;
    }

    /** The user earned the reward. */
    public boolean isEligibleForReward() {
        return reward != null;
    }

    public static void a(GooglePlayServicesRewardedInterstitial adapter, AdRequest.Builder builder) {
        adapter.request = builder.build();
    }

    public static void a(GooglePlayServicesRewardedInterstitial adapter, RewardItem reward) {
        adapter.reward = reward;
    }
}
