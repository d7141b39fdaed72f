package com.galsavik.jioads.jioreel.listeners

import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.jioreel.data.JioReelAdMetaData

/** The publisher's listener of a server-side-inserted (SSAI) ad stream. */
interface JioReelListener {
    /** The stream URL to play is known. */
    fun onStreamReady(streamUrl: String?)

    fun onAdError(errorMessage: String?, jioAdError: JioAdError?)

    /** Detection is running (true) but has no player to read the position from yet. */
    fun onAdDetection(waitingForPlayer: Boolean)

    fun onAdMediaStart(adMetaData: JioReelAdMetaData?)

    fun onAdChange(adMetaData: JioReelAdMetaData?)

    fun onAdMediaEnd()
}
