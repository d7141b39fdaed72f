package com.galsavik.jioads.instreamads.vmapbuilder

/** Hears the VMAP document a JioAdsVMAPBuilder built, or why it could not build one. */
interface JioAdsVMAPListener {
    fun onVmapReady(vmap: String)

    fun onVmapError(error: String?)
}
