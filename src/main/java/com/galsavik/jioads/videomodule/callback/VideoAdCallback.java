/*
 * Listener contract for the video ad module. It receives lifecycle notifications (media set, URL
 * ready, prepared, started, paused, resumed, skipped, expanded, collapsed), progress and time
 * updates, tracker and size events, warnings and errors. Of the shown code, only
 * DeferredCallbackTask calls it, and only onAdStarted.
 */
package com.galsavik.jioads.videomodule.callback;

import com.galsavik.jioads.adinterfaces.JioAdError;
import com.galsavik.jioads.videomodule.VideoAdInfo;

public interface VideoAdCallback {

    /**
     * These two methods return values, so the module queries the listener with them rather than
     * notifying it.
     */
    boolean isAdSkippable();
    int getAdProgress();
    void onAdMediaSet(String url);
    void onAdWarning(int progress, String message);
    void onAdProgress(long progress, long duration);
    void onAdFailedCode(int errorCode, String errorMessage);
    void onAdEvent(String eventType, int adWidth, int adHeight, Integer percentProgress);
    void onAdResumed(String url);
    void onAdPaused(String url);
    void onAdSkipped(String url);
    void onAdTracked(String trackerType, int adWidth, int adHeight, Integer percentProgress);
    void onAdError(JioAdError jioAdError, String errorMessage);
    void onAdInfo(VideoAdInfo videoAdInfo);
    void onAdTimeUpdate(String message, long progress, long duration);
    void onAdStarted();
    void onAdCollapsed();
    void onAdExpand();
    void onAdPrepared(String url);
    void onAdUrlReady(String url);
    void onAdSize(int width, int height, Integer progress);
    void onAdCode(int eventCode, String message);

}
