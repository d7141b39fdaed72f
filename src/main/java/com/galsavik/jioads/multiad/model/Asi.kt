/*
 * Data holder grouping campaigns, a MultiAdConfig, pacing and adOpportunity, with no defaults.
 */
package com.galsavik.jioads.multiad.model

data class Asi(
    var campaigns: HashMap<*, *>?,
    var config: MultiAdConfig?,
    var pacing: String?,
    var adOpportunity: List<*>?
)
