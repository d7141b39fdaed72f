package com.galsavik.jioads.videomodule.renderer

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

/**
 * The views of a video ad's player layout: the ad's own view, the skip control and the text shown
 * until skipping is allowed, play/pause buttons, the overlay, and the expand button with its two
 * icons.
 */
class AdViewHolder(val adView: View?) {
    var skipView: View? = null
    var normalView: View? = null
    var playButton: View? = null
    var pauseButton: View? = null
    var overlay: View? = null
    var expandButton: ImageView? = null
    var expandedIcon: Drawable? = null
    var collapsedIcon: Drawable? = null
}
