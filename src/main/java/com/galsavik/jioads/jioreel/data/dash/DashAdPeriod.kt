package com.galsavik.jioads.jioreel.data.dash

/** A DASH period that carries an ad: its period [id], and the VAST URL of the ad in it. */
class DashAdPeriod(@JvmField val id: String, @JvmField val vastUrl: String?)
