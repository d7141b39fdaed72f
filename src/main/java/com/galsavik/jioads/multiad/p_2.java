package com.galsavik.jioads.multiad;

import com.galsavik.jioads.multiad.model.Ad;
import com.galsavik.jioads.multiad.model.Campaign;

/**
 * Told which ad of which campaign was chosen (the obfuscated twin of MultiAdEventListener).
 */
public interface p_2 {
    void e(Ad ad, Campaign campaign, String eacValue);
}
