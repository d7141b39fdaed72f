/*
 * Fills, when the class loads, a table mapping each JioAds.Environment ordinal to a case number:
 * PROD 1, STG 2, SIT 3, DEV 4.
 */
package com.galsavik.jioads.controller;

import com.galsavik.jioads.adinterfaces.JioAds;

// Ordinal lookup table used by switches over JioAds.Environment
public abstract class EnvironmentSwitchMap {
    public static final int[] $SwitchMap$com$jio$jioads$adinterfaces$JioAds$Environment;

    static {
        // Sized by values() so every ordinal has a slot; a constant not set below, or missing at
        // run time, keeps 0.
        int[] map = new int[JioAds.Environment.values().length];
        try {
            map[JioAds.Environment.PROD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[JioAds.Environment.STG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[JioAds.Environment.SIT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[JioAds.Environment.DEV.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$jio$jioads$adinterfaces$JioAds$Environment = map;
    }
}
