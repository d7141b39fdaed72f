/*
 * Callback that receives either an error message, or a finished request state with its ad id and
 * wrapper URL.
 */
package com.galsavik.jioads.instreamads.vastparser.listener;

import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState;

public interface VastErrorListener {

    void onError(String message);

    void onComplete(AdRequestState state, String adId, String wrapperUrl);
}
