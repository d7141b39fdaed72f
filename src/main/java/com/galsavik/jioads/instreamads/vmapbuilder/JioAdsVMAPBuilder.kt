package com.galsavik.jioads.instreamads.vmapbuilder

import android.os.Handler
import android.os.Looper
import app.ads.util.AdTask
import com.galsavik.jioads.utils.Constants
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.Executors

/**
 * Builds a VMAP document for a content: an ad break at its start (when [preroll]), at each cue
 * point (seconds) and at its end (when [postroll]), each with the ad server's VAST document of
 * [adSpotId] as its source. The document is written on a worker (AdTask 4) and handed to the
 * listener on the main thread (VMAPBuildTask).
 */
class JioAdsVMAPBuilder(
    val adSpotId: String,
    val cuePointsSeconds: List<Int>,
    val preroll: Boolean,
    val postroll: Boolean
) {
    var vmap: String? = null
        private set
    var error: String? = null
        private set

    fun build(listener: JioAdsVMAPListener) {
        worker.execute(AdTask(this, 4, listener, StringBuffer()))
    }

    private fun write(out: StringBuffer) {
        val server = Constants.serverUrl()
        if (server.isEmpty()) throw IllegalStateException("no ad server")
        val source = server + "/vast?adspot=" + URLEncoder.encode(adSpotId, "UTF-8")
        out.append("<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">")
        val offsets = ArrayList<Pair<String, String>>()
        if (preroll) offsets.add("start" to "preroll")
        cuePointsSeconds.sorted().forEachIndexed { i, seconds ->
            offsets.add(String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60) to "midroll-${i + 1}")
        }
        if (postroll) offsets.add("end" to "postroll")
        for ((offset, id) in offsets) {
            out.append("<vmap:AdBreak timeOffset=\"").append(offset).append("\" breakType=\"linear\" breakId=\"").append(id).append("\">")
                .append("<vmap:AdSource id=\"").append(id).append("-ad\" allowMultipleAds=\"true\" followRedirects=\"true\">")
                .append("<vmap:AdTagURI templateType=\"vast3\"><![CDATA[").append(source).append("]]></vmap:AdTagURI>")
                .append("</vmap:AdSource></vmap:AdBreak>")
        }
        out.append("</vmap:VMAP>")
    }

    companion object {
        private val worker = Executors.newSingleThreadExecutor()

        /** Writes the document into [buffer] and reports it (or the failure) on the main thread. */
        @JvmStatic
        fun a(builder: JioAdsVMAPBuilder, listener: JioAdsVMAPListener, buffer: StringBuffer) {
            val index = try {
                builder.write(buffer)
                builder.vmap = buffer.toString()
                0
            } catch (e: Exception) {
                builder.error = e.toString()
                1
            }
            Handler(Looper.getMainLooper()).post(VMAPBuildTask(builder, listener, index))
        }

        @JvmStatic
        fun handlePrimaryBuild(builder: JioAdsVMAPBuilder, listener: JioAdsVMAPListener) {
            listener.onVmapReady(builder.vmap ?: "")
        }

        @JvmStatic
        fun handleSecondaryBuild(builder: JioAdsVMAPBuilder, listener: JioAdsVMAPListener) {
            listener.onVmapError(builder.error)
        }
    }
}
