package com.galsavik.jioads.videomodule.utility

import android.view.ViewGroup
import android.widget.ImageView

/** A companion image of a video ad being fetched: the view it goes in (a GIF gets a container). */
class MediaEntry(val isGif: Boolean, val container: ViewGroup?, val imageView: ImageView?)
