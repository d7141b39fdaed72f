/*
 * Callback signalled when a native ad is ready and when bytes arrive.
 */
package com.galsavik.jioads.native_;

public interface NativeAdListener {
    void onAdReady();
    void onBytesReceived(byte[] bytes);
}
