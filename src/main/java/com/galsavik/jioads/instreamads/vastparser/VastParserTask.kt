package com.galsavik.jioads.instreamads.vastparser

import android.util.Log
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState
import com.galsavik.jioads.jioreel.vast.interfaces.a_2
import parser.ResponseParser
import java.util.concurrent.Executors

/**
 * Parses a VAST document on the SDK's parser thread and hands the model to [listener]: null when
 * the document could not be parsed or holds no ad. [logTag], [adSpotId] and [headers] say which
 * request the document answers (a parse error is logged with them).
 */
class VastParserTask(
    val listener: a_2?,
    val vastXml: String?,
    val logTag: String? = null,
    val adSpotId: String? = null,
    val headers: Map<String, String>? = null
) : Runnable {
    fun start() {
        executor.execute(this)
    }

    override fun run() {
        val parser = ResponseParser()
        if (logTag != null) parser.logTag = logTag
        val result = try {
            parser.parse(vastXml)
        } catch (e: Exception) {
            if (logTag != null && adSpotId != null && headers != null && JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                Log.e("merc", "$logTag: Error in parsing Vast Ad: $e")
            }
            null
        }
        listener?.b(if (isValid(result)) result else null)
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor { task -> Thread(task, "jioads-vast-parser").apply { isDaemon = true } }

        /** Whether a parse gave a document with at least one ad. */
        @JvmStatic
        fun isValid(result: AdRequestState?): Boolean = result != null && result.ads.isNotEmpty()
    }
}
