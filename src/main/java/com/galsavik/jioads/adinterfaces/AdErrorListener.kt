package com.galsavik.jioads.adinterfaces

import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.controller.ControllerMarker

/**
 * How an ad's controller and container report back to their JioAdView: state changes, the
 * received and prepared steps, and errors (with the CDN log details of where they arose).
 */
interface AdErrorListener : ControllerMarker {
    fun setAdState(adState: JioAdView.AdState)

    fun onAdResponseReceived()

    fun onAdReceived()

    fun onAdPrepared()

    /** The container holds the ad: it is received, then prepared (each state set before its callback). */
    fun onAdDataReady() {
        setAdState(JioAdView.AdState.RECEIVED)
        onAdReceived()
        setAdState(JioAdView.AdState.PREPARED)
        onAdPrepared()
    }

    fun onAdRender()

    fun onAdClicked()

    fun onAdMediaStart()

    fun onAdMediaEnd()

    fun onAdClosed(isOnCloseButtonClicked: Boolean, isOnSkipButtonClicked: Boolean)

    fun onAdError(
        jioAdError: JioAdError,
        isRetry: Boolean,
        priority: CdnLogPriority,
        methodName: String,
        className: String,
        errorDescription: String,
        errorCode: Int?
    )

    fun reportError(
        jioAdError: JioAdError,
        isRetry: Boolean,
        priority: CdnLogPriority,
        methodName: String,
        className: String,
        errorDescription: String,
        errorCode: Int?
    ) = onAdError(jioAdError, isRetry, priority, methodName, className, errorDescription, errorCode)

    fun reportAdError(
        jioAdError: JioAdError,
        isRetry: Boolean,
        priority: CdnLogPriority,
        methodName: String,
        className: String,
        errorDescription: String,
        errorCode: Int?
    ) = onAdError(jioAdError, isRetry, priority, methodName, className, errorDescription, errorCode)
}
