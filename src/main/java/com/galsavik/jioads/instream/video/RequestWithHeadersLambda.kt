package com.galsavik.jioads.instream.video

import com.galsavik.jioads.controller.AdController
import kotlin.jvm.internal.Lambda

/**
 * Forwards (url, method) to adController.requestWithHeaders together with the video's headers.
 */
internal class RequestWithHeadersLambda(private val video: InstreamVideo, private val kind: Int) : Lambda<Any?>(2), (String, String) -> Any? {
    /**
     * The result of requestWithHeaders is returned as is. An adController that is not an
     * AdController throws.
     */
    override fun invoke(url: String, method: String): Any? =
        (video.adController as AdController).requestWithHeaders(url, method, video.headers)
}
