/*
 * Forwards metadata, which may be null, to the owner's callbacks. Mode 0 reports the start of ad
 * media, and any other mode reports an ad change.
 */
package com.galsavik.jioads.jioreel.adDetection

import com.galsavik.jioads.jioreel.data.JioReelAdMetaData

class AdMetaDataTask (
    private val owner:AdDetector,
    private val metaData: JioReelAdMetaData?,
    private val mode:Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                owner.callbacks.onAdMediaStart(metaData)
            }

            else -> {
                owner.callbacks.onAdChange(metaData)
            }
        }
    }
}
