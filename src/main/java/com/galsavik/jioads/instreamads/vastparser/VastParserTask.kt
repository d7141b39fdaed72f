package com.galsavik.jioads.instreamads.vastparser

import app.task2.TaskRunnable
import com.galsavik.jioads.instreamads.vastparser.model.AdRequestState
import com.galsavik.jioads.jioreel.vast.interfaces.a_2
import java.util.concurrent.Executors

/**
 * Parses a VAST document off the main thread (the parse runs as TaskRunnable 9 on the SDK's parser
 * thread) and hands the model to [listener]: null when the document could not be parsed or holds
 * no ad. [logTag], [adSpotId] and [headers] say which request the document answers.
 */
class VastParserTask(
    val listener: a_2?,
    val vastXml: String?,
    val logTag: String? = null,
    val adSpotId: String? = null,
    val headers: Map<String, String>? = null
) {
    fun start() {
        executor.execute(TaskRunnable(this, 9))
    }

    companion object {
        private val executor = Executors.newSingleThreadExecutor { task -> Thread(task, "jioads-vast-parser").apply { isDaemon = true } }

        /** Whether a parse gave a document with at least one ad. */
        @JvmStatic
        fun isValid(result: AdRequestState?): Boolean = result != null && result.ads.isNotEmpty()
    }
}
