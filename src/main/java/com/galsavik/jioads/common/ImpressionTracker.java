package com.galsavik.jioads.common;

import android.content.Context;
import android.text.TextUtils;

import com.galsavik.jioads.network.AdRequestClient;
import com.galsavik.jioads.utils.Constants;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The impression URLs of a shown ad ("im" when it is shown, "vim" once it has been in view long
 * enough) and whether each has been fired; every URL is fired once.
 */
public final class ImpressionTracker {

    public static final class State {
        public boolean impressionFired;
        /** Set by the interstitial's viewable timer. */
        public boolean viewableImpressionFired;
        /** Set by the native ad's viewable timer. */
        public boolean viewableImpressionTracked;
    }

    public final State state = new State();
    public final List<String> impressionUrls = new ArrayList<>();
    public final List<String> viewableImpressionUrls = new ArrayList<>();

    /**
     * Starts over for a new ad: its impression URLs come from "im" and "vim" of the response's
     * JIO_DATA header. Gives that header's JSON for the ad's other settings (null without one).
     */
    public JSONObject readHeaders(Map<String, String> headers) {
        impressionUrls.clear();
        viewableImpressionUrls.clear();
        state.impressionFired = false;
        String value = headers == null ? null
                : headers.get(Constants.ResponseHeaderKeys.JIO_DATA.getResponseHeader().toLowerCase(Locale.ROOT));
        if (TextUtils.isEmpty(value)) return null;
        try {
            JSONObject jioData = new JSONObject(value);
            addUrls(impressionUrls, jioData.optString("im", null));
            addUrls(viewableImpressionUrls, jioData.optString("vim", null));
            return jioData;
        } catch (Exception e) {
            return null;
        }
    }

    public void fireImpression(Context context) {
        if (state.impressionFired) return;
        state.impressionFired = true;
        fire(context, impressionUrls);
    }

    public void fireViewableImpression(Context context) {
        fire(context, viewableImpressionUrls);
        viewableImpressionUrls.clear();
    }

    private static void fire(Context context, List<String> urls) {
        for (String url : urls) {
            if (url != null && !url.isEmpty()) {
                new AdRequestClient(context).sendRequest(0, url, null, null, 10, null, false);
            }
        }
    }

    /** The comma-separated URLs of a header value. */
    private static void addUrls(List<String> target, String value) {
        if (value == null) return;
        for (String url : value.split(",")) {
            String trimmed = url.trim();
            if (!trimmed.isEmpty()) target.add(trimmed);
        }
    }
}
