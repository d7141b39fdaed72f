package com.google.android.gms.ads.nativead;

/** Plain stand-in (Google Mobile Ads): a loaded native ad and the listener told of one. */
public abstract class NativeAd {
    public abstract String getHeadline();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
