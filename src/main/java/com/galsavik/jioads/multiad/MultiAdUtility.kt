package com.galsavik.jioads.multiad

import android.util.Log
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.common.AdResponse
import com.galsavik.jioads.multiad.model.Ad
import com.galsavik.jioads.multiad.model.Campaign
import kotlin.random.Random

/**
 * Picks the ad a multi-ad spot shows from the campaigns of its response: campaigns are drawn by
 * their weight, and an ad of the drawn campaign that is not used up is chosen. The choice goes to
 * the listener (onAdLoaded), and an empty inventory to onError.
 */
class MultiAdUtility(
    private val adIdWithLanguage: String?,
    private val adConfig: AdConfig,
    private val teValue: String?,
    private val isNwhitEnabled: Boolean,
    private val packageName: String?,
    private val isHybrid: Boolean,
    private val listener: Any?
) {
    /** The campaign selector of this spot; its utility is this object. */
    @JvmField
    val adSelector = Selector(this)

    @JvmField
    var isInitialized = true

    /** Per selected ad id, its campaign id and that campaign's weight. */
    @JvmField
    val scheduleAdMap = HashMap<String, HashMap<String, Int>>()

    /** Ads and campaigns already selected, by "<adspot>" or "<adspot>_<index>". */
    @JvmField
    val adspotMap = HashMap<String, Any?>()

    @JvmField
    val campaignMap = HashMap<String, Any?>()

    /** How many ads a pod takes at most, and how many of the response's ads have expired. */
    @JvmField
    var adCountLimit = 1

    @JvmField
    var expiredAdsCount = 0

    class Selector(@JvmField val utility: MultiAdUtility)

    /** Selects from the response's own campaigns. */
    fun selectMultiAd(adResponse: AdResponse, duration: Long, podCount: Int, excluded: List<String>?, isClosed: Boolean) {
        select(listOfNotNull(adResponse.asi?.campaigns), podCount, excluded)
    }

    /** Selects from the response's campaigns and then from its fallback (backup) campaigns. */
    fun selectAdWithFallback(adResponse: AdResponse, duration: Long, podCount: Int, excluded: List<String>?, isClosed: Boolean) {
        select(listOfNotNull(adResponse.asi?.campaigns, adResponse.fallbackAsi?.campaigns), podCount, excluded)
    }

    private fun select(sources: List<HashMap<*, *>>, podCount: Int, excluded: List<String>?) {
        adCountLimit = if (podCount > 0) podCount else 1
        val spot = adConfig.getAdSpotId()
        for (campaignsByType in sources) {
            val campaigns = ArrayList<Campaign>()
            for (group in campaignsByType.values) {
                (group as? Map<*, *>)?.values?.forEach { if (it is Campaign) campaigns.add(it) }
            }
            val now = System.currentTimeMillis()
            val usable = campaigns.filter { campaign ->
                campaign.isPgmAd || campaign.ads?.values?.any { ad -> ad is Ad && usable(ad, now, excluded) } == true
            }
            val campaign = drawByWeight(usable) ?: continue
            if (campaign.isPgmAd) {
                log("$spot: programmatic campaign selected")
                campaignMap[spot] = campaign
                (listener as? MultiAdResponseListener)?.onAdLoaded(null, campaign, "0", ArrayList<Ad>(), false)
                return
            }
            val ads = campaign.ads!!.values.filterIsInstance<Ad>().filter { usable(it, now, excluded) }
            val ad = ads.first()
            scheduleAdMap[ad.id ?: ""] = hashMapOf((campaign.id ?: "") to campaign.weight)
            adspotMap[spot] = ad
            campaignMap[spot] = campaign
            log("$spot: selected ad ${ad.id} of campaign ${campaign.id}")
            (listener as? MultiAdResponseListener)?.onAdLoaded(ad, campaign, ads.size.toString(), ArrayList(ads), false)
            return
        }
        (listener as? MultiAdErrorListener)?.onError("No ad in inventory")
    }

    private fun usable(ad: Ad, now: Long, excluded: List<String>?): Boolean {
        if (excluded != null && ad.id in excluded) return false
        if (ad.skipExpiry > 0 && ad.skipExpiry < now) {
            expiredAdsCount++
            return false
        }
        return !ad.ad.isNullOrEmpty()
    }

    private fun drawByWeight(campaigns: List<Campaign>): Campaign? {
        if (campaigns.isEmpty()) return null
        val total = campaigns.sumOf { maxOf(it.weight, 0) }
        if (total <= 0) return campaigns.first()
        var draw = Random.nextInt(total)
        for (campaign in campaigns) {
            draw -= maxOf(campaign.weight, 0)
            if (draw < 0) return campaign
        }
        return campaigns.last()
    }

    private fun log(message: String) {
        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc", message)
    }
}
