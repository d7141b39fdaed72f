package com.galsavik.jioads.videomodule.player

import android.content.Context
import android.view.SurfaceView

/** The surface a video ad plays on, sized by its player to keep the video's aspect ratio. */
class AdSurfaceView(context: Context) : SurfaceView(context) {
    private var fixedWidth = 0
    private var fixedHeight = 0

    fun setDimensions(width: Int, height: Int) {
        fixedWidth = width
        fixedHeight = height
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (fixedWidth > 0 && fixedHeight > 0) setMeasuredDimension(fixedWidth, fixedHeight)
        else super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
