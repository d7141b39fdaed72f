package com.galsavik.jioads.jioreel.data

import com.galsavik.jioads.adinterfaces.AdMetaData

/** What the publisher's JioReelListener hears of a detected ad. */
data class JioReelAdMetaData(
    val adId: String?,
    val adUrl: String? = null,
    val duration: Long = 0L,
    val adTitle: String? = null,
    val isClickable: Boolean = false,
    val jioReelAdParameter: AdMetaData.AdParams? = null,
    val adIndex: Int = 1
)
