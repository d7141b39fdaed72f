/*
 * Turns caller attributes plus device fields into analytics events, either URL query strings or
 * JSON texts, and holds them in two companion queues, one per priority. enqueueEvent reads
 * endpoint, credentials, format and batch size from shared preferences for the method set for the
 * current priority, adds the event and calls flushBatch once the queue reaches the batch size.
 * flushBatch joins each entry not already carried by a call in flight into one GET URL or one POST
 * body, reuses or rebuilds the shared Retrofit client, and registers the call in pendingQueues
 * before enqueueing it. onResponse then removes the carried entries on success and, after a
 * default batch, flushes the critical queue. The companion functions write the preferences that
 * enqueueEvent reads.
 */
package app.analytics

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import app.ads3.MultiRoleHolder
import app.auth.BasicAuth
import app.auth.cache.AuthCacheInterceptor
import app.auth.cache.CachingAuthenticator
import app.core.Account
import app.network.ApiService
import app.network.ClientInterceptor
import app.network.RetrofitProvider
import app.util.GeneralUtils
import storage.NetworkUtils
import okhttp3.ResponseBody
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.galsavik.jse.App
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Objects
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.X509TrustManager
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Queues analytics events in two shared lists, one per priority, and sends them through Retrofit.
 * This one object is the callback for every send, so each call is mapped to the queue and the
 * entries it sent, which decide what leaves which queue.
 */
class EventTracker : Callback<ResponseBody> {
    /**
     * Picks both the preference set and the queue in enqueueEvent. sendNonCritical sets it false
     * before each event; onResponse sets it true after a successful default batch, and it stays so
     * until the next sendNonCritical.
     */
    var critical: Boolean = false

    // Queue sent by each call still in flight, with the entries the call carries
    private val pendingQueues = ConcurrentHashMap<Call<ResponseBody>, Pair<ArrayList<String?>, List<String?>>>()

    /**
     * Every log* method of this class goes through here, so their events land in defaultQueue
     * whatever an earlier response set critical to.
     */
    fun sendNonCritical(context: Context, attrs: HashMap<String, String?>) {
        this.critical = false
        this.enqueueEvent(context, attrs, false)
    }

    /**
     * Only the in-flight mapping is dropped; the entries stay in their queue and, no longer
     * counted as in flight, are sent again by the next flushBatch on that queue.
     */
    override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
        pendingQueues.remove(call)
        AppLogger.getInstance()
        call.request().body
        t.toString()
    }

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        AppLogger.getInstance()
        call.request().body
        response.toString()
        // The mapping is removed before the status check, so on a failed status the entries, still
        // queued, become eligible for the next batch. A null result means no mapping was
        // registered for this call.
        val sent = pendingQueues.remove(call)
        val sentQueue = sent?.first
        if (!response.isSuccessful) return
        // After a default batch succeeds, the tracker switches to critical and flushes that queue.
        // It stays critical until sendNonCritical resets it. The flush passes null context and
        // attrs, which only the flush branch accepts. Only the entries the call carried leave the
        // queue; events queued while it was in flight stay for the next batch.
        if (if (sentQueue != null) sentQueue === criticalQueue else this.critical) {
            // Matching is by identity, not equality, so an equal string queued later is kept. With
            // no mapping found, ?: true empties the whole queue, and that queue was picked by the
            // current critical flag.
            criticalQueue.removeAll { e -> sent?.second?.any { it === e } ?: true }
        } else {
            defaultQueue.removeAll { e -> sent?.second?.any { it === e } ?: true }
            this.critical = true
            this.enqueueEvent(null, null, true)
        }
    }

    // Uses the JAE or WAE endpoint settings depending on the method configured for the current priority.
    fun enqueueEvent(context: Context?, attrs: HashMap<String, String?>?, flush: Boolean) {
        val userName: String?
        val pwd: String?
        val baseUrl: String?
        val pathUrl: String?
        val format: String?
        val batchSize: Int

        // With no stored value the critical priority uses "jae" and the default priority "wae";
        // any stored value other than "jae", compared ignoring case, selects the Wae keys.
        if ((if (this.critical) {
                (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString(
                    "CriticalEventsMethod",
                    "jae"
                )
            } else {
                (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString("DefaultEventsMethod", "wae")
            }).equals(java.lang.String.valueOf("jae"), ignoreCase = true)
        ) {
            userName = (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString("JaeUserName", "")
            pwd = (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString("JaePwd", "")
            baseUrl = (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString("JaeUrl", "")
            // A missing or empty setting falls back to 1; a non-numeric one makes parseInt throw
            // NumberFormatException out of enqueueEvent before anything is queued.
            batchSize = if ((MultiRoleHolder.getInstance().delegate as SharedPreferences).getString(
                    "JaeEventsBatchSize",
                    "1"
                ) != null && !((MultiRoleHolder.getInstance().delegate as SharedPreferences).getString(
                    "JaeEventsBatchSize",
                    "1"
                ))!!.isEmpty()
            ) Integer.parseInt(
                java.lang.String.valueOf(
                    (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString(
                        "JaeEventsBatchSize",
                        "1"
                    )
                )
            ) else 1
            pathUrl = (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString("JaePathUrl", "")
            format = (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString("JaeFormat", "")
        } else {
            userName = (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString("WaeUserName", "")
            // The Wae password and base URL keys begin with lowercase "wae", matching what
            // applyRemoteConfig and saveWaeEndpoint write; renaming one side alone loses the
            // value.
            pwd = (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString("waePwd", "")
            baseUrl = (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString("waeUrl", "")
            // Same rule as the Jae branch, with 4 as the fallback.
            batchSize = if ((MultiRoleHolder.getInstance().delegate as SharedPreferences).getString(
                    "WaeEventsBatchSize",
                    "4"
                ) != null && !((MultiRoleHolder.getInstance().delegate as SharedPreferences).getString(
                    "WaeEventsBatchSize",
                    "4"
                ))!!.isEmpty()
            ) Integer.parseInt(
                java.lang.String.valueOf(
                    (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString(
                        "WaeEventsBatchSize",
                        "4"
                    )
                )
            ) else 4
            pathUrl = (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString("WaePathUrl", "")
            format = (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString("WaeFormat", "")
        }

        AppLogger.getInstance()

        // Without both a base URL and a path the event is neither queued nor sent, so it is lost.
        // When a key is absent getString returns the empty default.
        if (baseUrl!!.isEmpty() || pathUrl!!.isEmpty()) {
            AppLogger.getInstance()
        } else {
            val maxHold: Int
            var eventUrl: String?
            if (critical) {
                // onResponse passes flush true with null context and attrs: nothing is added here,
                // and the critical queue is sent only if it already holds batchSize entries;
                // otherwise it waits for the next critical event.
                if (flush) {
                    if (criticalQueue.size >= batchSize) {
                        flushBatch(criticalQueue, format, userName, pwd, baseUrl, pathUrl)
                    }
                } else {
                    // Without flush, context and attrs must be non-null, or the !! calls below
                    // throw.
                    val uri = Uri.parse(baseUrl + pathUrl)
                    val builder = uri.buildUpon()
                    // holdMaxEvents falls back to 60 when null or empty; a non-numeric value
                    // throws NumberFormatException here.
                    maxHold =
                        if (MultiRoleHolder.getInstance().holdMaxEvents != null && !MultiRoleHolder.getInstance().holdMaxEvents
                                .isEmpty()
                        ) Integer.parseInt(MultiRoleHolder.getInstance().holdMaxEvents) else 60
                    // The whole queue is dropped, not trimmed, once it exceeds maxHold, and the
                    // new event is then added. With maxHold 60, the call that finds 61 entries
                    // clears them and leaves 1. Cleared entries that a call still carries are no
                    // longer matched when it completes.
                    if (criticalQueue.size > maxHold) {
                        criticalQueue.clear()
                    }

                    // In urlParameter format only an event entering an empty queue keeps the full
                    // URL; later ones drop the leading baseUrl + pathUrl characters, and
                    // flushBatch restores that prefix on whichever entry it sends first. Any other
                    // format stores the JSON object's text.
                    if (format.equals(java.lang.String.valueOf("urlParameter"), ignoreCase = true)) {
                        eventUrl = buildEventUrl(context!!, attrs!!, builder)
                        if (criticalQueue.size == 0) {
                            criticalQueue.add(eventUrl)
                        } else {
                            criticalQueue.add(eventUrl.substring((baseUrl + pathUrl).length))
                        }
                    } else {
                        criticalQueue.add(buildJsonEvent(context!!, attrs!!).toString())
                    }
                    // With batchSize 4 the send starts when the queue reaches 4 entries, counting
                    // entries already in flight, which flushBatch then skips.
                    if (criticalQueue.size >= batchSize) {
                        flushBatch(criticalQueue, format, userName, pwd, baseUrl, pathUrl)
                    }
                }
            } else {
                val uriBuilder = Uri.parse(baseUrl + pathUrl)
                    .buildUpon()
                maxHold =
                    if (MultiRoleHolder.getInstance().holdMaxEvents != null && !MultiRoleHolder.getInstance().holdMaxEvents
                            .isEmpty()
                    ) Integer.parseInt(MultiRoleHolder.getInstance().holdMaxEvents) else 60

                if (defaultQueue.size > maxHold) {
                    defaultQueue.clear()
                }
                if (format.equals(java.lang.String.valueOf("urlParameter"), ignoreCase = true)) {
                    eventUrl = buildEventUrl(context!!, attrs!!, uriBuilder)
                    if (defaultQueue.size == 0) {
                        defaultQueue.add(eventUrl)
                    } else {
                        defaultQueue.add(eventUrl.substring((baseUrl + pathUrl).length))
                    }
                } else {
                    defaultQueue.add(buildJsonEvent(context!!, attrs!!).toString())
                }
                run {
                    val defaultSize = defaultQueue.size
                    AppLogger.getInstance()
                }
                run {
                    val criticalSize = criticalQueue.size
                    AppLogger.getInstance()
                }
                // Both queues are sent with the endpoint, credentials and format read for the
                // default method, since critical is false here; onResponse still tells the two
                // calls apart through pendingQueues.
                if (defaultQueue.size >= batchSize) {
                    if (criticalQueue.size >= 1) {
                        flushBatch(defaultQueue, format, userName, pwd, baseUrl, pathUrl)
                        flushBatch(criticalQueue, format, userName, pwd, baseUrl, pathUrl)
                    } else {
                        flushBatch(defaultQueue, format, userName, pwd, baseUrl, pathUrl)
                    }
                }
            }
        }
    }

    /**
     * eventList carries the format read by enqueueEvent, and arrayList is the queue itself, which
     * is read but never changed here; only onResponse removes entries.
     */
    fun flushBatch(
        arrayList: ArrayList<String?>,
        eventList: String?,
        userName: String?,
        pwd: String?,
        baseUrl: String,
        pathUrl: String
    ) {
        var formattedString = ""
        // Entries that a call still in flight carries are not sent again.
        val toSend = arrayList.filter { e -> pendingQueues.values.none { (_, inFlight) -> inFlight.any { it === e } } }
        // When every entry is in flight no call is made, so repeated triggers while a batch is
        // pending send no duplicates.
        if (toSend.isEmpty()) return

        val jsonObj = JSONObject()
        val jsonArray = JSONArray()

        if (eventList!!.equals(java.lang.String.valueOf("urlParameter"), ignoreCase = true)) {
            // Example: for entries E1 (a full URL) and E2 (a query part only), the string starts
            // as E1; for E2, the string and "%0a&" are passed to GeneralUtils.newBuilderStrings
            // and E2 is appended to its result.
            for (i in toSend.indices) {
                // The first entry sent carries the full URL, even when it was queued behind one.
                formattedString = if (formattedString.length > 0) GeneralUtils.newBuilderStrings(
                    formattedString,
                    "%0a&"
                ).append(toSend[i]).toString()
                else if (toSend[i]!!.startsWith(baseUrl)) toSend[i]!! else baseUrl + pathUrl + toSend[i]
            }
        } else {
            // Each entry goes into the array as a string holding JSON text, not as a nested
            // object, and the array is sent under the key "Event".
            for (i in toSend.indices) {
                jsonArray.put(toSend[i])
            }
            try {
                jsonObj.put("Event", jsonArray)
            } catch (e: JSONException) {
                AppLogger.getInstance()
                e.toString()
            }
        }

        var retrofitLogging: Retrofit?
        val gson: Gson = GsonBuilder().setLenient().create()
        // One client is kept in RetrofitProvider and rebuilt only when none exists or the base URL
        // differs. Credentials are read only while building, so new credentials for the same base
        // URL take effect only when the client is rebuilt.
        if (RetrofitProvider.plainRetrofit == null || !RetrofitProvider.baseUrl
                .equals(baseUrl)
        ) {
            try {
                val httpBuilder: OkHttpClient.Builder
                // With both a user name and a password the client gets basic authentication
                // through an interceptor and authenticator sharing one cache, plus the wrapped
                // trust managers and ClientInterceptor as network interceptor; if either is empty
                // it is a default client.
                if (!userName!!.isEmpty() && !pwd!!.isEmpty()) {
                    val cache: ConcurrentHashMap<String?, String?> =
                        ConcurrentHashMap<String?, String?>()
                    val basicAuth = BasicAuth(Account(userName, pwd))
                    val factory = RetrofitProvider.createTrustManagerFactory()
                    val trustManagers = RetrofitProvider.wrapTrustManagers(
                        factory!!.trustManagers
                    )
                    // The first wrapped manager must be an X509TrustManager, or the cast throws
                    // and the catch below drops this send.
                    val trustManager = trustManagers[0] as X509TrustManager
                    val sslContext = RetrofitProvider.createSslContext()
                    // Null key managers and null random source, so only the wrapped trust managers
                    // are supplied.
                    sslContext!!.init(null, trustManagers, null)
                    val factory1: SSLSocketFactory = sslContext.getSocketFactory()
                    httpBuilder = OkHttpClient.Builder()
                    httpBuilder.addInterceptor(AuthCacheInterceptor(cache))
                    httpBuilder.authenticator(CachingAuthenticator(basicAuth, cache))
                    httpBuilder.sslSocketFactory(factory1, trustManager)
                    httpBuilder.addNetworkInterceptor(ClientInterceptor())
                } else {
                    httpBuilder = OkHttpClient.Builder()
                }
                retrofitLogging = Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(httpBuilder.build()).build()
                RetrofitProvider.plainRetrofit = retrofitLogging
                RetrofitProvider.baseUrl = baseUrl
            } catch (e: Exception) {
                AppLogger.getInstance()
                e.toString()
                return
            }
        }
        retrofitLogging = RetrofitProvider.plainRetrofit
        Objects
.requireNonNull(retrofitLogging)
        val apiService: ApiService = retrofitLogging!!.create(
            ApiService::class.java
        )

        if (eventList.equals(java.lang.String.valueOf("urlParameter"), ignoreCase = true)) {
            val call = apiService.getUrl(formattedString)
            // The call is mapped before enqueue, so the callback finds the mapping. The mapping
            // stores toSend, not the whole queue, so entries skipped as in flight stay owned by
            // their earlier call.
            pendingQueues[call] = arrayList to toSend
            call.enqueue(this)
            AppLogger.getInstance()
        } else {
            // The POST goes to pathUrl relative to the client's base URL, with the JSON object as
            // body.
            val call = apiService.postToPath(pathUrl, jsonObj)
            pendingQueues[call] = arrayList to toSend
            call.enqueue(this)
            AppLogger.getInstance()
            Objects.toString(jsonObj)
        }
    }


    /**
     * Like most log* methods here, sends the attributes through the queue and to Firebase under a
     * fixed event name. When an endpoint is set, a null reason or infoSrc reaches value!! in
     * buildJsonEvent or buildEventUrl and throws NullPointerException, which buildJsonEvent's
     * JSONException catch does not handle, so Firebase is not called.
     */
    fun logGetInfoError(context: Context, reason: String?, infoSrc: String?) {
        val attrs = HashMap<String, String?>()
        attrs.put("reason", reason)
        attrs.put("info_src", infoSrc)
        sendNonCritical(context, attrs)
        FirebaseAnalytics.getInstance(context).logEvent(
            "get_info_error",
            toBundle(attrs)
        )
    }

    fun logSettingEvent(context: Context, page: String?) {
        val attrs = HashMap<String, String?>()
        attrs.put("desc", "setting")
        attrs.put("page", page)
        sendNonCritical(context, attrs)
        FirebaseAnalytics.getInstance(context).logEvent(
            "setting_event",
            toBundle(attrs)
        )
    }

    /**
     * Unlike its siblings, this one sends only through the queue and logs nothing to Firebase.
     */
    fun logSmsEvent(context: Context, page: String?) {
        val attrs = HashMap<String, String?>()
        attrs.put("desc", "sms_event")
        attrs.put("page", page)
        sendNonCritical(context, attrs)
    }

    fun logCallEvent(context: Context, callType: Int, callSrc: String?) {
        val attrs = HashMap<String, String?>()
        attrs.put("desc", "call_source")
        attrs.put("csrc", callSrc)
        // callType is sent as its decimal text.
        attrs.put("c_type", callType.toString())
        sendNonCritical(context, attrs)
        FirebaseAnalytics.getInstance(context).logEvent(
            "call_event",
            toBundle(attrs)
        )
    }

    fun logCallInitError(context: App, code: String?) {
        val attrs = HashMap<String, String?>()
        attrs.put("reason", code)
        sendNonCritical(context, attrs)
        FirebaseAnalytics.getInstance(context).logEvent(
            "call_init_error",
            toBundle(attrs)
        )
    }

    companion object {
        /**
         * Created on the first getInstance call and reused afterwards.
         */
        private var instance: EventTracker? = null

        // Events waiting to be sent with the default method
        val defaultQueue: ArrayList<String?> = ArrayList<String?>()

        // Events waiting to be sent with the critical method
        val criticalQueue: ArrayList<String?> = ArrayList<String?>()


        @JvmStatic
        fun getInstance(): EventTracker {
            if (instance == null) {
                instance = EventTracker()
            }
            return instance!!
        }

        @JvmStatic
        fun logFeatureUsage(activity: Activity, desc: String?) {
            val attrs = HashMap<String, String?>()
            attrs.put("desc", desc)
            FirebaseAnalytics.getInstance(activity).logEvent("feature_usage", toBundle(attrs))
        }

        /**
         * Writes the same device fields that buildEventUrl appends as query parameters. UA and Loc
         * come from the preferences storeUaAndLocation writes, and both imsi and Num take
         * sLNumberfln.
         */
        fun putDeviceInfo(context: Context, attrs: JSONObject) {
            try {
                attrs.put(
                    "UA",
                    (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString("UA", "")
                )
                attrs.put("evVr", 103060.toString())
                attrs.put("NW", NetworkUtils.getConnectionType(context))
                attrs.put(
                    "Loc",
                    (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString("LOCATION", "")
                )
                // Local time with a numeric zone offset, formatted fresh for each event.
                attrs.put("TS", (SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")).format(Date()))
                attrs.put("imsi", MultiRoleHolder.getInstance().sLNumberfln)
                attrs.put("Dev", NetworkUtils.getDeviceId(false))
                attrs.put("locale", NetworkUtils.getSystemProperty("ro.product.locale"))
                attrs.put("Plat", "An")
                attrs.put("Num", MultiRoleHolder.getInstance().sLNumberfln)
                attrs.put("Ven", NetworkUtils.getSystemProperty("ro.product.vendor.name"))
                attrs.put("Mod", NetworkUtils.getSystemProperty("ro.product.vendor.model"))
            } catch (e: JSONException) {
                AppLogger.getInstance()
                e.toString()
            }
        }

        /**
         * Device fields go in first, so a caller attribute with the same key replaces them. A
         * JSONException stops the loop, and the object is returned with whatever was added so far.
         */
        fun buildJsonEvent(context: Context, attrs: HashMap<String, String?>): JSONObject {
            val attrsJson = JSONObject()
            try {
                putDeviceInfo(context, attrsJson)
                for (entry in attrs.entries) {
                    val key: String? = entry.key
                    val value: String? = entry.value
                    attrsJson.put(key.toString(), value!!.toString())
                }
            } catch (e: JSONException) {
                AppLogger.getInstance()
                e.toString()
            }
            return attrsJson
        }

        fun buildEventUrl(
            context: Context,
            attrs: HashMap<String, String?>,
            builder: Uri.Builder
        ): String {
            // appendQueryParameter adds rather than replaces, so a caller key matching a device
            // field appears twice in the query. The builder percent-encodes each value.
            builder.appendQueryParameter(
                "UA",
                (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString("UA", "")
            )
                .appendQueryParameter(
                    "evVr",
                    103060.toString()
                )
                .appendQueryParameter("NW", NetworkUtils.getConnectionType(context))
                .appendQueryParameter(
                    "Loc",
                    (MultiRoleHolder.getInstance().delegate as SharedPreferences).getString("LOCATION", "")
                )
                .appendQueryParameter(
                    "TS",
                    (SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")).format(Date())
                )
                .appendQueryParameter("imsi", MultiRoleHolder.getInstance().sLNumberfln)
                .appendQueryParameter("Dev", NetworkUtils.getDeviceId(false))
                .appendQueryParameter("locale", NetworkUtils.getSystemProperty("ro.product.locale"))
                .appendQueryParameter("Plat", "An")
                .appendQueryParameter("Num", MultiRoleHolder.getInstance().sLNumberfln)
                .appendQueryParameter("Ven", NetworkUtils.getSystemProperty("ro.product.vendor.name"))
                .appendQueryParameter("Mod", NetworkUtils.getSystemProperty("ro.product.vendor.model"))

            for (entry in attrs.entries) {
                val key: String? = entry.key
                val value: String? = entry.value
                builder.appendQueryParameter(key.toString(), value!!.toString())
            }
            return builder.build().toString()
        }

        @JvmStatic
        fun toBundle(attrs: HashMap<String, String?>): Bundle {
            val bundle = Bundle()
            for (entry in attrs.entries) {
                val key: String? = entry.key
                val value: String? = entry.value
                bundle.putString(key, value)
            }
            return bundle
        }


        @JvmStatic
        fun storeUaAndLocation(responseStr: String?) {
            AppLogger.getInstance()
            try {
                val jsonObject = JSONObject(responseStr)
                val uaStr = jsonObject.optString("UA")
                val locationStr = jsonObject.optString("Location")
                (MultiRoleHolder.getInstance().delegate as SharedPreferences).edit().putString("UA", uaStr)
                    .commit()
                (MultiRoleHolder.getInstance().delegate as SharedPreferences).edit()
                    .putString("LOCATION", locationStr).commit()
            } catch (e: JSONException) {
                AppLogger.getInstance()
                e.toString()
            }
        }

        @JvmStatic
        fun applyRemoteConfig(responseStr: String?) {
            AppLogger.getInstance()
            if (responseStr == null) return
            try {
                val jsonObject = JSONObject(responseStr)
                val waeUrl = jsonObject.optString("WaeUrl")
                val waeUserName = jsonObject.optString("WaeUserName")
                val waePwd = jsonObject.optString("WaePwd")
                val waeFormat = jsonObject.optString("WaeFormat")
                val jaeUrl = jsonObject.optString("JaeUrl")
                val jaeUserName = jsonObject.optString("JaeUserName")
                val jaePwd = jsonObject.optString("JaePwd")
                val jaeFormat = jsonObject.optString("JaeFormat")
                val defaultMethod = jsonObject.optString("DefaultEventsMethod")
                val criticalMethod = jsonObject.optString("CriticalEventsMethod")
                val maxHold = jsonObject.optString("HoldMaxEvents")
                val waeBatch = jsonObject.optString("WaeEventsBatchSize")
                val jaeBatch = jsonObject.optString("JaeEventsBatchSize")

                saveWaeEndpoint(waeUrl)
                MultiRoleHolder.getInstance().putOrRemovePref("WaeUserName", waeUserName)
                MultiRoleHolder.getInstance().putOrRemovePref("waePwd", waePwd)
                MultiRoleHolder.getInstance().putOrRemovePref("WaeFormat", waeFormat)
                saveJaeEndpoint(jaeUrl)
                MultiRoleHolder.getInstance().putOrRemovePref("JaeUserName", jaeUserName)
                MultiRoleHolder.getInstance().putOrRemovePref("JaePwd", jaePwd)
                MultiRoleHolder.getInstance().putOrRemovePref("JaeFormat", jaeFormat)
                MultiRoleHolder.getInstance().putOrRemovePref("DefaultEventsMethod", defaultMethod)
                MultiRoleHolder.getInstance().putOrRemovePref("CriticalEventsMethod", criticalMethod)
                MultiRoleHolder.getInstance().putOrRemovePref("HoldMaxEvents", maxHold)
                MultiRoleHolder.getInstance().putOrRemovePref("WaeEventsBatchSize", waeBatch)
                MultiRoleHolder.getInstance().putOrRemovePref("JaeEventsBatchSize", jaeBatch)
            } catch (e: JSONException) {
                AppLogger.getInstance()
                e.toString()
            }
        }

        /**
         * Splits at the last slash: the base keeps the slash, the path takes the rest. Example:
         * "a/b/c" gives base "a/b/" and path "c"; with no slash lastIndexOf is -1, so base is
         * empty and path is the whole string. An endpoint ending in a slash leaves the path empty,
         * and enqueueEvent then drops events.
         */
        fun saveJaeEndpoint(endpoint: String) {
            val baseUrl: String
            val pathUrl: String
            if (!endpoint.isEmpty()) {
                baseUrl = endpoint.substring(0, endpoint.lastIndexOf("/") + 1)
                pathUrl = endpoint.substring(endpoint.lastIndexOf("/") + 1)
            } else {
                baseUrl = ""
                pathUrl = ""
            }

            MultiRoleHolder.getInstance().putOrRemovePref("JaeUrl", baseUrl)
            MultiRoleHolder.getInstance().putOrRemovePref("JaePathUrl", pathUrl)
            AppLogger.getInstance()
        }

        /**
         * Same split as saveJaeEndpoint, stored under "waeUrl" and "WaePathUrl". A null endpoint
         * throws at !!; applyRemoteConfig passes an optString result, which is empty rather than
         * null.
         */
        fun saveWaeEndpoint(endpoint: String?) {
            val baseUrl: String?
            val endpointStr: String?
            if (!endpoint!!.isEmpty()) {
                baseUrl = endpoint.substring(0, endpoint.lastIndexOf("/") + 1)
                endpointStr = endpoint.substring(endpoint.lastIndexOf("/") + 1)
            } else {
                baseUrl = ""
                endpointStr = ""
            }

            MultiRoleHolder.getInstance().putOrRemovePref("waeUrl", baseUrl)
            MultiRoleHolder.getInstance().putOrRemovePref("WaePathUrl", endpointStr)
            AppLogger.getInstance()
        }
    }
}
