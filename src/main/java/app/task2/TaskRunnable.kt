package app.task2

import selfhelp.SelfHelpFragment
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.SurfaceTexture
import android.os.Build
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
import camera.CameraAction
import camera.CameraController
import com.google.firebase.installations.FirebaseInstallations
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
import services.ServiceHelper
import throttle.ThrottledHolder

/**
 * Runs one action chosen by kind, casting target to the type that kind expects; a mismatched
 * target and kind pair throws ClassCastException when run. Any kind without its own branch
 * (4, 5, 7 to 12 and 14 among them) takes the ripple branch at the end.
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
            6 -> (target as com.galsavik.jioads.instream.video.InstreamVideo).prepareNextVideoAd()
            13 -> (target as com.galsavik.jioads.utils.MediaCacheManager).fetchAll()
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
                    // Cleared under the lock: an event queued after the loop ended then starts a
                    // new worker instead of notifying this one as it leaves.
                    handler.callbackThread = null
                }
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
