package com.galsavik.jioads.common;

import android.content.Context;

import com.galsavik.jioads.network.AdRequestClient;

import java.util.ArrayList;
import java.util.List;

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
    public static void addUrls(List<String> target, String value) {
        if (value == null) return;
        for (String url : value.split(",")) {
            String trimmed = url.trim();
            if (!trimmed.isEmpty()) target.add(trimmed);
        }
    }
}
