/*
 * Describes a linear creative by its skip offset, duration, media files, tracking events, click
 * data and AdMetaData parameters, all nullable.
 */
package com.galsavik.jioads.instreamads.vastparser.model

import com.galsavik.jioads.adinterfaces.AdMetaData

data class Linear(
    var skipoffset: String? = null,
    var mediaFiles: MutableList<MediaFiles>? = null,
    var trackingEvents: MutableList<TrackingEvent>? = null,
    var duration: String? = null,
    var videoClick: VideoClick? = null,
    var adParams : AdMetaData.AdParams? = null
)
