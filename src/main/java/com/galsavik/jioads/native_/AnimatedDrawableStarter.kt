/*
 * Runnable that starts a drawable's animation only when it is an AnimatedImageDrawable and does
 * nothing for any other drawable; GifImageView posts it to the main looper after setting the
 * image.
 */
package com.galsavik.jioads.native_

import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable

internal class AnimatedDrawableStarter(
    private val imgDrawable: Drawable,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> {
                val drawable = imgDrawable
                if (drawable is AnimatedImageDrawable) {
                    drawable.start()
                }
            }
            else -> {
                val drawable = imgDrawable
                if (drawable is AnimatedImageDrawable) {
                    drawable.start()
                }
            }
        }
    }

}
