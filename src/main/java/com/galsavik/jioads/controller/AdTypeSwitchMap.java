/*
 * Builds, once when the class loads, a table that turns each JioAdView.AD_TYPE ordinal into a case
 * number from 1 to 7, so a switch can branch on fixed numbers. A constant absent at run time
 * leaves its slot at 0.
 */
package com.galsavik.jioads.controller;

import com.galsavik.jioads.adinterfaces.JioAdView;

// Ordinal lookup table used by switches over JioAdView.AD_TYPE
public abstract class AdTypeSwitchMap {
    /**
     * Indexed by ordinal; a slot never assigned stays 0, which matches no case. Example:
     * INTERSTITIAL's slot holds 2, DYNAMIC_DISPLAY's holds 6.
     */
    public static final int[] $SwitchMap$com$jio$jioads$adinterfaces$JioAdView$AD_TYPE;

    static {
        int[] map = new int[JioAdView.AD_TYPE.values().length];
        // Each assignment has its own try, so a NoSuchFieldError for one missing constant skips
        // only that slot and the rest still fill.
        try {
            map[JioAdView.AD_TYPE.INFEED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[JioAdView.AD_TYPE.INTERSTITIAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[JioAdView.AD_TYPE.CUSTOM_NATIVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[JioAdView.AD_TYPE.INSTREAM_VIDEO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[JioAdView.AD_TYPE.CONTENT_STREAM.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[JioAdView.AD_TYPE.DYNAMIC_DISPLAY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[JioAdView.AD_TYPE.INSTREAM_AUDIO.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$jio$jioads$adinterfaces$JioAdView$AD_TYPE = map;
    }
}
