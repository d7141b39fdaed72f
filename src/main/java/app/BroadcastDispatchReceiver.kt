/*
 * Routes each broadcast to one branch chosen by the integer type fixed at construction, then casts
 * the stored target to the class that branch expects and calls into it. The branches handle
 * connectivity changes, phone call state for a visible ad container, and named close or refresh
 * actions that finish or update activities. Connectivity handling covers restarting tracked
 * requests, clearing cached Retrofit instances and notifying a connection listener. No state is
 * kept beyond target and type. The creator must pair each type code with a target of the matching
 * class, or the cast in onReceive throws a ClassCastException.
 */
package app

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import android.util.Log
import app.analytics.AppLogger
import app.network.ConnectionListener
import app.network.RetrofitProvider
import app.settings.CallLogFragment
import app.tracker.ConnectivityMonitor
import app.tracker.TrackerHandler
import app.work.IntentHandler
import app.work.NetworkMonitor
import com.galsavik.jioads.adinterfaces.JioAds
import com.galsavik.jse.mobile.ui.activity.ContactDetailActivity
import com.galsavik.jse.mobile.ui.activity.CropImageActivity
import com.galsavik.jse.mobile.ui.activity.MainActivity
import com.galsavik.jse.ui.service.JseForegroundService
import com.galsavik.jse.ui.view.StbDialogActivity
import com.galsavik.jse.ui.view.calling.InComingCallActivity
import java.util.Objects

/**
 * Shared receiver whose behaviour is selected by [type]; [target] is the object it acts on.
 */
class BroadcastDispatchReceiver(
    val target: Any,
    val type: Int,
) : BroadcastReceiver() {

    /**
     * Fixes type to 8, so a ConnectionListener built this way always takes the network-info
     * branch.
     */
    constructor(target: ConnectionListener) : this(target, 8)

    /**
     * Branches 1 and 2 return quietly on a null intent, while the other branches assert that
     * intent is non-null.
     */
    override fun onReceive(context: Context, intent: Intent?) {
        when (type) {
            0 -> {
                // Type 0 needs a target that is both a ReceiverHost and a ReceiverStateHolder,
                // since both casts must succeed before mode and controller are read.
                val receiver = (target as ReceiverHost) as ReceiverStateHolder
                val mode = receiver.mode
                val controller = receiver.controller
                when (mode) {
                    0 -> {
                        controller.setActive(true)
                    }
                    else -> {
                        controller.setActive(true)
                    }
                }
            }
            1 -> {
                // A null intent is not forwarded to the IntentHandler.
                if (intent != null) {
                    (target as IntentHandler).handleIntent(intent)
                }
            }
            2 -> {
                // Only the connectivity-change action passes, and any other action routed here is
                // dropped.
                if (intent != null
                    && intent.action != null
                    && intent.action.equals("android.net.conn.CONNECTIVITY_CHANGE")
                ) {
                    // Logged through WorkManager's logger under the monitor's own tag.
                    androidx.work.Logger.get().debug(NetworkMonitor.TAG, "Network broadcast received")
                    val monitor = target as NetworkMonitor
                    // The monitor computes its current state and is then handed that state, so the
                    // intent's extras are never consulted.
                    monitor.handleNetworkChange(monitor.currentNetworkState())
                }
            }
            3 -> {
                val monitor = target as ConnectivityMonitor
                // The old value is captured before it is overwritten, so only a real transition,
                // such as false to true, logs and restarts requests, while a repeated true to true
                // broadcast does nothing more.
                val wasConnected = monitor.connected
                monitor.connected = ConnectivityMonitor.isConnected(context)
                if (wasConnected != (target as ConnectivityMonitor).connected) {
                    if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
                        Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + (target as ConnectivityMonitor).connected)
                    }
                    val monitor2 = target as ConnectivityMonitor
                    val provider = monitor2.provider
                    // Only a change to connected restarts requests, and a drop to disconnected is
                    // just recorded.
                    if (monitor2.connected) {
                        // The provider's lock is cast to a Glide RequestManager and used as the
                        // monitor, so restartRequests runs while that object is held.
                        synchronized(provider.lock as com.bumptech.glide.RequestManager) {
                            (provider.trackerHandler as TrackerHandler).restartRequests()
                        }
                    }
                }
            }
            4 -> {
                // Intents other than the telephony phone-state broadcast are ignored.
                if (intent!!.action == TelephonyManager.ACTION_PHONE_STATE_CHANGED) {
                    // Without READ_PHONE_STATE the state extra is never read, and the missing
                    // permission is only logged.
                    if (com.galsavik.jioads.util.AdUtils.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                        val phoneState = intent.getStringExtra(TelephonyManager.EXTRA_STATE)
                        // A null state ends onReceive early.
                        if (phoneState == null) {
                            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                                Log.d("merc", "Phone state is null so returning")
                            }
                            return
                        }
                        // Ringing and off-hook are handled together, idle is handled below, and
                        // any other value falls through untouched.
                        if (phoneState == TelephonyManager.EXTRA_STATE_RINGING || phoneState == TelephonyManager.EXTRA_STATE_OFFHOOK) {
                            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                                Log.d("merc", "Inside RINGING or OFFHOOK so trying pausing ad")
                            }
                            // The container must pass the visibility helper, called with argument
                            // 5, before its callback is touched, so a container that fails the
                            // check gets no call.
                            if (com.galsavik.jioads.util.AdUtils.isVisible(target as com.galsavik.jioads.common.AdContainer2, 5)) {
                                val identifier = "${(target as com.galsavik.jioads.common.AdContainer2).getIJioAdView().getAdSpotId()}: onPause() of registerPhoneReceiver"
                                if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                                    Log.d("merc", identifier)
                                }
                                // A null callback ends the branch after logging.
                                val callback = (target as com.galsavik.jioads.common.AdContainer2).f
                                if (callback != null) {
                                    callback.b()
                                }
                            }
                        } else if (phoneState == TelephonyManager.EXTRA_STATE_IDLE) {
                            if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                                Log.d("merc", "Inside STATE_IDLE")
                            }
                            // The idle case runs the same visibility check, but calls a() where
                            // the ringing case calls b().
                            if (com.galsavik.jioads.util.AdUtils.isVisible(target as com.galsavik.jioads.common.AdContainer2, 5)) {
                                val callback2 = (target as com.galsavik.jioads.common.AdContainer2).f
                                if (callback2 != null) {
                                    callback2.a()
                                }
                            }
                        }
                    } else if (JioAds.getInstance().getLogLevel() != JioAds.LogLevel.NONE) {
                        Log.d("merc", "Phone state permission is missing")
                    }
                }
            }
            5 -> {
                // The contact detail views refresh only for this exact action string.
                if (intent!!.action == "ContactDetailActivity.Refresh") {
                    AppLogger.getInstance()
                    (target as ContactDetailActivity).updateViews()
                }
            }
            6 -> {
                AppLogger.getInstance()
                AppLogger.getInstance()
                if (intent!!.action != null && intent.action.equals("CropImageActivity.Close")) {
                    val result = Intent()
                    // The activity closes with RESULT_CANCELED and an empty result intent only
                    // while the foreground service reports a call or remote control, and otherwise
                    // the close request is ignored.
                    if (JseForegroundService.isOnCall || JseForegroundService.isRemoteControlled) {
                        (target as CropImageActivity).setResult(Activity.RESULT_CANCELED, result)
                        (target as CropImageActivity).finish()
                    }
                }
            }
            7 -> {
                // The match ignores case, so "calllogfragment.refresh" also matches.
                if (intent!!.action!!.equals("CallLogFragment.Refresh", ignoreCase = true)) {
                    AppLogger.getInstance()
                    Objects.toString((target as MainActivity).recentsFragment)
                    // The static reload flag is set on every refresh, whether or not the call log
                    // is showing.
                    CallLogFragment.needsReload = true
                    (target as MainActivity).observeUnreadCount()
                    val currentFragment = (target as MainActivity).getCurrentFragment()
                    val callLogFragment = (target as MainActivity).recentsFragment
                    // An immediate reload happens only when the current fragment is a
                    // CallLogFragment and recentsFragment is non-null.
                    if (callLogFragment != null && currentFragment is CallLogFragment) {
                        callLogFragment.loadCallLogs()
                    }
                }
                // This check runs separately from the refresh check, on the same intent.
                if (intent.action!!.equals("CallLogFragment.Terminate", ignoreCase = true)) {
                    AppLogger.getInstance()
                    androidx.appcompat.widget.w_2.l().k()
                    // Finishing needs k() to return 0 and fromAddCall to be set, and otherwise
                    // MainActivity stays open.
                    if (androidx.appcompat.widget.w_2.l().k() == 0 && (target as MainActivity).fromAddCall) {
                        (target as MainActivity).finish()
                    }
                }
            }
            8 -> {
                AppLogger.getInstance()
                intent!!.action
                // A broadcast without extras skips everything, including clearing the Retrofit
                // caches.
                if (intent.extras != null) {
                    val networkInfo = intent.extras!!.getParcelable<NetworkInfo>("networkInfo")
                    AppLogger.getInstance()
                    Objects.toString(networkInfo)
                    // All four cached Retrofit instances are cleared before the state is checked,
                    // whether the network came up or went down.
                    RetrofitProvider.plainRetrofit = null
                    RetrofitProvider.retrofit = null
                    RetrofitProvider.scalarRetrofit = null
                    RetrofitProvider.fallbackRetrofit = null
                    // For example, CONNECTED with type 1 calls onConnected, while DISCONNECTED
                    // with type 1, or noConnectivity true, calls onDisconnected. CONNECTED on
                    // another type with noConnectivity false calls neither.
                    if (networkInfo != null && networkInfo.state == NetworkInfo.State.CONNECTED && networkInfo.type == 1) {
                        AppLogger.getInstance()
                        (target as ConnectionListener).onConnected()
                    } else if (
                        (networkInfo != null && networkInfo.type == 1 && networkInfo.state == NetworkInfo.State.DISCONNECTED) ||
                        intent.getBooleanExtra("noConnectivity", false)
                    ) {
                        AppLogger.getInstance()
                        (target as ConnectionListener).onDisconnected()
                    }
                }
            }
            9 -> {
                // The dialog activity finishes only on its exact close action.
                if (intent!!.action == "StbDialogActivity.Close") {
                    AppLogger.getInstance()
                    (target as StbDialogActivity).finish()
                }
            }
            else -> {
                // Any type code not listed, including negatives, lands here and treats the target
                // as an InComingCallActivity to finish on its close action.
                if (intent!!.action != null && intent.action.equals("InComingCallActivity.Close")) {
                    AppLogger.getInstance()
                    (target as InComingCallActivity).finish()
                }
            }
        }
    }
}
