/*
 * Callback for wrapper resolution: success delivers the request state, the resolved VAST ad and
 * wrapper info; failure delivers only the state.
 */
package com.galsavik.jioads.instreamads.wrapper;

import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState;
import com.galsavik.jioads.instreamads.vastparser.model.VastAd;

public interface WrapperResponseListener {

    void onWrapperResolved(AdRequestState state, VastAd vastAd, WrapperErrorType wrapperInfo);

    void onWrapperError(AdRequestState state);
}
