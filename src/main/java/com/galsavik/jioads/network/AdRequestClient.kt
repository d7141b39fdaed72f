package com.galsavik.jioads.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.galsavik.jioads.adinterfaces.JioAds
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Sends ad-server requests off the main thread and reports each outcome on the main thread: a 2xx
 * answer goes to onSuccess with its body ("" when it has none) and its headers (lower-case names),
 * anything else to onError with the status (0 when no answer came) and the body or the failure. Method 0 is GET with the parameters in the query, 1 is POST with them as
 * the body. A cancelled client reports nothing more.
 */
class AdRequestClient(context: Context) {
    private val userAgent: String? = try {
        System.getProperty("http.agent")
    } catch (e: Exception) {
        null
    }
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var cancelled = false

    fun makeRequest(
        method: Int,
        url: String?,
        params: String?,
        headers: Map<String?, String?>?,
        timeoutSeconds: Int,
        listener: NetworkTaskListener?,
        isNwhitEnabled: Boolean
    ) {
        sendRequest(method, url, params, headers, timeoutSeconds, listener, isNwhitEnabled)
    }

    /** headers is a map of request headers, or the User-Agent text alone. */
    fun sendRequest(
        method: Int,
        url: String?,
        params: String?,
        headers: Any?,
        timeoutSeconds: Int,
        listener: NetworkTaskListener?,
        isNwhitEnabled: Boolean
    ) {
        if (url.isNullOrEmpty()) {
            deliver { listener?.onError(0, "no url", null) }
            return
        }
        executor.execute {
            var status = 0
            var body: String? = null
            var responseHeaders: Map<String, String>? = null
            var failure: Exception? = null
            try {
                val isGet = method == 0
                val target = if (isGet && !params.isNullOrEmpty()) {
                    url + (if (url.contains("?")) "&" else "?") + params.removePrefix("?")
                } else url
                val connection = URL(target).openConnection() as HttpURLConnection
                val timeoutMillis = (if (timeoutSeconds > 0) timeoutSeconds else 10) * 1000
                connection.connectTimeout = timeoutMillis
                connection.readTimeout = timeoutMillis
                connection.requestMethod = if (isGet) "GET" else "POST"
                when (headers) {
                    is Map<*, *> -> for ((key, value) in headers) {
                        if (key != null && value != null) connection.setRequestProperty(key.toString(), value.toString())
                    }
                    is String -> connection.setRequestProperty("User-Agent", headers)
                }
                if (connection.getRequestProperty("User-Agent") == null && userAgent != null) {
                    connection.setRequestProperty("User-Agent", userAgent)
                }
                if (!isGet && params != null) {
                    connection.doOutput = true
                    connection.outputStream.use { it.write(params.toByteArray()) }
                }
                status = connection.responseCode
                val stream = if (status in 200..299) connection.inputStream else connection.errorStream
                body = stream?.use { input ->
                    val out = ByteArrayOutputStream()
                    input.copyTo(out)
                    out.toString("UTF-8")
                }
                val map = HashMap<String, String>()
                for ((name, values) in connection.headerFields) {
                    if (name != null && values != null) map[name.lowercase(Locale.ROOT)] = values.joinToString(",")
                }
                responseHeaders = map
                connection.disconnect()
            } catch (e: Exception) {
                failure = e
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.e("merc", "Ad request failed: $url: $e")
                }
            }
            val finalBody = body
            val finalHeaders = responseHeaders
            val finalStatus = status
            val finalFailure = failure
            deliver {
                if (finalFailure == null && finalStatus in 200..299) {
                    listener?.onSuccess(finalBody ?: "", finalHeaders)
                } else {
                    listener?.onError(finalStatus, finalBody ?: finalFailure?.toString(), finalHeaders)
                }
            }
        }
    }

    private fun deliver(report: () -> Unit) {
        mainHandler.post {
            if (!cancelled) report()
        }
    }

    /** Drops the outcome of any request still under way. */
    fun cancel() {
        cancelled = true
    }

    /** The caller is done with the client; requests already sent still report. */
    fun finish() {
    }

    private companion object {
        /** Request threads end when idle, so finished clients keep none alive. */
        val executor: ExecutorService = Executors.newCachedThreadPool { task ->
            Thread(task, "jioads-request").apply { isDaemon = true }
        }
    }
}
