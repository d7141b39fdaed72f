package com.galsavik.jioads.utils;

import com.galsavik.jioads.adinterfaces.JioAds;

/**
 * Maps the ordinal of each media type to the case index used when switching on it.
 */
abstract public class MediaTypeSwitchMap {
    public static final int[] MEDIA_TYPE_CASES;

    static {
        // Sized by values(), so any ordinal is a valid index; types not listed stay 0.
        int[] cases = new int[JioAds.MediaType.values().length];
        // Each store is guarded on its own, so a constant missing at runtime skips only its case.
        try {
            cases[JioAds.MediaType.VIDEO.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[JioAds.MediaType.IMAGE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            cases[JioAds.MediaType.AUDIO.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        MEDIA_TYPE_CASES = cases;
    }
}
