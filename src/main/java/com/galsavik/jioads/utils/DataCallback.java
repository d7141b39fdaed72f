/*
 * Callback with one method that takes a byte array and one that signals an ad is ready.
 */
package com.galsavik.jioads.utils;

public interface DataCallback {
    void onBytesReceived(byte[] data);
    void onAdReady();
}
