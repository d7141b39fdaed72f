package app.ads2

import android.text.TextUtils
import android.util.Log
import androidx.appcompat.widget.w_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.util.GeneralUtils
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.adinterfaces.d0_2
import com.galsavik.jioads.native_.NativeAdController
import com.galsavik.jioads.network.c_2
import com.galsavik.jioads.network.d_2
import com.galsavik.jioads.network.e_2
import kotlinx.coroutines.Deferred
import kotlin.jvm.internal.Lambda
import java.util.concurrent.CancellationException
import org.json.JSONObject

/**
 * One callback class serves several callbacks. kind picks the branch and decides what first,
 * second and p1 must hold, and a wrong kind fails on a cast.
 */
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
                    // A cancellation cancels the future rather than failing it with the exception.
                    if (error is CancellationException) {
                        val completer = first as CallbackToFutureAdapter.Completer<Any?>
                        completer.setCancelled()
                    } else {
                        val completer = first as CallbackToFutureAdapter.Completer<Any?>
                        completer.setException(error)
                    }
                } else {
                    val completer = first as CallbackToFutureAdapter.Completer<Any?>
                    // getCompleted is read only when no error arrived. It throws if the deferred
                    // has not completed.
                    val completed = (second as Deferred<Any?>).getCompleted()
                    completer.set(completed)
                }
            }
            1 ->{
                val result = p1 as e_2
                if (result is d_2) {
                    result.a?.let {

                        val session = first as com.galsavik.jioads.jioreel.ssai.d_2
                        val listener = second as com.galsavik.jioads.jioreel.vast.interfaces.a_2
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", "***** Network Success parseMetaData")
                        }
                        if (!TextUtils.isEmpty(it)) {
                            // A payload starting with "<" goes to w_2 unchanged. Anything else
                            // must be a JSON object, and its "vast" value is passed on.
                            if (it.startsWith("<"))
                                w_2(listener, it).a()
                            else {
                                // A malformed body, or a missing "time", "ts" or "vast" key,
                                // throws a JSONException.
                                val responseObj = JSONObject(it)
                                val time = responseObj["time"]
                                val ts = responseObj["ts"].toString()
                                var vastTagXml:String? = responseObj["vast"].toString()
                                if (time is Long || time is Double) {
                                    var timeLong: Long = if (time is Long) time
                                    else (time as Double).toLong()
                                }

                                if (vastTagXml != null) {
                                    w_2(listener, vastTagXml).a()
                                }
                            }
                        }
                    }
                } else if (result is c_2) {
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                        Log.e("merc", "***** Network Error parseMetaData")
                    }
                }
            }
            2 -> {
                val state = p1 as e_2
                if(state is d_2){
                    // Success and failure both log at debug level and differ only in prefix.
                    // second must be a non-null String, or the cast throws.
                    val message = GeneralUtils.appendAndCheck(StringBuilder("impression fired successfully  ").append(first as String?)
                        .append(" : "), second as String, "message")
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE){
                        Log.d("merc", message)
                    }
                }else if(state is c_2){
                    val message = GeneralUtils.appendAndCheck(StringBuilder("impression failed ").append(first as String?)
                        .append(" : "), second as String, "message")
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE){
                        Log.d("merc", message)
                    }
                }
            }
            else -> {
                // Any kind above 2 lands here. controller.k must already be set, or the !! throws.
                val adData = p1 as com.galsavik.jioads.instreamads.vastparser.model.AdRequestState
                val controller = first as NativeAdController
                val adListener = controller.b
                val nativeAd = controller.k!!
                val viewController = controller.d
                val headers = second as Map<String, String>
                (adListener as d0_2).a.prepareCustomAdData(nativeAd, adData, viewController, headers)
            }
        }
    }
}
