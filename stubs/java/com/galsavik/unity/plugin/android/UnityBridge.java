/*
 * Stand-in for the Unity host's bridge to the ad SDK (com.galsavik.unity.plugin.android), which is
 * loaded by a Unity game and not part of this app. Only what the app's task runner reads
 * (app.task2.TaskRunnable kind 24): the bridge's rewarded ad view, which that task loads.
 */
package com.galsavik.unity.plugin.android;

import com.galsavik.jioads.adinterfaces.JioAdView;

public class UnityBridge {
    public JioAdView d;
}
