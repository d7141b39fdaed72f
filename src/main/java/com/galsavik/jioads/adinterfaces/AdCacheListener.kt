package com.galsavik.jioads.adinterfaces

import com.galsavik.jioads.instreamads.vmapbuilder.VmapResponseListeners

/**
 * Gets the response of a VMAP ad view's cacheAd() request once the controller has processed its
 * headers: the ad view hands it on to its ad container (or its VMAP handling).
 */
interface AdCacheListener : VmapResponseListeners
