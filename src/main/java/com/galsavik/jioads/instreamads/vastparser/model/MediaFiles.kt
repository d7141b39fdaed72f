/*
 * Describes one media file by its URL plus delivery, bitrate, size, type and scaling attributes,
 * all kept as unparsed strings.
 */
package com.galsavik.jioads.instreamads.vastparser.model

data class MediaFiles(
    var delivery: String? = null,
    var bitrate: String? = null,
    var minbitrate: String? = null,
    var maxbitrate: String? = null,
    var width: String? = null,
    var height: String? = null,
    var type: String? = null,
    var scalable: String? = null,
    var maintainAspectRatio: String? = null,
    var url: String? = null
)
