/*
 * When a Play services task fails with a resolvable error, launches its resolution from the login
 * activity with request code 1122. The result reaches the activity's onActivityResult under that
 * code. Other exceptions, and a launch that throws SendIntentException, are ignored.
 */
package app.blocking

import android.content.IntentSender

import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.tasks.OnFailureListener
import com.galsavik.jse.mobile.ui.activity.LoginActivity

class ResolutionFailureListener(val activity: LoginActivity) : OnFailureListener {

    override fun onFailure(e: Exception) {
        if (e is ResolvableApiException) {
            try {
                e.startResolutionForResult(activity, 1122)
            } catch (sendException: IntentSender.SendIntentException) {
                // The resolution dialog could not be shown; ignored
            }
        }
    }
}
