/*
 * Plays a GIF with the Movie class by redrawing itself continuously. onBytesReceived stores the
 * bytes, onAdReady decodes them into movie and requests a draw, and each onDraw picks the frame
 * for the elapsed time and requests the next draw. onBytesReceived must run first, because
 * gifBytes is lateinit.
 */
package com.galsavik.jioads.native_

import android.content.Context
import android.graphics.Canvas
import android.graphics.Movie
import android.view.View
import com.galsavik.jioads.utils.DataCallback

internal class GifMovieView(context: Context?, private val mode: Int) : View(
    context
), NativeAdListener, DataCallback {

    private lateinit var gifBytes: ByteArray
    private var movie: Movie? = null
    /**
     * Zero means no draw has happened yet; the first onDraw sets it to the current time.
     */
    private var startTime: Long = 0
    override fun onAdReady() {
        when(mode) {
            0 -> {
                // Movie.decodeByteArray returns null for data it cannot decode, and onDraw then
                // draws nothing.
                movie = Movie.decodeByteArray(gifBytes, 0, gifBytes.size)
                invalidate()
            }
            else -> {
                movie = Movie.decodeByteArray(gifBytes, 0, gifBytes.size)
                invalidate()
            }
        }

    }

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

    override fun onDraw(canvas: Canvas) {
        when(mode) {
            0 -> {
                val now = System.currentTimeMillis()
                // The clock starts at the first draw even while movie is still null, so a movie
                // that arrives later starts partway through its loop.
                if (startTime == 0L) {
                    startTime = now
                }
                val movie: Movie = movie ?: return
                var duration = movie.duration()
                if (duration == 0) {
                    duration = 1000
                }
                // A zero duration was replaced by 1000 above to avoid a modulo by zero. Example:
                // with a duration of 800 and 2000 ms elapsed, the frame time is 2000 % 800 = 400.
                val relTime: Int = ((now - startTime) % duration).toInt()
                movie.setTime(relTime)
                // Stretches the movie to fill the view: a 300x200 view and a 100x50 movie give
                // scales of 3 and 4.
                val scaleX = width.toFloat() / movie.width()
                val scaleY: Float = height.toFloat() / movie.height()
                canvas.scale(scaleX, scaleY)
                movie.draw(canvas, 1.0f, 1.0f)
                // Requesting another draw on every frame keeps the animation looping.
                invalidate()
            }
            else -> {
                val now = System.currentTimeMillis()
                if (startTime == 0L) {
                    startTime = now
                }
                val movie: Movie = movie ?: return
                var duration = movie.duration()
                if (duration == 0) {
                    duration = 1000
                }
                val relTime: Int = ((now - startTime) % duration).toInt()
                movie.setTime(relTime)
                val scaleX = width.toFloat() / movie.width()
                val scaleY: Float = height.toFloat() / movie.height()
                canvas.scale(scaleX, scaleY)
                movie.draw(canvas, 1.0f, 1.0f)
                invalidate()
            }
        }
    }


}
