/*
 * Acts on the decline action of an incoming-call notification. When the intent's notification type
 * is incomingcall, in any letter case, it rejects the call whose session id the intent carries,
 * through a CallController. It dismisses the notification by its id in every case.
 */
package com.galsavik.jse.mobile.listener

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.call.CallController
import app.callback.ViewCallback
import com.galsavik.jse.App
import app.analytics.AppLogger

class DeclineBroadcastReceiver: BroadcastReceiver(), ViewCallback {
    override fun onReceive(context: Context, intent: Intent) {
        val type = intent.getStringExtra("notificationtype")
        AppLogger.getInstance().run {
            d("Received notification type $type")
        }
        val notificationId = intent.getIntExtra("notificationId", 0)
        if (type.equals("incomingcall", ignoreCase = true)) {
            AppLogger.getInstance().run {
                d("Cancelling notification")
            }
            val sessionId = intent.getLongExtra("incoming_session_id", 0)
            // The receiver passes itself as the controller's ViewCallback.
            val callController = CallController(this)
            callController.rejectCall(sessionId, false)
        } else {
            AppLogger.getInstance().run {
                log("IncomingCall Push is null")
            }
        }
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(notificationId)
    }

    /**
     * Supplies the application context to CallController, because this receiver is not a Context
     * itself.
     */
    override fun getContext(): Context = App.getAppContext()
}
