/*
 * Base activity that ties each screen to a CallController presenter and to the App observer list
 * through the lifecycle. onCreate builds the presenter and redirects to PermissionActivity when
 * permissions are missing. onResume applies night mode, styles the status bar, subscribes and
 * attaches the view; onPause reverses the subscription and the view, and onDestroy detaches the
 * presenter. Later callbacks read the presenter with !!, so they rely on onCreate having run.
 */
package com.galsavik.jse.util.viewUtils.mvp

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import app.BaseAppActivity
import androidx.appcompat.app.AppCompatDelegate
import app.AlertDialogBuilder
import listener.ConnectionDialogListener
import app.ads.util.ServiceConnectionDispatcher
import app.ads3.MultiRoleHolder
import app.analytics.AppLogger
import app.call.CallController
import app.callback.ViewCallback
import app.locale.LocaleUtils
import app.util2.ReviewHelper
import com.galsavik.jse.App
import com.galsavik.jse.R
import com.galsavik.jse.data.model.BaseModel
import com.galsavik.jse.mobile.ui.activity.PermissionActivity
import com.galsavik.jse.ui.service.JseForegroundService
import com.galsavik.jse.ui.view.calling.InComingCallActivity
import com.galsavik.jse.ui.view.calling.OutgoingCallingActivity
import storage.NetworkUtils
import java.util.Observable
import java.util.Observer

/**
 * All activities must extend this class to use the MVP Architecture
 */
open class BaseActivity:BaseAppActivity(),  ViewCallback, Observer {
  @JvmField var foregroundService: JseForegroundService? = null
  var isBound = false
  val handler = ServiceConnectionDispatcher(this, 6)
  @JvmField var presenter: CallController? = null
  /**
   * Returns the application context, not the activity; it is final and is used by onCreate for the
   * permission check.
   */
  final override fun getContext(): Context = applicationContext

  /**
   * Empty ViewCallback defaults; the final ones cannot be overridden by subclasses.
   */
  override fun onCancel() {}
  final override fun onModelLoaded(baseModel: BaseModel) {}

  override fun onShow() {}

  final override fun onHide() {}
  final override fun onLoadStart() {}
  override fun onRetry() {}
  final override fun onLoadEnd() {}
  override fun onEnabled(status: Boolean) {}
  override fun onRefresh() {}
  override fun onClose() {}
  override fun onConfirm() {}
  override fun onShowDialog() {}
  override fun onHideDialog() {}
  override fun onSuccess() {}
  override fun onBack() {}
  override fun onSelect(position: Int) {}
  override fun onToggle(isOn: Boolean) {}
  override fun onReset() {}
  final override fun onStart2() {}
  override fun onFinish() {
    AppLogger.getInstance()
  }

  override fun update(o: Observable, status: Any) {
    // No implementation here.
  }

  override fun onError(errorCode: Int, regNumb: String) {
    // No implementation here.
  }


  /**
   * Light maps to MODE_NIGHT_NO (1) and dark to MODE_NIGHT_YES (2); any other value follows the
   * system (-1) and is stored back as system.
   */
  fun applyNightMode(){
    if (MultiRoleHolder.getInstance().selectedMode == "light") {
      AppCompatDelegate.setDefaultNightMode(1)
      MultiRoleHolder.getInstance().setDarkMode(false)
    } else if (MultiRoleHolder.getInstance().selectedMode == "dark") {
      AppCompatDelegate.setDefaultNightMode(2)
      MultiRoleHolder.getInstance().setDarkMode(true)
    } else {
      // Reads the current night bits: for example uiMode 0x21 masked with 0x30 gives 0x20, which
      // is UI_MODE_NIGHT_YES, so dark is set; an undefined value leaves the dark flag unchanged.
      when (applicationContext.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
        Configuration.UI_MODE_NIGHT_NO -> {
          MultiRoleHolder.getInstance().setDarkMode(false)
        }
        Configuration.UI_MODE_NIGHT_YES -> {
          MultiRoleHolder.getInstance().setDarkMode(true)
        }
      }
      AppCompatDelegate.setDefaultNightMode(-1)
      MultiRoleHolder.getInstance().setSelectedMode("system")
    }
  }


  /**
   * Shows the new connection dialog.
   */
  fun showConnectionDialog() {
    AppLogger.getInstance()
    MultiRoleHolder.getInstance().setInProgress(false)
    val alertDialogBuilder = AlertDialogBuilder(this)
    // Only the title and message depend on SMS support; the buttons and colour are the same in
    // both cases.
    if (LocaleUtils.isSmsSupported()) {
      val title = getString(R.string.new_airfiber_connection)
      val message = getString(R.string.new_airfiber_connection_msg)
      alertDialogBuilder.setTitleAndMessage(title, message)
    } else {
      val title = getString(R.string.new_connection)
      val message = getString(R.string.new_connection_msg)
      alertDialogBuilder.setTitleAndMessage(title, message)
    }
    val positiveButtonText = getString(R.string.connect)
    val negativeButtonText = getString(R.string.cancel_button)
    alertDialogBuilder.setButtons(
      positiveButtonText,
      negativeButtonText
    )
    alertDialogBuilder.setButtonColor(R.color.green_color)
    (alertDialogBuilder.dialog as Dialog).setCanceledOnTouchOutside(false)
    alertDialogBuilder.listener=ConnectionDialogListener(this)
    alertDialogBuilder.show(this)
  }

  /**
   * Recreates the activity when the font scale or density changes, except for the calling screens.
   */
  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    AppLogger.getInstance()
    // Calling screens are never recreated here; other screens restart only when font scale or
    // density differ from the current resources.
    if (this !is OutgoingCallingActivity &&
      this !is InComingCallActivity
      && (newConfig.fontScale != resources.configuration.fontScale
      || newConfig.densityDpi != resources.configuration.densityDpi)

    ) {

      AppLogger.getInstance()

      recreate()
    }
  }

  /**
   * Override the onCreate method to restrict font scale and set presenter.
   */

  override fun onCreate(savedInstanceState: Bundle?) {
    // The font scale limit and the presenter are set before super.onCreate, so the presenter
    // exists for every later callback.
    ReviewHelper.applyFontScaleLimit(this,resources)
    presenter = CallController(this)
    super.onCreate(savedInstanceState)
    AppLogger.getInstance()
    if(!NetworkUtils.hasRequiredPermissions(context)) {
      AppLogger.getInstance()
      val i = Intent(this, PermissionActivity::class.java)
      // Starts the permission screen in a fresh, cleared task, and finishAffinity closes this one;
      // a subclass onCreate still continues after super returns.
      i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
      startActivity(i)
      finishAffinity()
    }

  }





  /**
   * Override the onDestroy method to detach presenter.
   */
  override fun onDestroy() {
    AppLogger.getInstance()
    toString()
    // Detaches the presenter built in onCreate before super.onDestroy runs.
    presenter!!.detach()
    super.onDestroy()
  }

  /**
   * Override the onPause method to remove observer.
   */
  override fun onPause() {
    AppLogger.getInstance()
    // Removal failures are caught so the view is still cleared and super.onPause still runs.
    try {
      (application as App).removeObserver(this)
    } catch (e: Exception) {
      kotlin.collections.a_2.t(e)
    }
    presenter!!.setView(null)
    super.onPause()
  }



  fun registerMobileCamera() {
    // Requires foregroundService to be set, or the !! throws.
    foregroundService!!.registerNsdService( MultiRoleHolder.getInstance().mobileCameraDisplayName)
  }

  override fun onResume() {
    AppLogger.getInstance()
    toString()

    super.onResume()

   // Must run before the status bar check, which reads the dark flag this call sets.
   applyNightMode()
    val decorView = window.decorView
    if (MultiRoleHolder.getInstance().isDarkMode) {
      // Dark mode clears SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for light icons; light mode sets it for
      // dark icons, and other bits are kept.
      decorView.systemUiVisibility = decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR).inv()
    } else {
      decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
    }
    

    (application as App).addObserver(this)
    // Undone in onPause, so the activity is subscribed only while resumed.
    presenter!!.setView(this)
    val window = window
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    window.statusBarColor = resources.getColor(R.color.status_bar_color, null)

  }

  override fun onStart() {
    AppLogger.getInstance()
    super.onStart()
  }


  override fun onStop() {
    AppLogger.getInstance()
    super.onStop()
  }

  override fun onTrimMemory(level: Int) {
    super.onTrimMemory(level)
    AppLogger.getInstance()
  }
}
