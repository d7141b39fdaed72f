package com.galsavik.jioads.adinterfaces

import com.galsavik.jioads.instreamads.vastparser.model.ClickTracking

/** Gets the click trackers of a companion ad once they are known (or could not be had). */
interface TrackingListener {
    fun onTrackingReady(trackingList: List<ClickTracking>?)

    fun onTrackingFailed(trackingList: List<ClickTracking>?)
}
