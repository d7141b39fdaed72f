package com.galsavik.jioads.jioreel.data

/** The stream's manifest format, as ad states report it. */
enum class StreamFormat { HLS, DASH }
