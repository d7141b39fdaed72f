package com.galsavik.jioads.multiad;

/**
 * Told which ad of which campaign was chosen (the obfuscated twin of MultiAdEventListener, on the
 * obfuscated models).
 */
public interface p_2 {
    void e(com.galsavik.jioads.multiad.model.a_2 ad, com.galsavik.jioads.multiad.model.e_2 campaign, String eacValue);
}
