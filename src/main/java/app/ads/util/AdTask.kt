/*
 * Runs one of several deferred ad actions chosen by the integer type, with target, firstArg and
 * secondArg cast differently in each case. A caller builds an AdTask and hands it to anything that
 * takes a Runnable. If the slots don't hold what that type expects, the casts in run throw. The
 * cases pass work to a view's state or playback handling, an OMID session callback or a VMAP
 * builder; read a JavaScript file from app storage into a reader; or write elapsed seconds onto a
 * TextView.
 */
package app.ads.util

import android.content.Context
import android.util.Log
import android.widget.TextView
import com.google.android.gms.internal.ads.a_2
import com.galsavik.jioads.adinterfaces.JioAdEvent
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.iab.OmHelper
import com.galsavik.jioads.iab.OmidSessionCallback
import com.galsavik.jioads.instreamads.vmapbuilder.JioAdsVMAPBuilder
import com.galsavik.jioads.instreamads.vmapbuilder.JioAdsVMAPListener
import com.galsavik.jioads.multiad.j_2
import com.galsavik.jse.mobile.stbpair.Camera2ActivitySTBPair
import app.mediastream.ElapsedTimerTask
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.Locale
import kotlin.jvm.internal.Ref

/**
 * The JvmField properties are exposed to Java as plain public fields. What each slot means depends
 * entirely on type, which also picks the branch in run.
 */
class AdTask(
    @JvmField val target: Any?,
    @JvmField val type: Int,
    @JvmField val firstArg: Any?,
    @JvmField val secondArg: Any?
) : Runnable {

    /**
     * Builds a type-5 task that loads the OMID script. Because "omid_js" lacks "jio_js", run reads
     * OmSdkJs.js and passes its text to ijsReader.b only if reading succeeds.
     */
    constructor(context: Context, ijsReader: j_2) : this(context, 5, "omid_js", ijsReader)

    // Each type reads its own kind of arguments from target, firstArg and secondArg.
    override fun run() {
        when (type) {
            0 -> {
                // The task of QueryExecutorDatabase (a Room copy that stays out of the build).
                throw NullPointerException()
            }

            1 -> {
                JioAdView.a(target as JioAdView, firstArg as Int?, secondArg as JioAdView.AdState)
            }

            2 -> {
                val view = target as JioAdView
                val adspotId = firstArg as String
                val playbackChange = secondArg as JioAdView.MediaPlayBack
                // When view.f is set, only PAUSE and RESUME reach it, turned into PAUSED and
                // RESUMED events with a null second argument, and any other playback value is
                // dropped. When view.f is null, the raw change goes to adListener, if there is
                // one.
                if (view.f != null) {

                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                        Log.d("merc", "$adspotId: playbackChange1 ${playbackChange.name}")
                    }
                    when (playbackChange) {
                        JioAdView.MediaPlayBack.PAUSE -> {
                            view.f!!.onJioVmapEvent(
                                JioAdEvent(JioAdEvent.AdEventType.PAUSED),
                                null
                            )
                        }

                        JioAdView.MediaPlayBack.RESUME -> {
                            view.f!!.onJioVmapEvent(JioAdEvent(JioAdEvent.AdEventType.RESUMED), null)
                        }
                        else -> {

                        }
                    }
                } else {
                    view.adListener?.onMediaPlaybackChange(view, playbackChange)
                }
            }

            3 -> {
                // target is cast to a Ref.ObjectRef and passed as it is, so the session callback
                // and whoever built this task share one holder.
                OmidSessionCallback(firstArg as OmHelper.OmAdSession, target as Ref.ObjectRef<Any?>).run()
            }

            4 -> {
                JioAdsVMAPBuilder.a(
                    target as JioAdsVMAPBuilder,
                    firstArg as JioAdsVMAPListener,
                    secondArg as StringBuffer
                )
            }

            5 -> {
                val jsReader = firstArg as String
                val context = target as Context
                val ijsReader = secondArg as j_2

                val text = StringBuilder()

                try {
                    // Reads the JS file from the app's files directory
                    val stream: FileInputStream = if (jsReader.contains("jio_js")) {
                        val dir = File(context.filesDir.absolutePath, "jio_js")
                        val file = File(dir.absolutePath + File.separator + "TargetingValidator.js")
                        val input = FileInputStream(file)
                        val s = "Reading targeting from file path=" + dir.absolutePath
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", s)
                        }
                        input
                    } else {
                        val dir = File(context.filesDir.absolutePath, "omid_js")
                        val file = File(dir.absolutePath + File.separator + "OmSdkJs.js")
                        val input = FileInputStream(file)
                        val s = "Reading OMID JS from file path=" + dir.absolutePath
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", s)
                        }
                        input
                    }
                    val isr = InputStreamReader(stream)
                    val reader = BufferedReader(isr)
                    var line: String?
                    while (reader.readLine().also { line = it } != null) {
                        text.append(line)
                    }
                    isr.close()
                    reader.close()
                    // The OMID text is delivered here, inside the try, so any read failure skips
                    // the callback entirely.
                    if (!jsReader.contains("jio_js")) {
                        ijsReader.b(text.toString())
                    }

                } catch (e: Exception) {
                    // Any exception, including a missing file, is logged only when the log level
                    // is not NONE and is otherwise swallowed.
                    val errorMsg = a_2.o("Exception while reading JS file: ", e)
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                        Log.e("merc", errorMsg)

                    }
                }

                // The targeting text is delivered after the try, so this call also runs when
                // reading failed, passing whatever was appended before the error, which may be an
                // empty string.
                if (jsReader.contains("jio_js")) {
                    ijsReader.b(text.toString())
                }
            }

            else -> {
                val task = target as ElapsedTimerTask
                val sTextClock = firstArg as TextView?
                val startTime = secondArg as LongArray?
                ElapsedTimerTask.DEFAULT_VALUE

                // A null TextView skips the update. Otherwise startTime must be non-null and hold
                // at least one element, or the !! and the index throw.
                if (sTextClock != null) {
                    // Elapsed time in seconds, shown as hh:mm:ss
                    var mediaElapsedTimeNetworkReq = startTime!![0]
                    Camera2ActivitySTBPair.DEFAULT_CODE
                    task.pair.javaClass
                    // For example, 3725 gives seconds 5, then 62 total minutes, minutes 2 and
                    // hours 1, shown as 01:02:05. Hours are not capped, so 100 hours shows three
                    // digits.
                    val seconds = mediaElapsedTimeNetworkReq % 60
                    mediaElapsedTimeNetworkReq /= 60
                    val minutes = mediaElapsedTimeNetworkReq % 60
                    val hours = mediaElapsedTimeNetworkReq / 60

                    // Each part is padded under the device's default locale, so the digits follow
                    // that locale's numbering.
                    sTextClock.text = String.format(
                        "%s:%s:%s", String.format(Locale.getDefault(), "%02d", hours),
                        String.format(Locale.getDefault(), "%02d", minutes),
                        String.format(Locale.getDefault(), "%02d", seconds)
                    )

                }
            }
        }
    }

}
