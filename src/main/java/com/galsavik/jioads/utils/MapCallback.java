package com.galsavik.jioads.utils;

import java.util.Map;

/**
 * Reports one result as a map of string keys to values (the media cache gives a FileInfo per
 * media type, or null when the fetch failed).
 */
public interface MapCallback {
    void onResult(Map<String, ?> result);
}
