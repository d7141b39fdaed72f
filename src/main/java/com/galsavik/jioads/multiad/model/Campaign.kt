/*
 * Data holder for one campaign: its config, weight, ads map, skip expiry and the pgm fields. Each
 * field defaults to null, zero or false.
 */
package com.galsavik.jioads.multiad.model

data class Campaign(
    var id: String? = null,
    var config: CampaignConfig? = null,
    var weight: Int = 0,
    var ads: HashMap<*, *>? = null,
    var skipExpiry: Long = 0L,
    var isPgmAd: Boolean = false,
    var pgmUrl: String? = null,
    var pgmStatusUrl: ArrayList<*>? = null,
    var pgmExpiry: Long = 0L,
    var pgmQuery: String? = null,
    var pgmMethod: Int = 0,
    var campaignType: String? = null
)
