/*
 * Shows a GIF in an image view using ImageDecoder. onBytesReceived only stores the bytes;
 * onAdReady writes them to a temp file, decodes a drawable, deletes the file, sizes the drawable
 * to the view and posts an AnimatedDrawableStarter. onBytesReceived must come first, since reading
 * the lateinit gifBytes earlier throws UninitializedPropertyAccessException.
 */
package com.galsavik.jioads.native_

import android.content.Context
import android.graphics.ImageDecoder
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import com.galsavik.jioads.utils.DataCallback
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

internal class GifImageView(context: Context, private val mode: Int) :
    AppCompatImageView(context, null), NativeAdListener, DataCallback {

        /**
         * Set only by onBytesReceived; each call replaces the previous bytes.
         */
        private lateinit var gifBytes: ByteArray
    init {
        // Lets the view adjust its bounds to keep the drawable's aspect ratio.
        adjustViewBounds = true
    }

    /**
     * ImageDecoder and AnimatedImageDrawable exist only from API 28, so this must not run on older
     * versions.
     */
    @RequiresApi(28)
    override fun onAdReady() {
        when(mode) {
            0 -> {
                // ImageDecoder reads the GIF from a file, so the bytes are written to a temp file first
                var o: FileOutputStream? = null
                var tempFile: File? = null
                // If createTempFile throws, tempFile stays null and decoding is skipped; a failure
                // after creation leaves the file in place for the decode step.
                try {
                    tempFile = File.createTempFile("tmp", "gif")
                    o = FileOutputStream(tempFile)
                    o.write(gifBytes)
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    // Closing in finally releases the stream whether or not the write succeeded.
                    o?.close()
                }
                if (tempFile != null && tempFile.exists()) {
                    val source = ImageDecoder.createSource(tempFile)
                    var drawable: Drawable? = null
                    try {
                        // An animated GIF yields an AnimatedImageDrawable; an IOException leaves
                        // drawable null, so nothing is shown.
                        drawable = ImageDecoder.decodeDrawable(source)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    // Deleted whether or not decoding succeeded.
                    tempFile.delete()
                    if (drawable != null) {
                        val width = width
                        val height: Int = height
                        // Example: view 300 wide, GIF 100 wide gives 3.0 and a right bound of
                        // 3.0 * 100 = 300.
                        val scaledWidth = width.toFloat() / drawable.intrinsicWidth
                        val scaledHeight = height.toFloat() / drawable.intrinsicHeight
                        // Uses the view's size at call time, so a view that has not been measured
                        // yet gives zero bounds.
                        drawable.setBounds(
                            0, 0, (scaledWidth * drawable.intrinsicWidth).toInt(),
                            (scaledHeight * drawable.intrinsicHeight).toInt()
                        )
                        setImageDrawable(drawable)
                        // Starting the animation is queued on the main thread instead of running
                        // inline.
                        Handler(Looper.getMainLooper()).post(AnimatedDrawableStarter(drawable, 0))
                    }
                }
            }
            else -> {
                var o: FileOutputStream? = null
                var tempFile: File? = null
                try {
                    tempFile = File.createTempFile("tmp", "gif")
                    o = FileOutputStream(tempFile)
                    o.write(gifBytes)
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    o?.close()
                }
                if (tempFile != null && tempFile.exists()) {
                    val source = ImageDecoder.createSource(tempFile)
                    var drawable: Drawable? = null
                    try {
                        drawable = ImageDecoder.decodeDrawable(source)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    tempFile.delete()
                    if (drawable != null) {
                        val width = width
                        val height: Int = height
                        val scaledWidth = width.toFloat() / drawable.intrinsicWidth
                        val scaledHeight = height.toFloat() / drawable.intrinsicHeight
                        drawable.setBounds(
                            0, 0, (scaledWidth * drawable.intrinsicWidth).toInt(),
                            (scaledHeight * drawable.intrinsicHeight).toInt()
                        )
                        setImageDrawable(drawable)
                        Handler(Looper.getMainLooper()).post(AnimatedDrawableStarter(drawable, 1))
                    }
                }
            }
        }

    }

    /**
     * Nothing is decoded or drawn until onAdReady.
     */
    override fun onBytesReceived(byteArray: ByteArray) {
        when(mode) {
            0 -> {
                gifBytes = byteArray
            }
            else -> {
                gifBytes = byteArray
            }
        }
    }

}
