/*
 * Callback that receives a multi-ad failure as a message string.
 */
package com.galsavik.jioads.multiad;

public interface MultiAdErrorListener {
    void onError(String errorMessage);
}
