package com.galsavik.jioads.instreamads.vastparser.model

/** The ViewableImpression URLs of an ad: viewable, not viewable, undetermined. */
data class ViewableImpression(
    var id: String? = null,
    var viewable: MutableList<String>? = null,
    var notViewable: MutableList<String>? = null,
    var viewUndetermined: MutableList<String>? = null
)
