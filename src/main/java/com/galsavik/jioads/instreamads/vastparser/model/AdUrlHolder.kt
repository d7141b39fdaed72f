package com.galsavik.jioads.instreamads.vastparser.model

/** The ad spot (or URL) an ad request is made for. */
class AdUrlHolder {
    var url: String? = null
}
