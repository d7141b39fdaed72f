/*
 * Gathers many unrelated roles in one class: the kind number and the runtime type of obj decide
 * which methods may be called, since each role casts obj to the type it needs and throws
 * ClassCastException otherwise. The shared kind-24 instance wraps the app's private preferences
 * and backs the flag, theme, contact-list and registration accessors and their Kotlin property
 * aliases. Other holders wrap an input stream for byte reads, a DNS-SD emitter, a scanner or call
 * screen, or ad-SDK objects whose callbacks are forwarded to them. parseMasterConfig swaps obj for
 * a MasterConfig that parseConfig, parseAsi and the companion's JSON parsers then fill.
 */
package app.ads3

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.ContactsContract
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.appcompat.widget.w_2

import service.ServiceCallback

import com.github.druk.dnssd.BrowseListener
import com.github.druk.dnssd.DNSSDService
import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.instream.video.InstreamVideoInfiniteAdFetcher
import com.galsavik.jioads.native_.renderer.NativeAdViewRenderer
import com.galsavik.jse.App
import com.galsavik.jse.data.model.DialerResult
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity

import storage.NetworkUtils
import app.util.GeneralUtils

import app.tracker.TrackerListener
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.manager.RequestManagerFragment
import com.bumptech.glide.manager.SupportRequestManagerFragment

import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.TreeSet
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import dialer.CallingScreenHolder
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult

import app.core.DispatchTask

import config.AdLoadDetails
import com.galsavik.jioads.multiad.MultiAdManager
import com.galsavik.jioads.multiad.model.Ad
import com.galsavik.jioads.multiad.model.AdConfig
import com.galsavik.jioads.multiad.model.Asi
import com.galsavik.jioads.multiad.model.Campaign
import com.galsavik.jioads.multiad.model.CampaignConfig
import com.galsavik.jioads.multiad.model.MasterConfig
import com.galsavik.jioads.multiad.model.MultiAdConfig
import com.galsavik.jioads.util.AdUtils
import app.call2.CallAction
import app.call2.CallEventHandler
import calllog.ContactQueryHelper as ContactsDataSource
import crop.CropAnimationCallback
import app.discovery.AddressResult
import app.discovery.ServiceInfo
import io.reactivex.FlowableEmitter
import app.analytics.AppLogger
import okhttp3.ConnectionPool

/**
 * Holder whose role is chosen by [kind]; [obj] is the object the selected role works on
 * (shared preferences, an input stream, an ad component, an emitter and so on).
 */
class MultiRoleHolder(@JvmField var obj: Any?, @JvmField var kind: Int): ModelLoaderFactory<GlideUrl, InputStream>, ServiceCallback, TrackerListener, BrowseListener, CropAnimationCallback, com.galsavik.jioads.multiad.p_2, com.galsavik.jioads.common.g_2, com.galsavik.jioads.common.e_2, com.galsavik.jioads.jioreel.vast.interfaces.a_2, com.galsavik.jioads.instreamads.vastparser.listener.c_2, com.galsavik.jioads.instreamads.vastparser.listener.a_2, BarcodeCallback {

    /**
     * The object this holder works on (obj at construction), under the names the callers use: the
     * app's "jsedata" preferences for the shared instance, the activity for a call-screen holder.
     */
    @JvmField val delegate: Any? = obj
    /**
     * These aliases copy obj once, when the holder is built. obj is a var and parseMasterConfig
     * later replaces it, but none of these fields follow that change.
     */
    @JvmField val preferences: Any? = obj
    @JvmField val prefs: Any? = obj
    @JvmField val value: Any? = obj
    @JvmField val preferenceDelegate: Any? = obj
    @JvmField val activity: Any? = obj

    /**
     * Goes through the connection-pool constructor, so kind is 27.
     */
    constructor(unit: TimeUnit) : this(ConnectionPool(5, 5L, unit))

    /**
     * Kind 24 opens the private "jsedata" preferences. Any other kind gets a GIF view, of the kind
     * chosen by whether the device runs API 28 or later.
     */
    constructor(context: Context, kind: Int) : this(
        if (kind != 24) {
            if (Build.VERSION.SDK_INT >= 28) com.galsavik.jioads.native_.GifImageView(context, 0) else com.galsavik.jioads.native_.GifMovieView(context, 0)
        } else {
            context.getSharedPreferences("jsedata", 0)
        },
        kind
    )

    /**
     * A contacts helper holder gets kind 20; findContactsByNumber casts obj back to the helper to
     * reach its context.
     */
    constructor(dataSource: ContactsDataSource) : this(dataSource, 20)

    /**
     * Pairs a given pool with kind 27, the same kind for which createDelegate makes a new pool
     * when only the number is given.
     */
    constructor(delegate: ConnectionPool) : this(delegate, 27)

    /**
     * Kind-only construction takes its delegate from createDelegate. Kind 12 yields a holder whose
     * obj is an executor that submitNetworkRequest can use, and kind 13 yields one whose obj is
     * null.
     */
    constructor(kind: Int) : this(createDelegate(kind), kind)

    /**
     * Callback with no effect here; the list is ignored.
     */
    override fun i(list: List<*>?) {
    }

    /**
     * Every preference accessor goes through this cast, so they work only on a holder whose obj is
     * SharedPreferences, such as the kind-24 one that getInstance builds. On any other holder the
     * cast throws ClassCastException.
     */
    private fun pref(): SharedPreferences { return obj as SharedPreferences }

    /**
     * Falls back to "Enable" both when the key is missing and when getString yields null.
     */
    fun getSelectionMode(): String { return pref().getString("SelectionMode", "Enable") ?: "Enable" }

    fun setSelectedMode(value: String?) { kotlin.collections.a_2.r(pref(), "selectedMode", value) }

    fun isDeRegInProgress(): Boolean { return pref().getBoolean("DeRegInProgress", false) }

    fun setDeRegInProgress(value: Boolean) { kotlin.collections.a_2.s(pref(), "DeRegInProgress", value) }

    fun setSysSuspendProgressStatus(value: Boolean) { kotlin.collections.a_2.s(pref(), "SysSuspendProgressStatus", value) }

    fun getAppRegHandle(): Int { return pref().getInt("AppRegHandle", -1) }

    fun setTvProfilePic(value: String?) { kotlin.collections.a_2.r(pref(), "TvProfilePic", value) }

    fun isInProgress(): Boolean { return pref().getBoolean("InProgress", false) }

    fun isAppRegStatus(): Boolean { return pref().getBoolean("AppRegStatus", false) }

    /**
     * Returns a fresh list, so callers may change it without touching the stored set. With no set
     * stored the list is empty, and its order is the set's iteration order.
     */
    fun getBlockedContacts(): ArrayList<String> { 
        val value = ArrayList<String>()
        val stringSet = pref().getStringSet("blocked_contact", null)
        if (stringSet != null) value.addAll(stringSet)
        return value 
    }

    fun isContactSelection(): Boolean { return pref().getBoolean("ContactSelection", false) }

    fun getContactCount(): String { return pref().getString("ContactCount", "") ?: "" }

    fun getFln(): String { return pref().getString("FLN", "") ?: "" }

    fun setInProgress(value: Boolean) { kotlin.collections.a_2.s(pref(), "InProgress", value) }

    /**
     * The value is kept as a string, with "60" when nothing is stored, so callers must parse it
     * themselves.
     */
    fun getHoldMaxEvents(): String { return pref().getString("HoldMaxEvents", "60") ?: "60" }

    /**
     * The key is spelled "SysStartStaus", and resetRegistrationState writes that same spelling, so
     * both places must change together.
     */
    fun isSysStartStatus(): Boolean { return pref().getBoolean("SysStartStaus", false) }

    fun getMacId(): String { return pref().getString("MacId", "") ?: "" }

    /**
     * The key "MobleDisplayName" is shared with setMobileDeviceName; renaming it in one place
     * breaks the other.
     */
    fun getMobileDisplayName(): String { return pref().getString("MobleDisplayName", "") ?: "" }

    fun getMobileCameraDisplayName(): String { return pref().getString("MobleCameraDisplayName", "") ?: "" }

    fun getProfilePath(): String { return pref().getString("ProfilePath", "") ?: "" }

    fun isRecentSelection(): Boolean { return pref().getBoolean("RecentSelection", false) }

    fun setAppRegStatus(value: Boolean) { kotlin.collections.a_2.s(pref(), "AppRegStatus", value) }

    /**
     * Reads the same "selectedMode" key as getThemeMode but defaults to the empty string, so an
     * unset choice reads "" here and "system" there.
     */
    fun getSelectedMode(): String { return pref().getString("selectedMode", "") ?: "" }

    fun isSysSuspendProgressStatus(): Boolean { return pref().getBoolean("SysSuspendProgressStatus", false) }

    fun isSysSuspendStatus(): Boolean { return pref().getBoolean("SysSuspendStatus", false) }

    fun isDarkMode(): Boolean { return pref().getBoolean("darkmode", false) }

    fun isCameraCallProgressState(): Boolean { return pref().getBoolean("CameraCallProgressState", false) }

    fun isCameraPairProgressState(): Boolean { return pref().getBoolean("CameraPairProgressState", false) }

    fun isMobileCameraPairState(): Boolean { return pref().getBoolean("MobileCameraPairState", false) }

    fun isNativeCallState(): Boolean { return pref().getBoolean("NativeCallState", false) }

    fun isOnboarding(): Boolean { return pref().getBoolean("ONBOARDING", false) }

    fun setRecentCount(value: String?) { kotlin.collections.a_2.r(pref(), "RecentCount", value) }

    /**
     * With nothing stored yet, the first entry goes into a new TreeSet, and adding a value already
     * present leaves the stored set unchanged. commit writes synchronously, so numberList sees the
     * entry as soon as this returns.
     */
    fun addWhitelistEntry(value: String) {
        // Work on a copy: the set returned by SharedPreferences must not be modified in place
        val s = pref().getStringSet("WHITELIST", null)?.let { HashSet(it) } ?: TreeSet()
        s.add(value)
        pref().edit().putStringSet("WHITELIST", s).commit()
    }

    /**
     * Kind 10 closes the interstitial screen and kind 9 closes the current ad break. Any other
     * kind assumes obj is a native ad renderer and pauses its video view, doing nothing if the
     * renderer has no view.
     */
    override fun a() {
        when (kind) {
            10 -> (obj as com.galsavik.jioads.interstitial.InterstitialActivity).onClose()
            9 -> (obj as com.galsavik.jioads.instream.video.vodVmap.VodVmapHandler).closeAdBreak()
            else -> (obj as NativeAdViewRenderer).`getJioVideoView$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease`()?.pausePlayback(false)
        }
    }

    fun setDarkMode(b: Boolean) { kotlin.collections.a_2.s(pref(), "darkmode", b) }

    fun setAfterRegFln(value: String?) { kotlin.collections.a_2.r(pref(), "AfterRegFLN", value) }

    /**
     * Stores an empty string rather than removing the key, so a later read finds the key present
     * but empty.
     */
    fun clearCdnBaseUrl() { kotlin.collections.a_2.r(pref(), "CDNBASEURL", "") }

    fun setCameraPairProgressState(value: Boolean) { kotlin.collections.a_2.s(pref(), "CameraPairProgressState", value) }

    fun setLastJseStatus(v: String?) { kotlin.collections.a_2.r(pref(), "LastJSEStatus", v) }

    /**
     * Keeps only the text after the last dash: "build-2.1-45" stores "45", and a value with no
     * dash is stored whole. A trailing dash is dropped by the split, so "abc-" stores "abc", and a
     * value made only of dashes splits to an empty array and stores nothing.
     */
    fun setJfvVersion(value: String) { val parts = Pattern.compile("-").split(value); if (parts.isNotEmpty()) pref().edit().putString("JfvVersion", parts[parts.size - 1]).commit() }

    fun addBlockedContact(value: String) {
        // Work on a copy: the set returned by SharedPreferences must not be modified in place
        val s = pref().getStringSet("blocked_contact", null)?.let { HashSet(it) } ?: TreeSet()
        s.add(value)
        pref().edit().putStringSet("blocked_contact", s).commit()
    }

    /**
     * The error details are ignored; obj must be a one-argument function, which is called with
     * null.
     */
    override fun h(jioAdError: JioAdError, errorSeverity: com.galsavik.jioads.cdnlogging.CdnLogPriority, methodName: String, className: String, errorDesc: String) {
        (obj as (Any?) -> Any?).invoke(null)
    }

    fun setSelectionMode(value: String?) { kotlin.collections.a_2.r(pref(), "SelectionMode", value) }

    fun setContactSelection(value: Boolean) { kotlin.collections.a_2.s(pref(), "ContactSelection", value) }

    /**
     * Forwards the chosen ad and campaign to the fetcher held in obj, using the fetcher's own ad
     * spot id; eacValue is not used.
     */
    override fun e(ad: Ad?, campaign: Campaign?, eacValue: String?) {
        val fetcher = obj as InstreamVideoInfiniteAdFetcher
        fetcher.processSelectedAd(ad, campaign, fetcher.adSpotId, false)
    }

    /**
     * Empty callback.
     */
    override fun f() {
    }

    /**
     * Empty callback.
     */
    override fun j() {
    }

    /**
     * The value is ignored.
     */
    override fun k(value: Float) {
    }

    /**
     * Looks up the stored weight for a campaign. The preference key is "playedAdWithWeight_" plus
     * the manager's ad id, which becomes the text "null" when there is no ad config. Its value is
     * a JSON array of objects, and the first object holding campaignID wins: for
     * [{"c1":3},{"c2":5}] and "c2" the result is 5. A missing key, an empty value, bad JSON or any
     * other exception gives 0.
     */
    fun getPlayedAdWeight(context: Context, campaignID: String): Int {
        val m = obj as MultiAdManager
        try {
            val saved = NetworkUtils.readPreference(context, "multiad_pref", 0, "", "playedAdWithWeight_" + m.adConfig?.getAdId()) as String
            if (!TextUtils.isEmpty(saved)) {
                val arr = JSONArray(saved)
                for (i in 0 until arr.length()) {
                    // This local shadows the holder's obj field inside the loop.
                    val obj = arr.getJSONObject(i)
                    if (obj.has(campaignID)) return obj.getInt(campaignID)
                }
            }
        } catch (e: Exception) { }
        return 0
    }

    /**
     * Skips up to count bytes and returns how many were skipped; a negative count skips nothing.
     * Short skips are retried. For count 10, a skip of 4 leaves 6, and a later skip of 0 makes it
     * read one byte, leaving 5. The loop runs until the count is reached or read reports the end,
     * in which case the result is smaller than count.
     */
    @Throws(IOException::class)
    override fun skip(count: Long): Long {
        if (count < 0L) return 0L
        var remaining = count
        while (remaining > 0L) {
            var skipped = (obj as InputStream).skip(remaining)
            if (skipped <= 0L) {
                // Nothing skipped: read one byte to tell a stall from the end of the stream
                if ((obj as InputStream).read() == -1) break
                skipped = 1L
            }
            remaining -= skipped
        }
        return count - remaining
    }

    /**
     * Fills buffer from index 0 with up to count bytes, looping over short reads, so buffer must
     * hold at least count bytes. At the end of the stream the loop stops early and returns the
     * number actually read: asking for 8 when only 5 remain returns 5.
     */
    @Throws(IOException::class)
    fun readBytes(count: Int, buffer: ByteArray): Int {
        var remaining = count
        while (remaining > 0) {
            val read = (obj as InputStream).read(buffer, count - remaining, remaining)
            if (read == -1) break
            remaining -= read
        }
        return count - remaining
    }

    /**
     * Reads two bytes as a big-endian unsigned 16-bit number: bytes 0x12 then 0x34 give 0x1234.
     */
    @Throws(IOException::class)
    override fun readUInt16(): Int {
        return (((obj as InputStream).read() shl 8) and 0xff00) or ((obj as InputStream).read() and 0xff)
    }

    /**
     * Returns the next byte as 0 to 255, or -1 at the end of the stream.
     */
    @Throws(IOException::class)
    override fun readByte(): Int {
        return (obj as InputStream).read()
    }

    /**
     * Empty; no preference is written.
     */
    fun setHoldMaxEventsDefault() {}

    fun setJhvRegStatus(value: Boolean) { kotlin.collections.a_2.s(pref(), "JhvRegStatus", value) }

    fun setFln(value: String?) { kotlin.collections.a_2.r(pref(), "FLN", value) }

    fun setMessageItemSelection(value: Boolean) { kotlin.collections.a_2.s(pref(), "MessageItemSelection", value) }

    fun setOnboarding(value: Boolean) { kotlin.collections.a_2.s(pref(), "ONBOARDING", value) }

    /**
     * Removes the first stored entry that equals value ignoring case, so "ABC" removes a stored
     * "abc". Only that one entry goes, and a value with no match leaves the set as it was. When no
     * set is stored, s is null and that null is what gets passed to putStringSet.
     */
    fun removeBlockedContact(value: String?) {
        // Work on a copy: the set returned by SharedPreferences must not be modified in place
        val s = pref().getStringSet("blocked_contact", null)?.let { HashSet(it) }
        if (s != null) {
            var found: String? = null
            for (item in s) {
                if (item != null && item.equals(value, ignoreCase = true)) { found = item; break }
                else { AppLogger.getInstance(); s.toString() }
            }
            if (found != null) s.remove(found)
        }
        pref().edit().putStringSet("blocked_contact", s).commit()
    }

    /**
     * Checks isAdBreakClosed first, so an ad break that is already closed is not closed a second
     * time.
     */
    override fun b() {
        val h = obj as com.galsavik.jioads.instream.video.vodVmap.VodVmapHandler
        if (!h.isAdBreakClosed) h.closeAdBreak()
    }

    /**
     * Kind 11 feeds a parsed VAST result into the ad-detection state in obj, and kind 17 passes it
     * to the function in obj. Any other kind pauses the native renderer's video view, as a() does.
     */
    override fun b(vastModel: com.galsavik.jioads.instreamads.vastparser.model.AdRequestState?) {
        when (kind) {
            11 -> {
                val detector = obj as com.galsavik.jioads.jioreel.adDetection.AdDetectionState
                val ads = vastModel?.ads
                // The detector's ad list is replaced even when the model or its ads are null,
                // which leaves the detector with a null list.
                detector.vastAds = ads
                if (ads != null) {
                    for (ad in ads as List<com.galsavik.jioads.instreamads.vastparser.model.VastAd?>) {
                        // Ads with at least one verification entry have their verifications put
                        // into the detector's map under the ad id. That map is then assigned to
                        // b_2.i and an event task is posted.
                        if (ad?.inLine?.omVerificationData != null) {
                            val count = ad.inLine?.omVerificationData?.size
                            if (count!! > 0) {
                                val creative = ad.inLine
                                if (creative != null) {
                                    val verifications = creative.omVerificationData
                                    if (verifications != null) {
                                        for (verification in verifications) {
                                            // An ad with no id is keyed by the empty string.
                                            detector.verifications?.put(ad.adId ?: "", verification)
                                        }
                                        // detector.verifications must be non-null by this point.
                                        com.galsavik.jioads.jioreel.tracker.model.b_2.i = detector.verifications!!
                                    }
                                }
                                // One AdEventTask per ad with verification data is posted to the
                                // main looper, so it runs after this callback returns and on the
                                // UI thread, whatever thread delivered the model.
                                Handler(Looper.getMainLooper()).post(com.galsavik.jioads.jioreel.adDetection.AdEventTask(detector, 0))
                            }
                        }
                        // From here on every ad, with or without verification data, is logged and
                        // has its click, tracking and companion data recorded.
                        val builder = StringBuilder("VastAd info: ").append(ad?.adId).append(' ')
                        val message = com.galsavik.jioads.jioreel.tracker.model.b_2.k(builder, ad?.inLine?.adTitle, "  ")
                        // The log line is written only when the SDK's log level is not NONE.
                        if (JioAds.getInstance().`getLogLevel$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease`() != JioAds.LogLevel.NONE) {
                            Log.d("merc", message)
                        }
                        // Each record call is skipped when there is no controller instance or it
                        // has no listener.
                        com.galsavik.jioads.jioreel.ssai.SsaiController.instance?.vastEventListener?.recordClickTrackers(ad, vastModel)
                        com.galsavik.jioads.jioreel.ssai.SsaiController.instance?.vastEventListener?.recordClickThrough(ad, vastModel)
                        com.galsavik.jioads.jioreel.ssai.SsaiController.instance?.vastEventListener?.recordTrackingEvents(ad, vastModel)
                        com.galsavik.jioads.jioreel.ssai.SsaiController.instance?.vastEventListener?.recordCompanions(ad)
                        // The ad id is added to detector.companionAdIds at most once, and only if some
                        // companion has non-empty resources; an ad without an id is not recorded.
                        if (ad != null) {
                            val seen = detector.companionAdIds
                            if (!seen.contains(ad.adId)) {
                                val companions = ad.inLine?.creatives
                                if (companions != null) {
                                    for (item in companions) {
                                        val resources = item.companionAds
                                        if (resources != null && !resources.isEmpty()) ad.adId?.let { seen.add(it) }

                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The whole model, possibly null, goes to the function held in obj.
            17 -> (obj as (Any?) -> Any?).invoke(vastModel)
            else -> (obj as NativeAdViewRenderer).`getJioVideoView$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease`()?.pausePlayback(false)
        }
    }

    /**
     * Returns every registration and call flag to its unset value. AppRegHandle goes back to -1,
     * the same value getAppRegHandle reports when the key is absent. All writes go to this
     * holder's preferences except the camera-pair flag, which is cleared through the shared
     * instance.
     */
    fun resetRegistrationState() {
        AppLogger.getInstance()
        kotlin.collections.a_2.s(pref(), "SysStartStaus", false)
        pref().edit().putInt("AppRegHandle", -1).commit()
        kotlin.collections.a_2.s(pref(), "AppRegStatus", false)
        kotlin.collections.a_2.s(pref(), "InProgress", false)
        kotlin.collections.a_2.s(pref(), "DeRegInProgress", false)
        kotlin.collections.a_2.s(pref(), "JhvRegStatus", false)
        kotlin.collections.a_2.s(pref(), "CallInProgress", false)
        kotlin.collections.a_2.s(pref(), "SysSuspendProgressStatus", false)
        pref().edit().putBoolean("SysSuspendStatus", false).commit()
        MultiRoleHolder.getInstance().setCameraPairProgressState(false)
    }

    fun setRecentSelection(value: Boolean) { kotlin.collections.a_2.s(pref(), "RecentSelection", value) }

    fun setCameraCallProgressState(value: Boolean) { kotlin.collections.a_2.s(pref(), "CameraCallProgressState", value) }

    /**
     * obj must be the outgoing-call screen, and the disconnect view is checked for null first.
     * When it is set, both buttons are enabled again, the disconnect button is shown and the
     * progress view is hidden. When it is null nothing changes.
     */
    fun enableCallButtons() {
        val activity = obj as OutgoingCallingActivity
        if (activity.disconnect != null) {
            activity.disconnect.isEnabled = true
            (obj as OutgoingCallingActivity).callReject.isEnabled = true
            (obj as OutgoingCallingActivity).disconnect.visibility = View.VISIBLE
            (obj as OutgoingCallingActivity).progressView.visibility = View.GONE
        }
    }

    fun setContactCount(value: String?) { kotlin.collections.a_2.r(pref(), "ContactCount", value) }

    /**
     * Each request gets a new loader over the same model cache.
     */
    @Suppress("UNCHECKED_CAST")
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> { return CachedModelLoader(obj as ModelCache<GlideUrl, GlideUrl>) }

    override fun teardown() {}

    /**
     * Stores value under key unless it is empty or the word null in any case, such as "NULL".
     * Those values remove the key instead, so later reads get their defaults.
     */
    fun putOrRemovePref(key: String, value: String) {
        if (value.isNotEmpty() && !value.equals("null", ignoreCase = true)) kotlin.collections.a_2.r(pref(), key, value)
        else pref().edit().remove(key).commit()
    }

    /**
     * Builds the argument map for a send-video action from the engine settings in obj, the session
     * handle from w_2.l().p() and the caller's values. bufferLength is passed as given and is not
     * checked against data.size.
     */
    fun sendVideoData(videoSessionHandle: Int, bufferLength: Int, orientation: Int, data: ByteArray) {
        val eyes = (obj as CallEventHandler).settings
        val appRegHandle = eyes.getAppRegHandle()
        val sessionHandle = w_2.l().p()
        val map = HashMap<String, Any>()
        map["appRegHandle"] = appRegHandle
        map["sessionHandle"] = sessionHandle
        map["activeVideoSessionHndl"] = videoSessionHandle
        map["dataBuffer"] = data
        map["buffLen"] = bufferLength
        map["camOrientation"] = orientation
        (obj as CallEventHandler).callState.send(CallAction.SEND_VIDEO_DATA, map)
    }

    /** After de-registration the voice (JHV) registration is gone too. */
    fun resetSession() { kotlin.collections.a_2.s(pref(), "JhvRegStatus", false) }

    /**
     * The aliases below call the accessors above, so both names read and write the same keys.
     */
    fun setSysSuspendInProgress(value: Boolean) = setSysSuspendProgressStatus(value)

    fun getSysStartStatus(): Boolean = isSysStartStatus()

    /** A system resume waits while a suspend is still under way. */
    fun isResumeBlocked(): Boolean = isSysSuspendProgressStatus()

    fun isNativeCallActive(): Boolean = isNativeCallState()

    /** The phone-as-camera screen has closed: the pairing is over. */
    fun resetCallState() { pref().edit().putBoolean("MobileCameraPairState", false).commit() }

    /** "system", "dark" or "light", as the theme choice in settings stores it (selectedMode). */
    fun getThemeMode(): String { return pref().getString("selectedMode", "system") ?: "system" }

    /** The fixed-line number. */
    fun getFixedNumber(): String = getFln()

    /** The app registration handle the engine calls need. */
    fun getHandle(): Int = getAppRegHandle()

    fun getMobileDeviceName(): String = getMobileDisplayName()

    /**
     * Writes the same "MobleDisplayName" key that getMobileDisplayName and mobileDeviceName read.
     */
    fun setMobileDeviceName(value: String?) { kotlin.collections.a_2.r(pref(), "MobleDisplayName", value) }

    /** The profile picture (Base64 text, see b_2.V). */
    fun getProfilePic(): String = getProfilePath()

    /** Whether the "new" badge on the phone-camera menu item has been seen. */
    fun isNewBadgeSeen(): Boolean { return pref().getBoolean("BadgeMobileCamera", false) }

    // Kotlin callers read these as properties and Java callers call the functions above, so the
    // properties' getters carry other JVM names.
    val appRegHandle: Int @JvmName("appRegHandleValue") get() = getAppRegHandle()
    val isAppRegStatus: Boolean @JvmName("appRegStatusValue") get() = isAppRegStatus()
    val isDeRegInProgress: Boolean @JvmName("deRegInProgressValue") get() = isDeRegInProgress()
    val isInProgress: Boolean @JvmName("inProgressValue") get() = isInProgress()
    /**
     * The only read-write property here: assigning it calls setOnboarding and so writes the
     * "ONBOARDING" key.
     */
    var isOnboarding: Boolean
        @JvmName("onboardingValue") get() = isOnboarding()
        @JvmName("assignOnboarding") set(value) = setOnboarding(value)
    val isDarkMode: Boolean @JvmName("darkModeValue") get() = isDarkMode()
    val isCameraPairProgressState: Boolean @JvmName("cameraPairProgressStateValue") get() = isCameraPairProgressState()
    val isRecentSelection: Boolean @JvmName("recentSelectionValue") get() = isRecentSelection()
    val isContactSelection: Boolean @JvmName("contactSelectionValue") get() = isContactSelection()
    val selectionMode: String @JvmName("selectionModeValue") get() = getSelectionMode()
    val selectedMode: String @JvmName("selectedModeValue") get() = getSelectedMode()
    val holdMaxEvents: String @JvmName("holdMaxEventsValue") get() = getHoldMaxEvents()
    val mobileCameraDisplayName: String @JvmName("mobileCameraDisplayNameValue") get() = getMobileCameraDisplayName()
    val mobileDeviceName: String @JvmName("mobileDeviceNameValue") get() = getMobileDeviceName()
    val macId: String @JvmName("macIdValue") get() = getMacId()
    val fln: String @JvmName("flnValue") get() = getFln()
    val contactCount: String @JvmName("contactCountValue") get() = getContactCount()
    val profilePic: String @JvmName("profilePicValue") get() = getProfilePic()
    val blockedContacts: ArrayList<String> @JvmName("blockedContactsValue") get() = getBlockedContacts()
    val nativeCallState: Boolean get() = isNativeCallState()

    /** The fixed-line number that analytics reports as "imsi" and "Num". */
    val sLNumberfln: String get() = getFln()

    /** The whitelisted numbers, marked on the contact screen. */
    val numberList: ArrayList<String> get() = ArrayList(pref().getStringSet("WHITELIST", null) ?: emptySet())

    /**
     * Finds contacts whose stored phone number, with its spaces removed, contains the cleaned
     * dialed digits. Rows without a name or number are dropped, and a row equal to one already
     * collected is skipped. The final list is rebuilt from a HashSet, so its order need not follow
     * the name order of the query.
     */
    suspend fun findContactsByNumber(number: String): ArrayList<DialerResult> {
        val results = HashSet<DialerResult>()
        // Every "*", "#" and "+91" is removed, then one leading 0, so "*0123#" becomes "0123" and
        // then "123", searched as %123%. Spaces in the input are kept, while the column's spaces
        // are removed in the query.
        val digits = number.replace("*", "").replace("#", "").replace("+91", "")
        val query = if (digits.startsWith("0")) digits.replaceFirst("0", "") else digits
        val dataSource = obj as ContactsDataSource
        val matches = ArrayList<DialerResult>()
        // Phone numbers are compared with their spaces removed
        val cursor: Cursor? = dataSource.context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf("display_name", "data1", "photo_uri", "contact_id"),
            "REPLACE(data1, ' ', '') like ?",
            arrayOf("%$query%"),
            "display_name COLLATE NOCASE ASC"
        )
        // A null cursor yields an empty list; otherwise the cursor is closed after all rows are
        // read.
        if (cursor != null) {
            if (cursor.count > 0) {
                while (cursor.moveToNext()) {
                    val name = cursor.getString(cursor.getColumnIndex("display_name"))
                    val photoUri = cursor.getString(cursor.getColumnIndex("photo_uri"))
                    val contactId = cursor.getString(cursor.getColumnIndex("contact_id"))
                    val phone = cursor.getString(cursor.getColumnIndex("data1"))
                    val result = DialerResult(name, phone, photoUri)
                    result.contactId = contactId
                    if (!matches.contains(result) && name != null && phone != null) {
                        matches.add(result)
                    }
                }
            }
            cursor.close()
        }
        results.addAll(matches)
        return ArrayList(results)
    }

    /**
     * obj must be an ExecutorService or null. A kind-13 holder has a null delegate, so nothing is
     * submitted and the call returns quietly. The task receives this holder along with the url,
     * type and callback.
     */
    fun submitNetworkRequest(url: String?, requestType: Int, networkResult: (Any?) -> Unit) {
        val executor = obj as ExecutorService?
        val task = com.galsavik.jioads.jioreel.network.NetworkRequestTask(this, url, requestType, networkResult)
        if (executor != null) executor.submit(task)
    }

    /**
     * Replaces obj with a fresh MasterConfig before parsing, because parseConfig and parseAsi
     * write into obj; after this call the holder's role is that config. If masterConfigMap already
     * holds a root under "master_config_" plus the package name, that root is used and response is
     * not parsed. Otherwise response is parsed and the root is stored there, unless the map is
     * null. On any exception the error is logged and the config filled so far is returned.
     */
    fun parseMasterConfig(response: String, packageName: String): MasterConfig? {
        try {
            val config = MasterConfig()
            config.adspots = null
            config.appConfig = null
            obj = config
            var root: JSONObject? = null
            val cache = MultiAdManager.masterConfigMap
            if (cache != null) {
                root = cache.get("master_config_$packageName") as JSONObject?
            }
            if (root == null) {
                root = JSONObject(response)
                MultiAdManager.masterConfigMap?.put("master_config_$packageName", root)
            }
            // A missing "config" or "asi" section reaches its parser as null; parseConfig then
            // returns at once and parseAsi adds nothing.
            parseConfig(root.optJSONObject("config"))
            parseAsi(root.optJSONObject("asi"))
        } catch (e: Exception) {
            val companion = JioAds.Companion
            val level = JioAds.getInstance().`getLogLevel$jio_ads_sdk_exo_2_18Location_16SsaiCommonVideoModuleCompanionNativeDynamicDisplayInstreamAudioInstreamVideoInterstitialMediationRetargetingRelease`()
            val none = JioAds.LogLevel.NONE
            if (level != none) {
                Log.e("merc", "Exception while parsing Master Config")
            }
            val s = AdUtils.stackTraceOf(e)
            if (GeneralUtils.getLogLevel(s, "message", companion) != none) {
                Log.e("merc", s)
            }
        }
        return obj as MasterConfig?
    }

    /**
     * Does nothing unless obj is already a MasterConfig and configObj is present. A new
     * AdLoadDetails replaces appConfig on each call, and fields whose keys are absent keep the
     * nulls they were built with.
     */
    fun parseConfig(configObj: JSONObject?) {
        if (obj as MasterConfig? == null || configObj == null) return
        val ad = AdLoadDetails(null, null, null, null)
        if (configObj.has("te")) configObj.optString("te")
        if (configObj.has("ae")) ad.ae = configObj.optString("ae")
        if (configObj.has("csl")) ad.csl = configObj.optString("csl")
        if (configObj.has("ls")) ad.ls = configObj.optString("ls")
        if (configObj.has("loc")) ad.loc = configObj.optString("loc")
        (obj as MasterConfig).appConfig = ad
    }

    /**
     * Needs obj to be a MasterConfig, so it runs after parseMasterConfig has set one. Each key of
     * the object becomes an ad spot, and values that are not objects are skipped. The "ad-op"
     * entries are turned into strings, with an absent array giving an empty list. Campaigns are
     * parsed only when "bkp" exists. adspots is created on first use, and an entry for a key
     * already there is overwritten.
     */
    @Throws(JSONException::class)
    fun parseAsi(asiObj: JSONObject?) {
        if (asiObj != null) {
            val keys = asiObj.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val entry = asiObj.optJSONObject(key)
                if (entry != null) {
                    val asi = Asi(null, null, null, null)
                    asi.config = parseAdConfig(entry.optJSONObject("config"))
                    val pacing = entry.optJSONObject("pacing")
                    asi.pacing = pacing?.toString()
                    val array = entry.optJSONArray("ad-op")
                    val list = ArrayList<String>()
                    if (array != null && array.length() > 0) {
                        for (i in 0 until array.length()) {
                            list.add(array.get(i).toString())
                        }
                    }
                    asi.adOpportunity = list
                    if (entry.has("bkp")) {
                        asi.campaigns = parseCompanions(entry.optJSONObject("bkp"))
                    }
                    val config = obj as MasterConfig
                    if (config.adspots == null) {
                        config.adspots = HashMap<String, Asi>()
                    }
                    @Suppress("UNCHECKED_CAST")
                    (config.adspots as HashMap<String, Asi>)[key] = asi
                }
            }
        }
    }

    /**
     * Kinds 3 and 2 add the held request-manager fragment to the default text; other kinds give
     * the default text only.
     */
    override fun toString(): String = toStringInternal()

    private fun toStringInternal(): String {
        return when (kind) {
            3 -> super.toString() + "{fragment=" + (obj as RequestManagerFragment?) + "}"
            2 -> super.toString() + "{fragment=" + (obj as SupportRequestManagerFragment?) + "}"
            else -> super.toString()
        }
    }

    /**
     * obj must be the scanner screen holder. The scanner is paused and the beep and vibration are
     * played before the result is posted to the holder's handler, so the result is handled later,
     * on that handler's thread.
     */
    override fun barcodeResult(event: BarcodeResult) {
        val holder = obj as CallingScreenHolder
        holder.controller.pause()
        holder.feedback.playBeepSoundAndVibrate()
        holder.handler.post(DispatchTask(this, event, 29))
    }

    /**
     * Once the subscriber has cancelled, the error is dropped rather than passed to the emitter.
     */
    override fun operationFailed(service: DNSSDService?, errorCode: Int) {
        if ((obj as FlowableEmitter<Any>).isCancelled()) return
        (obj as FlowableEmitter<Any>).onError(RuntimeException("DNSSD browse error: $errorCode"))
    }

    /**
     * Emits one AddressResult per found service, with the flags passed through unchanged.
     */
    override fun serviceFound(service: DNSSDService?, flags: Int, ifIndex: Int, serviceName: String?, regType: String?, domain: String?) {
        // Emits nothing once the subscriber has cancelled.
        if ((obj as FlowableEmitter<Any>).isCancelled()) return
        val builder = ServiceInfo(flags, ifIndex, serviceName, regType, domain)
        val info = AddressResult(builder)
        (obj as FlowableEmitter<Any>).onNext(info)
    }

    /**
     * Emits like serviceFound but with bit 0x100 added to flags, while the other bits stay as they
     * were: flags 0x2 arrive as 0x102.
     */
    override fun serviceLost(service: DNSSDService?, flags: Int, ifIndex: Int, serviceName: String?, regType: String?, domain: String?) {
        if ((obj as FlowableEmitter<Any>).isCancelled()) return
        // 0x100 marks the service as lost
        val builder = ServiceInfo(flags or 0x100, ifIndex, serviceName, regType, domain)
        val info = AddressResult(builder)
        (obj as FlowableEmitter<Any>).onNext(info)
    }

    /**
     * Same copy-then-commit pattern as addBlockedContact, applied to the "reject_call" set.
     */
    fun addRejectedCall(value: String) {
        // Work on a copy: the set returned by SharedPreferences must not be modified in place
        val s = pref().getStringSet("reject_call", null)?.let { HashSet(it) } ?: TreeSet()
        s.add(value)
        pref().edit().putStringSet("reject_call", s).commit()
    }

    /**
     * Removes one case-insensitive match, as removeBlockedContact does for blocked contacts; with
     * no stored set, null is written back.
     */
    fun removeRejectedCall(value: String?) {
        // Work on a copy: the set returned by SharedPreferences must not be modified in place
        val s = pref().getStringSet("reject_call", null)?.let { HashSet(it) }
        if (s != null) {
            var removed: String? = null
            for (c in s) {
                if (c != null && c.equals(value, ignoreCase = true)) { removed = c; break }
                else { AppLogger.getInstance(); s.toString() }
            }
            if (removed != null) s.remove(removed)
        }
        pref().edit().putStringSet("reject_call", s).commit()
    }

    companion object {
        /**
         * Created on the first getInstance call and reused after that.
         */
        private var shared: MultiRoleHolder? = null

        /** The shared preferences holder, as Kotlin callers read it. */
        val instance: MultiRoleHolder @JvmName("sharedInstance") get() = getInstance()

        /**
         * Kind 12 gives a single-thread executor, 13 null, 14 an empty JSONObject and 27 a
         * connection pool in minutes. Every other kind gets a new model cache.
         */
        private fun createDelegate(kind: Int): Any? {
            when (kind) {
                12 -> return Executors.newSingleThreadExecutor()
                13 -> return null
                14 -> return JSONObject()
                27 -> return ConnectionPool(5, 5L, TimeUnit.MINUTES)
            }
            return ModelCache<GlideUrl, GlideUrl>(500L)
        }

        /**
         * Builds one case-insensitive regex from the comma-separated pattern and reports whether
         * any entry of patterns matches it in full. "home, work" becomes "^HOME|WORK$", so "Home"
         * matches and "homework" does not. Each segment is regex syntax, so a dot matches any
         * character. The regex is rebuilt for every entry, and an empty list gives false.
         */
        @JvmStatic
        fun matchesAnyPattern(pattern: String, patterns: ArrayList<String>): Boolean {
            for (p in patterns) {
                val segments = pattern.split(",").map { it.trim() }
                val joined = segments.joinToString("|").uppercase(Locale.getDefault())
                val regexPattern = "^$joined$"
                val regex = Regex(regexPattern, setOf(RegexOption.IGNORE_CASE, RegexOption.MULTILINE))
                if (regex.matches(p)) return true
            }
            return false
        }

        /**
         * Reads the ad spot named adspotId from the "asi" object. Unlike parseAsi, campaigns are
         * read from "cmps" directly in the spot object rather than under "bkp". A top-level "vr"
         * replaces the config's own vr when the config exists. A missing "asi" or spot leaves
         * every field of the returned Asi null, and invalid JSON throws JSONException.
         */
        @JvmStatic
        fun parseAdspotResponse(response: String, adspotId: String): Asi {
            val root = JSONObject(response)
            val asi = Asi(null, null, null, null)
            if (root.has("asi")) {
                val asiObj = root.optJSONObject("asi")
                if (asiObj != null) {
                    val keyObj = asiObj.optJSONObject(adspotId)
                    if (keyObj != null) {
                        asi.config = parseAdConfig(keyObj.optJSONObject("config"))
                        asi.campaigns = parseCompanions(keyObj)
                        if (root.has("vr")) asi.config?.vr = root.optInt("vr")
                    }
                }
            }
            return asi
        }

        /**
         * Null input gives null. Otherwise every field is cleared and then set from the JSON with
         * optInt and optString, so a missing key yields 0 or an empty string rather than null.
         */
        @JvmStatic
        fun parseAdConfig(configObj: JSONObject?): MultiAdConfig? {
            if (configObj == null) return null
            val c = MultiAdConfig()
            c.med = null
            c.vr = null
            c.te = null
            c.ma = null
            c.at = null
            c.rwin = null
            c.adrt = null
            c.mdt = null
            c.plr = null
            c.nwhit = null
            c.pod = null
            c.podc = null
            c.pmnd = null
            c.pmxd = null
            c.eac = null
            c.mat = null
            c.tms = null
            c.lna = null
            c.adseq = null
            c.fre = null
            c.adrt = configObj.optInt("adrt")
            c.at = configObj.optInt("at")
            c.ma = configObj.optInt("ma")
            c.mdt = configObj.optInt("mdt")
            c.plr = configObj.optInt("plr")
            c.nwhit = configObj.optInt("nwhit")
            c.pmnd = configObj.optInt("pmnd")
            c.pmxd = configObj.optInt("pmxd")
            c.pod = configObj.optInt("pod")
            c.podc = configObj.optInt("podc")
            c.rwin = configObj.optInt("rwin")
            c.te = configObj.optInt("te")
            c.vr = configObj.optInt("vr")
            c.med = configObj.optString("med")
            c.eac = configObj.optInt("eac")
            c.mat = configObj.optInt("mat")
            c.tms = configObj.optInt("tms")
            c.lna = configObj.optInt("lna")
            c.adseq = configObj.optString("adseq")
            configObj.optInt("asid")
            c.fre = configObj.optInt("fre")
            return c
        }

        /**
         * Builds a map from campaign type to campaign id to Campaign. For
         * {"cmps":{"video":{"c1":{"wt":3,"ads":{"a1":{"ad":"x"}}}}}} the result maps "video" to a
         * map holding "c1" with weight 3 and one ad "a1". Returns null when res is null or has no
         * "cmps". Entries that are not objects are skipped, and the "pgm" type is read in its own
         * branch.
         */
        @JvmStatic
        fun parseCompanions(res: JSONObject?): HashMap<String, HashMap<String, Campaign>>? {
            if (res == null || !res.has("cmps")) return null
            val topMap = HashMap<String, HashMap<String, Campaign>>()
            val cmps = res.optJSONObject("cmps")
            val keys = cmps?.keys()
            if (keys != null) {
                while (keys.hasNext()) {
                    val typeKey = keys.next()
                    val typeObj = cmps!!.optJSONObject(typeKey)
                    if (typeObj != null) {
                        if (typeKey != "pgm") {
                            val inner = HashMap<String, Campaign>()
                            val typeKeys = typeObj.keys()
                            while (typeKeys.hasNext()) {
                                val campKey = typeKeys.next()
                                val campObj = typeObj.optJSONObject(campKey)
                                if (campObj != null) {
                                    val c = Campaign()
                                    c.isPgmAd = false
                                    c.id = campKey
                                    c.campaignType = typeKey
                                    // A missing "wt" gives weight 0, and a missing "config" leaves
                                    // the campaign's config null.
                                    c.weight = campObj.optInt("wt")
                                    val cfgObj = campObj.optJSONObject("config")
                                    var campCfg: CampaignConfig? = null
                                    if (cfgObj != null) {
                                        campCfg = CampaignConfig()
                                        campCfg.fcr = null
                                        campCfg.e = null
                                        campCfg.aci = null
                                        campCfg.cart = null
                                        campCfg.e = cfgObj.optString("e")
                                        campCfg.fcr = cfgObj.optString("fcr")
                                        campCfg.aci = cfgObj.optInt("aci")
                                        campCfg.cart = cfgObj.optInt("cart")
                                    }
                                    c.config = campCfg
                                    val adsObj = campObj.optJSONObject("ads")
                                    var ads: HashMap<String, Ad>? = null
                                    if (adsObj != null) {
                                        ads = HashMap()
                                        val adsKeys = adsObj.keys()
                                        while (adsKeys.hasNext()) {
                                            val adKey = adsKeys.next()
                                            val adEntry = adsObj.optJSONObject(adKey)
                                            // Ad entries that are not objects are skipped; each
                                            // kept ad takes its map key as its id.
                                            if (adEntry != null) {
                                                val ad = Ad()
                                                ad.ad = null
                                                ad.surl = null
                                                ad.trgtExpression = null
                                                ad.adConfig = null
                                                ad.skipExpiry = 0L
                                                ad.id = adKey
                                                val adCfgObj = adEntry.optJSONObject("config")
                                                var adCfg: AdConfig? = null
                                                // When an ad config exists, each listed field is set
                                                // from the JSON, so missing ones become empty
                                                // strings rather than staying null.
                                                if (adCfgObj != null) {
                                                    adCfg = AdConfig()
                                                    adCfg.mdc = null
                                                    adCfg.fbk = null
                                                    adCfg.vce = null
                                                    adCfg.vd = null
                                                    adCfg.skd = null
                                                    adCfg.fmt = null
                                                    adCfg.cid = null
                                                    adCfg.adr = null
                                                    adCfg.im = null
                                                    adCfg.vim = null
                                                    adCfg.ao = null
                                                    adCfg.wh = null
                                                    adCfg.inl = null
                                                    adCfg.wt = null
                                                    adCfg.strm = null
                                                    adCfg.oia = null
                                                    adCfg.mim = null
                                                    adCfg.cid = adCfgObj.optString("cid")
                                                    adCfg.fbk = adCfgObj.optString("fbk")
                                                    adCfg.fmt = adCfgObj.optString("fmt")
                                                    adCfgObj.optString("ltc")
                                                    adCfg.mdc = adCfgObj.optString("mdc")
                                                    adCfg.skd = adCfgObj.optString("skd")
                                                    adCfg.vce = adCfgObj.optString("vce")
                                                    adCfg.vd = adCfgObj.optString("vd")
                                                    adCfg.adr = adCfgObj.optString("adr")
                                                    adCfg.ao = adCfgObj.optString("ao")
                                                    adCfg.inl = adCfgObj.optString("inl")
                                                    adCfg.im = adCfgObj.optString("im")
                                                    adCfg.vim = adCfgObj.optString("vim")
                                                    adCfg.wt = adCfgObj.optString("wt")
                                                    adCfg.oia = adCfgObj.optString("oia")
                                                    adCfg.mim = adCfgObj.optString("mim")
                                                    adCfg.strm = adCfgObj.optString("strm")
                                                    adCfg.wh = adCfgObj.optString("wh")
                                                }
                                                ad.adConfig = adCfg
                                                ad.ad = adEntry.optString("ad")
                                                val modObj = adEntry.optJSONObject("mod")
                                                // surl and the targeting expression come only from
                                                // the optional "mod" object; without them the nulls
                                                // set above remain.
                                                if (modObj != null) {
                                                    if (modObj.has("surl")) {
                                                        val surlArr = modObj.optJSONArray("surl")
                                                        if (surlArr != null) {
                                                            val surl = ArrayList<String>()
                                                            for (i in 0 until surlArr.length()) surl.add(surlArr.optString(i))
                                                            ad.surl = surl
                                                        }
                                                    }
                                                    if (modObj.has("trgt")) {
                                                        val trgt = modObj.optJSONObject("trgt")
                                                        if (trgt != null && trgt.has("cde")) ad.trgtExpression = trgt.optString("cde")
                                                    }
                                                }
                                                ads[adKey] = ad
                                            }
                                        }
                                    }
                                    c.ads = ads
                                    inner[campKey] = c
                                }
                            }
                            topMap[typeKey] = inner
                        } else {
                            // For "pgm" the type object is a single programmatic campaign stored
                            // under the key "pgm"; without "ad_url" the map for "pgm" stays empty.
                            val inner = HashMap<String, Campaign>()
                            if (typeObj.has("ad_url")) {
                                val c = Campaign()
                                c.isPgmAd = true
                                c.campaignType = "pgm"
                                c.pgmUrl = typeObj.optString("ad_url")
                                // pgm_expiry must hold a number: optString gives "" when the key
                                // is absent, and toLong then throws NumberFormatException, which
                                // propagates out of this method. The same holds for the "method"
                                // parameter below.
                                c.pgmExpiry = typeObj.optString("pgm_expiry").toLong()
                                if (typeObj.has("ad_params")) {
                                    val params = typeObj.optJSONObject("ad_params")
                                    if (params != null) {
                                        c.pgmMethod = params.optString("method").toInt()
                                        c.pgmQuery = params.optString("query")
                                    }
                                }
                                if (typeObj.has("mod")) {
                                    val mod = typeObj.optJSONObject("mod")
                                    if (mod != null && mod.has("surl")) {
                                        val surlArr = mod.optJSONArray("surl")
                                        val surl = ArrayList<String>()
                                        if (surlArr != null) for (i in 0 until surlArr.length()) surl.add(surlArr.optString(i))
                                        c.pgmStatusUrl = surl
                                    }
                                }
                                inner["pgm"] = c
                            }
                            topMap[typeKey] = inner
                        }
                    }
                }
            }
            return topMap
        }

        /**
         * Builds the shared preferences holder from the application context on the first call and
         * returns that same holder afterwards.
         */
        @JvmStatic
        fun getInstance(): MultiRoleHolder {
            val existing = shared
            return existing ?: run {
                val new = MultiRoleHolder(App.getAppContext(), 24)
                shared = new
                new
            }
        }
    }


}
