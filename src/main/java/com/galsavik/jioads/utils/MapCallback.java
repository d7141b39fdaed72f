package com.galsavik.jioads.utils;

import java.util.Map;

/**
 * Reports one result as a map of string keys to string values.
 */
public interface MapCallback {
    void onResult(Map<String, String> result);
}
