/*
 * Serves several unrelated roles from one class: it fires call-to-action click trackers for
 * server-side-inserted ads, acts as a logger factory that caches substitute SLF4J loggers, tracks
 * Glide requests with a pause state, and listens for DNS-SD query answers that it pushes into an
 * RxJava emitter. Each role reads the same three untyped fields and casts them to its own shape. A
 * method works only on an instance whose `primary` and `secondary` hold what that method casts to;
 * any other instance throws ClassCastException. The `type` value picks the layout for the
 * one-argument constructor and the format of `toString`.
 */
package app.tracker

import android.content.Context
import android.util.Log

import com.github.druk.dnssd.DNSSD
import com.github.druk.dnssd.DNSSDService
import com.github.druk.dnssd.QueryListener
import com.galsavik.jioads.adinterfaces.AdMetaData
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.instreamads.vastparser.model.CtaUrl
import com.galsavik.jioads.jioreel.data.JioReelAdMetaData

import java.net.InetAddress
import java.net.UnknownHostException
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.WeakHashMap
import java.util.concurrent.LinkedBlockingQueue

import app.discovery.ServiceInfo
import app.discovery.AddressResult

import io.reactivex.FlowableEmitter
import com.bumptech.glide.util.Util
import org.slf4j.Logger
import org.slf4j.event.SubstituteLoggingEvent
import org.slf4j.helpers.SubstituteLogger
import app.ads3.MultiRoleHolder
import com.galsavik.jioads.jioreel.ssai.SsaiController
import com.galsavik.jioads.jioreel.vast.VastEventListener
import com.galsavik.jioads.network.NetworkSuccess
import com.galsavik.jioads.util.AdRequestParams
import com.galsavik.jioads.util.AdUtils
import storage.NetworkUtils
import com.bumptech.glide.request.Request

import org.slf4j.ILoggerFactory

class TrackerHandler : com.galsavik.jioads.jioreel.ssai.a_2, QueryListener, ILoggerFactory {

    /**
     * Takes the controller from `primary` and the ad metadata from `secondary`, and uses `flag` to
     * choose primary or secondary CTA trackers. It then builds and fires one tracking request for
     * each non-empty URL. For example, with `flag` true and two stored trackers for the ad id, two
     * requests go out.
     */
    override fun a() {
        val ssaiController = this.primary as SsaiController
        val playableObject: JioReelAdMetaData? =
            this.secondary as JioReelAdMetaData?
        val primaryCta: Boolean = this.flag
        val adId: String? = playableObject?.adId
        // Falls back to 1 only when no metadata object is present.
        val adIndex: Int = playableObject?.adIndex ?: 1
        val arrayList: ArrayList<String?> = ArrayList<String?>()
        if (primaryCta) {
            val vast: VastEventListener = ssaiController.vastEventListener!!
            val arrayList2 = ArrayList<String?>()
            val hashMap: Map<*, *> = vast.clickTrackers
            // A failed lookup or cast is logged unless logging is off, and leaves `arrayList2`
            // empty so the fallback below still runs.
            try {
                if (hashMap.size > 0 && hashMap[adId] != null) {
                    val list = hashMap[adId]
                    arrayList2.addAll(list!! as Collection<String?>)
                }
            } catch (e: Exception) {
                val message: String = AdUtils.stackTraceOf(e)
                if (JioAds.getInstance()
                        .`getLogLevel$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease`() != JioAds.LogLevel.NONE
                ) {
                    Log.e("merc", message)
                }
            }
            // Fall back to the ad's own CTA click trackers when none are stored for the ad
            if (arrayList2.isEmpty() && playableObject != null) {
                val jioReelAdParameter: AdMetaData.AdParams? = playableObject.jioReelAdParameter
                if (jioReelAdParameter != null) {
                    val ctaUrl: CtaUrl? = jioReelAdParameter.ctaUrl
                    if (ctaUrl != null) {
                        val clickTrackers: List<String>? = ctaUrl.clickTrackers
                        if (clickTrackers != null) {
                            arrayList2.addAll(clickTrackers)
                        }
                    }
                }
            }
            arrayList.addAll(arrayList2)
        } else {
            // Adds a single entry that may be null; the loop below skips it in that case.
            arrayList.add(playableObject?.jioReelAdParameter?.secondaryCtaUrlTracker)
        }
        if (!arrayList.isEmpty()) {
            val it: Iterator<String?> = arrayList.iterator()
            while (it.hasNext()) {
                val next: String? = it.next()
                // Null or empty URLs are skipped, so no request is built for them.
                if (next != null && next.length != 0) {
                    val adRequestParams = AdRequestParams()
                    val context: Context = ssaiController.context
                    adRequestParams.context = context
                    adRequestParams.trackingUrl = next
                    adRequestParams.trackingKey = ssaiController.getDomainKey(adId)
                    // Any failure reading the stored advertising id yields null instead of
                    // aborting the tracker.
                    adRequestParams.advertisingId = try {
                        NetworkUtils.readPreference(context, "common_prefs", 0, "", "advid") as String?
                    } catch (unused: Exception) {
                        null
                    }
                    adRequestParams.connectionType = AdUtils.getConnectionType(context)
                    adRequestParams.version = ssaiController.sdkVersion
                    adRequestParams.isTestMode = java.lang.Boolean.FALSE
                    adRequestParams.adIndex = adIndex
                    adRequestParams.packageName = context.getPackageName()
                    adRequestParams.mediaType = "video"
                    val trackingUrl: String? = AdUtils.buildUrl(adRequestParams)
                    // Fire-and-forget: the callback only logs success or failure, and nothing is
                    // retried.
                    MultiRoleHolder(12).submitNetworkRequest(trackingUrl, 8) { result ->
                        val message = (if (result is NetworkSuccess) "cta tracker fired " else "cta tracker failed ") + trackingUrl
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) Log.d("merc", message)
                    }
                }
            }
        }
    }

    /**
     * The lock makes the check-then-put atomic, so concurrent callers asking for the same name get
     * the same logger. Every new logger shares the one event queue in `secondary` and the current
     * `flag`.
     */
    @Synchronized
    override fun getLogger(name: String?): Logger {
        val loggers = this.primary as MutableMap<String?, SubstituteLogger?>
        var request: SubstituteLogger? = loggers.get(name)
        if (request == null) {
            request = SubstituteLogger(name, this.secondary as LinkedBlockingQueue<SubstituteLoggingEvent>, this.flag)
            loggers.put(name, request)
        }
        return request
    }

    /**
     * Expects the type-3 layout, and drops every cached logger and every queued event.
     */
    fun clearAll() {
        (this.primary as MutableMap<*, *>).clear()
        (this.secondary as LinkedBlockingQueue<*>).clear()
    }

    /**
     * Returns true if the request was in the tracked set or in the pending list, and clears it
     * only in that case. A null request counts as removed with no action. Example: a request held
     * only in the pending list gives `contains` false and a list removal of true, so it is cleared
     * and true is returned.
     */
    fun removeRequest(request: Request?): Boolean {
        var removed: Boolean = true
        if (request == null) {
            return true
        }
        val contains: Boolean = (this.primary as MutableSet<Request>).remove(request)
        if (!(this.secondary as MutableList<Request>).remove(request) && !contains) {
            removed = false
        }
        if (removed) {
            request.clear()
        }
        return removed
    }

    /**
     * Iterates over a snapshot, so `begin()` or changes to the set cannot disturb the loop. Each
     * incomplete request is cleared, then restarted at once when not paused or parked in the
     * pending list when paused.
     */
    fun restartRequests() {
        val iterator: Iterator<*> = Util.getSnapshot(
            this.primary as MutableSet<Request>
        ).iterator()
        while (iterator.hasNext()) {
            val request = iterator.next() as Request
            if (!request.isComplete()) {
                // A request already cleared is left alone, so it is not restarted.
                val cleared: Boolean = request.isCleared()
                if (!cleared) {
                    request.clear()
                    if (!this.flag) {
                        request.begin()
                    } else {
                        (this.secondary as MutableList<Request>).add(request)
                    }
                }
            }
        }
    }

    /**
     * Unpauses, then begins every request that is neither complete nor running. The pending list
     * is emptied afterwards because its entries have just been started.
     */
    fun resumeRequests() {
        this.flag = false
        val iterator: Iterator<*> = Util.getSnapshot(
            this.primary as MutableSet<Request>
        ).iterator()
        while (iterator.hasNext()) {
            val request = iterator.next() as Request
            if (!request.isComplete() && !request.isRunning()) {
                request.begin()
            }
        }
        (this.secondary as MutableList<Request>).clear()
    }

    /**
     * Always tracks the request. It starts the request now unless paused; when paused it clears it
     * and holds it in the pending list until a resume.
     */
    fun addRequest(request: Request) {
        (this.primary as MutableSet<Request>).add(request)
        if (!this.flag) {
            request.begin()
        } else {
            request.clear()
            // Log level 2 is Android's verbose level.
            if (Log.isLoggable("RequestTracker", 2)) {
                Log.v("RequestTracker", "Paused, delaying request")
            }
            (this.secondary as MutableList<Request>).add(request)
        }
    }

    /**
     * The caller supplies contents that match the methods it will call, such as an emitter and
     * ServiceInfo for the DNS-SD callbacks or a controller and metadata for `a()`.
     */
    constructor(primary: Any?, type: Int, secondary: Any?, flag: Boolean) {
        this.type = type
        this.primary = primary
        this.secondary = secondary
        this.flag = flag
    }

    // Type 3 holds named loggers and their event queue; other types track requests.
    constructor(type: Int) {
        this.type = type
        if (type != 3) {
            // The backing WeakHashMap holds the tracked requests weakly, while the pending list
            // keeps strong references.
            this.primary = Collections.newSetFromMap<Request>(WeakHashMap())
            this.secondary = ArrayList<Request>()
            this.flag = false
        } else {
            this.flag = false
            this.primary = HashMap<Any?, Any?>()
            this.secondary = LinkedBlockingQueue<Any?>()
        }
    }

    /**
     * Once a subscriber has cancelled, the emitter gets nothing. Otherwise the stream ends with an
     * error that carries the DNS-SD code.
     */
    override fun operationFailed(service: DNSSDService?, errorCode: Int) {
        val emitter = this.primary as FlowableEmitter<Any?>
        if (emitter.isCancelled()) {
            return
        }
        emitter.onError(RuntimeException("DNSSD queryRecord error: " + errorCode))
    }

    /**
     * Each answer updates the shared ServiceInfo in `secondary` and emits it. `flag` decides
     * whether the stream completes after this answer.
     */
    override fun queryAnswered(
        service: DNSSDService?, flags: Int, ifIndex: Int,
        fullName: String?, rrtype: Int,
        rrclass: Int, rdata: ByteArray?,
        ttl: Int,
    ) {
        val emitter = this.primary as FlowableEmitter<Any?>
        if (emitter.isCancelled()) {
            return
        }
        val serviceInfo: ServiceInfo = this.secondary as ServiceInfo
        when (rrtype) {
            // Address records are converted from raw bytes; a byte length that InetAddress rejects
            // becomes a stream error.
            1, 28 -> try {
                val byAddress: InetAddress = InetAddress.getByAddress(rdata)
                (serviceInfo.records as java.util.ArrayList<Any?>).add(byAddress)
            } catch (e: UnknownHostException) {
                emitter.onError(e)
            }

            // Text records replace the attribute map instead of merging into it.
            16 -> serviceInfo.attributes = DNSSD.parseTXTRecords(rdata)
            else -> emitter.onError(Exception("Unsupported type of record: " + rrtype))
        }
        // The same ServiceInfo object is wrapped each time, so later emissions carry every record
        // gathered so far.
        emitter.onNext(AddressResult(serviceInfo))
        if (this.flag) {
            emitter.onComplete()
        }
    }

    override fun toString(): String {
        // Type 0 is the request-tracker layout, so its set size is the number of tracked requests.
        when (this.type) {
            0 -> return super.toString() + "{numRequests=" + (this.primary as Set<*>).size +
                ", isPaused=" + this.flag + "}"
            else -> return super.toString()
        }
    }

    /**
     * `flag` means paused for request tracking, primary versus secondary CTA in `a()`, and
     * complete-after-answer for DNS-SD, and for type 3 it is handed to each new logger.
     */
    val type: Int
    val primary: Any?
    val secondary: Any?
    var flag: Boolean

}
