package com.galsavik.jioads.native_.renderer;

import android.content.Context;

import com.galsavik.jioads.common.ImpressionTracker;

/**
 * Lays a native or display ad's assets into the publisher's layout and fires its viewable
 * impression once the ad has been in view long enough.
 */
public class NativeAdViewRenderer {
    private final Context context;
    private final ImpressionTracker impressionTracker;

    public NativeAdViewRenderer(Context context, ImpressionTracker impressionTracker) {
        this.context = context;
        this.impressionTracker = impressionTracker;
    }

    public void fireViewableImpressionTracker$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease() {
        impressionTracker.fireViewableImpression(context);
    }
}
