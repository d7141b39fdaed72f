/*
 * Wraps an integer argument, a case selector and a target object in a Runnable, so one class can
 * deliver a deferred callback to several unrelated receivers. The kind value decides how target is
 * cast and what arg means: a font failure reason, a value passed on to an ad listener, a window
 * visibility value, a media handle value, a count of shared contacts, or a wait in seconds for a
 * registration error dialog. Instances share no state. Each run casts target again, so a kind that
 * does not match the target's type throws a ClassCastException.
 */
package app.core

import android.util.Log
import android.widget.Toast
import app.contacts.RxCallbacks
import app.juice.callback.MediaResultHandler
import androidx.core.content.res.ResourcesCompat
import storage.NetworkUtils
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jioads.common.AdContainer2
import com.galsavik.jioads.util.AdUtils
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.ContactShareActivity
import com.galsavik.jse.mobile.ui.activity.LoginActivity

/**
 * Kinds 0 through 4 pick fixed branches, and every other value, including negatives, falls to the
 * login error branch.
 */
class CallbackRunnable(val arg : Int, val kind : Int, val target : Any): Runnable {

    override fun run() {
        when(kind){
            0 -> (target as ResourcesCompat.FontCallback).onFontRetrievalFailed(arg)
            // When the ad view has no listener, the change is dropped without any call.
            1 -> (target as JioAdView).adListener?.onAdChange(target,arg)
            2 -> {
                var viewGroup = target as AdContainer2
                // The message is built even when logging is off; only the Log.d call depends on
                // the log level.
                val message = "${viewGroup.a.getAdSpotId()} onWindowVisibilityChanged()-->$arg"
                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                    Log.d("merc", message)
                }
                // The visibility check alone chooses resume or pause; arg appears only in the log
                // text.
                if (AdUtils.isVisible(viewGroup, 5))
                {
                    val resumeMessage = NetworkUtils.buildLogMessage(viewGroup.a, StringBuilder(), ": onResume() of JioAdLayout")
                    if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                        Log.d("merc", resumeMessage)
                    }
                    viewGroup.f?.a()
                } else {
                    val pauseMessage = NetworkUtils.buildLogMessage(viewGroup.a, StringBuilder(), ": onPause() of JioAdLayout")
                    if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                        Log.d("merc", pauseMessage)
                    }
                    viewGroup.f?.b()
                }
            }
            3 -> MediaResultHandler.notifyVideoHandleChanged(target as MediaResultHandler, arg)
            4 -> {
                val activity : ContactShareActivity= target as ContactShareActivity
                // The toast uses the application context, and its text begins with arg as the
                // count, so 3 gives a message that starts with 3.
                Toast.makeText(activity.applicationContext, "$arg Contacts shared to HomeLink Tv App", Toast.LENGTH_LONG)?.show();
            }
            else -> {
                val activity: LoginActivity = target as LoginActivity
                // The progress popup is dismissed before any dialog, in every registration error
                // case.
                activity.progressPopup.dismiss()
                if (arg > 0) {
                    // Integer division: 150 seconds gives 2 and uses the minutes text, while 45
                    // gives 0 and uses the seconds text with 45.
                    val minutes: Int = arg / 60
                    if (minutes > 0) {
                        RxCallbacks(3).showConfirmDialog(
                            activity,
                            activity.getString(R.string.internal_error),
                            String.format(
                                activity.getString(R.string.registration_error_minutes),
                                minutes
                            )
                        )
                    } else {
                        RxCallbacks(3).showConfirmDialog(
                            activity,
                            activity.getString(R.string.internal_error),
                            String.format(
                                activity.getString(R.string.registration_error_seconds),
                                arg
                            )
                        )
                    }
                } else {
                    // When arg is zero or negative, no wait is known, so the general error text is
                    // shown.
                    RxCallbacks(3).showConfirmDialog(
                        activity,
                        activity.getString(R.string.internal_error),
                        activity.getString(R.string.registration_error_general)
                    )
                }
            }

        }
    }

}
