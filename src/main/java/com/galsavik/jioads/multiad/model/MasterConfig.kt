/*
 * Data holder pairing an adspots map with AdLoadDetails; both default to null.
 */
package com.galsavik.jioads.multiad.model

import config.AdLoadDetails

data class MasterConfig(
    var adspots: java.util.HashMap<*, *>? = null,
    var appConfig: AdLoadDetails? = null
)
