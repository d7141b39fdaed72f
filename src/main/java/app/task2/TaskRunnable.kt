package app.task2

import selfhelp.SelfHelpFragment
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.ads.util.LockedHolder
import app.ads3.MultiRoleHolder
import app.analytics.AppLogger
import app.call.dispatch.ServiceReceiver
import app.call2.CallEventHandler
import app.settings.ContactsFragment
import app.settings.AccountInfoCallback
import app.util.GeneralUtils
import camera.CameraAction
import camera.CameraController
import com.google.firebase.installations.FirebaseInstallations
import com.galsavik.jioads.adinterfaces.JioAdView
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jse.R
import com.galsavik.jse.mobile.ui.activity.ContactShareActivity
import com.galsavik.jse.mobile.ui.activity.MainActivity
import com.galsavik.jse.mobile.ui.activity.PermissionActivity
import com.galsavik.jse.mobile.ui.activity.SplashScreenActivity
import com.galsavik.jse.ui.service.JseForegroundService
import com.galsavik.unity.plugin.android.UnityBridge
import com.jioads.mediation.partners.videoutils.JioMediationVideoController
import com.kuassivi.component.RipplePulseRelativeLayout
import java.lang.reflect.Method
import java.util.HashMap
import services.ServiceHelper
import storage.NetworkUtils
import throttle.ThrottledHolder

/**
 * Runs one action chosen by kind, casting target to the type that kind expects; a mismatched
 * target and kind pair throws ClassCastException when run. Any kind without its own branch,
 * including 10, takes the ripple branch at the end.
 */
class TaskRunnable(val target: Any, val kind: Int) : Runnable {

    // Returns false when the caller has to fall back to a plain recreate().
    private fun recreateReflectively(
        activity: Activity,
        apiLevel: Int,
        recreateActivity: Int,
        startActivity: Method?,
    ): Boolean {
        // Gives up when the API 26/27 path needs startActivity but it is null, or when neither
        // stop method was resolved.
        if (recreateActivity != 0 && startActivity == null ||
            ActivityRecreateHelper.stopActivityCompatMethod == null && ActivityRecreateHelper.stopActivityMethod == null
        ) {
            return false
        }
        return try {
            // A null from either field read means the activity's internal state cannot be reached,
            // so the caller falls back to recreate().
            val handler = ActivityRecreateHelper.tokenField!!.get(activity) ?: return false
            val activityThread = ActivityRecreateHelper.mainThreadField!!.get(activity) ?: return false
            val application = activity.application
            val l = ActivityRecreateCallbacks(activity)
            // The callbacks are registered before the relaunch so they are in place while the
            // activity is being recreated.
            application.registerActivityLifecycleCallbacks(l)
            val handler1 = ActivityRecreateHelper.mainHandler
            handler1.post(
                androidx.appcompat.widget.j_2(
                    l,
                    handler,
                    2,
                    0,
                ),
            )
            try {
                when {
                    // Only API 26 and 27 relaunch through the reflected method; the ten arguments
                    // must match that method's parameter list exactly. Other levels below 28 call
                    // recreate() while the callbacks are registered.
                    apiLevel == 26 || apiLevel == 27 -> {
                        startActivity!!.invoke(
                            activityThread,
                            handler,
                            null,
                            null,
                            0,
                            false,
                            null,
                            null,
                            false,
                            false,
                        )
                    }
                    else -> {
                        activity.recreate()
                    }
                }
            } finally {
                // Posted in finally so this second task is queued even when the relaunch call
                // throws.
                handler1.post(
                    androidx.appcompat.widget.j_2(
                        application,
                        l,
                        3,
                        0,
                    ),
                )
            }
            true
        } catch (e: Throwable) {
            false
        }
    }

    private fun resetLockedState() {
        val holder = target as LockedHolder
        // The flag is cleared and the callback notified under the holder's monitor, so code
        // locking the same holder sees both changes together.
        synchronized(holder) {
            holder.isScheduled = false
            holder.callback.onIdle()
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                val activity = target as Activity
                if (!activity.isFinishing) {
                    val apiLevel = Build.VERSION.SDK_INT
                    // From API 28 a plain recreate() is used; older levels try the reflective path
                    // first.
                    if (apiLevel >= 28) {
                        activity.recreate()
                    } else {
                        // The flag is 1 only on API 26 and 27, the levels where startActivity must
                        // be non-null.
                        val recreateActivity = if (apiLevel == 26 || apiLevel == 27) 1 else 0
                        val startActivity = ActivityRecreateHelper.requestRelaunchMethod
                        if (!recreateReflectively(activity, apiLevel, recreateActivity, startActivity)) {
                            activity.recreate()
                        }
                    }
                }
            }
            1 -> {
                val view = target as View
                (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .showSoftInput(view, 0)
            }
            2 -> resetLockedState()
            3 -> (target as FirebaseInstallations).id
            4 -> (target as com.galsavik.jioads.audioplayer.c_2).f()
            5 -> (target as com.galsavik.jioads.instream.audio.mediaplayerforaudio.d_2).h()
            6 -> {
                val controller = target as com.galsavik.jioads.instreamads.vastparser.l_2
                if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                    Log.d("merc", "prepareNextVideoAd() - preparing next ad for infinte looping")
                }
                // Once the ad view is destroyed, no next ad is prepared.
                if (controller.b.x() != JioAdView.AdState.DESTROYED) {
                    val adController = controller.c as com.galsavik.jioads.controller.f_2
                    val innerController = adController.a
                    val metadataMap = HashMap<String, String>()
                    val prefixedMap = HashMap<String, String>()
                    val adData = innerController.a_3
                    val metadata = adData.y()
                    val adMetadata = metadata?.getAdMetadata(adData.B()) ?: HashMap()
                    metadataMap.putAll(adMetadata)
                    // Copies only entries whose key and value are both non-empty, prefixing each
                    // key with "md_". For example, "genre" -> "drama" becomes "md_genre" ->
                    // "drama".
                    for (entry in metadataMap.keys) {
                        if (!TextUtils.isEmpty(entry) && !TextUtils.isEmpty(metadataMap[entry])) {
                            val key = GeneralUtils.concatStrings("md_", entry)
                            val value = metadataMap[entry] as Any
                            prefixedMap[key] = value as String
                        }
                    }
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                        Log.d("merc", "Checking if Production Ad Available locally")
                    }
                    val builder = StringBuilder()
                    com.galsavik.jioads.jioreel.tracker.model.b_2.m(
                        controller.b,
                        builder,
                        ": Inside getProductionAd leftoverAdDuration: ",
                    )
                    val message2 = kotlin.collections.a_2.i(builder, controller.i, "message")
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                        Log.d("merc", message2)
                    }
                    val leftoverAdDuration = controller.i
                    val adCount = controller.g
                    val adResponseHandler = com.galsavik.jioads.instreamads.vastparser.d_2(controller)
                    val currentController = adController.a
                    val adResponse = currentController.O()
                    val multiAdUtility = currentController.f
                    // When multiAdUtility exists it takes over with the leftover duration and the
                    // ad count. Otherwise the only effect is a log line.
                    if (multiAdUtility != null) {
                        multiAdUtility.d(adResponse, leftoverAdDuration, adCount, adResponseHandler, currentController.D)
                        return
                    } else {
                        val message3 = NetworkUtils.buildAdLogMessage(
                            currentController.a_3,
                            StringBuilder(),
                            ": multiAdUtility is not initialized",
                        )
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.d("merc", message3)
                        }
                    }
                }
            }
            7 -> (target as com.galsavik.jioads.interstitial.y_2).d = true
            8 -> {
                val controller = target as com.galsavik.jioads.jioreel.ssai.h_2
                controller.b.onStreamReady(controller.f)
            }
            9 -> {
                val task = target as androidx.appcompat.widget.w_2
                val vastParser = parser.ResponseParser()
                val argument = task.c as String?
                if (argument != null) {
                    vastParser.logTag = argument
                }
                var result: com.galsavik.jioads.instreamads.vastparser.model.AdRequestState?
                try {
                    result = vastParser.parse(task.f as String?)
                } catch (e: Exception) {
                    // The parse error is logged only when c, d and e are all non-null. Either way
                    // the result becomes null.
                    if ((task.c as String?) != null && (task.d as String?) != null && (task.e as Map<*, *>?) != null) {
                        val message = com.google.android.gms.internal.ads.a_2.o("Error in parsing Vast Ad: ", e)
                        if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                            Log.e("merc", message)
                        }
                    }
                    result = null
                }
                try {
                    val isValid = androidx.appcompat.widget.w_2.b(result)
                    val listener = task.b as com.galsavik.jioads.jioreel.vast.interfaces.a_2?
                    if (isValid) {
                        listener?.b(result)
                    } else {
                        listener?.b(null)
                    }
                } catch (e: Exception) {
                    if (JioAds.getInstance().logLevel != JioAds.LogLevel.NONE) {
                        Log.d("merc", "VastParserTask onPostExecute exception")
                    }
                }
            }
            11 -> {
                // the target is only type-checked here
                target as com.galsavik.jioads.multiad.k_2
            }
            12 -> {
                val task = target as com.galsavik.jioads.network.f_2
                val httpResponseCode = task.g
                val err = task.j
                // err is reported only with a non-zero response code; otherwise task.i is passed
                // instead.
                if (httpResponseCode != 0 && err != null) {
                    task.f?.onError(httpResponseCode, err, null)
                } else {
                    task.f?.onError(httpResponseCode, task.i, null)
                }
                // The listener is dropped after one notification, so running this task again
                // reports nothing.
                task.f = null
            }
            13 -> (target as com.galsavik.jioads.utils.g_2).c()
            14 -> (target as com.galsavik.jioads.videoAds.d_2).q()
            15 -> {
                val handler = target as CallEventHandler
                synchronized(handler.queueLock) {
                    // Drains events while the queue is non-empty or the second count is non-zero.
                    // With an empty queue it waits on lock, so it resumes only on a notify on that
                    // same lock, an interrupt or a spurious wakeup.
                    while (handler.eventQueue.size != 0 || androidx.appcompat.widget.w_2.l().k() != 0) {
                        if (handler.eventQueue.size == 0) {
                            try {
                                (handler.queueLock as java.lang.Object).wait()
                            } catch (e: InterruptedException) {
                                val logger = AppLogger.getInstance()
                                e.message
                            }
                        } else if (handler.eventQueue.peek() == null) {
                            handler.eventQueue.clear()
                            break
                        } else {
                            // The event is peeked and removed only after handling, so if
                            // handleStatus throws it is still at the head of the queue.
                            handler.handleStatus(handler.eventQueue.peek())
                            handler.eventQueue.remove()
                        }
                    }
                }
                // Cleared only after the loop ends and the lock is released.
                handler.callbackThread = null
            }
            16 -> {
                val activity = target as ContactShareActivity
                Toast.makeText(activity.applicationContext, "Contacts shared successfully to HomeCall Tv App", Toast.LENGTH_LONG).show()
                activity.finish()
            }
            17 -> {
                val activity = target as SplashScreenActivity
                // Both branches start the next screen and then finish the splash so it does not
                // stay on the back stack.
                if (MultiRoleHolder.getInstance().isOnboarding()) {
                    val logger = AppLogger.getInstance()
                    val tag = activity.logTag
                    activity.startActivity(Intent(activity, MainActivity::class.java))
                } else {
                    val logger = AppLogger.getInstance()
                    val tag = activity.logTag
                    activity.startActivity(Intent(activity, PermissionActivity::class.java))
                }
                activity.finish()
            }
            18 -> {
                val fragment = target as ContactsFragment
                val activity = fragment.getActivity()
                val intent = activity?.getIntent()
                val uri = intent?.data
                val path = uri?.getPath()
                // On a matching "contactsearch" path the menu is hidden and the intent data is
                // cleared, so the same link is not acted on again.
                if (path != null && path.contains("contactsearch")) {
                    fragment.syncItem?.setVisible(false)
                    fragment.searchItem?.setVisible(false)
                    fragment.optionsMenu?.setGroupVisible(R.id.more, false)
                    fragment.getActivity()?.getIntent()?.setData(null)
                } else {
                    fragment.updateMenuVisibility(MultiRoleHolder.getInstance().isContactSelection())
                }
            }
            19 -> {
                val callback = target as AccountInfoCallback
                val fragment: Fragment = callback.fragment
                Toast.makeText(fragment.requireContext(), fragment.getString(R.string.scan_qr_code_try_again), Toast.LENGTH_LONG).show()
            }
            20 -> {
                val fragment = target as SelfHelpFragment
                // 130 is View.FOCUS_DOWN, so this scrolls to the bottom.
                fragment.processScrollView.fullScroll(130)
            }
            21 -> {
                val receiver = target as ServiceReceiver
                receiver.runAction()
            }
            22 -> {
                val delegate = (target as MultiRoleHolder).delegate
                val service = delegate as JseForegroundService
                service.registerNsdService(MultiRoleHolder.getInstance().getMobileCameraDisplayName())
            }
            23 -> {
                val texture = target as SurfaceTexture
                val catController = CameraController.getInstance()
                catController.queueAction(CameraAction.ADD_SELF_PREVIEW_ONLY, texture, 0, 0)
            }
            24 -> {
                val bridge = target as UnityBridge
                val rewardedAd = bridge.d
                rewardedAd?.loadAd()
            }
            25 -> JioMediationVideoController.a(target as JioMediationVideoController)
            26 -> {
                val delegate = (target as MultiRoleHolder).delegate
                val helper = delegate as ServiceHelper
                ServiceHelper.start(helper)
            }
            27 -> {
                val throttledHolder = target as ThrottledHolder
                val throttledTask = throttledHolder.task
                // The pending flag is cleared before flush runs.
                throttledTask.isPending = false
                throttledTask.flush()
            }
            else -> {
                val view = target as RipplePulseRelativeLayout
                val animator = view.c
                // The ripple starts only when the animator is idle, so repeated posts do not
                // restart a running animation.
                if (!animator.isRunning) {
                    val bounds = view.b
                    view.a(bounds, view.getRippleStartRadiusPercent())
                    view.c.start()
                }
            }
        }
    }
}
