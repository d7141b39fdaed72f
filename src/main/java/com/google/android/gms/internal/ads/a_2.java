package com.google.android.gms.internal.ads;

import android.os.Handler;

import com.galsavik.jioads.common.AdConfig;
import com.galsavik.jioads.videomodule.VideoPlayer;
import com.galsavik.jse.ui.service.JseForegroundService;
import com.galsavik.jse.util.mediaIntegration.model.CallData;

import java.util.HashSet;
import java.util.List;

import app.call.dispatch.CallEventDispatcher;
import storage.NetworkUtils;

/**
 * App helpers that the shrinker parked under a short name in this package (not a Play services
 * class): log-text building, a list lookup and the hand-off of a call-state change to the call
 * screen's listeners.
 */
public final class a_2 {

    private a_2() {
    }

    /** The text followed by the exception's description. */
    public static String o(String text, Exception e) {
        return NetworkUtils.describeException(e, new StringBuilder(text));
    }

    public static String p(String first, String second) {
        return first + second;
    }

    /** The ad spot's id followed by the message. */
    public static String i(AdConfig adContext, String message) {
        return v(adContext, message).toString();
    }

    /** A builder that holds the ad spot's id and the message, for more to be appended. */
    public static StringBuilder v(AdConfig adContext, String message) {
        return new StringBuilder().append(adContext.getAdSpotId()).append(message);
    }

    /** The player's log tag followed by the message. */
    public static String j(VideoPlayer owner, String message) {
        return owner.logTag() + message;
    }

    public static Object f(List<?> list, int index) {
        return list.get(index);
    }

    /**
     * Posts the call-state change (kind) for callData to the service's main handler; the task
     * tells the listeners registered at this moment.
     */
    public static void z(JseForegroundService service, CallData callData, int kind, Handler handler) {
        handler.post(new CallEventDispatcher(service, kind, callData, new HashSet(service.listeners)));
    }
}
