/*
 * Ends the call whose session id comes in the incoming_session_id extra, passing itself to
 * CallController as a ViewCallback that returns the application context.
 */
package com.galsavik.jse.mobile.listener

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.call.CallController
import app.callback.ViewCallback
import com.galsavik.jse.App

class EndCallBroadcastReceiver: BroadcastReceiver(), ViewCallback {
    override fun getContext(): Context = App.getAppContext()

    override fun onReceive(context: Context, intent: Intent) {
        val sessionId = intent.getLongExtra("incoming_session_id", 0)
        val callController = CallController(this)
        callController.terminateCall(sessionId)
    }
}
