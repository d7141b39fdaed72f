package com.galsavik.jse.ui.view

import android.app.KeyguardManager
import android.content.Context
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBindings
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity
import app.BroadcastDispatchReceiver
import app.binding.ListItemBinding
import app.util2.ReviewHelper
import com.galsavik.jse.R
import app.analytics.AppLogger
import app.ads3.MultiRoleHolder

class StbDialogActivity : BaseActivity() {
    private companion object {
        const val DEFAULT_INT = 0
    }

    private lateinit var mBinding: ListItemBinding
    private lateinit var mLocalBroadcastManager: LocalBroadcastManager

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Rebuild the dialog for the changed configuration
        if (newConfig.fontScale != resources.configuration.fontScale || newConfig.densityDpi != resources.configuration.densityDpi) {
            recreate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppLogger.getInstance().javaClass


        ReviewHelper.applyFontScaleLimit(this, resources)
        // Show the dialog over the lock screen and wake the screen
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.requestDismissKeyguard(this, null)
        } else {
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }

        val view = layoutInflater.inflate(R.layout.permission_layout, null, false)
        // Tracks the view about to be looked up, so the exception names the first one that is
        // missing.
        var missingId = R.id.message
        val messageView = ViewBindings.findChildViewById<TextView>(view, R.id.message)
        if (messageView != null) {
            missingId = R.id.no
            val noView = ViewBindings.findChildViewById<TextView>(view, R.id.no)
            if (noView != null) {
                missingId = R.id.title
                val titleView = ViewBindings.findChildViewById<TextView>(view, R.id.title)
                if (titleView != null) {
                    missingId = R.id.yes
                    val yesView = ViewBindings.findChildViewById<TextView>(view, R.id.yes)
                    if (yesView != null) {
                        val layoutBinding =
                            ListItemBinding(view as ConstraintLayout, messageView, noView, titleView, yesView, 6)
                        mBinding = layoutBinding
                        setContentView(layoutBinding.constraintRoot)
                        // Touches outside the dialog do not close it.
                        setFinishOnTouchOutside(false)
                        // onBackPressed skips super and only logs. These clicks, like the back
                        // key, leave the activity open.
                        mBinding.photo.setOnClickListener {
                            onBackPressed()
                        }

                        mBinding.textProfile.setOnClickListener {
                            onBackPressed()
                        }
                        return
                    }
                }
            }
        }
        // Reached only when one of the four views is absent from the layout.
        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }


    override fun onBackPressed() {
        AppLogger.getInstance().javaClass
    }

    private val closeReceiver = BroadcastDispatchReceiver(this,9);

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.getInstance().javaClass

  val smsData = MultiRoleHolder.getInstance()

          // Clears the pairing-progress flag whenever this dialog is destroyed.
          smsData.setCameraPairProgressState(false)


        // mLocalBroadcastManager is assigned only in onResume, so this relies on onResume having
        // run at least once.
        mLocalBroadcastManager.unregisterReceiver(closeReceiver)
    }

    override fun onPause() {
        super.onPause()
        AppLogger.getInstance().javaClass
    }

    override fun onResume() {
        super.onResume()

        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("StbDialogActivity.Close")
        // Registered on every resume but unregistered only in onDestroy, so
        // "StbDialogActivity.Close" is still received while paused.
        mLocalBroadcastManager.registerReceiver(closeReceiver, intentFilter)
    }


}
