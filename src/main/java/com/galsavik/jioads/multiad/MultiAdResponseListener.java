/*
 * Callback for a loaded ad. It passes the ad, its campaign, a totalAdLocal string, the raw ad list
 * and whether the ad came from cache.
 */
package com.galsavik.jioads.multiad;

import java.util.ArrayList;

import com.galsavik.jioads.multiad.model.Ad;
import com.galsavik.jioads.multiad.model.Campaign;

public interface MultiAdResponseListener {

    void onAdLoaded(
            Ad ad,
            Campaign campaign,
            String totalAdLocal,
            ArrayList adArrayList,
            boolean isCached
    );
}
