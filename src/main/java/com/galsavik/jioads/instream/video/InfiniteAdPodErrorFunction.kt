/*
 * Adapts InstreamVideo.onErrorForInfiniteAdPod to a six-argument Kotlin function type, so the
 * receiver bound at construction can be passed around as a callback taking an error, a flag, a
 * priority and three strings.
 */
package com.galsavik.jioads.instream.video

import com.galsavik.jioads.adinterfaces.JioAdError
import com.galsavik.jioads.cdnlogging.CdnLogPriority
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference to InstreamVideo.onErrorForInfiniteAdPod(JioAdError, Boolean, CdnLogPriority, String, String, String).
 */
internal class InfiniteAdPodErrorFunction(receiver: Any) :
    FunctionReferenceImpl(6, receiver, InstreamVideo::class.java, "onErrorForInfiniteAdPod",
        "onErrorForInfiniteAdPod(Lcom/galsavik/jioads/adinterfaces/JioAdError;ZLcom/galsavik/jioads/cdnlogging/ErrorRequestModel\$Severity;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", 0),
    (JioAdError, Boolean, CdnLogPriority, String, String, String) -> Any? {
    override fun invoke(p1: JioAdError, p2: Boolean, p3: CdnLogPriority, p4: String, p5: String, p6: String): Any? {
        (receiver as InstreamVideo).onErrorForInfiniteAdPod(p1, p2, p3, p4, p5, p6)
        // The wrapped method is called only for its effect, so Unit is returned to fit the Any?
        // result type.
        return Unit
    }
}
