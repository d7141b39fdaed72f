package com.galsavik.jioads.instreamads.vmapParser.model

/** One AdBreak of a VMAP: its type (linear ...), id and ad sources. */
class AdBreak(
    val breakType: String,
    val breakId: String,
    val adSource: ArrayList<AdSource>?
)
