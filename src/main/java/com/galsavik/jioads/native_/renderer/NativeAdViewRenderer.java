package com.galsavik.jioads.native_.renderer;

import android.content.Context;

import com.galsavik.jioads.common.ImpressionTracker;
import com.galsavik.jioads.videomodule.VideoPlayer;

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

    /** The video player of a native video ad; this renderer lays out display ads only, so none. */
    public VideoPlayer getJioVideoView$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease() {
        return null;
    }
}
