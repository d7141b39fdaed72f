/*
 * When invoked, builds a mandatory-parameter error and reads its description from the shared
 * reference at that moment. It then marks any attached view FAILED and notifies the Vmap listener.
 */
package com.galsavik.jioads.adinterfaces

import kotlin.jvm.internal.Ref

/**
 * Reports a missing mandatory parameter error to the Vmap listener.
 */
class VmapErrorCallback(
    private val errorDescriptionRef: Ref.ObjectRef<String?>,
    private val vmapLoader: JioVmapAdsLoader
) : Function0<Unit> {
    override fun invoke() {
        val jioAdError = JioAdError.createError(
            JioAdError.JioAdErrorType.ERROR_MANDATORY_PARAM_MISSING
        )
        jioAdError.errorDescription = errorDescriptionRef.element
        vmapLoader.jioAdView?.mAdState = JioAdView.AdState.FAILED
        vmapLoader.vmapListener?.onJioVmapError(jioAdError)
    }
}
