/*
 * Bundles a creative's optional Linear part, its companions and its ids; copy() keeps sharing the
 * same mutable lists.
 */
package com.galsavik.jioads.instreamads.vastparser.model

data class Creative(
    var sequence: String? = null,
    var id: String? = null,
    var linear: Linear? = null,
    var companionAds: MutableList<Companion>? = null,
    var universalAdId: String? = null,
    var universalIdName: String? = null
)
