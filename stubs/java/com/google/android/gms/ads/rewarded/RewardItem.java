package com.google.android.gms.ads.rewarded;

/** Plain stand-in (Google Mobile Ads): the reward of a rewarded ad. */
public interface RewardItem {
    int getAmount();

    String getType();
}
