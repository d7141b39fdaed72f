/*
 * Invoking it asks the loader's VMAP listener, when present, to notify player time.
 */
package com.galsavik.jioads.adinterfaces

internal class PlayerTimeNotifier(private val mJioVmapAdsLoader: JioVmapAdsLoader) : () -> Unit {
    override fun invoke() {
        if (mJioVmapAdsLoader.jioVmapListener!=null)
            mJioVmapAdsLoader.jioVmapListener?.notifyPlayerTime()
    }
}
