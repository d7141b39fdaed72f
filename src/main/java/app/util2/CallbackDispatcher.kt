/*
 * Implements several callback interfaces in one adapter: Play Services task listeners, an androidx
 * Function, an RxJava Consumer, an ad reward listener and a swipe button listener. Each call is
 * routed by the integer kind and by the type that target is cast to. For onComplete, kind 0
 * records a submitted rating, kind 1 stores a Firebase token and any other kind completes a
 * CompletableDeferred. For onSuccess, kinds 0 and 1 invoke target as a function and other kinds
 * handle an app update check. The remaining entry points cast target to one fixed type, so a
 * mismatched kind and target fails with ClassCastException when the callback fires.
 */
package app.util2

import android.app.Activity
import android.content.IntentSender
import android.content.SharedPreferences
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.galsavik.jse.mobile.ui.activity.MainActivity
import com.galsavik.jse.mobile.ui.activity.SplashScreenActivity
import com.galsavik.jse.ui.service.JseForegroundService
import com.jioads.mediation.partners.GooglePlayServicesRewarded
import com.jioads.mediation.partners.GooglePlayServicesRewardedInterstitial
import app.analytics.AppLogger
import app.analytics.EventTracker
import app.ads3.MultiRoleHolder
import app.call.dispatch.ServiceRunnable
import app.juice.callback.SysResultHandler
import app.discovery.AddressResult
import storage.NetworkUtils
import kotlinx.coroutines.CompletableDeferred
import java.net.Inet4Address
import java.net.Inet6Address

class CallbackDispatcher(
    private val target: Any,
    private val kind: Int
) : OnCompleteListener<Any?>,
    OnSuccessListener<Any?>,
    androidx.arch.core.util.Function<Any?, Any?>,
    io.reactivex.functions.Consumer<Any?>,
    OnUserEarnedRewardListener,
    swipe.SwipeButtonListener {

    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            0 -> onRatingsSubmitUpdate(target as Activity, task)
            1 -> onTokenCaptured(target as SplashScreenActivity, task)
            else -> {
                // Bridges a Task into a coroutine. An exception is checked first, then
                // cancellation, then the result, so a failed task never completes the deferred
                // with a value.
                val deferred = target as CompletableDeferred<Any?>
                val e = task.exception
                if (e != null) deferred.completeExceptionally(e)
                else if (task.isCanceled) deferred.cancel()
                else deferred.complete(task.result)
            }
        }
    }

    override fun onSuccess(o: Any?) {
        when (kind) {
            0 -> (target as (Any?) -> Any?).invoke(o)
            // Kinds 0 and 1 behave the same here: target must be a one-argument function, and its
            // return value is discarded.
            1 -> (target as (Any?) -> Any?).invoke(o)
            else -> handleUpdateCheck(target as MainActivity, o as AppUpdateInfo)
        }
    }

    /**
     * Not an interface override. It is called directly with a pipe-separated command from the
     * foreground service.
     */
    fun onCallMessage(s: String) = handleCameraEvent(target as JseForegroundService, s)

    // kind 3: the delete button behind a swiped recents row; that row alone is offered for deletion.
    override fun onButtonClick(position: Int) {
        val fragment = target as app.settings.CallLogFragment
        // Clearing before adding leaves exactly one selected row. position must index into items.
        fragment.callLogAdapter.selectedItems.clear()
        fragment.callLogAdapter.selectedItems.add(fragment.callLogAdapter.items[position])
        fragment.showConfirmDialog(fragment.getString(com.galsavik.jse.R.string.clear_selected_calllog),
            fragment.getString(com.galsavik.jse.R.string.clear_selected_calllog_msg), false)
    }

    override fun accept(o: Any?) = onServiceResolved(target as SysResultHandler, o as AddressResult)

    /**
     * Runs target as a single SQL statement against the database passed in. null is returned only
     * because Function needs a return value.
     */
    override fun apply(o: Any?): Any? {
        (o as androidx.sqlite.db.SupportSQLiteDatabase).execSQL(target as String)
        return null
    }

    override fun onUserEarnedReward(
        rewardItem: RewardItem
    ) {
        when (kind) {
            // Kind 6 forwards the reward to the rewarded adapter; every other kind goes to the
            // rewarded-interstitial adapter.
            6 -> GooglePlayServicesRewarded.a(target as GooglePlayServicesRewarded, rewardItem)
            else -> GooglePlayServicesRewardedInterstitial.a(
                target as GooglePlayServicesRewardedInterstitial, rewardItem
            )
        }
    }

    // ── kind=0  ── from ReviewFlowListener / rating submit ──────────────────

    private fun onRatingsSubmitUpdate(activity: Activity, task: Task<Any?>) {
        // Runs whatever the review flow's outcome, since task is never read. commit writes
        // show_ratings_dialog=false synchronously before the usage event is logged.
        AppLogger.getInstance()
        (MultiRoleHolder.getInstance().preferences as SharedPreferences).edit()
            .putBoolean("show_ratings_dialog", false).commit()
        EventTracker.getInstance()
        EventTracker.logFeatureUsage(activity, "submit_rating")
    }

    // ── kind=1  ── from SplashScreenActivity / Firebase token ───────────────

    private fun onTokenCaptured(activity: SplashScreenActivity, task: Task<Any?>) {
        // On failure nothing is written, so any previously stored token stays in place.
        if (task.isSuccessful) {
            val token = task.result as String?
            (MultiRoleHolder.getInstance().preferences as SharedPreferences).edit()
                .putString("FirebaseToken", token).commit()
            AppLogger.getInstance()
        }
    }

    // ── other kinds ── app update check from MainActivity ───────────────────

    private fun handleUpdateCheck(activity: MainActivity, info: AppUpdateInfo) {
        AppLogger.getInstance()
        // A flexible update starts only when one is available and FLEXIBLE is allowed. Otherwise,
        // a DOWNLOADED install shows the snackbar, and every other state does nothing.
        when {
            info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) -> {
                try {
                    AppLogger.getInstance()
                    // 11 is the request code that comes back with the flow's result to the
                    // activity. Only SendIntentException is caught here.
                    activity.appUpdateManager!!.startUpdateFlowForResult(
                        info,
                        AppUpdateType.FLEXIBLE,
                        activity,
                        11
                    )
                } catch (e: IntentSender.SendIntentException) {
                    e.printStackTrace()
                }
            }
            info.installStatus() == InstallStatus.DOWNLOADED -> {
                activity.showUpdateSnackbar()
            }
        }
    }

    // ── call events from JseForegroundService ───────────────────────────────

    private fun handleCameraEvent(service: JseForegroundService, command: String) {
        // The pattern splits on a literal pipe and trailing empty pieces are dropped. For example,
        // "END|x|" gives ["END","x"], and events[0] is the command name.
        val events = command.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        AppLogger.getInstance()

        // During a native call, RESUME and REMOTERESUME are answered with HOLD and not forwarded,
        // REMOTEHOLD is dropped, and ACCESS is posted to the main thread as ServiceRunnable kind
        // 9. All other commands fall through.
        if (MultiRoleHolder.getInstance().isNativeCallState()) {
            when (events[0]) {
                "RESUME", "REMOTERESUME" -> {
                    service.videoStreamer.sendReply("HOLD")
                    return
                }
                "REMOTEHOLD" -> return
                "ACCESS" -> {
                    service.mainHandler.post(ServiceRunnable(service, 9))
                    return
                }
            }
        }

        // Marks pairing as in progress before the ACCESS command is forwarded.
        if (events[0] == "ACCESS") {
            AppLogger.getInstance()
            MultiRoleHolder.getInstance().setCameraPairProgressState(true)
        }
        // Every command that reaches this point is forwarded, END and CANCEL included, before the
        // cleanup below.
        service.sendCallEvent(events)

        if (events[0] == "END" || events[0] == "CANCEL") {
            MultiRoleHolder.getInstance().setCameraCallProgressState(false)
            MultiRoleHolder.getInstance().setCameraPairProgressState(false)
            AppLogger.getInstance()
            AppLogger.getInstance()
            service.videoStreamer?.connectionListener = null

            // With no location tracker, the streams are closed and the NSD service is registered
            // again under the display name. Otherwise the service is marked running and its call
            // services are stopped.
            if (service.locationTracker == null) {
                AppLogger.getInstance()
                service.closeStreams()
                service.registerNsdService(
                    MultiRoleHolder.getInstance().getMobileCameraDisplayName()
                )
            } else {
                service.isRunning = true
                AppLogger.getInstance()
                service.stopCallServices()
            }
        }
    }

    // ── resolved service from SysResultHandler ──────────────────────────────

    private fun onServiceResolved(handler: SysResultHandler, result: AddressResult) {
        // Nothing happens when isResolved() returns true.
        if (!result.isResolved()) {
            AppLogger.getInstance()
            AppLogger.getInstance()
            // In ipMode 2, any IPv6 entry triggers a check of result.inet6Address. If it is valid,
            // the result is reported once and the loop stops.
            if (handler.ipMode == 2) {
                for (addr in result.addresses) {
                    if (addr is Inet6Address) {
                        AppLogger.getInstance()
                        if (NetworkUtils.isValidAddress(result.inet6Address.hostAddress)) {
                            AppLogger.getInstance()
                            handler.onServiceFound(result)
                            return
                        }
                        AppLogger.getInstance()
                    }
                }
                // In ipMode 2 there is no IPv4 fallback, even when IPv6 validation fails.
                return
            }
            // In other modes the first IPv4 address reports the result. If there is no IPv4
            // address, nothing is reported.
            for (addr in result.addresses) {
                if (addr is Inet4Address) {
                    AppLogger.getInstance()
                    AppLogger.getInstance()
                    handler.onServiceFound(result)
                    return
                }
            }
        }
    }
}
