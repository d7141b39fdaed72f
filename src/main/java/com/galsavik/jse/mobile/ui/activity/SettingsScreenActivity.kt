/*
 * Hosts the settings screens in one fragment container, with SettingsFragment as the root of the
 * back stack. On create, a "navigation" extra or a deep-link path can choose a numeric
 * SettingsDelayedAction, which is posted to run after onCreate. replaceFragment and
 * popBackStackOrFinish keep currentFragment and the toolbar title in step. Back and up both go
 * through them, except on SelfHelpFragment, which asks for confirmation first. The service is
 * bound from onStart to onStop, and presenter callbacks are handed to the UI thread as
 * SettingsActionRunnable codes.
 */
package com.galsavik.jse.mobile.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.galsavik.jioads.instreamads.wrapper.MultiTypeCallback
import com.galsavik.jse.R
import com.galsavik.jse.ui.service.JseForegroundService
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity
import app.analytics.AppLogger
import app.analytics.EventTracker
import app.blocking.SettingsActionRunnable
import app.blocking.SettingsDelayedAction
import app.call.CallController
import app.locale.LocaleUtils
import selfhelp.SelfHelpFragment
import selfhelp.SelfHelpListFragment
import app.settings.AboutUsFragment
import app.settings.BlockContactFragment
import app.settings.CallForwardingFragment
import app.settings.CallWaitingFragment
import settings.FaqFragment
import app.settings.HelpFragment
import app.settings.ManageFragment
import app.settings.SettingsFragment
import app.settings.TermsAndPolicyFragment
import app.loading.AdLoadDetails
import app.AlertDialogBuilder
import java.lang.ref.WeakReference
import java.util.Observable

open class SettingsScreenActivity : BaseActivity() {

    /**
     * Created at the end of onCreate, so onShowDialog must not run before then or the lateinit
     * access throws.
     */
    lateinit var uiHandler: Handler
    /**
     * The fragment shown in the container. It is set before each commit and read again after each
     * pop; back, up, update and refreshScreen all branch on its type.
     */
    @JvmField var currentFragment: Fragment? = null
    /**
     * Built in onCreate with this activity held weakly; onSettingsLoaded dismisses it.
     */
    lateinit var progressPopup: AdLoadDetails

    companion object {
        const val DEFAULT_CODE: Int = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)

        AppLogger.getInstance()
        EventTracker.getInstance().logSettingEvent(context, "setting")

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        val settingsFragment = SettingsFragment()
        // The root also goes on the back stack, so a count of 1 means only the root is left, which
        // popBackStackOrFinish relies on.
        replaceFragment(settingsFragment, "settingsFragment", true)

        // The match ignores case, so "MOBILE_CAMERA" also posts action code 0.
        if (intent.hasExtra("navigation") && intent.getStringExtra("navigation")!!
                .equals("mobile_camera", ignoreCase = true)
        ) {
            // Posting puts the action in a later main-thread message instead of running it inside
            // onCreate.
            Handler(Looper.getMainLooper()).post(
                SettingsDelayedAction(
                    settingsFragment,
                    0
                )
            )
        }

        // Deep links open the matching settings screen
        val uri = this.intent
        // The path checks are substring tests tried in order, and the first hit wins; for example
        // a path "/app/callforwarding" posts code 2, and a path matching none posts nothing. Each
        // branch assumes the data URI has a path.
        if (uri != null && uri.data != null) {
            AppLogger.getInstance()
            if (uri.data!!.path!!.contains("mobilecamera")) {
                AppLogger.getInstance()!!
                    .log(uri.data.toString())
                Handler(Looper.getMainLooper()).post(
                    SettingsDelayedAction(
                        settingsFragment, 1
                    )
                )
            } else if (uri.data!!.path!!.contains("callforwarding")) {
                Handler(Looper.getMainLooper()).post(
                    SettingsDelayedAction(
                        settingsFragment, 2
                    )
                )
            } else if (uri.data!!.path!!.contains("managefln")) {
                Handler(Looper.getMainLooper()).post(
                    SettingsDelayedAction(
                        settingsFragment, 3
                    )
                )
            } else if (uri.data!!.path!!.contains("callwaiting")) {
                Handler(Looper.getMainLooper()).post(
                    SettingsDelayedAction(
                        settingsFragment, 4
                    )
                )
            } else if (uri.data!!.path!!.contains("blockedcontacts")) {
                Handler(Looper.getMainLooper()).post(
                    SettingsDelayedAction(
                        settingsFragment, 5
                    )
                )
            } else if (uri.data!!.path!!.contains("setupdevicename")) {
                Handler(Looper.getMainLooper()).post(
                    SettingsDelayedAction(
                        settingsFragment, 6
                    )
                )
            }
        }
        uiHandler = Handler(Looper.getMainLooper())
        progressPopup = AdLoadDetails(WeakReference(this), "Please wait...")
    }

    /**
     * The up arrow on self-help shows the exit dialog and returns false without calling super. On
     * the root it finishes; otherwise it pops one screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (currentFragment is SelfHelpFragment) {
            showSelfHelpExitDialog()
            return false
        }

        val id = item.itemId
        if (id == android.R.id.home) {
            if (currentFragment is SettingsFragment) {
                finish()
            } else {
                popBackStackOrFinish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * BIND_AUTO_CREATE creates JseForegroundService if it is not already running; the binding
     * lasts until onStop.
     */
    override fun onStart() {
        AppLogger.getInstance()
        val i = Intent(this, JseForegroundService::class.java)
        bindService(i, handler, Context.BIND_AUTO_CREATE)
        super.onStart()
    }

    override fun onStop() {
        AppLogger.getInstance()
        // isBound is cleared after unbinding, so a later onStop does not unbind again.
        if (isBound) {
            unbindService(handler)
            this.isBound = false
        }
        super.onStop()
    }

    /**
     * If the window is already on screen, code 4 runs on the UI thread now; otherwise code 5 is
     * posted 100 ms later through uiHandler.
     */
    override fun onShowDialog() {
        AppLogger.getInstance()
        if (window.decorView.isShown) {
            this.runOnUiThread(
                SettingsActionRunnable(
                    this,
                    4
                )
            )
        } else {
            uiHandler.postDelayed(
                SettingsActionRunnable(
                    this,
                    5
                ), 100
            )
        }
    }

    /**
     * onHideDialog, onBack and onReset post codes 1, 2 and 3 to the UI thread, so callers may
     * invoke them from any thread.
     */
    override fun onHideDialog() {
        this.runOnUiThread(
            SettingsActionRunnable(
                this,
                1
            )
        )
    }

    override fun onBack() {
        this.runOnUiThread(SettingsActionRunnable(this, 2))
    }

    override fun onReset() {
        this.runOnUiThread(SettingsActionRunnable(this, 3))
    }

    /**
     * With more than one entry, it pops synchronously so findFragmentById already sees the new
     * top. If only the root then remains, the settings title comes back: root plus FAQ is 2,
     * popping leaves 1, and the title resets. With exactly one entry it finishes; with none it
     * does nothing.
     */
    fun popBackStackOrFinish() {
        val fm = supportFragmentManager
        if (fm!!.backStackEntryCount > 1) {
            fm.popBackStackImmediate()
            currentFragment = fm.findFragmentById(R.id.fragment_layout_container)
            if (fm!!.backStackEntryCount == 1) {
                supportActionBar!!.setTitle(getString(R.string.settings))
            }
        } else if (fm.backStackEntryCount == 1) {
            finish()
        }
    }

    /**
     * currentFragment is set before the asynchronous commit, so the title lookup below and later
     * callers see the new screen at once. Every call pushes a back-stack entry named by the tag,
     * and a type not listed leaves the previous title.
     */
    fun replaceFragment(fragment: Fragment, tag: String?, addToBackStack: Boolean) {
        AppLogger.getInstance()
        currentFragment = fragment
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        transaction.replace(R.id.fragment_layout_container, fragment, tag)
        transaction.addToBackStack(tag)
        transaction.commit()
        if (currentFragment is ManageFragment) {
            // The manage screen's title is chosen by LocaleUtils.isSmsSupported().
            if (LocaleUtils.isSmsSupported()) {
                supportActionBar!!.setTitle(getString(R.string.manage_jioairfiber_networks))
            } else {
                supportActionBar!!.setTitle(getString(R.string.manage_fixed_networks))
            }
        } else if (currentFragment is CallForwardingFragment) {
            supportActionBar!!.setTitle(getString(R.string.call_forwarding))
        } else if (currentFragment is TermsAndPolicyFragment) {
            supportActionBar!!.setTitle(getString(R.string.terms_policy))
        } else if (currentFragment is FaqFragment) {
            supportActionBar!!.setTitle(getString(R.string.faq))
        } else if (currentFragment is HelpFragment) {
            supportActionBar!!.setTitle(getString(R.string.help))
        } else if (currentFragment is AboutUsFragment) {
            supportActionBar!!.setTitle(getString(R.string.about_jio_join))
        } else if (currentFragment is SettingsFragment) {
            supportActionBar!!.setTitle(getString(R.string.settings))
        } else if (currentFragment is CallWaitingFragment) {
            supportActionBar!!.setTitle(getString(R.string.call_wait))
        } else if (currentFragment is BlockContactFragment) {
            supportActionBar!!.setTitle(getString(R.string.blocked_contacts))
        } else if (currentFragment is SelfHelpListFragment) {
            supportActionBar!!.setTitle(getString(R.string.self_help))
        } else if (currentFragment is SelfHelpFragment) {
            supportActionBar!!.setTitle(getString(R.string.self_help))
        }
    }

    /**
     * Hands the online flag to UiUpdateTask code 1 on the UI thread.
     */
    override fun onEnabled(online: Boolean) {
        this.runOnUiThread(
            UiUpdateTask(
                1,
                this,
                online
            )
        )
    }

    /**
     * Cancel maps to code 0.
     */
    override fun onCancel() {
        this.runOnUiThread(SettingsActionRunnable(this, 0))
    }

    /**
     * Reacts only to the two network strings, and only while the root SettingsFragment is shown.
     * On connect it starts discovery; on disconnect it marks the fragment offline and disables its
     * children. Any other data is only logged.
     */
    override fun update(observable: Observable, data: Any) {
        super.update(observable, data)
        AppLogger.getInstance()!!
            .log(data.toString())
        if (data!! == "NETWORK_CONNECTED") {
            if (currentFragment != null && currentFragment is SettingsFragment) {
                AppLogger.getInstance()!!
                    .log(data.toString())
                (currentFragment as SettingsFragment).beginDiscovery()
            }
        } else if (data == "NETWORK_DISCONNECTED") {
            if (currentFragment != null && currentFragment is SettingsFragment) {
                AppLogger.getInstance()!!
                    .log(data.toString())
                (currentFragment as SettingsFragment).updateOnlineStatus(false)
                (currentFragment as SettingsFragment).setChildrenEnabled(false)
            }
        }
    }

    /**
     * The cast requires currentFragment to be a SelfHelpFragment, which both callers check first.
     * The dialog ignores outside touches, and its buttons are handled by a MultiTypeCallback built
     * with 3 and 0.
     */
    fun showSelfHelpExitDialog() {
        val selfHelpFragment = currentFragment as SelfHelpFragment
        val title = getString(R.string.self_help_exit_popup_tittle)
        val desc = getString(R.string.self_help_exit_popup_desc)
        val posBtnTxt = getString(R.string.exit_button)
        val dialogBuilder = AlertDialogBuilder(selfHelpFragment.requireContext())
        dialogBuilder.setTexts(title, desc)
        dialogBuilder.setButtonTexts(
            selfHelpFragment.getString(R.string.ok_button),
            selfHelpFragment.getString(R.string.cancel_button)
        )
        (dialogBuilder.dialog as Dialog).setCanceledOnTouchOutside(false)
        val mListener = MultiTypeCallback(selfHelpFragment, dialogBuilder, 3, 0)
        dialogBuilder.listener = mListener
        val activity = selfHelpFragment.activity!!
        // Shows the dialog only while the hosting activity is not finishing.
        if (!activity.isFinishing) {
            (dialogBuilder.dialog as Dialog).create()
            (dialogBuilder.dialog as Dialog).show()
        }
    }

    /**
     * Hardware back follows the same rules as the up arrow, minus the call to super.
     */
    override fun onBackPressed() {

        if (currentFragment is SelfHelpFragment) {
            showSelfHelpExitDialog()
        } else {
            popBackStackOrFinish()
        }
    }

    /** The fixed-line registration is driven by the presenter (SwitchCheckListener). */
    val registrationManager: CallController
        get() = presenter!!

    /** The switch state is known: the wait popup goes. */
    fun onSettingsLoaded() {
        // Dismisses the wait popup created in onCreate.
        progressPopup.dismiss()
    }

    /** Feedback was sent: self-help is left. */
    fun onSelfHelpSubmitted() {
        // Pops one screen, or finishes if only one entry is left.
        popBackStackOrFinish()
    }

    /** The self-help exit dialog was confirmed. */
    fun onDialogConfirmed() {
        // Confirming the exit dialog leaves self-help the same way a submission does.
        popBackStackOrFinish()
    }

    /** Advertises the phone as a camera for the set-top box. */
    fun startCameraService() {
        // Delegates to registerMobileCamera.
        registerMobileCamera()
    }

    /** The camera name asked for by the camera switch was given: the camera service starts. */
    fun onCameraDisplayNameReady() {
        // Chains to startCameraService once the camera name is known.
        startCameraService()
    }

    /** Shows the stored names again on the root settings screen. */
    fun refreshScreen() {
        (currentFragment as? SettingsFragment)?.let {
            // Acts only while the root fragment is shown; otherwise nothing is refreshed.
            it.refreshDeviceName()
            it.refreshMyNumber()
        }
    }

    override fun onShow() {
        // onShow maps to code 6.
        this.runOnUiThread(SettingsActionRunnable(this, 6))
    }

}
