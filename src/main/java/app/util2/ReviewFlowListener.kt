/*
 * Handles the second step of the in-app review sequence begun by ReviewHelper.requestReview. When
 * the review request succeeds, it stores the ReviewInfo in ReviewHelper's companion, logs a rating
 * usage event and launches the review flow. The flow's completion goes to CallbackDispatcher kind
 * 0.
 */
package app.util2

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import app.analytics.AppLogger
import app.analytics.EventTracker

class ReviewFlowListener(
    private val activity: Activity,
    private val reviewHelper: ReviewHelper
) : OnCompleteListener<ReviewInfo> {

    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            // Must be assigned before launchReviewFlow reads it, because the lateinit property
            // throws if it is read unset.
            ReviewHelper.reviewInfo = task.result
            AppLogger.getInstance()
            EventTracker.getInstance()
            EventTracker.logFeatureUsage(activity, "rating")
            try {
                val flow = ReviewHelper.reviewManager.launchReviewFlow(
                    activity, ReviewHelper.reviewInfo
                )
                // An unchecked generic cast; the dispatcher never reads the task's Void result.
                flow.addOnCompleteListener(CallbackDispatcher(activity, 0) as OnCompleteListener<Void>)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // When the request fails, no flow is launched and the ratings flag is left as it was.
            AppLogger.getInstance()
        }
    }
}
