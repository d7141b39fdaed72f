/*
 * A single callable whose mode picks one of three completion handlers, with target cast to the
 * type that mode expects. Mode 0 copies a coroutine job's outcome into a JobListenableFuture. Mode
 * 1 handles an e_2 result for the tracker in target, and any other mode handles one for an h_2. In
 * both of those modes a d_2 with a non-empty body is saved to the "common_prefs" preferences under
 * a key that depends on the mode, while a c_2 is only logged. A target of the wrong type for its
 * mode throws ClassCastException.
 */
package androidx.work

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.adinterfaces.JioAdsTracker
import com.galsavik.jioads.jioreel.ssai.h_2
import com.galsavik.jioads.jioreel.tracker.model.b_2
import com.galsavik.jioads.network.c_2
import com.galsavik.jioads.network.d_2
import com.galsavik.jioads.network.e_2
import storage.NetworkUtils
import app.util.GeneralUtils
import java.util.concurrent.CancellationException


class ResultCallbackLambda(
        val target: Any,
        val mode: Int
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when(mode) {
            0 -> {
                // Mirrors the job's completion into the underlying future
                val e = arg as Throwable?
                val future = target as JobListenableFuture
                if (e == null) {
                    // For a job that ended without error, underlying must already be done;
                    // otherwise require throws IllegalArgumentException.
                    require(future.underlying.isDone())
                } else if (e is CancellationException) {
                    future.underlying.cancel(true)
                } else {
                    // The wrapped cause is stored when one exists, so the inner exception becomes
                    // the future's failure.
                    val cause = e.cause
                    future.underlying.setException(cause ?: e)
                }
            }
            1 -> {
                val result = arg as e_2
                if (result is d_2) {
                    val sb = StringBuilder(" Default Tracker information success  ")
                    val message = GeneralUtils.appendAndCheck(sb, result.a, "message")
                    if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                        Log.d("merc", message)
                    }
                    val responseBody: String?
                    responseBody = result.a
                    if (responseBody != null && responseBody.length != 0) {
                        // The raw body is saved before it is parsed, so it stays stored even if
                        // Gson then throws on it.
                        NetworkUtils.saveToPrefs((target as JioAdsTracker).a_3, "common_prefs", 0, responseBody, "default_trackers")
                        val model = Gson().fromJson(responseBody, b_2::class.java)
                        NetworkUtils.saveTrackerLog(model)
                    }
                } else if (result is c_2) {
                    val sb2 = StringBuilder("Default tracker information failed  ")
                    val message = GeneralUtils.appendAndCheck(sb2, result.a, "message")
                    if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                        Log.e("merc", message)
                    }
                }
            }
            else -> {
                val result = arg as e_2
                    if (result is d_2) {
                        if (result.a != null) {
                                val result2 = result.a
                                val model = target as h_2
                                if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                                Log.d("merc", "***** Network Success parseMetaData")
                            }
                            // result2 is already known to be non-null here, so this check only
                            // skips an empty body.
                            if (!TextUtils.isEmpty(result2)) {
                                NetworkUtils.saveToPrefs(model.a_3, "common_prefs", Context.MODE_PRIVATE, result2, "vod_ad_details")
                                if (GeneralUtils.getLogLevel("vod vast model response saved", "message", JioAds.Companion) != JioAds.LogLevel.NONE) {
                                    Log.d("merc", "vod vast model response saved")
                                }
                            }
                        }
                    } else if (result is c_2) {
                        if (JioAds.instance.logLevel != JioAds.LogLevel.NONE) {
                            Log.e("merc", "***** Network Error parseMetaData")
                        }
                    }
            }
        }
    }


}
