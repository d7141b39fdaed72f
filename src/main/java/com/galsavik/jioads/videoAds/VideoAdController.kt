package com.galsavik.jioads.videoAds

import com.galsavik.jioads.videomodule.VideoPlayer

/** Holds the player UI of the instream video ad that plays, and sizes its video to the space given. */
class VideoAdController(val player: VideoPlayer) {
    fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        player.videoPlayer?.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
