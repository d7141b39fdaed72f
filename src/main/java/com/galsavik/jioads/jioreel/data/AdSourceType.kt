package com.galsavik.jioads.jioreel.data

/** Where a stream's ad metadata comes from: the VAST URL given up front, or the stream session. */
enum class AdSourceType { VAST_URL, SESSION_URL }
