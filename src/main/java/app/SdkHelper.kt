/*
 * Bundles many unrelated roles into one class: log writer, jsoup node visitor, Glide drawable
 * transcoder, VMAP parser, Lottie network fetcher, Room queries for SystemIdInfo, ConstraintLayout
 * measuring helpers, object-pool adapter and a VAST response listener. All state sits in three
 * untyped slots, primary, secondary and tertiary, which each method casts to the type it needs. An
 * instance therefore works only for the methods matching what its constructor stored, and any
 * other call fails with ClassCastException or NullPointerException. The logging overrides all
 * funnel into enqueue, which appends SLF4J SubstituteLoggingEvent records to the queue in
 * tertiary. The companion holds a shared instance slot and static helpers for HTTP error bodies,
 * HTML parsing and an API-level guard.
 */
package app

import android.app.Dialog
import androidx.constraintlayout.core.widgets.analyzer.BasicMeasure.Measure
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.AutoCompleteTextView
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import cache.Cache
import com.galsavik.jioads.adinterfaces.JioAds
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieResult
import core.Logger
import app.AlertDialogBuilder
import dialog.DialogButtonListener
import org.jsoup.nodes.Node
import com.bumptech.glide.load.engine.Resource
import androidx.work.impl.utils.taskexecutor.SerialExecutor
import factory.PoolObject
import app.cache.Supplier2
import androidx.room.util.query
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.load.Options
import org.slf4j.event.Level
import org.slf4j.event.SubstituteLoggingEvent
import org.slf4j.helpers.SubstituteLogger
import logs.LogWriter
import androidx.work.impl.model.SystemIdInfo
import com.airbnb.lottie.network.FileExtension
import pooling.PoolAdapter
import reset.ResetAction
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import org.jsoup.select.Evaluator
import org.jsoup.select.NodeVisitor
import androidx.sqlite.db.SupportSQLiteOpenHelper
import storage.NetworkUtils
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.airbnb.lottie.utils.Utils
import utils.DebugLog
import androidx.constraintlayout.core.widgets.ConstraintWidget
import androidx.constraintlayout.core.widgets.ConstraintWidgetContainer
import androidx.constraintlayout.core.widgets.ConstraintWidget.DimensionBehaviour
import work.ResultListener
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.StringReader
import java.lang.ref.ReferenceQueue
import java.lang.reflect.AccessibleObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.Queue
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.zip.ZipInputStream
import kotlin.jvm.internal.Ref
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element
import org.jsoup.parser.ParseErrorList
import org.jsoup.parser.ParseSettings
import org.jsoup.parser.Parser
import org.jsoup.select.Elements
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

class SdkHelper : Logger, SupportSQLiteOpenHelper.Factory, ResultListener, ResourceTranscoder<Drawable, ByteArray>, PoolAdapter,
    com.galsavik.jioads.jioreel.vast.interfaces.a_2, DialogButtonListener, NodeVisitor,
    LogWriter {

    /**
     * First untyped slot. Depending on the role it is, among others, the RoomDatabase for the
     * SystemIdInfo methods, the VMAP input string, the BitmapPool for transcode, the
     * SerialExecutor, the matching root for head, or the object Supplier2 for acquire.
     */
    @JvmField
    var primary: Any? = null

    /**
     * Second slot: the XmlPullParser during VMAP parsing, the URL string for the Lottie fetch, the
     * LocationManager, the Measure reused by measureConstraintWidget, the SubstituteLogger stamped
     * on log records, or the Elements collecting jsoup matches.
     */
    @JvmField
    var secondary: Any? = null

    /**
     * Third slot: the tag prefix for VMAP names, the optional Cache for Lottie downloads, the
     * Queue that receives log records, the delegate PoolAdapter, or the pending lifecycle dispatch
     * that scheduleOnFrontOfQueue replaces on each call.
     */
    @JvmField
    var tertiary: Any? = null

    // Any type other than 6 and 14 looks up AutoCompleteTextView's hidden text-change methods via reflection
    @Throws(NoSuchMethodException::class)
    constructor(type: Int) {
        when (type) {
            // Both slots get immutable empty lists, so any later add on them throws
            // UnsupportedOperationException; tertiary stays null.
            6 -> {
                primary = Collections.emptyList<Any>()
                secondary = Collections.emptyList<Any>()
            }
            // All three slots get fresh, empty objects: a plain Any, an empty ConcurrentHashMap
            // and an empty ReferenceQueue.
            14 -> {
                primary = Any()
                secondary = ConcurrentHashMap<Any, Any>()
                tertiary = ReferenceQueue<Any>()
            }
            else -> {
                // Slots start out null, so each reflective lookup below that throws
                // NoSuchMethodException leaves its own slot null rather than failing the
                // constructor.
                primary = null
                secondary = null
                tertiary = null
                // On API 29 or higher this throws UnsupportedClassVersionError, which the
                // NoSuchMethodException handlers below do not catch, so construction fails before
                // any reflection runs.
                requireApiBelow29()
                try {
                    // getDeclaredMethod finds non-public methods declared on AutoCompleteTextView
                    // itself; isAccessible is then set so the stored Method can be invoked later
                    // despite its visibility.
                    val declaredMethod: AccessibleObject =
                        AutoCompleteTextView::class.java.getDeclaredMethod("doBeforeTextChanged")
                    primary = declaredMethod
                    declaredMethod.isAccessible = true
                } catch (ignored: NoSuchMethodException) {
                }
                try {
                    val declaredMethod: AccessibleObject =
                        AutoCompleteTextView::class.java.getDeclaredMethod("doAfterTextChanged")
                    secondary = declaredMethod
                    declaredMethod.isAccessible = true
                } catch (ignored: NoSuchMethodException) {
                }
                try {
                    // Unlike the two lookups above, getMethod only finds public methods, inherited
                    // ones included, here the variant taking a primitive boolean.
                    val method: AccessibleObject = AutoCompleteTextView::class.java
                        .getMethod("ensureImeVisible", Boolean::class.javaPrimitiveType)
                    tertiary = method
                    method.isAccessible = true
                } catch (ignored: NoSuchMethodException) {
                }
            }
        }
    }

    /**
     * Arguments land in the order tertiary, primary, secondary, not in slot order; the Parser
     * constructor relies on this to put its parser in primary.
     */
    constructor(tertiary: Any?, primary: Any?, secondary: Any?) {
        this.tertiary = tertiary
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * The type argument is ignored; the three values are stored in plain slot order.
     */
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, type: Int) {
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * The parser becomes primary, the default HTML settings tertiary, and an untracked error list secondary.
     */
    constructor(parser: Parser) : this(ParseSettings.htmlDefault, parser, ParseErrorList.noTracking())

    /**
     * Leaves all three slots null, so every method that casts a slot fails until the fields are
     * assigned from outside.
     */
    constructor()

    override fun logError(msg: String?, t: Throwable?) {
        // Every log-named override in this class enqueues at Level.ERROR whatever its name; only
        // await passes a null level.
        val level = Level.ERROR
        enqueue(level, msg, null, t)
    }

    /**
     * Nothing happens on leaving a node; all matching is done in head.
     */
    override fun tail(node: Node, depth: Int) {
    }

    /**
     * As a jsoup traversal visitor, it tests each Element on entry against the Evaluator in
     * tertiary, with primary as the root, and appends matches to the Elements in secondary in
     * document order; text, comment and other non-element nodes are skipped.
     */
    override fun head(node: Node, depth: Int) {
        if (node is Element) {
            if ((tertiary as Evaluator).matches(primary as Element, node)) {
                (secondary as Elements).add(node)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun transcode(toTransform: Resource<Drawable>, options: Options): Resource<ByteArray>? {
        // Bitmap drawables are wrapped in a BitmapResource backed by the pool in primary and
        // handed to the bitmap transcoder in secondary; GIF drawables go unchanged to the
        // transcoder in tertiary; any other drawable yields null.
        val drawable = toTransform.get() as Drawable?
        if (drawable is BitmapDrawable) {
            return (secondary as ResourceTranscoder<Bitmap, ByteArray>).transcode(
                BitmapResource.obtain(drawable.bitmap, primary as BitmapPool) as Resource<Bitmap>, options
            )
        } else if (drawable is GifDrawable) {
            // The cast to Resource<GifDrawable> only changes the generic type, which is erased at
            // runtime; the check above already proved the held drawable is a GifDrawable.
            return (tertiary as ResourceTranscoder<GifDrawable, ByteArray>).transcode(toTransform as Resource<GifDrawable>, options)
        }
        return null
    }

    /**
     * Requires primary to hold the raw input and secondary an XmlPullParser already given that
     * input and positioned before the root. A root other than the prefixed VMAP tag gives an empty
     * model with version "". Any exception is logged and swallowed: if it happens inside
     * parseAdBreaks, adBreaks is never assigned, so the model keeps the version but has no breaks.
     */
    fun parseVmap(): com.galsavik.jioads.instreamads.vmapParser.model.VmapModel {
        if ((primary as String).isEmpty()) {
            throw IllegalArgumentException("Vmap input can't be empty")
        }
        var vmapVersion = ""
        var adBreaks: LinkedHashMap<String, com.galsavik.jioads.instreamads.vmapParser.model.AdBreak>? = null
        try {
            (secondary as XmlPullParser).nextTag()
            // The expected name is prefix plus VMAP: a prefix of "vmap:" expects "vmap:VMAP". A
            // null prefix concatenates as "null", giving "nullVMAP", so tertiary must hold "" for
            // unprefixed tags.
            if ((secondary as XmlPullParser).name != (tertiary as String?) + "VMAP") {
                return com.galsavik.jioads.instreamads.vmapParser.model.VmapModel(vmapVersion, mutableMapOf())
            } else {
                // A missing version attribute becomes ""; nextTag then moves the parser to the
                // first child tag, where parseAdBreaks starts.
                vmapVersion = (secondary as XmlPullParser).getAttributeValue(null, "version").orEmpty()
                (secondary as XmlPullParser).nextTag()
                adBreaks = parseAdBreaks()
            }
        } catch (e: Exception) {
            val message = "Parsing exception: $e"
            // The message is written to logcat only when the SDK's log level is anything other
            // than NONE.
            if (JioAds.Companion.getInstance()
                    .`getLogLevel$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease`()
                != JioAds.LogLevel.NONE
            ) {
                Log.d("merc", message)
            }
        }
        // toMutableMap produces a LinkedHashMap copy, so breaks keep the document order of their
        // first occurrence.
        return com.galsavik.jioads.instreamads.vmapParser.model.VmapModel(vmapVersion, adBreaks?.toMutableMap() ?: mutableMapOf())
    }

    /**
     * Walks events from the current position to END_DOCUMENT and groups AdBreak elements by
     * normalized timeOffset. Several AdBreak tags with the same offset share one AdBreak entry,
     * and each contributes one more AdSource to its list.
     */
    @Throws(IOException::class, XmlPullParserException::class)
    fun parseAdBreaks(): LinkedHashMap<String, com.galsavik.jioads.instreamads.vmapParser.model.AdBreak> {
        val adBreaks = LinkedHashMap<String, com.galsavik.jioads.instreamads.vmapParser.model.AdBreak>()
        // Starts from the event parseVmap left behind, the first child tag of the root, rather
        // than from the document start.
        var event = (secondary as XmlPullParser).eventType

        while (event != XmlPullParser.END_DOCUMENT) {
            val tag = (secondary as XmlPullParser).name
            // Skip everything but start tags and the VMAP root
            if (event != XmlPullParser.START_TAG && tag != null && tag != (tertiary as String?) + "VMAP") {
                (secondary as XmlPullParser).nextTag()
                event = (secondary as XmlPullParser).eventType
                continue
            }
            if (tag == (tertiary as String?) + "AdBreak") {
                val timeOffset =
                    (secondary as XmlPullParser).getAttributeValue(null, "timeOffset").lowercase()
                // Offsets are lowercased first, so "Start" matches "start". Clock offsets without a
                // fraction gain milliseconds: "00:00:10" becomes "00:00:10.000", and
                // "00:00:10.500" stays as is. A missing timeOffset throws here and ends parsing in
                // parseVmap's catch.
                val timeOffsetFormatted = when (timeOffset) {
                    "start", "end" -> timeOffset
                    else -> if (timeOffset.contains('.') || timeOffset.contains('%') || timeOffset.startsWith("#")) timeOffset else "$timeOffset.000"
                }

                // Retrieve or create the ad break for this time offset
                val adBreak = adBreaks.getOrPut(timeOffsetFormatted) {
                    // Runs only when an offset is seen for the first time, so later breaks at the
                    // same offset keep the first breakType and breakId. A missing attribute fails
                    // the non-null assertion below with NullPointerException, caught in parseVmap.
                    val breakType = (secondary as XmlPullParser).getAttributeValue(null, "breakType")
                    val breakId = (secondary as XmlPullParser).getAttributeValue(null, "breakId")
                    com.galsavik.jioads.instreamads.vmapParser.model.AdBreak(breakType!!, breakId!!, ArrayList())
                }

                (secondary as XmlPullParser).nextTag()
                // When the break's source list is null, the inner loop is skipped and no AdSource
                // is recorded for this tag.
                val adSources = adBreak.adSource
                if (adSources != null) {
                    // These values are reset for every AdBreak tag, and exactly one AdSource is
                    // added per tag, built from the last AdSource and AdTagURI seen before the
                    // loop stops.
                    var adSourceId = ""
                    var allowMultipleAds: Boolean? = null
                    var followRedirects: Boolean? = null
                    var vastUrl = ""
                    // Stops at the first END_TAG or at a tag named AdBreak. For
                    // <AdSource><AdTagURI>url</AdTagURI></AdSource>: the first pass reads
                    // AdSource's attributes and moves to AdTagURI; the second reads "url", moves
                    // to the AdTagURI end, then the trailing nextTag reaches the AdSource end,
                    // which ends the loop.
                    while ((secondary as XmlPullParser).eventType != XmlPullParser.END_TAG &&
                        (secondary as XmlPullParser).name != (tertiary as String?) + "AdBreak"
                    ) {
                        // Check if the tag is "AdSource"
                        if ((secondary as XmlPullParser).name == (tertiary as String?) + "AdSource") {
                            adSourceId = (secondary as XmlPullParser).getAttributeValue(null, "id")
                            // parseBoolean returns true only for "true" in any letter case; a
                            // missing attribute gives null, which parses as false.
                            allowMultipleAds = java.lang.Boolean.parseBoolean(
                                (secondary as XmlPullParser).getAttributeValue(null, "allowMultipleAds")
                            )
                            followRedirects = java.lang.Boolean.parseBoolean(
                                (secondary as XmlPullParser).getAttributeValue(null, "followRedirects")
                            )
                        }

                        // Check if the tag is "AdTagURI"
                        else if ((secondary as XmlPullParser).name == (tertiary as String?) + "AdTagURI") {
                            // Move to the next token to get the text
                            if ((secondary as XmlPullParser).next() == XmlPullParser.TEXT) {
                                // Capture the VAST URL
                                vastUrl = (secondary as XmlPullParser).text
                                // Move to the next tag
                                (secondary as XmlPullParser).nextTag()
                            }
                        }

                        // Move to the next tag to continue the loop
                        (secondary as XmlPullParser).nextTag()
                    }
                    // Comparing with == true turns a null flag, meaning no AdSource tag was seen,
                    // into false.
                    adSources.add(
                        com.galsavik.jioads.instreamads.vmapParser.model.AdSource(
                            adSourceId, vastUrl, allowMultipleAds == true, followRedirects == true
                        )
                    )
                }
            }

            // Move to the next event
            event = (secondary as XmlPullParser).next()
        }

        return adBreaks
    }

    /**
     * Reports the transcoder as always available.
     */
    override fun isAvailable(): Boolean {
        return true
    }

    /**
     * Hands the task to the SerialExecutor in primary, which runs submitted tasks one after
     * another in submission order.
     */
    fun runOnExecutor(r: Runnable) {
        (primary as SerialExecutor).execute(r)
    }

    /**
     * Issues a GET to the URL in secondary. A non-200 status or a present error stream gives a
     * failed result whose message carries the URL, the status code and the error body, e.g.
     * "Unable to fetch <url>. Failed with 404" plus the body. Other exceptions also become failed
     * results, and the connection is disconnected in every case. Building the URL sits outside the
     * try, so a malformed URL throws MalformedURLException to the caller.
     */
    @Throws(IOException::class)
    fun fetchResponse(): LottieResult<LottieComposition> {
        DebugLog.debug()
        val urlConnection = URL(secondary as String?).openConnection() as HttpURLConnection
        urlConnection.requestMethod = "GET"
        try {
            urlConnection.connect()
            // A non-null error stream counts as failure even when the status code itself is 200.
            if (urlConnection.errorStream != null || urlConnection.responseCode != HttpURLConnection.HTTP_OK) {
                val errorBody = readErrorBody(urlConnection)
                return LottieResult(
                    IllegalArgumentException(
                        "Unable to fetch " + (secondary as String?) + ". Failed with " + urlConnection.responseCode + "\n" + errorBody
                    )
                )
            } else {
                val result = parseConnectionResponse(urlConnection)
                DebugLog.debug()
                return result
            }
        } catch (e: Exception) {
            return LottieResult(e)
        } finally {
            urlConnection.disconnect()
        }
    }

    /**
     * Receives a VAST response, with primary an ObjectRef holding the VAST URL, secondary the
     * AdDetector and tertiary the DASH ad period. The period is queued on the detector first, so
     * even a null response leads to the processing at the end. A found ad is stored under the
     * period id, forwarded to the SSAI event listener, and its id recorded when it has companions.
     */
    override fun b(response: com.galsavik.jioads.instreamads.vastparser.model.AdRequestState?) {
        val sizeMessage =
            "VastAds size for vastUrl ${(primary as Ref.ObjectRef<*>).element as String?} is ${response?.ads?.size}"
        if (JioAds.Companion.getInstance()
                .`getLogLevel$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease`()
            != JioAds.LogLevel.NONE
        ) {
            Log.d("merc", sizeMessage)
        }
        (secondary as com.galsavik.jioads.jioreel.adDetection.AdDetector).pendingPeriods.add(tertiary as com.galsavik.jioads.jioreel.data.dash.DashAdPeriod)
        if (response != null) {
            val ads = response.ads
            if (ads != null) {
                // vastAd is read at the index before advancing, while the verification lookup
                // below uses the advanced index: with 3 ads and adIndex = 2, vastAd is ads[2] and
                // adIndex wraps to 0, so verifications come from ads[0].
                val vastAd = ads.getOrNull((secondary as com.galsavik.jioads.jioreel.adDetection.AdDetector).adIndex)

                if (vastAd != null) {
                    val detector = secondary as com.galsavik.jioads.jioreel.adDetection.AdDetector
                    val sessionDetail = tertiary as com.galsavik.jioads.jioreel.data.dash.DashAdPeriod
                    val adsListSize = ads.size
                    val nextIndex = detector.adIndex + 1
                    if (adsListSize == nextIndex) {
                        detector.adIndex = 0
                    } else {
                        detector.adIndex = nextIndex
                    }
                    // Verifications are only taken when the ad at the new index has a non-empty OM
                    // verification list.
                    if (ads[detector.adIndex]!!.inLine?.omVerificationData != null) {
                        if (ads[detector.adIndex]!!.inLine?.omVerificationData?.size!! > 0) {
                            val verifications = ads[detector.adIndex]!!.inLine?.omVerificationData
                            if (verifications != null) {
                                for (item in verifications) {
                                    // Every verification entry is put under the ad's id, or under
                                    // "" when the id is null.
                                    detector.verifications?.put(ads[detector.adIndex]!!.adId ?: "", item)
                                }
                                com.galsavik.jioads.jioreel.tracker.model.b_2.i = detector.verifications!!
                            }
                            // The OM session is set up once per detector, when OM is on.
                            Handler(Looper.getMainLooper()).post { if (detector.omEnabled && detector.omHelper == null) detector.omHelper = com.galsavik.jioads.iab.OmHelper(detector.context, null) }
                        }
                    }

                    val infoMessage = "VastAd info: " + vastAd.inLine?.adTitle + ' '
                    if (JioAds.Companion.getInstance()
                            .`getLogLevel$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease`()
                        != JioAds.LogLevel.NONE
                    ) {
                        Log.d("merc", infoMessage)
                    }
                    // The ad read at the old index is stored under the period's id, so a later
                    // callback for the same period id replaces it.
                    detector.vastAdsByPeriod.put(sessionDetail.id, vastAd)
                    // Each call is skipped without error when there is no SsaiController instance
                    // or it has no event listener.
                    com.galsavik.jioads.jioreel.ssai.SsaiController.instance?.vastEventListener?.recordClickTrackers(vastAd, response)
                    com.galsavik.jioads.jioreel.ssai.SsaiController.instance?.vastEventListener?.recordClickThrough(vastAd, response)
                    com.galsavik.jioads.jioreel.ssai.SsaiController.instance?.vastEventListener?.recordTrackingEvents(vastAd, response)
                    com.galsavik.jioads.jioreel.ssai.SsaiController.instance?.vastEventListener?.recordCompanions(vastAd)

                    val trackedIds = detector.companionAdIds
                    // Ids are added only for ads with at least one creative carrying a non-empty
                    // companion list, and only when the id is not tracked yet.
                    if (!trackedIds.contains(vastAd.adId)) {
                        vastAd.inLine?.creatives?.let {
                            for (item in it) {
                                if (item.companionAds?.isNotEmpty() == true) {
                                    vastAd.adId?.let { trackedIds.add(it) }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Unless the detector is stopped, a non-empty queue of periods is processed and the
        // detection task is posted to the detector's handler.
        val secondaryAdDetector = secondary as com.galsavik.jioads.jioreel.adDetection.AdDetector
        if (!secondaryAdDetector.stopped) {
            if (secondaryAdDetector.pendingPeriods.isNotEmpty()) {
                secondaryAdDetector.processPendingPeriods()
                secondaryAdDetector.handler?.post(secondaryAdDetector.detectionTask)
            }
        }
    }

    /**
     * Returns null when the provider is disabled or any exception occurs, such as a
     * SecurityException without location permission; the exception is logged rather than thrown.
     */
    fun findLastKnownLocation(provider: String): Location? {
        try {
            if ((secondary as LocationManager).isProviderEnabled(provider)) {
                return (secondary as LocationManager).getLastKnownLocation(provider)
            }
        } catch (e: Exception) {
            Log.d("TwilightManager", "Failed to get last known location", e)
        }
        return null
    }

    /**
     * A missing content type is treated as JSON, and any type containing "application/zip" as a
     * zip. Without a Cache in tertiary the stream is parsed directly with a null cache key. With
     * one, the body is first written to a temp file, parsed from there with the URL as key, and
     * after a successful parse the temp file is renamed to its final name.
     */
    @Throws(IOException::class)
    fun parseConnectionResponse(urlConnection: HttpURLConnection): LottieResult<LottieComposition> {
        val contentType = urlConnection.contentType ?: "application/json"
        val kind: FileExtension
        val result: LottieResult<LottieComposition>
        if (contentType.contains("application/zip")) {
            DebugLog.debug()
            kind = FileExtension.ZIP
            val cache = tertiary as Cache?
            if (cache == null) {
                val zis = ZipInputStream(urlConnection.inputStream)
                result = try {
                    LottieCompositionFactory.fromZipStreamSync(zis, null)
                } finally {
                    Utils.closeQuietly(zis)
                }
            } else {
                // The temp file is written from the whole response stream before parsing starts,
                // so an exception while writing leaves no composition and propagates to
                // fetchResponse's catch.
                val source = cache.writeTempFile(secondary as String?, urlConnection.inputStream, kind)
                val input = ZipInputStream(FileInputStream(source))
                val url = secondary as String?
                result = try {
                    LottieCompositionFactory.fromZipStreamSync(input, url)
                } finally {
                    Utils.closeQuietly(input)
                }
            }
        } else {
            DebugLog.debug()
            kind = FileExtension.JSON
            val cache = tertiary as Cache?
            if (cache == null) {
                result = LottieCompositionFactory.fromJsonInputStreamSync(urlConnection.inputStream, null)
            } else {
                val temp = cache.writeTempFile(secondary as String?, urlConnection.inputStream, kind)
                result = LottieCompositionFactory.fromJsonInputStreamSync(FileInputStream(File(temp.absolutePath)), secondary as String?)
            }
        }
        val cache = tertiary as Cache?
        if (cache != null && result.value != null) {
            val key = Cache.fileNameFor(secondary as String?, kind, true)
            val temp = File(cache.cacheDir(), key)
            // The final name is the temp path with every ".temp" occurrence removed.
            val cachedPath = temp.absolutePath.replace(".temp", "")
            val cached = File(cachedPath)
            val renamed = temp.renameTo(cached)
            cached.toString()
            DebugLog.debug()
            // A failed rename only logs a warning; the already-parsed result is still returned.
            if (!renamed) {
                val warning = "Unable to rename cache file " + temp.absolutePath + " to " + cached.absolutePath + "."
                DebugLog.warning(warning)
            }
        }
        return result
    }

    /**
     * Looks up one SystemIdInfo row by work_spec_id on the database in primary.
     * assertNotMainThread throws on the main thread unless the database allows it. Only the first
     * row is read, the middle constructor argument is fixed at 0, and the cursor is closed and the
     * query released even when reading throws.
     */
    fun findSystemIdInfo(id: String?): SystemIdInfo? {
        val _statement = RoomSQLiteQuery.acquire(
            "SELECT `SystemIdInfo`.`work_spec_id` AS `work_spec_id`, `SystemIdInfo`.`system_id` AS `system_id` FROM SystemIdInfo WHERE work_spec_id=?",
            1
        )
        if (id == null) {
            // A null id binds SQL NULL, and "work_spec_id = NULL" is never true, so the method
            // then returns null.
            _statement.bindNull(1)
        } else {
            _statement.bindString(1, id)
        }
        (primary as RoomDatabase).assertNotMainThread()
        val _cursor = query(primary as RoomDatabase, _statement, false, null)
        try {
            val _cursorIndexOfWorkSpecId = NetworkUtils.getColumnIndex(_cursor, "work_spec_id")
            val _cursorIndexOfSystemId = NetworkUtils.getColumnIndex(_cursor, "system_id")
            val _result: SystemIdInfo?
            if (_cursor.moveToFirst()) {
                val _tmpWorkSpecId: String?
                _tmpWorkSpecId = _cursor.getString(_cursorIndexOfWorkSpecId)
                val _tmpSystemId: Int
                _tmpSystemId = _cursor.getInt(_cursorIndexOfSystemId)
                // A null work_spec_id in the row fails the non-null assertion with
                // NullPointerException, after which the finally block still closes the cursor.
                _result = SystemIdInfo(_tmpWorkSpecId!!, 0, _tmpSystemId)
            } else {
                _result = null
            }
            return _result
        } finally {
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Writes both arguments onto the object held in primary and returns whatever tertiary holds,
     * without reading either argument.
     */
    fun continueWithResult(result: Any?, error: Any?): Any? {
        val ref = primary as androidx.fragment.app.e_2
        ref.a_3 = result
        ref.b = error
        return tertiary
    }

    /**
     * Inserts through the adapter in secondary inside a transaction. A null argument throws at the
     * assertion before setTransactionSuccessful, so endTransaction rolls the transaction back.
     */
    fun insertSystemIdInfo(systemIdInfo: SystemIdInfo?) {
        (primary as RoomDatabase).assertNotMainThread()
        (primary as RoomDatabase).beginTransaction()
        try {
            @Suppress("UNCHECKED_CAST")
            (secondary as EntityInsertionAdapter<SystemIdInfo>).insert(systemIdInfo!!)
            (primary as RoomDatabase).setTransactionSuccessful()
        } finally {
            (primary as RoomDatabase).endTransaction()
        }
    }

    /**
     * Loads the shared Measure in secondary with the widget's dimension behaviors and current
     * size, lets the measurer fill in measured values, copies them back onto the widget, and
     * returns whether the measurer asked for a solver pass.
     */
    fun measureConstraintWidget(
        layout: androidx.constraintlayout.core.widgets.analyzer.BasicMeasure.Measurer,
        constraintWidget: ConstraintWidget,
        pass: Int
    ): Boolean {
        val measure = secondary as Measure
        val behaviors = constraintWidget.mListDimensionBehaviors
        measure.horizontalBehavior = behaviors[0]
        measure.verticalBehavior = behaviors[1]
        measure.horizontalDimension = constraintWidget.getWidth()
        measure.verticalDimension = constraintWidget.getHeight()
        // The Measure object is reused across widgets, so this flag is cleared before measuring to
        // keep a previous widget's true from leaking into this result.
        measure.measuredNeedsSolverPass = false
        measure.measureStrategy = pass
        val horizontalMatchConstraints = measure.horizontalBehavior == DimensionBehaviour.MATCH_CONSTRAINT
        val verticalMatchConstraints = measure.verticalBehavior == DimensionBehaviour.MATCH_CONSTRAINT
        // A dimension counts as fixed only for MATCH_CONSTRAINT with a positive ratio; it is
        // measured as FIXED only when the resolved default on that axis is 4 as well.
        val horizontalDimensionFixed = horizontalMatchConstraints && constraintWidget.mDimensionRatio > 0f
        val verticalDimensionFixed = verticalMatchConstraints && constraintWidget.mDimensionRatio > 0f
        if (horizontalDimensionFixed && constraintWidget.mResolvedMatchConstraintDefault[0] == 4) {
            measure.horizontalBehavior = DimensionBehaviour.FIXED
        }
        if (verticalDimensionFixed && constraintWidget.mResolvedMatchConstraintDefault[1] == 4) {
            measure.verticalBehavior = DimensionBehaviour.FIXED
        }
        layout.measure(constraintWidget, measure)
        constraintWidget.setWidth(measure.measuredWidth)
        constraintWidget.setHeight(measure.measuredHeight)
        constraintWidget.setHasBaseline(measure.measuredHasBaseline)
        constraintWidget.setBaselineDistance(measure.measuredBaseline)
        // This second call overrides the first, so a widget is marked as having a baseline only
        // when measuredBaseline is above 0; a baseline of 0 leaves it without one.
        constraintWidget.setHasBaseline(measure.measuredBaseline > 0)
        // The strategy is reset to 0 so the next user of the shared Measure does not inherit this
        // pass number.
        measure.measureStrategy = 0
        return measure.measuredNeedsSolverPass
    }

    /**
     * Calls run() on the previously stored object directly, then creates a new one for the
     * registry in primary and the given event, stores it in tertiary and posts it ahead of all
     * pending messages on the Handler in secondary. tertiary thus holds only the latest.
     */
    fun scheduleOnFrontOfQueue(callback: androidx.lifecycle.Lifecycle.Event) {
        val previous = tertiary as androidx.lifecycle.l0_2?
        if (previous != null) {
            previous.run()
        }

        val dispatch = androidx.lifecycle.l0_2(primary as androidx.lifecycle.LifecycleRegistry, callback)
        tertiary = dispatch
        (secondary as Handler).postAtFrontOfQueue(dispatch)
    }

    fun await(args: Array<out Any?>?) {
        // Records only arguments, with level, message and throwable all left null.
        enqueue(null, null, args, null)
    }

    /**
     * Builds one SubstituteLoggingEvent stamped with the current time, the calling thread's name
     * and the logger in secondary, and appends it to the Queue in tertiary. The spread in arrayOf
     * copies the arguments, so later changes to the caller's array do not reach the record.
     */
    private fun enqueue(level: Level?, msg: String?, args: Array<out Any?>?, t: Throwable?) {
        val record = SubstituteLoggingEvent()
        record.level = level
        record.message = msg
        record.throwable = t
        record.timeStamp = System.currentTimeMillis()
        record.logger = secondary as SubstituteLogger?
        record.argumentArray = args?.let { arrayOf(*it) }
        record.threadName = Thread.currentThread().name
        (tertiary as Queue<Any?>).add(record)
    }

    /**
     * Runs the shared delete statement from tertiary inside a transaction on the database in
     * primary. The statement is acquired before the transaction and released in finally, so it
     * goes back to the shared statement even when the delete throws.
     */
    fun removeSystemIdInfo(workSpecId: String?) {
        (primary as RoomDatabase).assertNotMainThread()
        val statement = (tertiary as SharedSQLiteStatement).acquire()
        if (workSpecId == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, workSpecId)
        }
        (primary as RoomDatabase).beginTransaction()
        try {
            statement.executeUpdateDelete()
            (primary as RoomDatabase).setTransactionSuccessful()
        } finally {
            (primary as RoomDatabase).endTransaction()
            (tertiary as SharedSQLiteStatement).release(statement)
        }
    }

    /**
     * Minimums are zeroed first because setWidth and setHeight raise a value below the current
     * minimum. The old minimums are then restored, with negatives clamped to 0: minWidth -1 and
     * width 300 give width 300 and minWidth 0. Finally the container in tertiary, which may differ
     * from the argument, is laid out.
     */
    fun applyContainerSize(container: ConstraintWidgetContainer, width: Int, height: Int) {
        val minWidth = container.minWidth
        val minHeight = container.minHeight
        container.minWidth = 0
        container.minHeight = 0
        container.setWidth(width)
        container.setHeight(height)
        if (minWidth < 0) {
            container.minWidth = 0
        } else {
            container.minWidth = minWidth
        }
        if (minHeight < 0) {
            container.minHeight = 0
        } else {
            container.minHeight = minHeight
        }
        (tertiary as ConstraintWidgetContainer).layout()
    }

    /**
     * Refills the list in primary with the children that use MATCH_CONSTRAINT on either axis, then
     * invalidates the container's dependency graph. Children [fixed/fixed, match/wrap] leave only
     * the second in the list.
     */
    fun collectMatchConstraintWidgets(container: ConstraintWidgetContainer) {
        (primary as ArrayList<Any?>).clear()
        val size = container.children.size
        for (index in 0 until size) {
            val widget = container.children[index] as ConstraintWidget
            val behaviors = widget.mListDimensionBehaviors
            val horizontal = behaviors[0]
            if (horizontal == DimensionBehaviour.MATCH_CONSTRAINT || behaviors[1] == DimensionBehaviour.MATCH_CONSTRAINT) {
                (primary as ArrayList<Any?>).add(widget)
            }
        }
        container.invalidateGraph()
    }

    override fun logValue(o: Any?, msg: String?) {
        val level = Level.ERROR
        // The single value is wrapped in a one-element argument array for the record.
        enqueue(level, msg, arrayOf(o), null)
    }

    override fun logWarning(msg: String?, vararg objects: Any?) {
        val level = Level.ERROR
        enqueue(level, msg, objects, null)
    }

    override fun logInfo(msg: String?) {
        val level = Level.ERROR
        enqueue(level, msg, null, null)
    }

    override fun onReset() {
    }

    override fun logFormatted(msg: String?, vararg objects: Any?) {
        val level = Level.ERROR
        enqueue(level, msg, objects, null)
    }

    override fun getName(): String? {
        // The name is whatever string primary holds, possibly null.
        return primary as String?
    }

    /**
     * Dismisses the dialog of the builder in primary, then finishes the Activity in secondary. Any
     * exception is swallowed, so a failing dismiss also skips finish.
     */
    override fun dismissAndFinish() {
        try {
            ((primary as AlertDialogBuilder).dialog as Dialog).dismiss()
            (secondary as Activity).finish()
        } catch (ignored: java.lang.Exception) {
        }
    }

    override fun logException(msg: String?, t: Throwable?) {
        val level = Level.ERROR
        enqueue(level, msg, null, t)
    }

    override fun logTrace(msg: String?) {
        val level = Level.ERROR
        enqueue(level, msg, null, null)
    }

    override fun logNotice(msg: String?) {
        val level = Level.ERROR
        enqueue(level, msg, null, null)
    }

    override fun logFine(o: Any?, msg: String?) {
        val level = Level.ERROR
        enqueue(level, msg, arrayOf(o), null)
    }

    override fun logSecurityFailure(o: Any?, e: SecurityException?) {
        val level = Level.ERROR
        // The exception goes both into the argument array and into the record's throwable.
        enqueue(level, null, arrayOf(o, e), e)
    }

    override fun logThrowable(t: Throwable?) {
        val level = Level.ERROR
        enqueue(level, null, null, t)
    }

    override fun logPair(o: Any?, msg: String?, o2: Any?) {
        val level = Level.ERROR
        enqueue(level, msg, arrayOf(o, o2), null)
    }

    override fun isEnabledForDebug(): Boolean {
        // Reports debug as enabled regardless of any configuration.
        return true
    }

    override fun logWarn(msg: String?) {
        val level = Level.ERROR
        enqueue(level, msg, null, null)
    }

    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper {
        // The delegate factory's helper. Room's query-logging wrapper around it (QueryInterceptorOpenHelper, with
        // the executor in tertiary) is internal to the library.
        return (primary as SupportSQLiteOpenHelper.Factory).create(configuration)
    }

    override fun logFatal(msg: String?, t: Throwable?) {
        val level = Level.ERROR
        enqueue(level, msg, null, t)
    }

    /**
     * Marks a PoolObject released, then clears the instance as a list unless the ResetAction type
     * in secondary is 20; for any other type a non-list instance throws ClassCastException. The
     * decision to keep it is left to the delegate adapter in tertiary.
     */
    override fun clearAndRelease(instance: Any?): Boolean {
        if (instance is PoolObject) {
            instance.getVerifier().released = true
        }
        when ((secondary as ResetAction).type) {
            20 -> {
            }
            else -> (instance as MutableList<*>).clear()
        }
        return (tertiary as PoolAdapter).clearAndRelease(instance)
    }

    override fun isPooled(): Boolean {
        return true
    }

    override fun isReusable(): Boolean {
        return true
    }

    override fun logEvent(event: String?) {
        val level = Level.ERROR
        // The record carries the event plus a fixed property name as its two arguments, with no
        // message text.
        enqueue(level, null, arrayOf(event, "io.netty.native.workdir"), null)
    }

    /**
     * Takes an object from the delegate pool in tertiary and, when that yields null, creates one
     * with the Supplier2 in primary. Verbose logging applies at level 2, Log.VERBOSE. Handing out
     * a PoolObject resets its released flag, the counterpart of clearAndRelease.
     */
    override fun acquire(): Any? {
        var result = (tertiary as PoolAdapter).acquire()
        if (result == null) {
            result = (primary as Supplier2).get()
            if (Log.isLoggable("FactoryPools", 2)) {
                Log.v("FactoryPools", "Created new " + result!!.javaClass.toString())
            }
        }

        if (result is PoolObject) {
            result.getVerifier().released = false
        }

        return result
    }

    override fun logSevere(msg: String?, t: Throwable?) {
        val level = Level.ERROR
        enqueue(level, msg, null, t)
    }

    companion object {
        @JvmField
        var sInstance: SdkHelper? = null

        @JvmStatic
        fun readErrorBody(connection: HttpURLConnection): String {
            connection.responseCode
            val reader = BufferedReader(InputStreamReader(connection.errorStream))
            val sb = StringBuilder()
            try {
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    sb.append(line).append('\n')
                }
            } finally {
                try {
                    reader.close()
                } catch (ignored: Exception) {
                }
            }

            return sb.toString()
        }

        @JvmStatic
        fun parseHtml(html: String, baseUri: String?): Document {
            // A null base URI is passed on as "", so the parsed Document has no base to resolve
            // relative links against.
            return Parser.parse(html, baseUri ?: "")
        }

        @JvmStatic
        fun requireApiBelow29() {
            // Throws UnsupportedClassVersionError at API level 29 or higher and does nothing below
            // it.
            if (Build.VERSION.SDK_INT >= 29) {
                throw UnsupportedClassVersionError("This function can only be used for API Level < 29.")
            }
        }
    }
}
