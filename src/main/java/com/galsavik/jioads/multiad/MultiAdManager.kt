package com.galsavik.jioads.multiad

import android.content.Context
import android.util.Log
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.adinterfaces.LoggingNetworkListener
import com.galsavik.jioads.common.AdConfig
import com.galsavik.jioads.multiad.model.Asi
import com.galsavik.jioads.multiad.model.Campaign
import com.galsavik.jioads.network.AdRequestClient
import com.galsavik.jioads.network.NetworkTaskListener
import com.galsavik.jioads.util.FiboRetryTimer
import com.galsavik.jioads.utils.Constants
import org.json.JSONObject

/**
 * The SDK's process-wide ad state: the master config of each app (fetched from the ad server,
 * kept in "master_config_pref" until it expires, retried on the Fibonacci timer when the fetch
 * fails), the request throttle per ad spot, the server's block of an ad spot, and the hybrid
 * multi-ad bookkeeping. An instance selects the campaigns of a multi-ad response that fit the
 * location targeting.
 */
class MultiAdManager(@JvmField val adConfig: AdConfig?) {

    /** The kind of selection in progress ("prm" promotional, "pgm" programmatic). */
    @JvmField
    var adSelectionType: String? = null

    /** Ids of the campaigns and ads that the targeting check qualified. */
    @JvmField
    var campaignIds: ArrayList<String>? = ArrayList()

    @JvmField
    var adIds: ArrayList<String>? = ArrayList()

    /** The qualified ads of the campaign, per campaign id. */
    val selectedAds = HashMap<String, ArrayList<String>>()

    /**
     * Keeps the campaign's ads that the targeting qualified (adIds) when its id is among
     * campaignIds, and records them in qualified.
     */
    fun handleCampaign(
        campaign: Campaign,
        selectionType: String,
        adIds: ArrayList<String>,
        campaignIds: ArrayList<String>,
        qualified: HashMap<String, ArrayList<String>>
    ) {
        adSelectionType = selectionType
        val campaignId = campaign.id ?: return
        if (!campaignIds.contains(campaignId)) return
        val ads = ArrayList<String>()
        campaign.ads?.keys?.forEach { key -> if (key != null && adIds.contains(key.toString())) ads.add(key.toString()) }
        qualified[campaignId] = ads
        selectedAds[campaignId] = ads
    }

    /** The same selection when the targeting answered directly (no location lookup). */
    fun selectCampaignAds(
        campaign: Campaign,
        qualified: HashMap<String, ArrayList<String>>,
        adIds: ArrayList<String>,
        campaignIds: ArrayList<String>,
        selectionType: String?,
        defaultType: String
    ) {
        handleCampaign(campaign, selectionType ?: defaultType, adIds, campaignIds, qualified)
    }

    companion object {
        private const val MASTER_PREF = "master_config_pref"
        private const val BLOCK_PREF = "ad_seq_and_blk_pref"
        private const val DEFAULT_CONFIG_MINUTES = 24 * 60L

        /** Requests made per ad spot, for the throttle. */
        @JvmField
        var throttleMap: HashMap<String?, Int?>? = null

        /** Parsed master configs, "master_config_<package>" to its JSONObject. */
        @JvmField
        var masterConfigMap: HashMap<String, Any?>? = HashMap()

        @JvmField
        var multiAdMap: HashMap<String, Any?>? = null

        /** Per package, the listeners waiting for its master config. */
        @JvmField
        var packageMap: HashMap<String, ArrayList<Any?>>? = null

        /** Packages whose master config is being fetched. */
        @JvmField
        var pendingRequests: HashMap<String?, Boolean>? = null

        /** Per package, the retry timer of a failed master-config fetch. */
        @JvmField
        var fiboTimers: HashMap<String, Any?>? = null

        /**
         * Fetches the package's master config and hands the result to every listener that waits
         * for it. A fetch already running only gains the listener. A failed fetch is tried again
         * on the package's Fibonacci timer (1, 1, 2, 3, 5 ... minutes).
         */
        @JvmStatic
        @JvmOverloads
        fun fetchMasterConfig(
            context: Context,
            packageName: String?,
            isRetry: Boolean = false,
            notifyListeners: Boolean = true,
            listener: NetworkTaskListener? = null
        ) {
            val pkg = packageName ?: return
            addWaiting(pkg, LoggingNetworkListener(LoggingNetworkListener.KIND_MASTER))
            if (listener != null) addWaiting(pkg, listener)
            val pending = pendingRequests ?: HashMap<String?, Boolean>().also { pendingRequests = it }
            if (pending[pkg] == true) return
            pending[pkg] = true
            log("$pkg: fetching master config" + if (isRetry) " (retry)" else "")
            val appContext = context.applicationContext ?: context
            val url = Constants.serverUrl() + "/mastercfg"
            AdRequestClient(appContext).sendRequest(0, url, "pkg=$pkg", null, 10, object : NetworkTaskListener {
                override fun onSuccess(response: String?, headers: Map<String, String>?) {
                    pendingRequests?.remove(pkg)
                    val root = try {
                        JSONObject(response ?: "")
                    } catch (e: Exception) {
                        null
                    }
                    if (root == null) {
                        onError(200, "master config is not JSON", headers)
                        return
                    }
                    storeMasterConfig(appContext, pkg, root)
                    endFiboTimer(pkg)
                    if (notifyListeners) notifyWaiting(pkg) { it.onSuccess(response, headers) }
                }

                override fun onError(responseCode: Int, error: Any?, headers: Map<String, String>?) {
                    pendingRequests?.remove(pkg)
                    log("$pkg: master config fetch failed: $responseCode $error")
                    scheduleRetry(appContext, pkg)
                    if (notifyListeners) notifyWaiting(pkg) { it.onError(responseCode, error, headers) }
                }
            }, false)
        }

        private fun addWaiting(pkg: String, listener: NetworkTaskListener) {
            val map = packageMap ?: HashMap<String, ArrayList<Any?>>().also { packageMap = it }
            val waiting = map.getOrPut(pkg) { ArrayList() }
            if (waiting.none { it === listener || (it is LoggingNetworkListener && listener is LoggingNetworkListener) }) {
                waiting.add(listener)
            }
        }

        private fun storeMasterConfig(context: Context, pkg: String, root: JSONObject) {
            val key = "master_config_$pkg"
            (masterConfigMap ?: HashMap<String, Any?>().also { masterConfigMap = it })[key] = root
            val config = root.optJSONObject("config")
            val minutes = config?.optLong("exp", DEFAULT_CONFIG_MINUTES)?.takeIf { it > 0 } ?: DEFAULT_CONFIG_MINUTES
            context.getSharedPreferences(MASTER_PREF, Context.MODE_PRIVATE).edit()
                .putString(key, root.toString())
                .putLong("master_config_expiry_$pkg", System.currentTimeMillis() + minutes * 60_000L)
                .putString("config_level_te_$pkg", config?.optString("te", "") ?: "")
                .apply()
        }

        private fun notifyWaiting(pkg: String, report: (NetworkTaskListener) -> Unit) {
            val waiting = packageMap?.remove(pkg) ?: return
            for (listener in waiting) {
                if (listener is NetworkTaskListener) report(listener)
            }
        }

        private fun scheduleRetry(context: Context, pkg: String) {
            val timers = fiboTimers ?: HashMap<String, Any?>().also { fiboTimers = it }
            val timer = timers[pkg] as FiboRetryTimer? ?: FiboRetryTimer().also { timers[pkg] = it }
            timer.scheduleNext { fetchMasterConfig(context, pkg, true) }
        }

        /** Stops the package's retry timer (its master config arrived or an ad was prepared). */
        @JvmStatic
        fun endFiboTimer(pkg: String?) {
            val timer = fiboTimers?.remove(pkg ?: return) as FiboRetryTimer? ?: return
            timer.running = false
            timer.timer?.cancel()
        }

        /** Milliseconds the server's block of the ad spot still runs, or -1 when it is not blocked. */
        @JvmStatic
        fun getConfigExpiry(context: Context, adspotId: String?): Long {
            val until = context.getSharedPreferences(BLOCK_PREF, Context.MODE_PRIVATE)
                .getLong("adspotBlock_$adspotId", -1L)
            val remaining = until - System.currentTimeMillis()
            return if (until > 0 && remaining > 0) remaining else -1L
        }

        /** The server blocked the ad spot for the given minutes (the "blk" header). */
        @JvmStatic
        fun blockAdspot(context: Context, minutes: Int, adspotId: String?) {
            val editor = context.getSharedPreferences(BLOCK_PREF, Context.MODE_PRIVATE).edit()
            if (minutes > 0) {
                editor.putLong("adspotBlock_$adspotId", System.currentTimeMillis() + minutes * 60_000L)
            } else {
                editor.remove("adspotBlock_$adspotId")
            }
            editor.apply()
        }

        /**
         * The request type and method for the ad spot's index-th request: with a throttle "at" of
         * n in the spot's multi-ad config, only every n-th request goes to the server and the
         * others are served from the backup ads ("BACKUP_AD"). Requests are POSTed (method 1).
         */
        @JvmStatic
        fun resolveThrottle(adspotId: String?, index: Int, multiAd: Asi?): Pair<String?, Int>? {
            val every = multiAd?.config?.at ?: return Pair("", 1)
            if (every <= 1) return Pair("", 1)
            log("$adspotId: throttle every $every, request $index")
            return if (index % every == 0) Pair("", 1) else Pair("BACKUP_AD", 1)
        }

        /** Starts the expiry record of the hybrid multi-ad response kept under tmsKey. */
        @JvmStatic
        fun storeMultiAd(context: Context, tmsKey: String, expiryMinutes: Int, totalAds: Int, expiredAds: Int) {
            val record = JSONObject()
                .put("tms", System.currentTimeMillis() + expiryMinutes * 60_000L)
                .put("totalAds", totalAds)
                .put("expiredAds", expiredAds)
            context.getSharedPreferences("multiad_pref", Context.MODE_PRIVATE).edit()
                .putString(tmsKey, record.toString()).apply()
        }

        /** Drops everything kept for the process (JioAds.release()). */
        @JvmStatic
        fun release() {
            fiboTimers?.keys?.toList()?.forEach { endFiboTimer(it) }
            throttleMap = null
            masterConfigMap = HashMap()
            multiAdMap = null
            packageMap = null
            pendingRequests = null
            MultiAdQueue.currentAdspotId = null
            MultiAdQueue.pendingListeners = null
            MultiAdQueue.requestedAdspotIds = null
        }

        private fun log(message: String) {
            if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc", message)
        }
    }
}
