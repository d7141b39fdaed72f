/*
 * Data holder for one ad; every field defaults to null, except skipExpiry at 0.
 */
package com.galsavik.jioads.multiad.model

data class Ad(
    var id: String? = null,
    val latencyPerAd: Any? = null,
    var ad: String? = null,
    var surl: List<*>? = null,
    var trgtExpression: String? = null,
    var adConfig: AdConfig? = null,
    var skipExpiry: Long = 0L
)
