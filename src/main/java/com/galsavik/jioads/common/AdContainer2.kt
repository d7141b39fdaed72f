package com.galsavik.jioads.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.IntentFilter
import android.telephony.TelephonyManager
import android.widget.FrameLayout
import app.BroadcastDispatchReceiver
import app.core.CallbackRunnable
import com.galsavik.jioads.controller.AdViewListener

/**
 * The layout an ad view's content is shown in. While it is attached to a window it listens to the
 * phone state, so a call pauses the ad and its end resumes it ([f], through the
 * BroadcastDispatchReceiver of kind 4), and its window turning visible or hidden does the same.
 */
@SuppressLint("ViewConstructor")
class AdContainer2(context: Context, @JvmField val a: AdConfig) : FrameLayout(context) {

    /** Resumes (a()) and pauses (b()) the ad. */
    @JvmField
    var f: AdViewListener? = null

    /** Whoever shows the ad in this layout (the interstitial screen), told when it is released. */
    var callback: Any? = null

    private var phoneStateReceiver: BroadcastDispatchReceiver? = null

    fun getIJioAdView(): AdConfig = a

    fun setViewListener(listener: AdViewListener?) {
        f = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (phoneStateReceiver == null) {
            val receiver = BroadcastDispatchReceiver(this, 4)
            context.registerReceiver(receiver, IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
            phoneStateReceiver = receiver
        }
    }

    override fun onDetachedFromWindow() {
        unregisterPhoneState()
        super.onDetachedFromWindow()
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        if (f != null) CallbackRunnable(visibility, 2, this).run()
    }

    /** Stops listening and drops the ad's views. */
    fun release() {
        unregisterPhoneState()
        removeAllViews()
        f = null
    }

    private fun unregisterPhoneState() {
        phoneStateReceiver?.let {
            try {
                context.unregisterReceiver(it)
            } catch (ignored: IllegalArgumentException) {
            }
        }
        phoneStateReceiver = null
    }
}
