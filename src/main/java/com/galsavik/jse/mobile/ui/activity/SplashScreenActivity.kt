/*
 * Shows the splash layout and, after 1500 ms, posts TaskRunnable code 17 on the main looper.
 * Before that it asks Firebase Messaging for a token, but only when no "FirebaseToken" is stored;
 * the result goes to CallbackDispatcher code 1.
 */
package com.galsavik.jse.mobile.ui.activity

import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.firebase.messaging.FirebaseMessaging
import com.galsavik.jse.R
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity
import app.analytics.AppLogger
import app.ads3.MultiRoleHolder
import app.task2.TaskRunnable
import app.util2.CallbackDispatcher

class SplashScreenActivity : BaseActivity() {
    val logTag = "SplashScreenActivity -> "

    companion object {
        const val DEFAULT_CODE: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppLogger.getInstance()

        // The stored preferences from MultiRoleHolder are cast to SharedPreferences; the cast
        // throws if they are another type.
        val sharedPreference = MultiRoleHolder.getInstance().preferences as SharedPreferences
        if (sharedPreference.getString(
                "FirebaseToken",
                ""
            ) == ""
        ) {
            // The token request is asynchronous and does not delay the splash or the timed task.
            FirebaseMessaging.getInstance().token
                .addOnCompleteListener(CallbackDispatcher(this, 1) as com.google.android.gms.tasks.OnCompleteListener<String>)
        }

        prepareWindow()
        setContentView(R.layout.activity_mobile_splash)
        // The delay starts after the layout is set.
        Handler(Looper.getMainLooper()).postDelayed(
            TaskRunnable(
                this,
                17
            ), 1500
        )
    }
}
