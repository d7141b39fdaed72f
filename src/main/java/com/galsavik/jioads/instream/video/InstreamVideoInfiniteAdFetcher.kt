package com.galsavik.jioads.instream.video

import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.controller.AdController
import com.galsavik.jioads.multiad.model.Ad
import com.galsavik.jioads.multiad.model.Campaign

/**
 * Gets the next ads of an instream video pod that has no fixed length (INFINITE_AD_DURATION_WITH_LOOP):
 * a new request of the ad spot, or the ad the multi-ad selection picked (its VAST URL is fetched,
 * its VAST markup used as is). Answers go to the video through InstreamRefFunction 0 and
 * InfiniteAdPodErrorFunction.
 */
class InstreamVideoInfiniteAdFetcher(val video: InstreamVideo) {
    val adSpotId: String? get() = video.adConfig.getAdSpotId()

    fun fetchNext() {
        (video.adController as? AdController)?.adViewController?.requestAd2()
    }

    fun processSelectedAd(ad: Ad?, campaign: Campaign?, adSpotId: String?, isFallback: Boolean) {
        val markup = ad?.ad
        when {
            markup.isNullOrBlank() -> InfiniteAdPodErrorFunction(video).invoke(
                JioAdError.create(JioAdError.JioAdErrorType.ERROR_NOFILL), false, CdnLogPriority.LOW,
                "processSelectedAd", "InstreamVideoInfiniteAdFetcher", "no ad selected for $adSpotId"
            )
            markup.startsWith("http://") || markup.startsWith("https://") ->
                RequestWithHeadersLambda(video, 0).invoke(markup.trim(), "GET")
            else -> InstreamRefFunction(video, 0).invoke(HashMap<String, String>(), markup)
        }
    }
}
