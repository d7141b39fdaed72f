package com.galsavik.jioads.instreamads.vastparser

import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState
import com.galsavik.jioads.instreamads.vastparser.model.VastAd

/** A parsed VAST document to report. */
class AdRequestModel(val adRequestState: AdRequestState?) : VastParseable

/** One parsed VAST ad to report. */
class VastAdModel(val vastAd: VastAd?) : VastParseable

/** A VAST document that could not be parsed (nothing to report). */
class VastErrorModel(val message: String?) : VastParseable
