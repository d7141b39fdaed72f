package com.galsavik.jioads.controller

import com.galsavik.jioads.adinterfaces.AdErrorListener
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import com.galsavik.jioads.multiad.MultiAdErrorListener
import com.galsavik.jioads.multiad.MultiAdResponseListener
import com.galsavik.jioads.multiad.model.Ad
import com.galsavik.jioads.multiad.model.Campaign
import com.galsavik.jioads.utils.Constants
import org.json.JSONObject
import java.util.Locale

/**
 * Gets the ad that the multi-ad selection chose. A programmatic campaign prepares the placeholder
 * (the ad itself is requested when it is shown); any other ad goes to the ad container with the
 * headers its ad, campaign and spot configs call for. No ad fails the ad view with no-fill.
 */
class MultiAdSelectionListener(private val controller: AdViewController) :
    MultiAdResponseListener, MultiAdErrorListener {

    override fun onAdLoaded(ad: Ad?, campaign: Campaign?, totalAdLocal: String?, adArrayList: ArrayList<*>?, isCached: Boolean) {
        controller.adContext.setPgmCampaignAvailable(campaign?.isPgmAd == true)
        if (campaign?.isPgmAd == true) {
            controller.onPgmPrepared()
            return
        }
        if (ad == null) {
            onError("No ad selected")
            return
        }
        val jioData = JSONObject()
        controller.addAdRequestParams(ad.adConfig, campaign?.config, controller.adResponse2?.asi?.config, jioData)
        val headers = HashMap<String, String>()
        headers[Constants.ResponseHeaderKeys.JIO_DATA.responseHeader.lowercase(Locale.ROOT)] = jioData.toString()
        jioData.optString(Constants.HeaderKeys.Content_Type.key.lowercase(Locale.ROOT)).takeIf { it.isNotEmpty() }?.let {
            headers[Constants.ResponseHeaderKeys.Content_Type.responseHeader.lowercase(Locale.ROOT)] = it
        }
        controller.responseBody = ad.ad
        controller.responseHeaders = headers
        controller.applyResponseConfig()
        controller.updateAdWeightage(ad.id)
        (controller.errorReporter as AdErrorListener).onAdResponseReceived()
        controller.adContainer3?.onAdDataUpdate(ad.ad, headers)
    }

    override fun onError(errorMessage: String) {
        val jioAdError = JioAdError.create(JioAdError.JioAdErrorType.ERROR_NOFILL)
        jioAdError.errorDescription = errorMessage
        (controller.errorReporter as AdErrorListener).onAdError(
            jioAdError, false, CdnLogPriority.LOW, "selectAd", "JioAdViewController", errorMessage, null
        )
    }
}
