/*
 * Runs the incoming-call screen, where the user answers by audio or video or rejects, and then
 * either hands the answered call to OutgoingCallingActivity or records a call log entry and
 * closes. onCreate reads the number, call type and session id from the launching intent and fills
 * the contact views from ContactViewModel. For a video call it starts a camera self-preview
 * through PreviewRenderer and CameraController, but only when w_2.l().k() is not above 1. onStart
 * binds JseForegroundService and onStop unbinds it; onResume registers the close receiver, sets
 * the shared "IncomingActive" flag and takes transient audio focus, and onPause and onDestroy undo
 * these. Answers go through acceptCall, and the service callbacks onResume2, onMute,
 * onCallConnected and onCallEnded decide whether to launch the call screen or to save the log and
 * finish.
 */
package com.galsavik.jse.ui.view.calling

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.w_2
import androidx.lifecycle.MutableLiveData
import androidx.work.c_2
import app.analytics.AppLogger
import app.analytics.MediaInfoNotifier
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.call2.CallEventHandler
import calllog2.CallLogViewModel
import app.audio.codec.CallTrigger
import camera.CameraAction
import camera.CameraController
import com.bumptech.glide.Glide
import com.galsavik.jse.App
import com.galsavik.jse.R
import com.galsavik.jse.ui.service.JseForegroundService
import com.galsavik.jse.util.mediaIntegration.model.CallData
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity
import com.kuassivi.component.RipplePulseRelativeLayout
import app.ads.util.ServiceConnectionDispatcher
import app.contacts2.ContactViewModel
import entity.CallLogEntry
import model.Contact
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as CornerTransform
import app.callback.CallEventListener
import app.video.gl.CameraPreviewListener
import app.video.gl.PreviewRenderer
import app.BroadcastDispatchReceiver
import app.ads3.MultiRoleHolder
import app.mediastream.SurfaceCallbackAdapter
import java.util.Observable
import java.util.Observer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModelProvider

/**
 * The activity itself is the click, focus, Observer, CallEventListener and audio-focus listener,
 * so one instance is what gets registered with the views, the service and AudioManager.
 */
class InComingCallActivity : BaseActivity(), View.OnClickListener,
        Observer, CallEventListener, View.OnFocusChangeListener, AudioManager.OnAudioFocusChangeListener {

    lateinit var mAudioIconView: ImageView
    lateinit var mCallEndIconView: ImageView
    lateinit var mIncomingCallText: TextView
    lateinit var mViewContactText: TextView
    lateinit var mNumberView: TextView
    lateinit var mEndAllIconView: TextView
    lateinit var mImageView: ImageView
    lateinit var mContactPhotoRipple: RipplePulseRelativeLayout
    /**
     * Nullable, but onCreate unwraps it with !!, so the layout must contain R.id.video_icon.
     */
    var mVideoIconView: ImageView? = null
    /**
     * Used by acceptCall and onStop. onStop unwraps it with !! whenever mIsServiceBound is true,
     * so it must be assigned no later than the flag is set.
     */
    var mForegroundService: JseForegroundService? = null
    var mNumber: String? = null
    /**
     * Read with getLong, which gives 0 when the key is absent. It stays null when the intent has
     * no extras at all, and every !! use below then throws.
     */
    var mIncomingCallSessionId: Long? = null
    /**
     * In this file 2 means video and any other value is handled as audio. The value is also
     * written into the call log.
     */
    var mAudioVideoType: Int = 0
    /**
     * Either the contact's name or the "unknown" string. It is passed to presenter.answerCall as
     * the display name.
     */
    var mDisplayName: String? = null
    lateinit var mViewModel: ContactViewModel
    var mContactImage: String? = null
    /**
     * The type of the contact's first phone number, or 0 when no contact or number was found. It
     * is copied into CallData for the hand-over.
     */
    var mPhoneNumberType = 0
    var mBroadcastManager: LocalBroadcastManager? = null
    var mAudioFocusManager: AudioManager? = null
    /**
     * Registered for "InComingCallActivity.Close" in every onResume and unregistered only in
     * onDestroy.
     */
    val mCallActivityCloseReceiver = BroadcastDispatchReceiver(this, 10)
    /**
     * Gates answering from onNewIntent and the unbind in onStop. This file only ever clears it.
     */
    var mIsServiceBound = false
    /**
     * Set by both reject buttons, and it takes priority when saveCallLog picks the log type (1).
     */
    var mIsCallEndedByUser = false
    // Call log tracking fields
    var mCallLogId = -1L

    // Video call preview renderer
    var previewRenderer: PreviewRenderer? = null

    companion object {
        const val UNSET_VALUE = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppLogger.getInstance()
        // On API 27 and later the activity's own setters show it over the lock screen and wake the
        // display, and the keyguard is asked to dismiss. Older versions use the matching window
        // flags, which also keep the screen on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val keyguardManager = getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            keyguardManager.requestDismissKeyguard(this, null)
        } else {
            this.window.addFlags(
                    WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }
        val currentSdkVersion = Build.VERSION.SDK_INT
        // Portrait is locked on every API level except 26.
        if (currentSdkVersion != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        val extras = intent.extras
        // Without extras the fields keep their defaults: a null number, type 0 and a null session
        // id.
        if (extras != null) {
            mNumber = extras.getString("INCOMING_NUMBER")
            mAudioVideoType = extras.getInt("audio_video_type")
            mIncomingCallSessionId = extras.getLong("incoming_session_id")
        }

        mAudioFocusManager = this.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        mViewModel = ViewModelProvider(this).get(ContactViewModel::class.java)
        setContentView(R.layout.activity_in_coming_call)
        mAudioIconView = this.findViewById(R.id.audio_icon)
        mVideoIconView = this.findViewById(R.id.video_icon)
        mCallEndIconView = this.findViewById(R.id.callend_icon)
        mEndAllIconView = this.findViewById(R.id.end_all_call)
        mIncomingCallText = this.findViewById(R.id.contact_name)
        mNumberView = this.findViewById(R.id.text_incomming_number)
        mViewContactText = this.findViewById(R.id.contact_text)
        mImageView = this.findViewById(R.id.img_contact_photo)
        mContactPhotoRipple = this.findViewById(R.id.contact_photo)
        // Called once, right after the view is found and before any listener is attached.
        mContactPhotoRipple.d()
        mAudioIconView.setOnClickListener(this)
        mVideoIconView!!.setOnClickListener(this)
        mCallEndIconView.setOnClickListener(this)
        mEndAllIconView.setOnClickListener(this)

        // The end-all button is hidden whenever w_2.l().k() is above 1.
        if (w_2.l().k() > 1) {
            mEndAllIconView.visibility = View.GONE
        }

        // Only type 2 makes the video answer button visible here.
        if (mAudioVideoType == 2) {
            mVideoIconView!!.visibility = View.VISIBLE
            mNumberView.setText(R.string.incoming_video)
            // Self preview only when there is no other connected call
            val hasConnectedCalls = w_2.l().k() > 1
            if (!hasConnectedCalls) {
                mIncomingCallText.setTextColor(Color.WHITE)
                mNumberView.setTextColor(Color.WHITE)
                mEndAllIconView.setTextColor(Color.WHITE)
                mContactPhotoRipple.setRippleColor(Color.WHITE)
                startIncomingPreview()
            }
        } else {
            // Incoming audio call — just the text, no surface
            mNumberView.setText(R.string.incoming_audio_call)
        }
        // Calling showContactInfo(null) first shows the raw number and sets the unknown name at
        // once. The LiveData observer then fills the views again when the lookup delivers, and a
        // null result keeps the unknown state.
        if (mNumber != null) {
            showContactInfo(null)
            mViewModel.lookupContact(mNumber!!)
                    .observe(this, { contact ->
                        showContactInfo(contact as Contact?)
                    })
        }
    }


    /**
     * A focused view grows to 125% over 100 ms and returns to 100% when it loses focus.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        val scale = if (hasFocus) 1.25f else 1.0f
        v.animate()
                .setDuration(100)
                .scaleX(scale)
                .scaleY(scale)
                .start()
    }

    override fun onNewIntent(intent: Intent?) {
        AppLogger.getInstance()
        // A re-delivered intent carrying key_accept_type answers with that type (1 when the extra
        // has no int). It is ignored unless the service is bound.
        if (intent!!.hasExtra("key_accept_type")) {
            if (mIsServiceBound) {
                acceptCall(
                        intent.getIntExtra(
                                "key_accept_type",
                                1
                        )
                )
            }
        }
        super.onNewIntent(intent)
    }

    override fun onStart() {
        AppLogger.getInstance()
        val intent = Intent(this,
                JseForegroundService::class.java)
        // BIND_AUTO_CREATE creates the service if it is not running. The same mServiceConnection
        // instance must be passed to unbindService in onStop.
        bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE)
        super.onStart()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.audio_icon -> {
                AppLogger.getInstance()
                // Audio answer is type 1 and video answer (below) is type 2, and both go through
                // acceptCall.
                acceptCall(1)
            }
            R.id.callend_icon -> {
                AppLogger.getInstance()
                // The flag is set before rejectCall so that a saveCallLog triggered afterwards
                // records type 1.
                mIsCallEndedByUser = true
                presenter!!.rejectCall(mIncomingCallSessionId!!, false)
                CallEventHandler.instance
            }
            R.id.video_icon -> {
                AppLogger.getInstance()
                acceptCall(2)
            }
            R.id.end_all_call -> {
                AppLogger.getInstance()
                mIsCallEndedByUser = true
                // The second argument is true only for the end-all button.
                presenter!!.rejectCall(mIncomingCallSessionId!!, true)
                CallEventHandler.instance
            }
            else -> AppLogger.getInstance()
        }
    }

    override fun onPause() {
        AppLogger.getInstance()
        val camprefs = MultiRoleHolder.getInstance().preferenceDelegate as SharedPreferences
        // Cleared here and again in onDestroy, and set back to true in onResume, so the flag is
        // true only while this screen is resumed.
        camprefs.edit().putBoolean("IncomingActive",false).apply()
        super.onPause()
    }

    override fun onStop() {
        AppLogger.getInstance()
        if (mIsServiceBound) {
            // The listener is removed while the binding still exists, and only then is the service
            // unbound.
            mForegroundService!!.removeListener(this)
            unbindService(mServiceConnection)
            mIsServiceBound = false
        }
        super.onStop()
    }

    override fun onDestroy() {
        AppLogger.getInstance()
        val camprefs = MultiRoleHolder.getInstance().preferenceDelegate as SharedPreferences
        camprefs.edit().putBoolean("IncomingActive",false).apply()
        if (mBroadcastManager != null) {
            // The manager exists only if onResume ran, so the unregister is skipped when the
            // activity never resumed.
            if (mCallActivityCloseReceiver != null) {
                mBroadcastManager!!.unregisterReceiver(mCallActivityCloseReceiver)
            }
        }
        // Release camera preview renderer
        previewRenderer?.let { renderer ->
            renderer.release()
            previewRenderer = null
        }
        if (mAudioFocusManager != null) {
            // Releases the transient focus requested in onResume, using the same listener object.
            mAudioFocusManager!!.abandonAudioFocus(this)
        }
        CallEventHandler.instance
        super.onDestroy()
    }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        AppLogger.getInstance()
    }

    /**
     * super is not called, so Back does not close the ringing screen.
     */
    override fun onBackPressed() {
        AppLogger.getInstance()
    }

    override fun onResumeAll() {
        //Do nothing
    }

    override fun onPauseAll() {
        //Do nothing
    }

    override fun onCameraShared() {
        AppLogger.getInstance()
        // A static flag on the service that other parts of the app can read.
        JseForegroundService.isCameraShared = true
    }

    override fun onResume() {
        AppLogger.getInstance()
        // A new registration happens on every resume with the same receiver instance.
        mBroadcastManager = LocalBroadcastManager.getInstance(this)
        val intentFilter = IntentFilter()
        intentFilter.addAction("InComingCallActivity.Close")
        mBroadcastManager!!.registerReceiver(mCallActivityCloseReceiver, intentFilter)
        val camprefs = MultiRoleHolder.getInstance().preferenceDelegate as SharedPreferences
        camprefs.edit().putBoolean("IncomingActive",true).apply()
        // Requests transient focus on STREAM_MUSIC. Focus changes only reach onAudioFocusChange.
        mAudioFocusManager!!.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
        super.onResume()
    }

    override fun onDisconnectAll() {
        // Do nothing
    }

    /** The type the user answered with (1 audio, 2 video), for the hand-over once answered. */
    var mAcceptedType: Int = 1

    /** The service's answer-success event: the call screen takes the answered call over. */
    override fun onResume2() {
        // The answer-success path goes through onMute, with isMuted false, so both routes share
        // one hand-over, using the type stored by acceptCall (1 if no answer was recorded).
        onMute(buildCallData(mAcceptedType), false)
    }

    fun acceptCall(audioVideoType: Int) {
        // The type is stored before either branch so that onResume2 can later rebuild matching
        // CallData.
        mAcceptedType = audioVideoType
        if (mForegroundService != null) {
            mForegroundService!!.incomingIntent = null
        }
        // When w_2.l().i() has more than one entry, the CallData is published through
        // MediaInfoNotifier instead of the presenter answering directly.
        if (w_2.l().i().size > 1) {
            MediaInfoNotifier.getInstance().notifyCallData(buildCallData(audioVideoType))
        } else {
            val callData = buildCallData(audioVideoType)
            presenter!!.answerCall(callData.audioVideoType, callData.sessionId, mDisplayName)
        }
    }

    override fun update(observable: Observable, arg: Any) {
        // Only the "NETWORK_DISCONNECTED" argument acts. handleCallEnd(null) skips the call log,
        // so this path finishes without saving one, unless a camera pairing is in progress.
        if (arg!!.equals("NETWORK_DISCONNECTED")) {
            presenter!!.rejectCall(mIncomingCallSessionId!!, false)
            super.update(observable, arg)
            handleCallEnd(null)
        }
    }

    /**
     * Shows the photo when the contact has a URL, and the initials text when a contact has no URL.
     * With no contact it shows the image view, which keeps whatever the layout holds.
     */
    fun showContactInfo(contact: Contact?) {
        val photoUrl = contact?.photoUrl
        if (contact != null && photoUrl != null) {
            mContactImage = photoUrl
            mImageView.setVisibility(View.VISIBLE)
            mViewContactText.setVisibility(View.GONE)
            val drawable = contact.photoUrl
            val imageView = mImageView
            // The image is loaded with the application context, and the corner radius is read from
            // the dimension resource.
            Glide
                .with(App.instance)
                .load(drawable)
                        .transform(CornerTransform(App.instance.getResources().getDimensionPixelOffset(R.dimen.img_corner_6px)))
                        .into(imageView)
        } else if (contact != null && contact.photoUrl == null) {
            // No photo: show the initials text instead of the image
            mImageView.setVisibility(View.GONE)
            mViewContactText.setVisibility(View.VISIBLE)
        } else {
            mImageView.setVisibility(View.VISIBLE)
            mViewContactText.setVisibility(View.GONE)
        }

        if (contact != null) {
            var contactName = contact.name
            if (contactName != null) {
                mDisplayName = contactName
                // Only the first listed number's type is kept.
                if (contact.phoneNumbers.size > 0) {
                    mPhoneNumberType = contact.phoneNumbers[0].type
                }
                // A name starting with a letter, e.g. "Ana", fills the initials text from c_2.m. A
                // name such as "5th floor" instead keeps the image view visible.
                if (contactName.isNotEmpty() && Character.isAlphabetic(contactName[0].toInt())){
                    mViewContactText.setText(c_2.m(mDisplayName!!))
                }else{
                    mImageView.setVisibility(View.VISIBLE)
                }
                mIncomingCallText.setText(mDisplayName)
                return
            }
        }
        // Reached for a null contact or a contact without a name. The title then shows the raw
        // number, or nothing if mNumber is null.
        mDisplayName = getText(R.string.str_unKnown) as String
        mIncomingCallText.setText(mNumber)
        mImageView.setVisibility(View.VISIBLE)
    }

    /**
     * Defined as a property so onStart and onStop use the same instance, as unbindService
     * requires.
     */
    val mServiceConnection = ServiceConnectionDispatcher(this, 4)

    fun buildCallData(audioVideoType: Int): CallData {
        var name: String = "Unknown"
        // The title holds the contact name or the number, so "Unknown" is used only when it is
        // empty, for example when there is no contact and no number.
        if (mIncomingCallText!!.text.isNotEmpty()) {
            name = mIncomingCallText!!.text.toString()
        }

        // Unwraps the session id with !!, so a null id makes this throw. The trigger is always
        // RINGING here.
        val callData = CallData(mIncomingCallSessionId!!,
                name,
                mNumber,
                audioVideoType,
                CallTrigger.RINGING,
                true,
                mPhoneNumberType
        )

        if (mContactImage != null) {
            callData.setmContactImage(mContactImage!!)
        }

        // This is -1 until saveCallLog has received an inserted row id.
        callData.callLogId = mCallLogId

        return callData
    }

    // CallEventListener implementations
    override fun onCallRingingState(callData: CallData?) {

    }

    override fun onCallRinging(callData: CallData?) {

    }

    override fun onCallDialing(callData: CallData?) {

    }

    override fun onCallConnected(callData: CallData?) {
        AppLogger.getInstance()
        // Only this session's event ends the screen. A null callData throws at the !!.
        if (mIncomingCallSessionId!! == callData!!.sessionId) {
            handleCallEnd(callData)
        }
    }

    override fun onCallDisconnected(callData: CallData?) {

    }

    override fun onCallHeld(callData: CallData?) {

    }

    override fun onCallResumed(callData: CallData?) {

    }

    override fun onCallAction() {
        AppLogger.getInstance()
    }

    override fun onCallMissed(callData: CallData?) {

    }

    override fun onCallQueued(callData: CallData?) {

    }

    override fun onCallAnswered(callData: CallData?) {

    }

    override fun onCallForwarded(callData: CallData?) {

    }

    override fun onCallEnded(callData: CallData?) {
        AppLogger.getInstance()
        // When w_2.l().k() is below 1, the preview stops and the camera is told to close, even if
        // the ended session is not this one.
        if (w_2.l().k() < 1) {
            previewRenderer?.let { renderer ->
                renderer.initialized = false
            }
            CameraController.getInstance().requestAction(CameraAction.CLOSE_CAMERA)
        }
        // The call log is saved and the screen closed only for this activity's own session.
        if (mIncomingCallSessionId!! == callData!!.sessionId) {
            handleCallEnd(callData)
        }
    }

    override fun onCallMerged(callData: CallData?) {

    }

    override fun onTransfer() {

    }

    override fun onConference() {

    }

    override fun onDtmf(value: String?) {

    }

    override fun onMute(callData: CallData?, isMuted: Boolean) {
        AppLogger.getInstance()
        // When w_2.l().k() is above 1, the call screen is opened without extras, or this screen
        // just finishes if the call screen is already visible. The camera is left alone in this
        // branch.
        if (w_2.l().k() > 1) {
            if (OutgoingCallingActivity.isActivityVisible) {
                presenter!!.detach()
                finish()
            } else {
                val launchIntent = Intent(this, OutgoingCallingActivity::class.java)
                presenter!!.detach()
                startActivity(launchIntent)
                finish()
            }
        } else {
        // Stop preview renderer before the call screen takes over
        previewRenderer?.let { renderer ->
            renderer.initialized = false
        }
        // In the single-call branch the camera is closed before the call screen takes it over.
        CameraController.getInstance().requestAction(CameraAction.CLOSE_CAMERA)

        if (OutgoingCallingActivity.isActivityVisible){
            presenter!!.detach()
            finish()
        } else {
            val launchIntent = Intent(this, OutgoingCallingActivity::class.java)
            // The unwrap happens only in this branch, so a null callData throws only when the call
            // screen must be launched.
            callData!!.let {

                it.setmIsFromIncommingCall(true)
                if(mContactImage != null){
                    it.setmContactImage(mContactImage!!)
                }
                it.setPhonenumberType(mPhoneNumberType)

                // putExtra accepts CallData only as a Parcelable or Serializable. The log id
                // travels separately so the call screen can update the same row.
                launchIntent.putExtra("calling_model", it)
                launchIntent.putExtra("call_log_id", mCallLogId)
                AppLogger.getInstance()
                // Every path detaches the presenter before finish.
                presenter!!.detach()
            startActivity(launchIntent)
            finish()
            }
        }
        }
    }

    override fun onUnmute() {

    }

    override fun onSpeaker() {
        AppLogger.getInstance()
    }

    override fun onCallFailed(callData: CallData?) {

    }

    override fun onCallBlocked(callData: CallData?) {

    }

    override fun onCallStateChanged(callData: CallData?) {

    }

    override fun onCallStarted(callData: CallData?) {
        AppLogger.getInstance()
    }

    override fun onIdle() {

    }

    override fun onReady() {

    }

    override fun onDisconnect() {

    }

    override fun onCallUpdated(callData: CallData?) {

    }

    override fun onRejectCall() {

    }

    override fun onAcceptCall() {
        // Disconnect bluetooth SCO
        mAudioFocusManager!!.setBluetoothScoOn(false)
        // Bluetooth SCO routing is switched off when a call is accepted. onRelease turns it back
        // on.
        mAudioFocusManager!!.stopBluetoothSco()
    }

    override fun onCallAborted(callData: CallData?) {

    }

    override fun onRelease() {
        // Reconnect bluetooth SCO
        try {
            if (mAudioFocusManager != null) {
                // Any exception from the SCO calls is printed and swallowed, so release always
                // completes.
                mAudioFocusManager!!.startBluetoothSco()
                mAudioFocusManager!!.setBluetoothScoOn(true)
                AppLogger.getInstance()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onAudioFocusChange(focusChange: Int) {
        AppLogger.getInstance()
    }

    // ==================== Log Save ====================

    fun saveCallLog() {
        val endTime = System.currentTimeMillis()
        // A user hang-up wins over a decline. For example, after pressing reject, an end event
        // with reasonCode 4 still logs type 1. Otherwise reasonCode 4 logs 7 and anything else
        // logs 3.
        val callType = when {
            mIsCallEndedByUser -> 1
            declinedCall -> 7
            else -> 3
        }
        val callViewModel = ViewModelProvider(this).get(CallLogViewModel::class.java)

        if (mCallLogId == -1L) {
            // 1 when mNumber is in the blocked set, otherwise 0.
            val isContactBlocked = if (MultiRoleHolder.getInstance().blockedContacts.contains(mNumber)) 1 else 0

            val callLog = CallLogEntry(
                0,
                mNumber,
                endTime,
                0L,
                callType,
                mAudioVideoType,
                isContactBlocked
            )

            // Insert on a background thread and deliver the new row id
            val contactId = MutableLiveData<Long>()
            // The insert runs on the Default dispatcher, and postValue delivers the id on the main
            // thread. The observer is tied to this activity, so the id is stored only if it
            // arrives before the activity is destroyed.
            GlobalScope.launch(Dispatchers.Default) {
                contactId.postValue(callViewModel.repository.insert(callLog))
            }
            contactId.observe(this, { id ->
                if (id != null) {
                    mCallLogId = id
                }
            })
        } else {
            val callLogUpdate = CallLogEntry().apply {
                // The row id is narrowed to Int. Duration is written as 0 both here and on insert.
                id = mCallLogId.toInt()
                type = callType
                duration = 0L
                audioVideoType = this@InComingCallActivity.mAudioVideoType
            }
            callViewModel.updateCallLog(callLogUpdate)
        }
    }

    /**
     * Set by handleCallEnd immediately before saveCallLog reads it.
     */
    var declinedCall: Boolean = false

    fun handleCallEnd(callData: CallData?) {
        if(callData != null) {
            // reasonCode 4 marks a declined call in the log, as type 7.
            declinedCall = callData.reasonCode == 4
            saveCallLog()
        }
        AppLogger.getInstance()
        // While a camera pairing is in progress the screen stays open, but the log has already
        // been saved.
        if (MultiRoleHolder.getInstance().isCameraPairProgressState) {
            return
        }

        finish()
    }

    // ==================== Video Call Preview ====================

    /**
     * Start self-preview for a single incoming video call.
     */
    private fun startIncomingPreview() {
        val surfaceView = this.findViewById<SurfaceView>(R.id.self_preview)
        surfaceView.visibility = View.VISIBLE

        // A callback is added on every call, so calling this twice registers surfaceCallback
        // twice.
        surfaceView.holder.addCallback(surfaceCallback)

        // The renderer is reused if one exists. Only its texture is created on demand.
        if (previewRenderer == null) {
            val previewListener = CameraPreviewListener(this, 1)
            // Create PreviewRenderer lazily
            previewRenderer = PreviewRenderer(previewListener)
        }

        val renderer = previewRenderer!!
        var texture = renderer.surfaceTexture
        if (texture == null) {
            AppLogger.getInstance()
            renderer.createTexture()
            texture = renderer.surfaceTexture
        }
        // Marked initialized before the camera action is queued. onMute and onCallEnded reset the
        // flag.
        previewRenderer!!.initialized = true

        // The camera receives the renderer's texture for a self-preview only, with both trailing
        // arguments passed as 0.
        CameraController.getInstance().queueAction(
                CameraAction.ADD_SELF_PREVIEW_ONLY,
                texture,
                0, 0)
    }

    /** The self-preview surface: the renderer draws the camera into it while it exists. */
    val surfaceCallback = SurfaceCallbackAdapter(this, 1)

}
