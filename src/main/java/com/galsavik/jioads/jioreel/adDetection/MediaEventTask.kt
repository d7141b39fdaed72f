/*
 * Delivers one ad-media callback to the shared detector's listener and records the ad's id in
 * mediaAdId. Event types 0 and 1 both call onAdMediaStart, and type 0 also sets mediaStarted. Any
 * other value calls onAdChange. DetectionTask posts type 1 for the first HLS ad and type 2 for
 * later ones, on the main looper.
 */
package com.galsavik.jioads.jioreel.adDetection

import android.util.Log
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.jioreel.data.JioReelAdMetaData

internal class MediaEventTask(
    val adMetaData: JioReelAdMetaData?,
    private val detector: AdDetectionState,
    private val eventType: Int
) : Runnable {

    override fun run() {
        when(eventType){
            0 ->{
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", "SDK onAdMediaStart $adMetaData")
                }
                // mediaAdId is set before the listener runs, so the listener already sees the
                // current id.
                detector.mediaAdId = adMetaData?.adId
                detector.listener.onAdMediaStart(adMetaData)
                // Set only after the listener returns, and only for event type 0.
                detector.mediaStarted = true
            }
            1 ->{
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", "SDK onAdMediaStart $adMetaData")
                }
                detector.mediaAdId = adMetaData?.adId
                detector.listener.onAdMediaStart(adMetaData)
            }
            else->{
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", "SDK onAdChange $adMetaData")
                }
                detector.mediaAdId = adMetaData?.adId
                detector.listener.onAdChange(adMetaData)
            }
        }
    }
}
