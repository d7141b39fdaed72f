/*
 * Data holder for a campaign's fcr, e, aci and cart values, all nullable.
 */
package com.galsavik.jioads.multiad.model

data class CampaignConfig(
    var fcr: String? = null,
    var e: String? = null,
    var aci: Int? = null,
    var cart: Int? = null
)
