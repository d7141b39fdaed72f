/*
 * Starts the Play in-app review sequence. Its companion holds the state shared with
 * ReviewFlowListener: the ReviewManager created on each requestReview call and the ReviewInfo
 * stored once the request completes. The companion also exposes a ContextHolder built on the
 * application instance, which AppUtils uses for permission checks, and a helper that caps the font
 * scale.
 */
package app.util2

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.Log
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.galsavik.jse.App
import fcap.ContextHolder

class ReviewHelper {
    companion object {
        /**
         * lateinit: reading either property before requestReview and its listener have assigned it
         * throws UninitializedPropertyAccessException.
         */
        lateinit var reviewManager: ReviewManager
        lateinit var reviewInfo: ReviewInfo
        val appContextHolder = ContextHolder(
            App.instance,
            8, 0
        )

        @JvmStatic
        fun applyFontScaleLimit(context: Context, res: Resources) {
            val MAX_FONT_SCALE = 1.5f
            val configuration = res.getConfiguration()
            val metrics = res.getDisplayMetrics()
            // A scale of 2.0 is lowered to 1.5 and written back with updateConfiguration, so later
            // resource lookups see the capped value. A scale of exactly 1.5 is rewritten
            // unchanged, and lower scales are left alone.
            if (configuration.fontScale >= MAX_FONT_SCALE) {
                Log.d("Utils", "FontScale= " + configuration.fontScale + ",  MAX_FONT_SCALE= " + MAX_FONT_SCALE)
                configuration.fontScale = MAX_FONT_SCALE
                res.updateConfiguration(configuration, metrics)
            }
        }
    }

    fun requestReview(context: Activity) {
        try {
            // A new manager is created on each call, replacing the one in the shared companion
            // field.
            reviewManager = ReviewManagerFactory.create(context)
            val request = reviewManager.requestReviewFlow()
            request.addOnCompleteListener(ReviewFlowListener(context, this))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
