/*
 * Runs the login screen for fixed-line voice setup, from checking that Wi-Fi is connected and
 * discovering a "_iduap._tcp" service over it, through registering the line, to confirming it with
 * a five-digit SMS OTP. Card taps in onClick read flags on the MultiRoleHolder singleton and ask
 * the presenter to register, deregister or whitelist the line. OTP callbacks and network updates
 * arrive through overridden listener methods and are forwarded to the UI thread or applied to the
 * binding. onCreate must build bindingLogin before refreshWifiState runs, because that method
 * writes to it. The discovery subscription exists only after a connected Wi-Fi state, so every
 * dispose is guarded by an isInitialized check.
 */
package com.galsavik.jse.mobile.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.wifi.SupplicantState
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.Task
import com.galsavik.jioads.instreamads.vastparser.ErrorCodeRunnable
import com.galsavik.jioads.jioreel.tracker.model.TrackerLogHelper
import com.galsavik.jse.App
import com.galsavik.jse.R
import com.galsavik.jse.mobile.listener.SMSReceiverListener
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity

import app.binding.EditFormBinding
import app.callback.ViewCallback
import app.call2.CallAction
import app.call2.CallEventHandler
import garvetec.ApiCompat
import app.contacts.RxCallbacks
import app.discovery.NativeAdListener
import app.discovery.DnssdSource
import app.discovery.ResultMapper
import app.util2.CallbackDispatcher
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.Disposable
import app.blocking.ActivityCallback
import app.blocking.ActivityCountdownTimer
import app.blocking.FunctionConsumer
import app.blocking.LoginEditorActionListener
import app.blocking.LoginErrorHandler
import app.blocking.LoginFailureLogger
import app.blocking.LoginResultHandler
import app.blocking.LoginStateRunnable
import app.blocking.LoginTouchListener
import app.blocking.OtpTextWatcher
import app.blocking.ResolutionFailureListener
import listeners.OtpListener
import app.analytics.AppLogger
import app.network.ApiService
import app.network.RetrofitProvider
import app.loading.AdLoadDetails
import io.reactivex.Flowable
import app.ads3.MultiRoleHolder
import app.core.CallbackRunnable
import io.reactivex.android.schedulers.AndroidSchedulers
import androidx.viewbinding.ViewBindings

import java.lang.ref.Reference
import java.lang.ref.WeakReference
import java.util.HashMap
import java.util.Observable
import java.util.concurrent.TimeUnit

/**
 * Serves as the single click listener for the register, AirFiber, OTP and resend views, and as the
 * OtpListener; each listener callback hands its UI work to runOnUiThread, so it can be called from
 * any thread.
 */
class LoginActivity : BaseActivity(), View.OnClickListener,
        OtpListener {
    /**
     * Prefix for every log line of this class; it ends in an arrow so the text appended after it
     * reads as a message.
     */
    val tag = "LoginActivity -> "

    /**
     * Assigned in onCreate; any read before that throws UninitializedPropertyAccessException.
     */
    lateinit var bindingLogin: EditFormBinding

    /**
     * Kept so onDestroy can unregister the same instance that onCreate registered.
     */
    var smsReceiver: SMSReceiverListener? = null

    /**
     * Built in onCreate; shown when a register, deregister or whitelist request starts, and hidden
     * by update when the network drops.
     */
    lateinit var progressPopup: AdLoadDetails
    /**
     * Assigned from App.dnsSdService only in the connected branch of refreshWifiState, right
     * before startDnssDiscovery reads it.
     */
    lateinit var mRxDnssd: DnssdSource
    /**
     * Set by startDnssDiscovery; refreshWifiState and onDestroy dispose it only after checking
     * isInitialized.
     */
    lateinit var subscription: Disposable

    /**
     * Created lazily on the first generate-OTP tap and reused afterwards; the resend branch
     * restarts it only if that first tap happened.
     */
    var otpTimer: ActivityCountdownTimer? = null

    /**
     * When non-null at navigateAfterRegistration, it is handed to
     * MultiRoleHolder.addWhitelistEntry; this class never assigns it.
     */
    var whitelistEntry: String? = null
    /**
     * Set when a five-digit OTP is sent in submitOtp and cleared again in onError.
     */
    var otpRequested = false
    /**
     * Becomes true on the first connected Wi-Fi state, so later refreshes know an earlier
     * discovery may still be running.
     */
    var connectedHandled = false
    /**
     * Counts connected states seen by refreshWifiState; retryOrShowError allows another check only
     * while it is at most 1.
     */
    var connectAttempts = INITIAL_VALUE



    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    /**
     * Logs the chosen DNS-SD record position and hands it with the code 5 to a CallbackRunnable on
     * the UI thread.
     */
    override fun onSelect(position: Int) {
        AppLogger.getInstance().Logd(
                this.localClassName,
                tag + "Controller - onSelect: DNSS select record: $position"
        )
        runOnUiThread(CallbackRunnable(position, 5, this))
    }

    /**
     * Like onShowDialog, onHideDialog, onBack and onSuccess below, it only logs and posts a
     * LoginStateRunnable holding this activity and an integer code (0 here; 2, 6, 1 and 5 in
     * those); codes 3 and 4 are posted later by the register cards.
     */
    override fun onShow() {
        AppLogger.getInstance().Logd(
                this.localClassName,
                tag + "Controller - onShow: OTP"
        )
        runOnUiThread(LoginStateRunnable(
                this, 0
        ))
    }

    override fun onShowDialog() {

        AppLogger.getInstance().Logd(
                this.localClassName,
                tag + "Controller - onShowDialog: OTP"
        )
        runOnUiThread(LoginStateRunnable(
                this,
                2
        ))
    }

    override fun onHideDialog() {

        AppLogger.getInstance()
                .Logd(this.localClassName,
                        tag + "Controller - onHideDialog: OTP"
                )
        runOnUiThread(LoginStateRunnable(
                this,
                6
        ))
    }

    override fun onBack() {
        AppLogger.getInstance()
                .Logd(this.localClassName, tag + "Controller - onBack: OTP")
        runOnUiThread(LoginStateRunnable(
                this,
                1
        ))
    }

    /**
     * Only logs; no field or view changes here.
     */
    override fun onRetry() {
        AppLogger.getInstance().Logd(
                this.localClassName,
                tag + "Controller - onRetry: OTP"
        )

    }

    /**
     * Clears otpRequested before the UI work, so a later submit starts from a clean flag;
     * ErrorCodeRunnable receives the error code and the number on the UI thread.
     */
    override fun onError(errorCode: Int, regNumb: String) {

        AppLogger.getInstance()
                .Logd(this.localClassName, tag + "Controller - onError: OTP")
        otpRequested = false
        runOnUiThread(ErrorCodeRunnable(
                this, errorCode, regNumb, 2
        ))
    }

    override fun onSuccess() {

        AppLogger.getInstance().Logd(
                this.localClassName,
                tag + "Controller - onSuccess: OTP"
        )
        runOnUiThread(LoginStateRunnable(
                this,
                5
        ))
    }

    /**
     * The presenter is asked to register again each time this fires; presenter!! throws if the
     * presenter is gone.
     */
    override fun onFinish() {
        super.onFinish()
        presenter!!.register()
    }

    /**
     * Joins the five OTP boxes and checks only the joined length: boxes "1","2","","4","5" give
     * "1245", length 4, so the wrong-OTP toast is shown instead of a request.
     */
    fun submitOtp() {
        val otpVal: String
        val otpValue1 = bindingLogin.otp1.text
        val otpValue2 = bindingLogin.otp2.text
        val otpValue3 = bindingLogin.otp3.text
        val otpValue4 = bindingLogin.otp4.text
        val otpValue5 = bindingLogin.otp5.text

        otpVal = "$otpValue1$otpValue2$otpValue3$otpValue4$otpValue5"


        if (otpVal.length == 5) {
            otpRequested = true
            // The status text is recorded before the request is built, so it is stored even when
            // no request leaves below.
            MultiRoleHolder.getInstance().setLastJseStatus("Request sent with received OTP ")
            val appRegHandle: Int = MultiRoleHolder.getInstance().appRegHandle
            val viewCallbackReference: Reference<ViewCallback?> =
                    presenter!!.viewRef
            // viewRef is a weak reference; once it has been cleared, nothing is sent and no toast
            // appears.
            if (viewCallbackReference.get() != null) {
                AppLogger
                        .getInstance()
                        .Logd(
                                tag,
                                "$tag  - validateOtp()"
                        )
                // The handler is looked up with the view's context; its settings supply the
                // registration handle placed in the request.
                val callEventHandler: CallEventHandler =
                        CallEventHandler.getInstance(
                                viewCallbackReference.get()!!
                                        .getContext()
                        )
                AppLogger.getInstance().Logd(
                        tag,
                        "$tag  - validateOtp(): " + callEventHandler.callState.getStateName()
                )
                // The request map carries two keys, "appRegHandle" and "otp"; the reply is not
                // awaited here.
                val params = HashMap<String, Any>()
                params["appRegHandle"] = callEventHandler.settings.appRegHandle
                params["otp"] = otpVal
                callEventHandler.callState.send(CallAction.VALIDATE_OTP, params)
            }

        } else Toast.makeText(baseContext, R.string.wrong_otp_desc, Toast.LENGTH_LONG)
                .show()

    }

    /**
     * Called by smsReceiver, whose loginListener is this activity, with the code taken from a
     * retrieved SMS.
     */
    override fun onOtpReceived(otp: String?) {
        showOtp(otp)
    }

    /**
     * Registration has come to rest (the engine answered it): the register cards take no more
     * taps. A registered line goes on from here; otherwise the next step, an OTP to whitelist the
     * line, is offered.
     */
    fun disableLoginBtn() {
        bindingLogin.registerLayout.isEnabled = false
        bindingLogin.airfiberLayout.isEnabled = false
        if (MultiRoleHolder.getInstance().isAppRegStatus) {
            navigateAfterRegistration()
        } else {
            // Only the generate-OTP card is revealed here; its tap in onClick starts the whitelist
            // request, timer and SMS retriever.
            bindingLogin.generateOtpLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Writes the first five characters of the message into the five boxes, one each; "48213" puts
     * "4" in otp1 up to "3" in otp5, and characters after the fifth are ignored. Each setText also
     * reaches the OtpTextWatcher attached to that box in onCreate.
     */
    fun showOtp(message: String?) {
        AppLogger.getInstance()
                .Logd(
                        localClassName,
                        tag + " - showOtp(): OTP"
                )

        val otp1: String = message?.get(0).toString()
        bindingLogin.otp1.setText("" + otp1)
        val otp2: String = message?.get(1).toString()
        bindingLogin.otp2.setText("" + otp2)

        val otp3: String = message?.get(2).toString()
        bindingLogin.otp3.setText("" + otp3)
        val otp4: String = message?.get(3).toString()
        bindingLogin.otp4.setText("" + otp4)

        val otp5: String = message?.get(4).toString()
        bindingLogin.otp5.setText("" + otp5)

    }

    /**
     * Dispatches on the tapped view's id; wifiBg is also registered with this listener but has no
     * branch, so its taps end here without effect.
     */
    override fun onClick(v: View) {
        val id: Int = v.id
        if (id == R.id.generate_otp_layout) {
            // The whitelist request goes out first, then the OTP card replaces the generate card
            // and the keyboard and first box get focus, so typing can start while the request
            // runs.
            presenter!!.addToWhitelist()
            progressPopup.show()
            bindingLogin.generateOtpLayout.setVisibility(View.GONE)
            bindingLogin.otpLayout.setVisibility(View.VISIBLE)

            toggleKeyboard(true)

            // The timer is made once per activity and reused, so a repeated tap restarts the same
            // countdown.
            if (otpTimer == null) {
                otpTimer = ActivityCountdownTimer(this)
            }

            if (otpTimer != null) otpTimer?.start()

            bindingLogin.otp1.requestFocus()


            MultiRoleHolder.getInstance().setLastJseStatus("Requested for OTP")
            // The SMS Retriever listens for one matching SMS for a limited time; its SMS_RETRIEVED
            // broadcast reaches smsReceiver, registered in onCreate. Success goes to
            // LoginResultHandler with code 0 and failure is only logged.
            val task: Task<Void> = SmsRetriever.getClient(this).startSmsRetriever()
            task.addOnSuccessListener(
                    CallbackDispatcher(
                            LoginResultHandler(
                                    this,
                                    0
                            ), 0
                    )
            )
            task.addOnFailureListener(LoginFailureLogger())
        } else if (id == R.id.resend_otp) {
            // Resending repeats the whitelist request and restarts the countdown, but does not
            // start the SMS retriever again.
            presenter!!.addToWhitelist()
            if (otpTimer != null) otpTimer?.start()
            TrackerLogHelper.showMessage(this, getString(R.string.otp_resent))
        } else if (id == R.id.register_layout) {

            // wifiBg is made visible only while Wi-Fi is not connected, so registration is
            // attempted only when it is hidden; otherwise the user is asked to connect.
            if (bindingLogin.wifiBg.visibility != View.VISIBLE) {
                // Logs every singleton flag that the branches below read, which helps explain
                // which path a tap took.
                AppLogger.getInstance().Logd(
                        localClassName,
                        tag +
                                "isAppRegStatus : " + MultiRoleHolder.getInstance().isAppRegStatus +
                                "\n" +
                                "isDeRegInProgress : " +
                                MultiRoleHolder.getInstance().isDeRegInProgress +
                                "\n" +
                                "isInProgress : " + MultiRoleHolder.getInstance().isInProgress +
                                "\n" +
                                "getAppRegHandle : " + MultiRoleHolder.getInstance().appRegHandle +
                                "\n" +
                                "Selection Mode : " + MultiRoleHolder.getInstance().selectionMode +
                                "\n" +
                                "Wknb : " +
                                (MultiRoleHolder.getInstance().preferences as SharedPreferences).getBoolean(
                                        "KEY_TYPE_WELCOME",
                                        false
                                )
                )

                // Three outcomes: not registered but holding a handle, so deregister (unless one
                // is already running) and post code 4 after 5000 ms; not registered, idle and
                // without a handle, so register; or already registered. Example: isAppRegStatus
                // false, appRegHandle 7, isDeRegInProgress false gives deregister, popup and the
                // delayed post. Other mixes, such as no handle but isInProgress true, do nothing.
                if (!MultiRoleHolder.getInstance().isAppRegStatus && MultiRoleHolder.getInstance().appRegHandle != -1) {
                    if (MultiRoleHolder.getInstance().appRegHandle != -1 && !MultiRoleHolder.getInstance().isDeRegInProgress) {
                        AppLogger.getInstance().Logd(
                                localClassName,
                                tag + "DeRegister for onAppOpen"
                        )

                        presenter!!.deregister()
                        progressPopup.show()
                    }

                    // The post fires 5000 ms later whether or not deregistration has finished by
                    // then; the main-thread Handler keeps this activity referenced until it runs.
                    Handler(Looper.getMainLooper()).postDelayed(
                            LoginStateRunnable(
                                    this,
                                    4
                            ),
                            5000
                    )
                } else {
                    // Registration starts only when no registration exists, neither a registration
                    // nor a deregistration is in progress, and the handle is -1.
                    if (!MultiRoleHolder.getInstance().isAppRegStatus && !MultiRoleHolder.getInstance().isDeRegInProgress && !MultiRoleHolder.getInstance().isInProgress && MultiRoleHolder.getInstance().appRegHandle == -1) {
                        // A selection mode of exactly "Disable" blocks registration; the toast
                        // then uses App.instance so it still shows after finish closes this
                        // screen.
                        if (MultiRoleHolder.getInstance().selectionMode != "Disable") {
                            AppLogger.getInstance().Logd(
                                    localClassName,
                                    tag + "Register for onAppOpen"
                            )
                            presenter!!.register()
                            progressPopup.show()
                        } else {
                            Toast.makeText(
                                    App.instance,
                                    R.string.fixed_line_service_disable_reg,
                                    Toast.LENGTH_SHORT
                            )
                                    .show()
                            finish()
                        }
                    } else {

                        if (MultiRoleHolder.getInstance().isAppRegStatus) {
                            Toast.makeText(
                                    App.instance,
                                    R.string.already_registered,
                                    Toast.LENGTH_SHORT
                            )
                                    .show()
                            // During onboarding, a repeated tap simply closes the screen;
                            // otherwise the flag is set first, so the next tap will close it
                            // instead of navigating again.
                            if (MultiRoleHolder.getInstance().isOnboarding) {
                                finish()
                            } else {
                                MultiRoleHolder.getInstance().isOnboarding = true
                                navigateAfterRegistration()
                            }
                        }
                    }
                }
            } else {
                // Reached when wifiBg is visible, meaning refreshWifiState or update found no
                // connected Wi-Fi.
                TrackerLogHelper.showMessage(this, getString(R.string.connect_fiber))
            }
        } else if (id == R.id.airfiber_layout) {
            // Mirrors the register branch step by step; the only difference is that the delayed
            // LoginStateRunnable carries code 3 instead of 4.
            if (bindingLogin.wifiBg.visibility != View.VISIBLE) {
                AppLogger.getInstance().Logd(
                        localClassName,
                        tag +
                                "isAppRegStatus : " + MultiRoleHolder.getInstance().isAppRegStatus +
                                "\n" +
                                "isDeRegInProgress : " +
                                MultiRoleHolder.getInstance().isDeRegInProgress +
                                "\n" +
                                "isInProgress : " + MultiRoleHolder.getInstance().isInProgress +
                                "\n" +
                                "getAppRegHandle : " + MultiRoleHolder.getInstance().appRegHandle +
                                "\n" +
                                "Selection Mode : " + MultiRoleHolder.getInstance().selectionMode +
                                "\n" +
                                "Wknb : " +
                                (MultiRoleHolder.getInstance().preferences as SharedPreferences).getBoolean(
                                        "KEY_TYPE_WELCOME",
                                        false
                                )
                )

                if (!MultiRoleHolder.getInstance().isAppRegStatus && MultiRoleHolder.getInstance().appRegHandle != -1) {
                    if (MultiRoleHolder.getInstance().appRegHandle != -1 && !MultiRoleHolder.getInstance().isDeRegInProgress) {
                        AppLogger.getInstance().Logd(
                                localClassName,
                                tag + "DeRegister for onAppOpen"
                        )

                        presenter!!.deregister()
                        progressPopup.show()
                    }

                    Handler(Looper.getMainLooper()).postDelayed(
                            LoginStateRunnable(
                                    this,
                                    3
                            ),
                            5000
                    )
                } else {
                    if (!MultiRoleHolder.getInstance().isAppRegStatus && !MultiRoleHolder.getInstance().isDeRegInProgress && !MultiRoleHolder.getInstance().isInProgress && MultiRoleHolder.getInstance().appRegHandle == -1) {
                        if (MultiRoleHolder.getInstance().selectionMode != "Disable") {
                            AppLogger.getInstance().Logd(
                                    localClassName,
                                    tag + "Register for onAppOpen"
                            )
                            presenter!!.register()
                            progressPopup.show()
                        } else {
                            Toast.makeText(
                                    App.instance,
                                    R.string.fixed_line_service_disable_reg,
                                    Toast.LENGTH_SHORT
                            )
                                    .show()
                            finish()
                        }
                    } else {

                        if (MultiRoleHolder.getInstance().isAppRegStatus) {
                            Toast.makeText(
                                    App.instance,
                                    R.string.already_registered,
                                    Toast.LENGTH_SHORT
                            )
                                    .show()
                            if (MultiRoleHolder.getInstance().isOnboarding) {
                                finish()
                            } else {
                                MultiRoleHolder.getInstance().isOnboarding = true
                                navigateAfterRegistration()
                            }
                        }
                    }
                }
            } else {
                TrackerLogHelper.showMessage(this, getString(R.string.connect_fiber))
            }
        }
    }

    /**
     * Handles only request code 1122: RESULT_OK reads the Wi-Fi state again, which can start
     * discovery, while RESULT_CANCELED only logs; any other request or result code is ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == 1122) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    AppLogger.getInstance().Logd(
                            tag,
                            tag + "Controller - Request Result: Location"
                    )
                    AppLogger.getInstance().Logd(
                            tag,
                            tag + "Controller - startDiscovery: Register"
                    )
                    refreshWifiState()
                    return
                }

                Activity.RESULT_CANCELED -> {
                    AppLogger.getInstance().Logd(
                            tag,
                            tag + "Controller - onResponse: Location request rejected"
                    )
                    return
                }

            }
        }
    }

    /**
     * Back closes every activity of this task instead of returning to the previous screen.
     */
    override fun onBackPressed() {
        finishAffinity()
    }

    /**
     * Setup order matters: views are checked and bound, content is set, the Wi-Fi state is read
     * (it writes to the binding), then listeners, the popup, OTP watchers, the location settings
     * check and the SMS receiver follow.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Inflated without a parent, so the root's own layout parameters are applied only when
        // setContentView attaches it.
        val rootView = layoutInflater.inflate(R.layout.activity_login, null, false)

        // Every view of the layout must exist, otherwise the binding cannot be built
        fun <T : View> requireView(id: Int): T =
                ViewBindings.findChildViewById<T>(rootView, id)
                        ?: throw NullPointerException(
                                "Missing required view with ID: " + rootView.resources.getResourceName(id)
                        )

        // Views that are not kept are still looked up, so a layout lacking any of them fails here
        // with its resource name rather than later.
        requireView<TextView>(R.id.air_wifi_desc)
        requireView<TextView>(R.id.air_wifi_name)
        val airfiberLayout: ConstraintLayout = requireView(R.id.airfiber_layout)
        requireView<ImageView>(R.id.call_icon)
        val generateOtpLayout: ConstraintLayout = requireView(R.id.generate_otp_layout)
        requireView<LinearLayout>(R.id.logo)
        val otp1: EditText = requireView(R.id.otp1)
        val otp2: EditText = requireView(R.id.otp2)
        val otp3: EditText = requireView(R.id.otp3)
        val otp4: EditText = requireView(R.id.otp4)
        val otp5: EditText = requireView(R.id.otp5)
        val otpDesc: TextView = requireView(R.id.otp_desc)
        val otpEditLayout: LinearLayout = requireView(R.id.otp_edit_layout)
        val otpLayout: ConstraintLayout = requireView(R.id.otp_layout)
        requireView<TextView>(R.id.otp_name)
        val otpTitle1: TextView = requireView(R.id.otp_title1)
        val otpTitle2: TextView = requireView(R.id.otp_title2)
        val registerLayout: ConstraintLayout = requireView(R.id.register_layout)
        val resendOtp: TextView = requireView(R.id.resend_otp)
        val timer: TextView = requireView(R.id.timer)
        val wifiBg: TextView = requireView(R.id.wifi_bg)
        val wifiDesc: TextView = requireView(R.id.wifi_desc)
        requireView<ImageView>(R.id.wifi_icon)
        requireView<ImageView>(R.id.wifi_icon_air)
        val wifiName: TextView = requireView(R.id.wifi_name)

        // Arguments are positional and must follow EditFormBinding's parameter order; swapping two
        // views of the same type would still compile.
        bindingLogin = EditFormBinding(
                rootView as ConstraintLayout,
                airfiberLayout, generateOtpLayout, otp1, otp2, otp3,
                otp4, otp5, otpDesc, otpEditLayout, otpLayout,
                otpTitle1, otpTitle2, registerLayout, resendOtp, timer,
                wifiBg, wifiDesc, wifiName
        )
        setContentView(bindingLogin.rootLayout)
        // Runs before the click listeners are attached, so the first Wi-Fi labels and wifiBg
        // visibility are set before any tap can be handled.
        refreshWifiState()

        bindingLogin.registerLayout.setOnClickListener(this)
        bindingLogin.airfiberLayout.setOnClickListener(this)
        bindingLogin.wifiBg.setOnClickListener(this)
        bindingLogin.generateOtpLayout.setOnClickListener(this)
        bindingLogin.resendOtp.setOnClickListener(this)

        bindingLogin.wifiBg.setOnTouchListener(LoginTouchListener())
        // setOnClickListener above makes the view clickable again, so this must come after it;
        // wifiBg still gets its touch listener and stays in the click routing.
        bindingLogin.wifiBg.setClickable(false)

        progressPopup = AdLoadDetails(WeakReference(this), "Please wait...")

        // Each child of otpEditLayout is cast to EditText, so that layout may hold only EditText
        // children; each watcher gets its index and the total count, for example 2 of 5.
        val editTextControl = bindingLogin.otpEditLayout.childCount
        for (i in 0 until editTextControl) {
            (TrackerLogHelper
                    .childAt(bindingLogin.otpEditLayout, i) as EditText)
                    .addTextChangedListener(
                            OtpTextWatcher(
                                    i, editTextControl,
                                    this
                            )
                    )
        }

        // The editor action on the last box is the keyboard route to submitting the code.
        bindingLogin.otp5.setOnEditorActionListener(LoginEditorActionListener(this))

        // Checks that high-accuracy location is enabled; success goes to LoginResultHandler with
        // code 1, failure to ResolutionFailureListener.
        val mLocationRequest = LocationRequest.create()
        mLocationRequest.priority = LocationRequest.PRIORITY_HIGH_ACCURACY
        val builder = LocationSettingsRequest.Builder()
            .addLocationRequest(mLocationRequest)
        val task: Task<LocationSettingsResponse> = LocationServices.getSettingsClient(this)
            .checkLocationSettings(builder.build())

        task.addOnSuccessListener(
            CallbackDispatcher(
                LoginResultHandler(this, 1),
                1
            )
        )

        task.addOnFailureListener(ResolutionFailureListener(this))

        // The receiver reports to this activity through loginListener, which ends in
        // onOtpReceived.
        smsReceiver = SMSReceiverListener()
        smsReceiver?.loginListener = this

        val intentFilter = IntentFilter()
        intentFilter.addAction(SmsRetriever.SMS_RETRIEVED_ACTION)

        // API level 26 and above registers through ApiCompat; older releases use the plain
        // registerReceiver call with its lint warning suppressed.
        if (Build.VERSION.SDK_INT >= 26) {
            ApiCompat.registerSmsReceiver(this, smsReceiver, intentFilter)
        } else {
            @SuppressLint("UnspecifiedRegisterReceiverFlag")
            registerReceiver(smsReceiver, intentFilter)
        }
    }

    /**
     * Undoes onCreate and onClick: the countdown is stopped, discovery is disposed only if it was
     * ever started, and the SMS receiver is unregistered.
     */
    override fun onDestroy() {
        super.onDestroy()
        otpTimer?.cancel()
        if (::subscription.isInitialized) subscription.dispose()
        val receiver = smsReceiver
        if (receiver != null) {
            unregisterReceiver(receiver)
        }
    }

    override fun onRequestPermissionsResult(
            requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Only forwards to the base class; no result is read here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Stops the countdown and hides the keyboard, then opens MainActivity when KEY_TYPE_WELCOME is
     * true, otherwise WelcomeActivity; on a first run with the flag false, WelcomeActivity opens.
     * The presenter is detached before finish, so no presenter call may follow this method.
     */
    fun navigateAfterRegistration() {
        if (otpTimer != null) otpTimer?.cancel()
        toggleKeyboard(false)

        if ((MultiRoleHolder.getInstance().preferences as SharedPreferences).getBoolean(
                        "KEY_TYPE_WELCOME",
                        false
                )
        ) {
            startActivity(Intent(this, MainActivity::class.java))
        } else startActivity(Intent(this, WelcomeActivity::class.java))

        whitelistEntry?.let { MultiRoleHolder.getInstance().addWhitelistEntry(it) }
        presenter!!.detach()
        finish()
    }

    /**
     * false hides the keyboard through the decor view's window token and returns; true toggles it
     * with SHOW_FORCED.
     */
    fun toggleKeyboard(show: Boolean) {
        val inputMethodManager = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        if (!show) {
            inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, 0)
            return
        }
        inputMethodManager.toggleSoftInput(
                if (show) InputMethodManager.SHOW_FORCED else InputMethodManager.SHOW_IMPLICIT,
                0
        )
    }

    /**
     * Reacts to network events from the observed source: a disconnect resets labels, shows wifiBg,
     * hides the popup and restores the register card alone; a connect reads the Wi-Fi state again.
     * Any other argument is handled only by super.
     */
    @SuppressLint("SetTextI18n")
    override fun update(o: Observable, arg: Any) {
        super.update(o, arg)
        if (arg == "NETWORK_DISCONNECTED") {
            bindingLogin.wifiName.text = getString(R.string.no_fixed_voice_number)
            bindingLogin.wifiDesc.text = getString(R.string.connect_to_jofiber)
            // A visible wifiBg is the gate the register and AirFiber branches of onClick check
            // before doing anything.
            bindingLogin.wifiBg.visibility = View.VISIBLE
            bindingLogin.wifiName.setTextColor(
                    resources.getColor(
                            R.color.nonet_color,
                            null
                    )
            )
            bindingLogin.wifiDesc.setTextColor(
                    resources.getColor(
                            R.color.nonet_color,
                            null
                    )
            )
            progressPopup.hide()

            bindingLogin.registerLayout.visibility = View.VISIBLE
            bindingLogin.airfiberLayout.visibility = View.GONE
            bindingLogin.otpLayout.visibility = View.GONE
            bindingLogin.generateOtpLayout.visibility = View.GONE
        } else if (arg == "NETWORK_CONNECTED") {
            AppLogger.getInstance().Logd(tag, "$tag wifiListener")
            refreshWifiState()
        }
    }

    /**
     * COMPLETED means the supplicant has finished association and authentication; every other
     * state leads to the disconnected labels and a visible wifiBg.
     */
    fun refreshWifiState() {
        val wifiState: SupplicantState
        val wifiInfo = applicationContext
            .getSystemService(WIFI_SERVICE) as WifiManager
        val connectionInfo: WifiInfo = wifiInfo.connectionInfo

        wifiState = connectionInfo.supplicantState

        if (wifiState == SupplicantState.COMPLETED) {

            // Later Wi-Fi events and retries refresh the labels and start discovery again; the
            // previous subscription is disposed first so only one runs at a time.
            if (connectedHandled && ::subscription.isInitialized) subscription.dispose()
            // Counts the connected states seen; retryOrShowError reads this to decide between
            // another check and the error dialog.
            connectAttempts++
            connectedHandled = true
            bindingLogin.wifiBg.visibility = View.GONE



            // Android reports a decodable SSID wrapped in double quotes, so they are stripped:
            // "\"HomeNet\"" shows as HomeNet. The !! throws if no SSID is returned.
            val wifiNameWithQuotesWrap: String? = connectionInfo.ssid
            val wifiName = wifiNameWithQuotesWrap!!.replace("\"", "")
            bindingLogin.wifiName.text = wifiName
            bindingLogin.wifiDesc.text = getString(R.string.configure_jiojoin_using_fiber)
            bindingLogin.wifiName.setTextColor(
                    resources.getColor(
                            R.color.nonet_color,
                            null
                    )
            )
            bindingLogin.wifiDesc.setTextColor(
                    resources.getColor(
                            R.color.nonet_color,
                            null
                    )
            )

            AppLogger.getInstance().Logd(tag, "startDiscovery: DNSS: " + tag + App.instance)
            mRxDnssd =
                    (applicationContext as App).dnsSdService
            AppLogger.getInstance().Logd(tag, "startDiscovery: DNSS: " + tag + mRxDnssd)
            // Browses for this service type in the "local." domain through the app-wide DNS-SD
            // service.
            startDnssDiscovery("_iduap._tcp")

        } else {
            bindingLogin.wifiName.setTextColor(
                    resources.getColor(
                            R.color.nonet_color,
                            null
                    )
            )
            bindingLogin.wifiDesc.setTextColor(
                    resources.getColor(
                            R.color.nonet_color,
                            null
                    )
            )
            bindingLogin.wifiName.text = getString(R.string.no_fixed_voice_number)
            bindingLogin.wifiDesc.text = getString(R.string.connect_to_jofiber)
            bindingLogin.wifiBg.visibility = View.VISIBLE
        }
    }

    /**
     * Browses on the io scheduler, passes each result through two ResultMapper stages flattened
     * with default buffer sizes and without delayed errors, and delivers on the main thread to
     * LoginResultHandler with code 2; errors go to LoginErrorHandler with the service type.
     * Assigning the field overwrites it, so disposing the old subscription is left to the caller.
     */
    fun startDnssDiscovery(regType: String) {
        subscription =
            DnssdSource.create(NativeAdListener(mRxDnssd, regType, "local."))
                .flatMap(ResultMapper(mRxDnssd, 0), false, Flowable.bufferSize(), Flowable.bufferSize())
                .flatMap(
                    ResultMapper(mRxDnssd, 1), false,
                    Flowable.bufferSize(),
                    Flowable.bufferSize()
                )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread() ?: throw NullPointerException("scheduler == null"))
            .subscribe(
                FunctionConsumer(
                    0,
                    LoginResultHandler(this, 2)
                ),
                FunctionConsumer(
                    1,
                    LoginErrorHandler(this, regType)
                )
            )
    }

    /**
     * Enqueues the account-info request asynchronously, and ActivityCallback receives the response
     * with code 1; if Retrofit or the service cannot be created, it returns quietly after logging.
     */
    fun fetchAccountInfo() {
        AppLogger.getInstance().Logd(
            tag,
            "FixedLine: fetchAccountInfo() - AccountInfoNet - LoginActivity"
        )
        AppLogger.getInstance().Logd(
            tag,
            "FixedLine: fetchAccountInfo() - request"
        )

        val apiCall = RetrofitProvider.getRetrofit()?.create(ApiService::class.java)?.accountInfo ?: return
        apiCall.enqueue(ActivityCallback(this, 1))
    }

    companion object {
        /**
         * Starting value for connectAttempts.
         */
        const val INITIAL_VALUE = 0

        // Retries the Wi-Fi check once; after further attempts the connection error dialog is shown
        @JvmStatic
        fun retryOrShowError(activity: LoginActivity) {
            // Example: the first connect leaves connectAttempts at 1, so this retries; if Wi-Fi is
            // still connected, the refresh raises it to 2 and the next call shows the dialog. If
            // Wi-Fi has dropped, the refresh shows the disconnected labels without counting.
            if (activity.connectAttempts <= 1) {
                AppLogger.getInstance().Logd(activity.tag, activity.tag + "Retry discovery")
                activity.refreshWifiState()
            } else {
                activity.bindingLogin.wifiName.setTextColor(
                        activity.resources.getColor(
                                R.color.nonet_color,
                                null
                        )
                )
                activity.bindingLogin.wifiDesc.setTextColor(
                        activity.resources.getColor(
                                R.color.nonet_color,
                                null
                        )
                )
                // The counter is not reset here, so later calls keep showing this dialog until the
                // activity is recreated.
                RxCallbacks(3)
                        .showConfirmDialog(activity, activity.getString(R.string.internal_error),
                                activity.getString(R.string.connect_fiber))
            }
        }
    }
}
