/*
 * Asks Play for a review-flow token and launches the flow with it only once that request succeeds.
 * Each failure is logged with its exception.
 */
package review

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import timber.log.Timber

/**
 * Requests Google Play's in-app review flow and launches it; failures are only logged.
 */
class ReviewHelper {
    fun requestReview(activity: Activity) {
        val reviewManager = ReviewManagerFactory.create(activity)
        reviewManager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                // The result tells only whether the flow finished, not whether the user left a
                // review, so nothing more is done on success.
                reviewManager.launchReviewFlow(activity, request.result)
                    .addOnFailureListener { Timber.tag(TAG).w(it, "Review flow failed") }
            } else {
                Timber.tag(TAG).w(request.exception, "Review request failed")
            }
        }
    }

    private companion object {
        const val TAG = "ReviewHelper"
    }
}
