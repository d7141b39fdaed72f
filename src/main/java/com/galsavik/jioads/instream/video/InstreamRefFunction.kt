/*
 * Bundles several two-argument callbacks in one function-reference class, where index picks both
 * the reflected target metadata passed to the superclass and the branch that invoke runs. Index 0
 * forwards a header map and a string to InstreamVideo, and 1 and 2 forward width and height
 * measure specs to VideoAdController. Any other index sizes a VideoPlayer's surface view directly,
 * from the player's size, the device type, the orientation and the fullscreen state. Arguments are
 * cast on each call, so a caller passing the wrong types for its index gets a ClassCastException.
 */
package com.galsavik.jioads.instream.video

import android.view.View
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import com.galsavik.jioads.videoAds.VideoAdController
import com.galsavik.jioads.videomodule.player.VideoPlayer
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function reference with two arguments, selected by [index]:
 * 0 -> InstreamVideo.onResponseReceivedForInfiniteAdPod(map, string)
 * 1, 2 -> VideoAdController.onMeasure(width, height)
 * 3 -> VideoPlayer.onMeasure(width, height)
 */
internal class InstreamRefFunction(receiver: Any, val index: Int) :
    FunctionReferenceImpl(
        2, receiver,
        when(index){ 1,2 -> VideoAdController::class.java; 3 -> VideoPlayer::class.java; else -> InstreamVideo::class.java },
        when(index){ 1,2,3 -> "onMeasure"; else -> "onResponseReceivedForInfiniteAdPod" },
        when(index){ 1,2,3 -> "onMeasure(II)V"; else -> "onResponseReceivedForInfiniteAdPod(Ljava/util/HashMap;Ljava/lang/String;)V" },
        0,
    ), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (index) {
            0 -> { (receiver as InstreamVideo).onResponseReceivedForInfiniteAdPod(p1 as HashMap<String, String>, p2 as String) }
            1,2 -> {
                val adController = receiver as VideoAdController
                // Measure specs may arrive as any Number, so both are narrowed to Int before
                // forwarding.
                adController.onMeasure(
                    widthMeasureSpec = (p1 as Number).toInt(),
                    heightMeasureSpec = (p2 as Number).toInt()
                )
            }

            else -> {
                val videoPlayer = receiver as VideoPlayer
                val widthMeasureSpec = (p1 as Number).toInt()
                val heightMeasureSpec = (p2 as Number).toInt()
                // On tablets the surface is always fitted to the player's aspect ratio, whatever
                // the orientation or fullscreen state.
                val tablet = TrackerLogHelper.isTablet(videoPlayer.context)
                val surfaceView = videoPlayer.surfaceView
                if (tablet) {
                    var defaultSize = View.getDefaultSize(videoPlayer.width, widthMeasureSpec)
                    var defaultSize2 = View.getDefaultSize(videoPlayer.height, heightMeasureSpec)
                    val videoWidth = videoPlayer.width
                    // A zero or negative width or height skips the fitting, which also keeps the
                    // divisions below from dividing by zero.
                    if (videoWidth > 0) {
                        val videoHeight = videoPlayer.height
                        if (videoHeight > 0) {
                            // Cross-multiplying avoids fractional ratios: a 1600x900 player in a
                            // 1200x900 space gives 1,440,000 > 1,080,000, so the height shrinks to
                            // 1200*900/1600 = 675, giving 1200x675. The opposite case shrinks the
                            // width instead, and equal products keep both sizes.
                            if (videoWidth * defaultSize2 > defaultSize * videoHeight) {
                                defaultSize2 = (defaultSize * videoHeight) / videoWidth
                            } else if (videoWidth * defaultSize2 < defaultSize * videoHeight) {
                                defaultSize = (defaultSize2 * videoWidth) / videoHeight
                            }
                        }
                    }
                    surfaceView.setDimensions(defaultSize, defaultSize2)
                } else {
                    val context = videoPlayer.context
                    val configuration = context.resources?.configuration
                    // Android's Configuration.orientation is 1 for portrait, and a missing
                    // configuration is treated like non-portrait.
                    if (configuration == null || configuration.orientation != 1 || videoPlayer.isFullscreen) {
                        // not portrait, or fullscreen: keep the aspect ratio in portrait, else fill the parent
                        val orientationConfiguration = context.resources?.configuration
                        // Reaching here in portrait means fullscreen is set, so the same aspect
                        // fit as on tablets is used.
                        if (orientationConfiguration != null && orientationConfiguration.orientation == 1) {
                            var metricWidth = View.getDefaultSize(videoPlayer.width, widthMeasureSpec)
                            var metricHeight = View.getDefaultSize(videoPlayer.height, heightMeasureSpec)
                            val videoWidth = videoPlayer.width
                            if (videoWidth > 0) {
                                val videoHeight = videoPlayer.height
                                if (videoHeight > 0) {
                                    if (videoWidth * metricHeight > metricWidth * videoHeight) {
                                        metricHeight = (metricWidth * videoHeight) / videoWidth
                                    } else if (videoWidth * metricHeight < metricWidth * videoHeight) {
                                        metricWidth = (metricHeight * videoWidth) / videoHeight
                                    }
                                }
                            }
                            surfaceView.setDimensions(metricWidth, metricHeight)
                        } else {
                            val videoWidth = videoPlayer.width
                            val videoHeight = videoPlayer.height
                            // A square or wide player fills the parent's last measured size, while
                            // a tall one keeps its own width and height.
                            if (videoWidth >= videoHeight) {
                                val parent = surfaceView.parent as android.view.View
                                val parent2 = surfaceView.parent as android.view.View
                                surfaceView.setDimensions(parent.measuredWidth, parent2.measuredHeight)
                            } else {
                                surfaceView.setDimensions(videoWidth, videoHeight)
                            }
                        }
                    } else {
                        // portrait and not fullscreen: use the measure specs for landscape video
                        val videoWidth = videoPlayer.width
                        val videoHeight = videoPlayer.height
                        if (videoWidth >= videoHeight) {
                            // The measure specs are passed on as given rather than resolved
                            // through View.getDefaultSize.
                            surfaceView.setDimensions(widthMeasureSpec, heightMeasureSpec)
                        } else {
                            surfaceView.setDimensions(videoWidth, videoHeight)
                        }
                    }
                }
            }
        }
        // Every branch acts only through side effects, so Unit is returned to satisfy the Any?
        // result type.
        return Unit
    }
}
