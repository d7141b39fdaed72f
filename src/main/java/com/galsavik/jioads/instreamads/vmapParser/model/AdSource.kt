package com.galsavik.jioads.instreamads.vmapParser.model

/** One AdSource of a VMAP ad break: where its VAST document is (AdTagURI). */
class AdSource(
    val adSourceId: String,
    val vastUrl: String,
    val allowMultipleAds: Boolean,
    val followRedirects: Boolean
)
