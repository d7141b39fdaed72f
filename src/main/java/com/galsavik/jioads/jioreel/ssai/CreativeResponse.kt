package com.galsavik.jioads.jioreel.ssai

/** A creative of an SSAI ad (its ad id) and its tracking URLs by event ("creativeView", "click"...). */
class CreativeResponse(val adId: String?, val trackingEvents: Map<String, List<String>>)
