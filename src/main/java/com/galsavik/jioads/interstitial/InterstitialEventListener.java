/*
 * Callback for interstitial clicks with a URL, closing, errors and coded events.
 */
package com.galsavik.jioads.interstitial;

public interface InterstitialEventListener {
    void onAdClicked(String url);

    void onClose();

    void onError(String error);

    void onEvent(int eventCode, String eventMessage, String eventSource);
}
