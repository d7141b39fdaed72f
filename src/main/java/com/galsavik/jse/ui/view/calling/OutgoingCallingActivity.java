package com.galsavik.jse.ui.view.calling;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.appcompat.widget.w_2;

import com.galsavik.jse.R;
import com.galsavik.jse.data.database.AppDatabase;
import com.galsavik.jse.mobile.ui.activity.MainActivity;
import com.galsavik.jse.mobile.ui.fragment.DialpadFragment;
import com.galsavik.jse.ui.service.JseForegroundService;
import com.galsavik.jse.util.mediaIntegration.model.CallData;
import com.galsavik.jse.util.viewUtils.mvp.BaseActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vallelia.android.juiceinterface.JicConfParticipantList;
import com.vallelia.android.juiceinterface.JioImsUri;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.util.ServiceConnectionDispatcher;
import app.ads3.MultiRoleHolder;
import app.analytics.AppLogger;
import app.analytics.CallEvent;
import app.audio.codec.CallTrigger;
import app.blocking.ActivityCountdownTimer;
import app.call.CallController;
import app.callback.CallErrorListener;
import app.callback.CallEventListener;
import app.calllog2.ContactAdapter;
import app.video.gl.PreviewRenderer;
import app.video.gl.VideoDecoder;
import calllog.CallLogDataSource;
import contacts.ContactInfo;
import entity.CallLogEntry;
import garvetec.ContactLookupTask;
import garvetec.OutgoingCallCleanup;
import garvetec.OutgoingCallObserver;
import garvetec.OutgoingSurfaceCallback;

/**
 * The call screen: places the call it is started for (extra "calling_model", a CallData; "call_log_id"
 * for an answered incoming call) or shows the calls the foreground service holds (extra
 * "callDataList", JSON), and follows them through the service's listener callbacks: dialing,
 * ringing, connected with a running timer, hold and remote hold, conference, modify to video and
 * end. The dialpad (DialpadFragment) sends DTMF to the connected call.
 */
public class OutgoingCallingActivity extends BaseActivity implements CallEventListener, CallErrorListener, View.OnClickListener {

    /** The screen is in front (between onResume and onPause). */
    public static boolean isActivityVisible;

    public CallData activeCall;
    public CallController callController;
    public JseForegroundService callService;
    public boolean serviceBound;
    public boolean isCallRestored;
    public final ArrayList<CallData> callList = new ArrayList<>();
    /** Session handle -> row id of the call's call-log entry. */
    public final HashMap<Long, Long> callLogIds = new HashMap<>();
    /** Session handle -> when the call connected (elapsed realtime), for the logged duration. */
    public final HashMap<Long, Long> connectedAt = new HashMap<>();
    public final ArrayList<ContactInfo> mergedCalls = new ArrayList<>();
    public CallEvent lastCallEvent;
    public Boolean mergeFlag = Boolean.FALSE;
    public boolean muted;
    public boolean speakerOn;
    public ActivityCountdownTimer dialTimeout;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public Runnable hideControlsTask;

    public TextView callerNameText;
    public TextView callStatusText;
    public Chronometer callTimer;
    public View secondaryStatusLayout;
    public TextView secondaryStatusText;
    public View callControlsView;
    public View disconnect;
    public View callReject;
    public View progressView;
    public View holdButton;
    public View muteButton;
    public View speakerButton;
    public View addCallButton;
    public View mergeButton;
    public View videoButton;
    public View dialpadButton;
    public View dialpadContainer;
    public DialpadFragment dialpadFragment;
    public View conferenceHeader;
    public boolean conferenceHeaderVisible;
    public View conferenceInput;
    public ViewGroup confHeadsLayout;
    public TextView confNamesText;
    public ViewGroup callListLayout;
    /** The conference's parties (ContactAdapter kind 1: a row each, its end icon removes the party). */
    public final ContactAdapter participantsAdapter = new ContactAdapter(1);

    public SurfaceView remoteVideoView;
    public View previewContainer;
    public SurfaceView previewView;
    public PreviewRenderer previewRenderer;
    public boolean pipActive;
    public boolean previewDragged;
    public float previewWidth = 1f, previewHeight = 1f;
    public float previewOffsetX, previewOffsetY;
    public float videoWidth = 1f, videoHeight = 1f;
    public int surfaceWidth, surfaceHeight;

    /** Told of the participants of a conference once ContactLookupTask has named them. */
    public final ParticipantsCallback participantsCallback = new ParticipantsCallback(this);

    public final ServiceConnectionDispatcher callServiceConnection = new ServiceConnectionDispatcher(this, 5);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outgoing_calling);
        callController = presenter;
        callerNameText = findViewById(R.id.caller_name);
        callStatusText = findViewById(R.id.call_status);
        callTimer = findViewById(R.id.call_timer);
        secondaryStatusLayout = findViewById(R.id.secondary_status_layout);
        secondaryStatusText = findViewById(R.id.secondary_status_text);
        callControlsView = findViewById(R.id.call_controls);
        disconnect = findViewById(R.id.disconnect);
        callReject = findViewById(R.id.call_reject);
        progressView = findViewById(R.id.call_progress);
        holdButton = findViewById(R.id.btn_hold);
        muteButton = findViewById(R.id.btn_mute);
        speakerButton = findViewById(R.id.btn_speaker);
        addCallButton = findViewById(R.id.btn_add_call);
        mergeButton = findViewById(R.id.btn_merge);
        videoButton = findViewById(R.id.btn_video);
        dialpadButton = findViewById(R.id.btn_dialpad);
        dialpadContainer = findViewById(R.id.dialpad_container);
        conferenceHeader = findViewById(R.id.conference_header);
        conferenceInput = findViewById(R.id.conference_input);
        confHeadsLayout = findViewById(R.id.conf_heads_layout);
        confNamesText = findViewById(R.id.conf_names_text);
        callListLayout = findViewById(R.id.call_list_layout);
        RecyclerView participantList = findViewById(R.id.participant_list);
        participantList.setLayoutManager(new LinearLayoutManager(this));
        participantList.setAdapter(participantsAdapter);
        remoteVideoView = findViewById(R.id.remote_video);
        previewContainer = findViewById(R.id.preview_container);
        previewView = findViewById(R.id.self_preview_surface);
        for (View button : new View[]{disconnect, callReject, holdButton, muteButton, speakerButton, addCallButton,
                mergeButton, videoButton, dialpadButton}) {
            button.setOnClickListener(this);
        }
        remoteVideoView.getHolder().addCallback(new OutgoingSurfaceCallback(this, 1));
        previewView.getHolder().addCallback(new OutgoingSurfaceCallback(this, 0));
        readIntent(getIntent());
    }

    /**
     * A new call ("calling_model") is looked up in the contacts first; OutgoingCallObserver then
     * starts dialing with the name found. A restore ("callDataList") shows the service's calls once
     * the service is bound.
     */
    public void readIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        if (extras.containsKey("callDataList")) {
            List<CallData> restored = new Gson().fromJson(extras.getString("callDataList"),
                    new TypeToken<ArrayList<CallData>>() {}.getType());
            callList.clear();
            if (restored != null) {
                callList.addAll(restored);
            }
            isCallRestored = true;
            if (!callList.isEmpty()) {
                activeCall = callList.get(0);
                updateRemoteCallerInfo(activeCall);
            }
            return;
        }
        CallData callData = intent.getParcelableExtra("calling_model");
        if (callData == null) {
            return;
        }
        long callLogId = extras.getLong("call_log_id", -1L);
        callData.setCallLogId(callLogId);
        callList.clear();
        callList.add(callData);
        activeCall = callData;
        updateRemoteCallerInfo(callData);
        if (callData.ismIsFromIncomingCall()) {
            // An answered incoming call: the call is already accepted, the screen waits for it to
            // connect.
            if (callLogId != -1L) {
                callLogIds.put(callData.getSessionId(), callLogId);
            }
            showStatus(getString(R.string.connect));
            return;
        }
        new app.contacts2.ContactViewModel().lookupContact(callData.getDestinationNumber())
                .observe(this, new OutgoingCallObserver(this, callData, 0));
    }

    @Override
    protected void onStart() {
        super.onStart();
        bindService(new Intent(this, JseForegroundService.class), callServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityVisible = true;
        VideoDecoder.listener = callController;
        VideoDecoder.getInstance().handler = uiHandler;
    }

    @Override
    protected void onPause() {
        isActivityVisible = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        if (serviceBound) {
            callService.removeListener(this);
            unbindService(callServiceConnection);
            serviceBound = false;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (dialTimeout != null) {
            dialTimeout.cancel();
        }
        uiHandler.removeCallbacksAndMessages(null);
        new OutgoingCallCleanup(this, 1).run();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The call goes on; the screen only steps back while no call is held.
        if (callList.isEmpty()) {
            super.onBackPressed();
        } else {
            moveTaskToBack(true);
        }
    }

    public CallData getActiveCall() {
        return activeCall;
    }

    public CallData findCall(long sessionId) {
        for (CallData call : callList) {
            if (call.getSessionId() == sessionId) {
                return call;
            }
        }
        return null;
    }

    /** Shows the dialed party while the call is being placed. */
    public void startDialing(CallData callData) {
        activeCall = callData;
        updateRemoteCallerInfo(callData);
        showStatus(getString(R.string.calling));
        progressView.setVisibility(View.VISIBLE);
        if (callData.getAudioVideoType() == 2) {
            switchToVideoLayout();
        }
    }

    public void updateRemoteCallerInfo(CallData callData) {
        String name = callData.getmCallName();
        if (name == null || name.isEmpty() || name.equalsIgnoreCase("Unknown")) {
            name = callData.getDestinationNumber();
        }
        callerNameText.setText(name);
    }

    public void showStatus(String text) {
        callStatusText.setText(text);
        callStatusText.setVisibility(View.VISIBLE);
    }

    /**
     * The steps of the call the screen drives: MakeCall places the call through the presenter,
     * MakeCallSuccess records the session the engine took it on, Answercall waits for an accepted
     * incoming call to connect, Hold/Resume/Terminate act on the active call.
     */
    public void handleCallEvent(CallEvent event, CallData callData) {
        lastCallEvent = event;
        CallData call = activeCall;
        switch (event) {
            case MakeCall:
                if (call == null) {
                    return;
                }
                callService.addListener(this);
                // A call added from add-call mode: the calls already up stay on this screen.
                for (CallData other : callService.callDataList) {
                    if (findCall(other.getSessionId()) == null && w_2.l().z(other.getSessionId())) {
                        callList.add(other);
                    }
                }
                showStatus(getString(R.string.calling));
                setInteractionEnabled(false);
                dialTimeout = new ActivityCountdownTimer(this);
                dialTimeout.start();
                callController.makeCall(call.getAudioVideoType(), call.getDestinationNumber(), call.getmCallName());
                return;
            case MakeCallSuccess:
                if (callData != null && call != null) {
                    call.setSessionId(callData.getSessionId());
                    call.setState(CallTrigger.TRIGGER);
                }
                if (callService != null) {
                    callService.addListener(this);
                    callService.updateCallDataList(callList);
                }
                new MultiRoleHolder((Object) this, 0).enableCallButtons();
                return;
            case Answercall:
                if (callService != null) {
                    callService.addListener(this);
                }
                showStatus(getString(R.string.connect));
                // The answered call may have connected before this screen was listening.
                if (call != null && w_2.l().m(call.getSessionId()) == CallTrigger.CONNECTED) {
                    showConnectedCall(call, false);
                }
                return;
            case Hold:
                if (call != null) {
                    callController.holdCall(call.getSessionId());
                }
                return;
            case Resume:
                if (call != null) {
                    callController.resumeCall(call.getSessionId());
                }
                return;
            case Terminate:
                endCall();
                return;
            default:
                AppLogger.getInstance().getClass();
        }
    }

    /** Sets up the media of a connected call that the registry does not hold (after a restore). */
    public void startCallSession(CallData callData) {
        w_2.l().f(callData.getSessionId(), getApplicationContext(), null);
        w_2.l().F(callData.getSessionId(), CallTrigger.CONNECTED);
    }

    public void showConnectedCall(CallData callData, boolean activeInProgress) {
        if (dialTimeout != null) {
            dialTimeout.cancel();
            dialTimeout = null;
        }
        CallData call = findCall(callData.getSessionId());
        if (call == null) {
            call = callData;
            callList.add(call);
        }
        call.setState(CallTrigger.CONNECTED);
        call.setOnRemoteHold(false);
        activeCall = call;
        updateRemoteCallerInfo(call);
        progressView.setVisibility(View.GONE);
        callControlsView.setVisibility(View.VISIBLE);
        setInteractionEnabled(true);
        if (!connectedAt.containsKey(call.getSessionId())) {
            connectedAt.put(call.getSessionId(), SystemClock.elapsedRealtime());
        }
        callStatusText.setVisibility(View.GONE);
        callTimer.setBase(connectedAt.get(call.getSessionId()));
        callTimer.setVisibility(View.VISIBLE);
        callTimer.start();
        setAddCallButtonsEnabled(!activeInProgress);
        if (foregroundService != null) {
            // The notification's duration, in seconds since the call connected, ticks on from here.
            foregroundService.putSessionDuration(call.getSessionId(),
                    (SystemClock.elapsedRealtime() - connectedAt.get(call.getSessionId())) / 1000);
            foregroundService.startCallTimer();
        }
    }

    public void showLocalHold(CallData callData) {
        CallData call = findCall(callData.getSessionId());
        if (call != null) {
            call.setState(CallTrigger.HOLD);
        }
        callTimer.stop();
        showStatus(getString(R.string.on_hold));
        holdButton.setSelected(true);
    }

    public void showRemoteHold(CallData callData) {
        CallData call = findCall(callData.getSessionId());
        if (call != null) {
            call.setOnRemoteHold(true);
        }
        showStatus(getString(R.string.on_remote_hold));
    }

    public void showConferenceCall(CallData callData) {
        activeCall = findCall(callData.getSessionId()) != null ? findCall(callData.getSessionId()) : callData;
        conferenceHeader.setVisibility(View.VISIBLE);
        conferenceHeaderVisible = true;
        JicConfParticipantList participants = callData.getConfParticipantList();
        ArrayList<String> numbers = new ArrayList<>();
        if (participants != null && participants.getvJicContactUris() != null) {
            for (Object uri : participants.getvJicContactUris()) {
                numbers.add(((JioImsUri) uri).getUri());
            }
        }
        Long since = connectedAt.get(callData.getSessionId());
        new ContactLookupTask(this, numbers, since != null ? since : SystemClock.elapsedRealtime()).execute();
        showConnectedCall(activeCall, true);
    }

    public void showJoinedConference(CallData callData) {
        callData.setOnJoinedConference(true);
        showConferenceCall(callData);
    }

    /** A modified call: a video call shows the video layout and starts the camera preview. */
    public void handleVideoUpgrade(CallData callData) {
        CallData call = findCall(callData.getSessionId());
        if (call != null) {
            call.setAudioVideoType(callData.getAudioVideoType());
        }
        if (callData.getAudioVideoType() == 2) {
            switchToVideoLayout();
        } else {
            switchToAudioLayout();
        }
    }

    public void switchToVideoLayout() {
        remoteVideoView.setVisibility(View.VISIBLE);
        previewContainer.setVisibility(View.VISIBLE);
        videoButton.setSelected(true);
    }

    public void switchToAudioLayout() {
        remoteVideoView.setVisibility(View.GONE);
        previewContainer.setVisibility(View.GONE);
        videoButton.setSelected(false);
        VideoDecoder.activeVideoCall = null;
    }

    public void startRemoteVideo(int width, int height, long sessionId) {
        CallData call = findCall(sessionId);
        if (call != null) {
            VideoDecoder.activeVideoCall = call;
        }
        sendVideoSize(width, height);
        switchToVideoLayout();
    }

    /** Fits the remote video view to the picture's aspect. */
    public void sendVideoSize(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        videoWidth = width;
        videoHeight = height;
        ViewGroup.LayoutParams params = remoteVideoView.getLayoutParams();
        View parent = (View) remoteVideoView.getParent();
        if (parent.getWidth() > 0) {
            params.width = parent.getWidth();
            params.height = parent.getWidth() * height / width;
            remoteVideoView.setLayoutParams(params);
        }
    }

    public void setCallListVisibility(View anchor, boolean visible) {
        callListLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPreviewLayout(boolean large) {
        ViewGroup.LayoutParams params = previewView.getLayoutParams();
        previewWidth = large ? previewContainer.getWidth() : previewContainer.getWidth() / 3.33f;
        previewHeight = large ? previewContainer.getHeight() : previewContainer.getHeight() / 3.33f;
        params.width = (int) previewWidth;
        params.height = (int) previewHeight;
        previewView.setLayoutParams(params);
    }

    public void snapPreviewToEdge() {
        previewView.setX(previewOffsetX > 0f ? previewContainer.getWidth() - previewView.getWidth() : 0f);
        previewView.setY(previewOffsetY > 0f ? previewContainer.getHeight() - previewView.getHeight() : 0f);
    }

    public void restoreLayoutAfterPip() {
        if (!pipActive) {
            callControlsView.setVisibility(View.VISIBLE);
        }
    }

    public void showControls() {
        conferenceHeader.setVisibility(View.VISIBLE);
        callControlsView.setVisibility(View.VISIBLE);
        if (hideControlsTask == null) {
            hideControlsTask = this::collapseVideoPreview;
        }
        uiHandler.removeCallbacks(hideControlsTask);
        uiHandler.postDelayed(hideControlsTask, 5000L);
    }

    public void collapseVideoPreview() {
        conferenceHeader.setVisibility(View.GONE);
        callControlsView.setVisibility(View.GONE);
    }

    public void setAddCallButtonsEnabled(boolean enabled) {
        addCallButton.setEnabled(enabled);
        mergeButton.setEnabled(enabled && callList.size() > 1);
    }

    public void setInteractionEnabled(boolean enabled) {
        for (View button : new View[]{holdButton, muteButton, speakerButton, videoButton, dialpadButton}) {
            button.setEnabled(enabled);
        }
    }

    /** Ends the active call (or the call still being placed). */
    public void endCall() {
        CallData call = activeCall;
        if (call != null && call.getSessionId() > 0) {
            callController.terminateCall(call.getSessionId());
        } else {
            callController.terminateCall(-1L);
        }
    }

    /** A call ended: it is logged, dropped from the list, and the screen closes after the last one. */
    public void handleCallEnd(CallData callData) {
        if (callData != null) {
            CallData call = findCall(callData.getSessionId());
            saveCallLog(call != null ? call : callData);
            callList.remove(call);
        }
        if (callList.isEmpty()) {
            closeScreen();
        } else {
            activeCall = callList.get(0);
            updateRemoteCallerInfo(activeCall);
        }
    }

    /**
     * Writes the ended call to the app's call log (Room) and to the system call log. An answered
     * incoming call whose row was made by the incoming screen gets that row's type and duration
     * updated instead.
     */
    public void saveCallLog(CallData call) {
        Long since = connectedAt.remove(call.getSessionId());
        long duration = since != null ? (SystemClock.elapsedRealtime() - since) / 1000L : 0L;
        int type = call.ismIsFromIncomingCall() ? 1 : 2;
        String number = call.getDestinationNumber();
        int blocked = number != null && MultiRoleHolder.getInstance().getBlockedContacts().contains(number) ? 1 : 0;
        CallLogEntry entry = new CallLogEntry(0, number, System.currentTimeMillis(), duration, type, call.getAudioVideoType(), blocked);
        Long rowId = callLogIds.remove(call.getSessionId());
        Context context = getApplicationContext();
        new Thread(() -> {
            AppDatabase database = AppDatabase.getDatabase();
            if (rowId != null && rowId != -1L) {
                database.getOpenHelper().getWritableDatabase().execSQL(
                        "UPDATE cp_call_log SET callType = ?, duration = ? WHERE rowId = ?",
                        new Object[]{type, duration, rowId});
            } else {
                database.getCallLogDao().insert(entry);
            }
            new CallLogDataSource(context).insertCallLog(entry);
            database.getCallLogDao().refresh();
        }, "CallLogWriter").start();
    }

    public void closeScreen() {
        if (dialTimeout != null) {
            dialTimeout.cancel();
            dialTimeout = null;
        }
        callTimer.stop();
        // The last call has ended: the service takes down the ongoing-call notification, its timer and the proximity lock.
        if (callService != null) {
            callService.stopCallSession();
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        CallData call = activeCall;
        if (id == R.id.disconnect || id == R.id.call_reject) {
            endCall();
        } else if (id == R.id.btn_hold && call != null) {
            handleCallEvent(call.getState() == CallTrigger.HOLD ? CallEvent.Resume : CallEvent.Hold, call);
        } else if (id == R.id.btn_mute) {
            muted = !muted;
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setMicrophoneMute(muted);
            muteButton.setSelected(muted);
        } else if (id == R.id.btn_speaker) {
            speakerOn = !speakerOn;
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).setSpeakerphoneOn(speakerOn);
            speakerButton.setSelected(speakerOn);
            // The service keeps the screen on near the ear while the call's speaker is on.
            if (call != null) {
                call.setSpeakerOn(speakerOn);
            }
        } else if (id == R.id.btn_dialpad) {
            toggleDialpad();
        } else if (id == R.id.btn_add_call) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("isFromAddCall", true);
            startActivity(intent);
        } else if (id == R.id.btn_merge && callList.size() > 1 && call != null) {
            mergeFlag = Boolean.TRUE;
            long held = w_2.l().r();
            long other = held != -1L ? held : callList.get(1).getSessionId();
            // A call merged into a conference already up joins it as a participant.
            if (w_2.l().j(other) != null && w_2.l().j(other).enabled) {
                callController.addParticipant(call.getSessionId(), other);
            } else {
                callController.makeConfCall(call.getSessionId(), other);
            }
        } else if (id == R.id.btn_video && call != null) {
            callController.modifyCall(call.getAudioVideoType() == 2 ? 1 : 2, call.getSessionId());
        }
    }

    public void toggleDialpad() {
        if (dialpadFragment == null) {
            dialpadFragment = new DialpadFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.dialpad_container, dialpadFragment).commitNow();
        }
        dialpadContainer.setVisibility(dialpadContainer.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    // ---- CallEventListener: the foreground service's call events, in the order a call meets them ----

    /** The engine took the call (make call request accepted). */
    @Override public void onCallStarted(CallData callData) { handleCallEvent(CallEvent.MakeCallSuccess, callData); }

    /** The far end rings. */
    @Override public void onPause2() { showStatus(getString(R.string.ringing)); }

    @Override public void onCallRinging(CallData callData) { showStatus(getString(R.string.ringing)); }

    @Override public void onCallRingingState(CallData callData) { showStatus(getString(R.string.ringing)); }

    @Override public void onCallDialing(CallData callData) { showStatus(getString(R.string.calling)); }

    /** Connected (and resumed by the far end). */
    @Override public void onCallForwarded(CallData callData) {
        CallData call = findCall(callData.getSessionId());
        if (call != null && call.isOnRemoteHold()) {
            call.setOnRemoteHold(false);
        }
        showConnectedCall(callData, false);
    }

    @Override public void onCallConnected(CallData callData) {
        if (findCall(callData.getSessionId()) != null) {
            showConnectedCall(callData, false);
        }
    }

    /** The call ended (terminated by either side, or rejected). */
    @Override public void onCallEnded(CallData callData) { handleCallEnd(callData); }

    @Override public void onCallDisconnected(CallData callData) { handleCallEnd(callData); }

    /** Placing the call failed. */
    @Override public void onCallQueued(CallData callData) { handleCallEnd(callData); }

    /** Local hold succeeded. */
    @Override public void onCallBlocked(CallData callData) { showLocalHold(callData); }

    /** Local resume succeeded. */
    @Override public void onCallHeld(CallData callData) {
        holdButton.setSelected(false);
        showConnectedCall(callData, false);
    }

    /** The far end put the call on hold. */
    @Override public void onCallStateChanged(CallData callData) { showRemoteHold(callData); }

    /** The far end asks to change the call (audio <-> video): accepted with the type it asks for. */
    @Override public void onCallUpdated(CallData callData) {
        if (findCall(callData.getSessionId()) != null) {
            callController.updateSession(callData.getStatusObject().getCallType(), callData.getSessionId());
        }
    }

    /** This side's modify request went through. */
    @Override public void onCallRedial(CallData callData) { handleVideoUpgrade(callData); }

    /** The far end's modify request was accepted. */
    @Override public void onCallResumed(CallData callData) { handleVideoUpgrade(callData); }

    /** Conference made, participant added, participants changed, conference connected. */
    @Override public void onCallMerged(CallData callData) { showConferenceCall(callData); }

    @Override public void onCallAnswered(CallData callData) { showConferenceCall(callData); }

    @Override public void onCallFailed(CallData callData) {
        if (callData.getConfParticipantList() != null) {
            showConferenceCall(callData);
        }
    }

    @Override public void onCallMissed(CallData callData) { showConferenceCall(callData); }

    @Override public void onCallWaiting(CallData callData) { showJoinedConference(callData); }

    @Override public void onConference() { setAddCallButtonsEnabled(true); }

    @Override public void onCallAborted(CallData callData) { showStatus(getString(R.string.hold_failed)); }

    /** The service's call timer: its duration each second, shown while the call is not held by either side. */
    @Override public void onDtmf(String digit) {
        CallData call = activeCall;
        if (digit != null && (call == null || (call.getState() != CallTrigger.HOLD && !call.isOnRemoteHold()))) {
            showStatus(digit);
        }
    }

    @Override public void onMute() {
        muted = true;
        muteButton.setSelected(true);
    }

    @Override public void onUnmute() {
        muted = false;
        muteButton.setSelected(false);
    }

    @Override public void onMute(CallData callData, boolean isMuted) {
        muted = isMuted;
        muteButton.setSelected(isMuted);
    }

    /** A Bluetooth headset came up during the call (the service's ServiceRunnable 5): the audio goes to it. */
    @Override public void onRelease() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audio.startBluetoothSco();
        audio.setBluetoothScoOn(true);
    }

    /** Bluetooth went off (ServiceRunnable's default): the audio leaves it. */
    @Override public void onAcceptCall() {
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audio.setBluetoothScoOn(false);
        audio.stopBluetoothSco();
    }

    @Override public void onSpeaker() {
        AppLogger.getInstance().getClass();
    }

    @Override public void onRejectCall() {
        AppLogger.getInstance().getClass();
    }

    @Override public void onDisconnect() {
        AppLogger.getInstance().getClass();
    }

    @Override public void onTransfer() {
        AppLogger.getInstance().getClass();
    }

    @Override public void onIdle() {
        AppLogger.getInstance().getClass();
    }

    @Override public void onReady() {
        AppLogger.getInstance().getClass();
    }

    @Override public void onCallAction() {
        AppLogger.getInstance().getClass();
    }

    @Override public void onResumeAll() {
        AppLogger.getInstance().getClass();
    }

    @Override public void onPauseAll() {
        AppLogger.getInstance().getClass();
    }

    @Override public void onCameraShared() {
        JseForegroundService.isCameraShared = true;
    }

    @Override public void onDisconnectAll() {
        callController.terminateAllCalls();
    }

    /** Told of a conference's named participants (ContactLookupTask). */
    public static final class ParticipantsCallback {
        private final OutgoingCallingActivity activity;

        ParticipantsCallback(OutgoingCallingActivity activity) {
            this.activity = activity;
        }

        public void onParticipantsUpdated(List<ContactInfo> participants) {
            for (ContactInfo participant : participants) {
                participant.setCallId(activity.activeCall.getSessionId());
            }
            activity.participantsAdapter.setEntities(participants);
            activity.setCallListVisibility(null, participants.size() > 1);
        }
    }
}
