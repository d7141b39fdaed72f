/*
 * Callback reporting an event message together with the ad and campaign it concerns.
 */
package com.galsavik.jioads.multiad;

import com.galsavik.jioads.multiad.model.Ad;
import com.galsavik.jioads.multiad.model.Campaign;

public interface MultiAdEventListener {
    void onAdEvent(
            Ad ad,
            Campaign campaign,
            String eventMessage
    );
}
