/*
 * Runs one of four callbacks, chosen by kind, on an argument p1 whose type depends on that kind,
 * with first and second as captured values cast to what each branch expects. Kind 0 settles a
 * CallbackToFutureAdapter completer from a Deferred's completion cause. Kind 1 takes a network
 * response, pulls out VAST XML and starts a VastParserTask with a listener. Kind 2 logs whether an
 * impression call succeeded. Any other kind hands parsed ad data and headers to a
 * NativeAdController. A caller that pairs a kind with values of other types gets a
 * ClassCastException at the cast.
 */
package app.ads2

import android.text.TextUtils
import android.util.Log
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.util.GeneralUtils
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.native_.NativeAdController
import com.galsavik.jioads.network.NetworkFailure
import com.galsavik.jioads.network.NetworkResult
import com.galsavik.jioads.network.NetworkSuccess
import com.galsavik.jioads.instreamads.vastparser.VastParserTask
import kotlinx.coroutines.Deferred
import kotlin.jvm.internal.Lambda
import java.util.concurrent.CancellationException
import org.json.JSONObject

class ResultHandler(
    val first: Any?,
    val second: Any?,
    val kind: Int
) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when(kind){
            0 -> {
                // Completes the future once the deferred has finished
                val error = p1 as Throwable?
                if (error != null) {
                    // A cancelled deferred becomes a cancelled future rather than a failed one, so
                    // whoever waits on the future sees a cancellation and not an error.
                    if (error is CancellationException) {
                        val completer = first as CallbackToFutureAdapter.Completer<Any?>
                        completer.setCancelled()
                    } else {
                        val completer = first as CallbackToFutureAdapter.Completer<Any?>
                        completer.setException(error)
                    }
                } else {
                    val completer = first as CallbackToFutureAdapter.Completer<Any?>
                    // A null cause means the deferred finished normally, so getCompleted returns
                    // its value here instead of throwing as it would for an unfinished job.
                    val completed = (second as Deferred<Any?>).getCompleted()
                    completer.set(completed)
                }
            }
            1 ->{
                val result = p1 as NetworkResult
                // Only a success with a non-null body is parsed; a null body, or a result of
                // neither subtype, does nothing.
                if (result is NetworkSuccess) {
                    result.body?.let {

                        // first and second must be the SSAI session and the parser listener for
                        // this kind; the listener is what VastParserTask reports back to.
                        val session = first as com.galsavik.jioads.jioreel.ssai.SsaiAdSession
                        val listener = second as com.galsavik.jioads.jioreel.vast.interfaces.a_2
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", "***** Network Success parseMetaData")
                        }
                        if (!TextUtils.isEmpty(it)) {
                            // A payload starting with "<" goes to the VAST parser unchanged. Anything
                            // else must be a JSON object, and its "vast" value is passed on.
                            if (it.startsWith("<"))
                                VastParserTask(listener, it).start()
                            else {
                                // A body that is not valid JSON makes JSONObject throw, and
                                // nothing here catches it.
                                val responseObj = JSONObject(it)
                                // The index operator calls JSONObject.get, which throws when a key
                                // is absent, so "time", "ts" and "vast" must all be present even
                                // though only "vast" reaches the parser.
                                val time = responseObj["time"]
                                val ts = responseObj["ts"].toString()
                                var vastTagXml:String? = responseObj["vast"].toString()
                                if (time is Long || time is Double) {
                                    var timeLong: Long = if (time is Long) time
                                    else (time as Double).toLong()
                                }

                                if (vastTagXml != null) {
                                    VastParserTask(listener, vastTagXml).start()
                                }
                            }
                        }
                    }
                } else if (result is NetworkFailure) {
                    // A failed metadata request is only logged, and only when the SDK log level is
                    // not NONE; no parser is started.
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                        Log.e("merc", "***** Network Error parseMetaData")
                    }
                }
            }
            2 -> {
                val state = p1 as NetworkResult
                if(state is NetworkSuccess){
                    // A null first is appended as the text "null"; the result looks like
                    // "impression fired successfully  <first> : " followed by what appendAndCheck
                    // adds for second.
                    val message = GeneralUtils.appendAndCheck(StringBuilder("impression fired successfully  ").append(first as String?)
                        .append(" : "), second as String, "message")
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE){
                        Log.d("merc", message)
                    }
                }else if(state is NetworkFailure){
                    // This uses the same message shape as the success branch, so the two can be
                    // told apart in the log only by the leading words.
                    val message = GeneralUtils.appendAndCheck(StringBuilder("impression failed ").append(first as String?)
                        .append(" : "), second as String, "message")
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE){
                        Log.d("merc", message)
                    }
                }
            }
            else -> {
                // Any kind above 2 lands here: the parsed VAST data of a custom native ad.
                val adData = p1 as com.galsavik.jioads.instreamads.vastparser.model.AdRequestState
                val controller = first as NativeAdController
                val headers = second as Map<String, String>
                // The headers map is passed through unchanged with the parsed state.
                controller.prepareCustomAdData(adData, headers)
            }
        }
    }
}
