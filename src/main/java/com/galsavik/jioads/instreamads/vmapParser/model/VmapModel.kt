package com.galsavik.jioads.instreamads.vmapParser.model

/** A parsed VMAP document: its version and its ad breaks by time offset ("start", "00:10:00.000", "end"). */
class VmapModel(
    val version: String,
    val adBreaks: MutableMap<String, AdBreak>
)
