/*
 * Callback handed a campaign once its ad data is available.
 */
package com.galsavik.jioads.multiad;

import com.galsavik.jioads.multiad.model.Campaign;

public interface MultiAdListener {
    void onAdData(Campaign campaignWithRenditions);
}
