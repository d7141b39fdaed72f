package app.call2;

import app.ads3.MultiRoleHolder;
import app.analytics.AppLogger;
import app.analytics.EventTracker;
import app.audio.codec.CallTrigger;
import app.audio.codec.MediaCodecController;
import app.juice.callback.AppRegEventDispatcher;
import app.juice.callback.CallEventDispatcher;
import app.juice.callback.MediaResultHandler;
import app.juice.callback.SysResultHandler;
import app.settings.CallLogFragment;
import app.state.DeWhitelistedState;
import app.state.DeregisteredState;
import app.state.InitState;
import app.state.OnCallState;
import app.state.RegisteredState;
import app.task2.TaskRunnable;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioTrack;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.widget.w_2;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import calllog.CallLogDataSource;

import task.CallEventTask;

import camera.AudioCodec;
import camera.AudioRecorderThread;

import com.galsavik.jse.androidnative.audionative.interfaces.NativeAudioInterface;
import com.galsavik.jse.data.database.AppDatabase;
import com.galsavik.jse.data.model.Status;
import com.galsavik.jse.util.mediaIntegration.model.CallData;
import com.vallelia.android.juiceinterface.AcceptModifyCallStatusMsg;
import com.vallelia.android.juiceinterface.AcceptSmsStatusMsg;
import com.vallelia.android.juiceinterface.AddPartCallStatusMsg;
import com.vallelia.android.juiceinterface.AnswerCallStatusMsg;
import com.vallelia.android.juiceinterface.CallStatusMessage;
import com.vallelia.android.juiceinterface.ConferenceCallStatusMsg;
import com.vallelia.android.juiceinterface.ExtensionInfo;
import com.vallelia.android.juiceinterface.HoldCallStatusMsg;
import com.vallelia.android.juiceinterface.JicMediaInfo;
import com.vallelia.android.juiceinterface.MakeCallStatusMsg;
import com.vallelia.android.juiceinterface.ModifyCallStatusMsg;
import com.vallelia.android.juiceinterface.RejectCallParams;
import com.vallelia.android.juiceinterface.RejectCallStatusMsg;
import com.vallelia.android.juiceinterface.RejectSmsStatusMsg;
import com.vallelia.android.juiceinterface.RemovePartCallStatusMsg;
import com.vallelia.android.juiceinterface.ResumeCallStatusMsg;
import com.vallelia.android.juiceinterface.SendSmsStatusMsg;
import com.vallelia.android.juiceinterface.TerminateCallParams;
import com.vallelia.android.juiceinterface.TerminateCallStatusMsg;

import calllog.CallLogStore;

import entity.CallLogEntry;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutionException;

import storage.NetworkUtils;

/**
 * Central call-event hub: it observes the SysResultHandler and the three dispatchers, and it is
 * itself Observable so the UI can follow the results. Incoming events are queued by update, and
 * each one is turned into a single notifyObservers call by handleStatus. User actions are routed
 * through callState, so what they do depends on the current state object.
 */
public final class CallEventHandler extends Observable implements Observer {
    /**
     * Created on the first getInstance call. After that, the Context passed to getInstance is
     * ignored.
     */
    public static CallEventHandler instance;
    public final Context context;
    public final MultiRoleHolder settings;
    public final Handler handler;
    public CallEventTask callState;
    public final SysResultHandler sysResultHandler = new SysResultHandler();
    public final LinkedList<Object> eventQueue = new LinkedList<>();
    public final Object queueLock = new Object();
    /**
     * Passed to w_2.l().f whenever a session is set up for an incoming call (state 17) or for
     * reply 8 of state 18.
     */
    public final MultiRoleHolder callListener = new MultiRoleHolder(this, 21);
    public Thread callbackThread;
    /**
     * Holds the session that terminateCall last targeted. It is reset to -2 when a terminate reply
     * (18/1, 19/1) or state 23 arrives.
     */
    public long terminatingSession;
    public String remoteParty;
    /**
     * Created lazily by terminateCall and reused afterwards, so handler.removeCallbacks always
     * targets the same runnable.
     */
    public SessionStatusTask pendingTimeout;

    /**
     * new Handler() binds to the Looper of the calling thread, so the first getInstance must run
     * on a thread that has one. The termination timeout later runs on that thread. Each dispatcher
     * singleton is created here if it does not exist yet, so this constructor does not depend on
     * which one was made first.
     */
    public CallEventHandler(Context context, MultiRoleHolder settings) {
        // Bound to the constructing thread's Looper; pendingTimeout is posted here.
        this.handler = new Handler();
        this.remoteParty = "";
        this.settings = settings;
        this.context = context;
        // Every instance starts in InitState. Only handleStatus and releaseSession move callState
        // to another state.
        InitState initState = new InitState(this, 6);
        AppLogger.getInstance().getClass();
        this.callState = initState;
        sysResultHandler.addObserver(this);
        if (AppRegEventDispatcher.instance == null) {
            AppRegEventDispatcher.instance = new AppRegEventDispatcher();
        }
        AppRegEventDispatcher.instance.addObserver(this);
        if (CallEventDispatcher.instance == null) {
            CallEventDispatcher.instance = new CallEventDispatcher();
        }
        CallEventDispatcher.instance.addObserver(this);
        if (MediaResultHandler.instance == null) {
            MediaResultHandler.instance = new MediaResultHandler();
        }
        MediaResultHandler.instance.addObserver(this);
    }

    public static CallEventHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CallEventHandler(context, MultiRoleHolder.getInstance());
        }
        return instance;
    }

    /**
     * The map keys "appRegHandle", "sessionHandle" and "vvmEnbFtrType" are how the state object
     * receives the arguments. Renaming a key changes what the state sees.
     */
    public final void acceptModifyCall(int vvmEnbFtrType, long sessionHandle) {
        int appRegHandle = this.settings.getAppRegHandle();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("appRegHandle", appRegHandle);
        hashMap.put("sessionHandle", sessionHandle);
        hashMap.put("vvmEnbFtrType", vvmEnbFtrType);
        this.callState.handleAction(CallAction.ACCEPT_MODIFY_CALL, hashMap);
    }

    /**
     * Rejects with status code 486 and then writes a call-log entry: duration 0, type 3, and a 1/0
     * blocked flag. statusObj must be a Status, otherwise the cast throws after the reject has
     * already been sent. The entry uses the called party exactly as the Status reports it, not the
     * normalized remoteParty.
     */
    public final void rejectAndLogCall(long sessionHandle, Object statusObj) {
        RejectCallParams rejectCallParams = new RejectCallParams();
        rejectCallParams.setiStatusCode(486);
        AppLogger.getInstance().getClass();
        rejectCall(sessionHandle, rejectCallParams);
        long timestamp = System.currentTimeMillis();
        Status status = (Status) statusObj;
        String calledParty = status.getCalledParty();
        int callType = status.getCallType();
        // Exact-match lookup on the unnormalized number. A number stored in another format yields
        // 0.
        int isBlocked = MultiRoleHolder.getInstance().getBlockedContacts().contains(calledParty) ? 1 : 0;
        AppLogger.getInstance().getClass();
        // Uses the same duration (0) and type (3) as the entry written for state 41.
        CallLogEntry entry = new CallLogEntry(0, calledParty, timestamp, 0L, 3, callType, isBlocked);
        CallLogStore store = AppDatabase.getDatabase().getCallLogDao();
        new CallLogDataSource(context).insertCallLog(entry);
        store.refresh();
    }

    /**
     * Runs on the notifier's thread. The first event starts the single "ThreadCallbackQ" worker.
     * While callbackThread is non-null, later events only wake it, and notify() is legal only
     * because queueLock is held here.
     */
    @Override public final void update(Observable o, Object obj) {
        synchronized (queueLock) {
            eventQueue.add(obj);
            if (eventQueue.size() >= 1 && callbackThread == null) {
                callbackThread = new Thread(new TaskRunnable(this, 15));
                callbackThread.setName("ThreadCallbackQ");
                callbackThread.start();
            } else {
                queueLock.notify();
            }
        }
    }

    // Observers get the original status unless a case produces a specific result (or null).
    public final void handleStatus(Object param) {
        // param must be a Status, or the cast throws before any observer is notified. States not
        // listed below fall to default, and observers receive the original Status. Some branches
        // in state 17 and state 24 return early, and then observers are not notified at all.
        Object result = param;
        Status status = (Status) param;
        int state = status.getState();
        switch (state) {
            default:
                break;
            case 1: {
                AppLogger logger = AppLogger.getInstance();
                status.getAppRegHandle();
                logger.getClass();
                int appRegHandle = status.getAppRegHandle();
                ((SharedPreferences) settings.prefs).edit().putInt("AppRegHandle", appRegHandle).commit();
                break;
            }
            case 2:
                AppLogger.getInstance().getClass();
                ((SharedPreferences) settings.prefs).edit().putInt("AppRegHandle", -1).commit();
                settings.setAppRegStatus(false);
                settings.setInProgress(false);
                break;
            case 3:
                AppLogger.getInstance().getClass();
                ((SharedPreferences) settings.prefs).edit().putInt("AppRegHandle", -1).commit();
                settings.setAppRegStatus(false);
                settings.setDeRegInProgress(false);
                ((SharedPreferences) settings.prefs).edit().putBoolean("CallInProgress", false).commit();
                settings.resetSession();
                settings.setInProgress(false);
                // The state is replaced only if it is not already a DeregisteredState, so a
                // repeated event keeps the existing state object.
                if (!(this.callState instanceof DeregisteredState))
                    this.callState = new DeregisteredState(this);
                break;
            case 9: case 37:
                AppLogger.getInstance().getClass();
                break;
            case 4:
                AppLogger.getInstance().getClass();
                settings.setDeRegInProgress(false); break;
            case 6:  AppLogger.getInstance().getClass(); settings.setOnboarding(true); break;
            case 8:
                AppLogger.getInstance().getClass(); settings.setAppRegStatus(false);
                ((SharedPreferences) settings.prefs).edit().putBoolean("CallInProgress", false).commit();
                settings.setOnboarding(false);
                // The same guard as state 3: an existing DeWhitelistedState object is kept.
                if (!(this.callState instanceof DeWhitelistedState))
                    this.callState = new DeWhitelistedState(this);
                break;
            case 10:
                AppLogger.getInstance().getClass();
                // An OnCallState is also kept, so a registration confirmation that arrives during
                // a call does not leave the call state.
                if (!(this.callState instanceof RegisteredState) &&
                        !(this.callState instanceof OnCallState))
                    this.callState = new RegisteredState(this);
                this.settings.setInProgress(false); this.settings.setAppRegStatus(true);
                // Records the current fln as the value that was in effect when registration
                // completed.
                this.settings.setAfterRegFln(this.settings.getFln()); break;
            case 11:
                AppLogger.getInstance().getClass();
                settings.setInProgress(false);
                settings.setDeRegInProgress(false);
                settings.setAppRegStatus(false);
                break;
            case 12: {
                AppLogger.getInstance().getClass();
                ((SharedPreferences) settings.prefs).edit().putBoolean("SysStartStaus", true).commit();
                AppLogger logger = AppLogger.getInstance();
                settings.getSysStartStatus();
                logger.getClass(); break;
            }
            case 13: {
                AppLogger.getInstance().getClass();
                ((SharedPreferences) settings.prefs).edit().putBoolean("SysStartStaus", false).commit();
                settings.setInProgress(false);
                AppLogger logger = AppLogger.getInstance();
                settings.getSysStartStatus();
                logger.getClass(); break;
            }
            case 14:  AppLogger.getInstance().getClass(); settings.setFln(status.getFln()); break;
            case 15: case 16:  AppLogger.getInstance().getClass(); settings.setInProgress(false); break;
            case 17: {
                AppLogger.getInstance().getClass();
                // get() blocks this thread until the task completes, so the incoming call below is
                // handled only afterwards. The Boolean result is discarded.
                try { ((Boolean) new PhotoUploadTask(this, 0).execute(new Context[]{this.context}).get()).booleanValue(); }
                catch (ExecutionException | InterruptedException e) { kotlin.collections.a_2.t(e); }
                long sessionHandle = status.getSessionHandle();
                this.remoteParty = status.getCalledParty();
                // Both branches normalize remoteParty, so the rejected-call list is always added
                // to and removed from using the same number form.
                if (status.getIsBlockedContact()) {
                    this.remoteParty = NetworkUtils.normalizeNumber(this.remoteParty);
                    AppLogger.getInstance().getClass();
                    // A blocked caller is rejected, logged, recorded and broadcast to the UI. The
                    // branch then returns, so observers never see this call.
                    rejectAndLogCall(sessionHandle, param);
                    MultiRoleHolder.getInstance().addRejectedCall(this.remoteParty);
                    CallLogFragment.needsReload = true;
                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.context);
                    broadcastManager.sendBroadcast(new Intent("CallLogFragment.Refresh"));
                    broadcastManager.sendBroadcast(new Intent("ContactDetailActivity.Refresh")); return;
                } else
                    this.remoteParty = NetworkUtils.normalizeNumber(this.remoteParty);
                // A call that gets past the blocked check clears any earlier rejected entry for
                // this number.
                MultiRoleHolder.getInstance().removeRejectedCall(this.remoteParty);
                // When t() returns anything other than -1, the call is rejected with the same code
                // 486. It is not logged and observers are not notified.
                if (w_2.l().t() != -1L) {
                    RejectCallParams rejectCallParams = new RejectCallParams();
                    rejectCallParams.setiStatusCode(486);
                    AppLogger.getInstance().getClass();
                    rejectCall(sessionHandle, rejectCallParams);
                    return;
                } else if (MultiRoleHolder.getInstance().isNativeCallState()) {
                    rejectAndLogCall(sessionHandle, param);
                } else if (this.callState instanceof OnCallState) {
                    if (((SharedPreferences) this.settings.prefs).getBoolean("CallWaitingMode", true)) {
                        w_2.l().f(sessionHandle, this.context, this.callListener);
                        w_2.l().C(status.getCallType(), sessionHandle);
                        String calledParty = status.getCalledParty();
                        MediaCodecController mediaCtx = w_2.l().j(sessionHandle);
                        if (mediaCtx != null) mediaCtx.codecName = calledParty;
                        else AppLogger.getInstance().getClass();
                        w_2.l().F(sessionHandle, CallTrigger.RINGING);
                        AppLogger.getInstance().getClass();
                    } else rejectAndLogCall(sessionHandle, param);
                } else {
                    // This is the first call, so the state switches to OnCallState before the
                    // session is set up.
                    this.callState = new OnCallState(this);
                    w_2.l().f(sessionHandle, this.context, this.callListener);
                    w_2.l().C(status.getCallType(), sessionHandle);
                    String calledParty = status.getCalledParty();
                    MediaCodecController mediaCtx = w_2.l().j(sessionHandle);
                    if (mediaCtx != null) mediaCtx.codecName = calledParty;
                    else AppLogger.getInstance().getClass();
                    w_2.l().F(sessionHandle, CallTrigger.RINGING);
                    AppLogger.getInstance().getClass();
                }
                // N() runs only if the session is still RINGING, the selection mode is not
                // "Silent" (compared case-insensitively), no camera pairing is in progress and no
                // native call is active. getSelectionMode must not return null.
                if (w_2.l().m(sessionHandle) == CallTrigger.RINGING &&
                        !MultiRoleHolder.getInstance().getSelectionMode().equalsIgnoreCase("Silent") &&
                        !MultiRoleHolder.getInstance().isCameraPairProgressState() &&
                        !MultiRoleHolder.getInstance().isNativeCallState())
                    w_2.l().N();
                w_2.l().I(sessionHandle);
                w_2.l().J(sessionHandle, status.getJicMediaInfo());
                // The handle is narrowed to int here, as it is for state 21.
                w_2.l().A(17, (int) sessionHandle);
                result = w_2.l().g(sessionHandle, status, 0); break;
            }
            case 18: {
                AppLogger logger = AppLogger.getInstance();
                status.getCallStatusMessage().getSessHandle();
                status.getCallStatusMessage().getRespMessage();
                logger.getClass();
                CallStatusMessage message = status.getCallStatusMessage();
                long sessHandle = message.getSessHandle();
                // R() is skipped only when "IncomingActive" is true and the reply is 7. In every
                // other case it runs if z() accepts the handle.
                if ((!((SharedPreferences) MultiRoleHolder.getInstance().prefs).getBoolean("IncomingActive", false) ||
                        message.getRespMessage() != 7) &&
                        w_2.l().z(sessHandle)) {
                    AppLogger.getInstance().getClass();
                    w_2.l().R();
                }
                // Reply codes not listed below send null to observers instead of the Status.
                switch (message.getRespMessage()) {
                    default: {
                        AppLogger defaultLogger = AppLogger.getInstance();
                        message.getRespMessage();
                        defaultLogger.getClass();
                        result = null; break;
                    }
                    case 1: {
                        // The termination is confirmed, so the 5 second timeout posted by
                        // terminateCall is cancelled before it can fire.
                        this.terminatingSession = -2L;
                        if (this.pendingTimeout != null) handler.removeCallbacks(pendingTimeout);
                        // The handle is re-read from the TerminateCallStatusMsg. The cast throws
                        // if the message has another type.
                        sessHandle = ((TerminateCallStatusMsg) message).getSessHandle();
                        w_2.l().w(sessHandle);
                        AppLogger.getInstance().getClass();
                        w_2.l().F(sessHandle, CallTrigger.TERMINATED);
                        w_2.l().Q(sessHandle);
                        w_2.l().P(sessHandle);
                        w_2.l().T(sessHandle);
                        w_2.l().S(sessHandle);
                        // g runs before releaseSession, because releaseSession nulls this
                        // session's slot in callManager.b.
                        result = w_2.l().g(sessHandle, status, 0);
                        releaseSession(sessHandle); break;
                    }
                    case 4: {
                        AppLogger.getInstance().getClass();
                        w_2.l().F(sessHandle, CallTrigger.HOLD);
                        w_2.l().Q(sessHandle);
                        w_2.l().P(sessHandle);
                        w_2.l().T(sessHandle);
                        w_2.l().S(sessHandle);
                        result = w_2.l().g(sessHandle, status, 0); break;
                    }
                    case 5: {
                        AppLogger.getInstance().getClass();
                        w_2.l().F(sessHandle, CallTrigger.CONNECTED);
                        w_2.l().j(sessHandle);
                        JicMediaInfo mediaInfo = ((ResumeCallStatusMsg) message).getInfo();
                        // Resuming without media info calls y() and x() instead of updating the
                        // media info.
                        if (mediaInfo != null) {
                            w_2.l().J(sessHandle, mediaInfo);
                            w_2.l().A(5, sessHandle);
                        } else {
                            w_2.l().y(sessHandle);
                            w_2.l().x(sessHandle);
                        }
                        MediaCodecController mediaCtx = w_2.l().j(sessHandle);
                        if (mediaCtx != null && mediaCtx.bitFlags == 2) w_2.l().O(sessHandle);
                        mediaCtx = w_2.l().j(sessHandle);
                        if (mediaCtx != null) mediaCtx.requestSyncFrame();
                        else AppLogger.getInstance().getClass();
                        result = w_2.l().g(sessHandle, status, 0); break;
                    }
                    case 6: {
                        AppLogger.getInstance().getClass();
                        ModifyCallStatusMsg modifyMsg = (ModifyCallStatusMsg) message;
                        JicMediaInfo mediaInfo = modifyMsg.getInfo();
                        // For any call type other than 2, only the first media entry is kept when
                        // there are several. Index 1 is removed once, so [a, b, c] becomes [a, c].
                        // J is called only when something was removed.
                        if (modifyMsg.getCallType() == 2) {
                            w_2.l().C(2, sessHandle);
                            w_2.l().J(sessHandle, mediaInfo);
                            w_2.l().O(sessHandle);
                        } else {
                            w_2.l().C(1, sessHandle);
                            if (mediaInfo != null && mediaInfo.getMediaInfo().size() > 1) {
                                mediaInfo.getMediaInfo().remove(1);
                                w_2.l().J(sessHandle, mediaInfo);
                            }
                            w_2.l().T(sessHandle);
                            w_2.l().S(sessHandle);
                        }
                        result = w_2.l().g(sessHandle, status, 0); break;
                    }
                    case 7: {
                        AppLogger.getInstance().getClass();
                        AcceptModifyCallStatusMsg acceptMsg = (AcceptModifyCallStatusMsg) message;
                        // Call types other than 1 and 2 skip both branches but still reach A(7).
                        if (acceptMsg.getCallType() == 2) {
                            w_2.l().C(2, sessHandle);
                            w_2.l().O(sessHandle);
                        } else if (acceptMsg.getCallType() == 1)
                            w_2.l().h(sessHandle);
                        w_2.l().A(7, sessHandle);
                        result = w_2.l().g(sessHandle, status, 0); break;
                    }
                    case 8: {
                        AppLogger.getInstance().getClass();
                        w_2.l().f(sessHandle, this.context, this.callListener);
                        w_2.l().F(sessHandle, CallTrigger.TRIGGER);
                        w_2.l().G(sessHandle);
                        MediaCodecController mediaCtx = w_2.l().j(sessHandle);
                        if (mediaCtx != null) mediaCtx.muted = false;
                        else AppLogger.getInstance().getClass();
                        result = w_2.l().g(sessHandle, status, 0); break;
                    }
                    case 0:  AppLogger.getInstance().getClass();
                        result = w_2.l().g(sessHandle, status, 0); break;
                    case 2: case 9: case 10:  AppLogger.getInstance().getClass();
                        result = w_2.l().g(sessHandle, status, 0); break;
                    case 3: AppLogger.getInstance().getClass(); broadcastRefresh(); result = null; break;
                    // SMS replies (11 to 13) go through the static D instead of g.
                    case 11: case 12: case 13:  AppLogger.getInstance().getClass();
                        w_2.l();
                        result = w_2.D(sessHandle, status, 0);
                        break;
                }
                break;
            }
            case 19: {
                AppLogger logger = AppLogger.getInstance();
                status.getCallStatusMessage().getSessHandle();
                status.getCallStatusMessage().getRespMessage();
                logger.getClass();
                CallStatusMessage message = status.getCallStatusMessage();
                long sessHandle = message.getSessHandle();
                // Replies to state 19. Each one passes its own fail reason or request status as
                // the third argument to g or D, where the other paths pass 0.
                switch (message.getRespMessage()) {
                    default: {
                        AppLogger defaultLogger = AppLogger.getInstance();
                        message.getRespMessage();
                        defaultLogger.getClass();
                        result = null; break;
                    }
                    case 0: {
                        AppLogger.getInstance().getClass();
                        w_2.l().F(sessHandle, CallTrigger.TERMINATED);
                        w_2.l().Q(sessHandle);
                        w_2.l().P(sessHandle);
                        w_2.l().T(sessHandle);
                        w_2.l().S(sessHandle);
                        MakeCallStatusMsg makeMsg = (MakeCallStatusMsg) message;
                        result = w_2.l().g(sessHandle, status, makeMsg.getFailReason());
                        // As in 18/1, the result is built before the session slot is freed.
                        releaseSession(sessHandle); break;
                    }
                    case 1: {
                        this.terminatingSession = -2L;
                        if (this.pendingTimeout != null) handler.removeCallbacks(pendingTimeout);
                        AppLogger.getInstance().getClass();
                        TerminateCallStatusMsg terminMsg = (TerminateCallStatusMsg) message;
                        sessHandle = terminMsg.getSessHandle();
                        w_2.l().w(sessHandle);
                        w_2.l().F(sessHandle, CallTrigger.TERMINATED);
                        w_2.l().Q(sessHandle);
                        w_2.l().P(sessHandle);
                        w_2.l().T(sessHandle);
                        w_2.l().S(sessHandle);
                        result = w_2.l().g(sessHandle, status, terminMsg.getReqStatus());
                        releaseSession(sessHandle); break;
                    }
                    case 2: {
                        AppLogger.getInstance().getClass();
                        w_2.l().F(sessHandle, CallTrigger.TERMINATED);
                        AnswerCallStatusMsg ansMsg = (AnswerCallStatusMsg) message;
                        result = w_2.l().g(sessHandle, status, ansMsg.getReqStatus());
                        releaseSession(sessHandle); break;
                    }
                    case 3: {
                        AppLogger.getInstance().getClass();
                        w_2.l().F(sessHandle, CallTrigger.TERMINATED);
                        RejectCallStatusMsg rejMsg = (RejectCallStatusMsg) message;
                        result = w_2.l().g(sessHandle, status, rejMsg.getReqStatus());
                        // A reject also refreshes the contact and call-log screens after its slot
                        // is freed.
                        releaseSession(sessHandle); broadcastRefresh(); break;
                    }
                    case 4: {
                        AppLogger.getInstance().getClass();
                        HoldCallStatusMsg holdMsg = (HoldCallStatusMsg) message;
                        result = w_2.l().g(sessHandle, status, holdMsg.getFailReason());
                        break;
                    }
                    case 5: {
                        AppLogger.getInstance().getClass();
                        ResumeCallStatusMsg resumeMsg = (ResumeCallStatusMsg) message;
                        result = w_2.l().g(sessHandle, status, resumeMsg.getFailReason());
                        break;
                    }
                    case 6: {
                        AppLogger.getInstance().getClass();
                        ModifyCallStatusMsg modifyMsg = (ModifyCallStatusMsg) message;
                        result = w_2.l().g(sessHandle, status, modifyMsg.getFailReason());
                        break;
                    }
                    case 7: {
                        AppLogger.getInstance().getClass();
                        AcceptModifyCallStatusMsg acceptMsg = (AcceptModifyCallStatusMsg) message;
                        result = w_2.l().g(sessHandle, status, acceptMsg.getFailReason());
                        break;
                    }
                    case 8: {
                        AppLogger.getInstance().getClass();
                        ConferenceCallStatusMsg confMsg = (ConferenceCallStatusMsg) message;
                        result = w_2.l().g(sessHandle, status, confMsg.getFailReason());
                        break;
                    }
                    case 9: {
                        AppLogger.getInstance().getClass();
                        AddPartCallStatusMsg addPartMsg = (AddPartCallStatusMsg) message;
                        result = w_2.l().g(sessHandle, status, addPartMsg.getFailReason());
                        break;
                    }
                    case 10: {
                        AppLogger.getInstance().getClass();
                        RemovePartCallStatusMsg removePartMsg = (RemovePartCallStatusMsg) message;
                        result = w_2.l().g(sessHandle, status, removePartMsg.getFailReason());
                        break;
                    }
                    case 11: {
                        AppLogger.getInstance().getClass();
                        SendSmsStatusMsg sendSmsMsg = (SendSmsStatusMsg) message;
                        w_2.l();
                        result = w_2.D(sessHandle, status, sendSmsMsg.getFailReason());
                        break;
                    }
                    case 12: {
                        AppLogger.getInstance().getClass();
                        AcceptSmsStatusMsg acceptSmsMsg = (AcceptSmsStatusMsg) message;
                        w_2.l();
                        result = w_2.D(sessHandle, status, acceptSmsMsg.getFailReason());
                        break;
                    }
                    case 13: {
                        AppLogger.getInstance().getClass();
                        RejectSmsStatusMsg rejectSmsMsg = (RejectSmsStatusMsg) message;
                        w_2.l();
                        result = w_2.D(sessHandle, status, rejectSmsMsg.getFailReason());
                        break;
                    }
                }
                break;
            }
            case 21: {
                AppLogger.getInstance().getClass();
                long sessionHandle = status.getSessionHandle();
                // States 20 and 21 switch to OnCallState only if not already in it, so an existing
                // call state object is kept.
                if (!(this.callState instanceof OnCallState))
                    this.callState = new OnCallState(this);
                w_2.l().F(sessionHandle, CallTrigger.RINGING);
                w_2.l().R();
                w_2.l().J(sessionHandle, status.getJicMediaInfo());
                w_2.l().A(21, (int) sessionHandle);
                result = w_2.l().g(sessionHandle, status, 0); break;
            }
            case 20: {
                AppLogger.getInstance().getClass();
                long sessionHandle = status.getSessionHandle();
                if (!(this.callState instanceof OnCallState))
                    this.callState = new OnCallState(this);
                w_2.l().F(sessionHandle, CallTrigger.RINGING);
                result = w_2.l().g(sessionHandle, status, 0); break;
            }
            case 22: {
                AppLogger logger = AppLogger.getInstance();
                status.getSessionHandle();
                logger.getClass();
                long sessionHandle = status.getSessionHandle();
                MediaCodecController mediaCtx = w_2.l().j(sessionHandle);
                if (mediaCtx == null) {
                    AppLogger.getInstance().getClass();
                    w_2.l().F(sessionHandle, CallTrigger.CONNECTED);
                }
                else if (!mediaCtx.enabled)
                    w_2.l().F(sessionHandle, CallTrigger.CONNECTED);
                else AppLogger.getInstance().getClass();
                w_2.l().R();
                // the media layer is addressed by the handle truncated to int
                long mediaHandle = (int) sessionHandle;
                // For example, the handle 4294967301 (2^32 + 5) becomes 5, and 2147483648 becomes
                // -2147483648. j, O and g below still receive the full handle.
                w_2.l().M(mediaHandle, status.isVideoCapable());
                w_2.l().J(mediaHandle, status.getJicMediaInfo());
                mediaCtx = w_2.l().j(sessionHandle);
                // An enabled context gets event 34. Otherwise event 22 is used, and O also runs
                // for call type 2.
                if (mediaCtx != null && mediaCtx.enabled) {
                    w_2.l().A(34, mediaHandle);
                } else {
                    if (mediaCtx == null) AppLogger.getInstance().getClass();
                    w_2.l().A(22, mediaHandle);
                    if (status.getCallType() == 2) w_2.l().O(sessionHandle);
                }
                result = w_2.l().g(sessionHandle, status, 0); break;
            }
            case 23: {
                // The timeout is cancelled even when z() rejects the handle below and observers
                // only get null.
                this.terminatingSession = -2L;
                if (this.pendingTimeout != null) handler.removeCallbacks(pendingTimeout);
                AppLogger logger = AppLogger.getInstance();
                status.getSessionHandle();
                logger.getClass();
                long sessionHandle = status.getSessionHandle();
                if (w_2.l().z(sessionHandle)) {
                    w_2.l().w(sessionHandle);
                    MediaCodecController mediaCtx = w_2.l().j(sessionHandle);
                    // isMissed is read before F(TERMINATED) and releaseSession run, while the
                    // context is still in callManager.b.
                    boolean isMissed = mediaCtx != null &&
                            mediaCtx.formatResolver == CallTrigger.RINGING && mediaCtx.resumed;
                    w_2.l().F(sessionHandle, CallTrigger.TERMINATED);
                    w_2.l().R();
                    w_2.l().Q(sessionHandle);
                    w_2.l().P(sessionHandle);
                    w_2.l().T(sessionHandle);
                    w_2.l().S(sessionHandle);
                    CallData data = w_2.l().g(sessionHandle, status, status.getCallTerminateReason());
                    result = data;
                    data.setmIsMissedCall(isMissed);
                    releaseSession(sessionHandle);
                    broadcastRefresh(); break;
                }
                result = null; break;
            }
            case 24: {
                AppLogger logger = AppLogger.getInstance();
                status.getSessionHandle();
                status.getCallType();
                logger.getClass();
                long sessionHandle = status.getSessionHandle();
                // Call type 1 updates the media info and then runs h, T and S. Other types only
                // update it, unless the auto-accept below applies.
                if (status.getCallType() == 1) {
                    w_2.l().J((int) sessionHandle, status.getJicMediaInfo());
                    w_2.l().h(sessionHandle);
                    w_2.l().T(sessionHandle);
                    w_2.l().S(sessionHandle);
                } else {
                    AppLogger typeLogger = AppLogger.getInstance();
                    status.getCallType();
                    typeLogger.getClass();
                    // The context is looked up through s() here, not j().
                    MediaCodecController mediaCtx = w_2.l().s(sessionHandle);
                    if (mediaCtx != null && mediaCtx.resumed &&
                            mediaCtx.formatResolver == CallTrigger.RINGING) {
                        AppLogger.getInstance().getClass();
                        // A resumed session that is still RINGING is accepted with feature type 1.
                        // The method returns without notifying observers.
                        acceptModifyCall(1, sessionHandle); return;
                    }
                    w_2.l().J((int) sessionHandle, status.getJicMediaInfo());
                }
                result = w_2.l().g(sessionHandle, status, 0); break;
            }
            case 25: {
                AppLogger logger = AppLogger.getInstance();
                status.getSessionHandle();
                logger.getClass();
                long sessionHandle = status.getSessionHandle();
                w_2.l().Q(sessionHandle);
                w_2.l().T(sessionHandle);
                w_2.l().S(sessionHandle);
                result = w_2.l().g(sessionHandle, status, 0); break;
            }
            case 26: {
                AppLogger logger = AppLogger.getInstance();
                status.getSessionHandle();
                logger.getClass();
                long sessionHandle = status.getSessionHandle();
                if (status.getJicMediaInfo() != null)
                    w_2.l().J(sessionHandle, status.getJicMediaInfo());
                w_2.l().A(26, sessionHandle);
                MediaCodecController mediaCtx = w_2.l().j(sessionHandle);
                if (mediaCtx != null && mediaCtx.bitFlags == 2)
                    w_2.l().O(sessionHandle);
                mediaCtx = w_2.l().j(sessionHandle);
                if (mediaCtx != null) mediaCtx.requestSyncFrame();
                else AppLogger.getInstance().getClass();
                result = w_2.l().g(sessionHandle, status, 0); break;
            }
            case 30: {
                AppLogger.getInstance().getClass();
                long sessionHandle = status.getSessionHandle();
                w_2.l().K(sessionHandle);
                result = w_2.l().g(sessionHandle, status, 0); break;
            }
            case 31: {
                AppLogger logger = AppLogger.getInstance();
                status.getSessionHandle();
                logger.getClass();
                long sessionHandle = status.getSessionHandle();
                MediaCodecController mediaCtx = w_2.l().j(sessionHandle);
                // The participant list is applied only to an enabled context and only when the
                // list has at least one URI.
                if (mediaCtx != null && mediaCtx.enabled &&
                        status.getConfParticipantList() != null &&
                        status.getConfParticipantList().getvJicContactUris().size() > 0)
                    w_2.l().H(sessionHandle, status.getConfParticipantList());
                result = w_2.l().g(sessionHandle, status, 0); break;
            }
            case 32: {
                w_2 callManager = w_2.l();
                byte[] audioBuffer = status.getmAudioBuffer();
                status.getCrmStatus(); status.getCrmValue();
                callManager.d(audioBuffer); break;
            }
            case 34: {
                AppLogger logger = AppLogger.getInstance();
                status.getSessionHandle();
                logger.getClass();
                long sessionHandle = status.getSessionHandle();
                MediaCodecController mediaCtx = w_2.l().j(sessionHandle);
                // The muted flag, the CONNECTED trigger and the "Conference Call" label are
                // applied only to an enabled context for which n() is false.
                if (mediaCtx != null && mediaCtx.enabled &&
                        !w_2.l().n(sessionHandle)) {
                    mediaCtx = w_2.l().j(sessionHandle);
                    if (mediaCtx == null) AppLogger.getInstance().getClass();
                    else mediaCtx.muted = true;
                    w_2.l().F(sessionHandle, CallTrigger.CONNECTED);
                    w_2.l().E(sessionHandle, "Conference Call");
                }
                mediaCtx = w_2.l().j(sessionHandle);
                if (mediaCtx != null && mediaCtx.bitFlags == 2)
                    w_2.l().O(sessionHandle);
                result = w_2.l().g(sessionHandle, status, 0); break;
            }
            case 35: {
                AppLogger.getInstance().getClass();
                boolean callActive = status.getOntCallStatus();
                kotlin.collections.a_2.s((SharedPreferences) settings.prefs, "CallInProgress", callActive);
                break;
            }
            case 36: AppLogger.getInstance().getClass(); settings.setAppRegStatus(false); break;
            case 38: {
                AppLogger logger = AppLogger.getInstance();
                status.isJhvRegistered();
                logger.getClass();
                settings.setJhvRegStatus(status.isJhvRegistered());
                break;
            }
            case 39: AppLogger.getInstance().getClass(); settings.setOnboarding(false);
                settings.setInProgress(false); break;
            case 40: w_2.l().B(); break;
            case 41: {
                AppLogger logger = AppLogger.getInstance();
                status.getSessionHandle();
                logger.getClass();
                long timestamp = System.currentTimeMillis();
                String calledParty = status.getCalledParty();
                int callType = status.getCallType();
                int isBlocked =
                        MultiRoleHolder.getInstance().getBlockedContacts().contains(calledParty) ? 1 : 0;
                AppLogger.getInstance().getClass();
                CallLogEntry entry =
                        new CallLogEntry(0, calledParty, timestamp, 0L,
                                3, callType, isBlocked);
                AppDatabase.getDatabase().getCallLogDao();
                new CallLogDataSource(this.context).insertCallLog(entry); break;
            }
            case 42: AppLogger.getInstance().getClass();
                EventTracker.applyRemoteConfig(status.getJsonResponse()); break;
            case 43: AppLogger.getInstance().getClass();
                EventTracker.storeUaAndLocation(status.getJsonResponse()); break;
            case 45:
                ((SharedPreferences) settings.prefs).edit().putBoolean("SysSuspendStatus", true).commit();
                settings.setSysSuspendInProgress(false);
                AppLogger.getInstance().getClass(); break;
            case 46:
                ((SharedPreferences) settings.prefs).edit().putBoolean("SysSuspendStatus", false).commit();
                settings.setSysSuspendInProgress(false);
                AppLogger.getInstance().getClass(); break;
            case 47:
                ((SharedPreferences) settings.prefs).edit().putBoolean("SysSuspendStatus", false).commit();
                AppLogger.getInstance().getClass(); break;
            case 48: AppLogger.getInstance().getClass(); break;
            case 49: AppLogger.getInstance().getClass(); settings.setInProgress(false); break;
            case 50: {
                AppLogger.getInstance().getClass();
                long sessionHandle = status.getSessionHandle();
                String smsData = status.getSmsData();
                status.getAppRegHandle();
                Log.d("TESTLOG - > ",
                        "onIncomingCall smsData_length = " + smsData.length()
                                + ", smsData= " + sessionHandle);
                w_2.l();
                result = w_2.D(sessionHandle, status, 0);
                break;
            }
            case 52: {
                AppLogger.getInstance().getClass();
                String deliveryReport = status.getSmsDeliveryReportDataData();
                long sessionHandle = status.getSessionHandle();
                status.getAppRegHandle();
                Log.d("TESTLOG - > ", "OnDeliveryReportData  = " + deliveryReport);
                w_2.l();
                result = w_2.D(sessionHandle, status, 0);
                break;
            }
            case 33: {
                ExtensionInfo extInfo = status.getExtensionInfo();
                // Observers get the CVO info only when it is present; otherwise they get the
                // Status.
                if (extInfo != null && extInfo.mCVOInfo != null) {
                    result = extInfo.mCVOInfo;
                }
                break;
            }
        }
        // Observable.notifyObservers does nothing unless setChanged() was called first. Every
        // branch that does not return reaches this point exactly once.
        setChanged();
        notifyObservers(result);
    }

    public final void holdCall(long sessionHandle) {
        int appRegHandle = this.settings.getAppRegHandle();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("appRegHandle", appRegHandle);
        hashMap.put("sessionHandle", sessionHandle);
        this.callState.handleAction(CallAction.HOLD_CALL, hashMap);
    }

    /**
     * The status code inside rejectCallParams is passed through unchanged; handleStatus uses 486
     * for its rejects.
     */
    public final void rejectCall(long sessionHandle, RejectCallParams rejectCallParams) {
        int appRegHandle = this.settings.getAppRegHandle();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("appRegHandle", appRegHandle);
        hashMap.put("sessionHandle", sessionHandle);
        hashMap.put("rejectCallParams", rejectCallParams);
        this.callState.handleAction(CallAction.REJECT_CALL, hashMap);
    }

    // Frees the media and audio resources held for the session and clears its slot.
    public final void releaseSession(long session) {
        if (!w_2.l().z(session)) return;
        // When k() is 1, the state returns to RegisteredState before resources are freed. This
        // happens even if no slot below matches the handle.
        if (w_2.l().k() == 1) {
            AppLogger.getInstance().getClass();
            this.callState = new RegisteredState(this);
        }
        w_2 callManager = w_2.l();
        AppLogger.getInstance().getClass();
        // A linear scan. Only the first slot whose handle matches is freed, and then the method
        // returns.
        MediaCodecController[] sessions = (MediaCodecController[]) callManager.b;
        for (int index = 0; index < sessions.length; index++) {
            MediaCodecController mediaCtx = sessions[index];
            if (mediaCtx == null || mediaCtx.timestamp != session) continue;
            mediaCtx.sessionListener = null;
            mediaCtx.callback = null;
            AudioCodec audio = mediaCtx.codecEngine;
            if (audio != null) {
                int handle = (int) mediaCtx.timestamp;
                NativeAudioInterface nativeAudio = audio.metadata;
                // Sessions on the native interface need only shutdownInterface. The other path
                // frees the AGC, the recorder thread and the AudioTrack one by one.
                if (audio.usePlayerInterface) {
                    nativeAudio.shutdownInterface(handle);
                } else {
                    // The agcEnabled flag is cleared after release, so a second pass does not
                    // release the AGC again.
                    if (audio.agcEnabled) {
                        nativeAudio.releaseAgcInterface(handle);
                        audio.agcEnabled = false;
                    }
                    nativeAudio.shutdownAgcInterface(handle);
                    if (audio.recorder != null) {
                        AppLogger.getInstance().getClass();
                        AudioRecorderThread recorder = audio.recorder;
                        // The recorder is only told to stop by clearing running; it is not joined
                        // here, so it may still be finishing when this method returns.
                        recorder.running = false;
                        AudioRecorderThread.instance = null;
                        audio.recorder = null;
                    }
                    AudioTrack track = audio.audioTrack;
                    if (track != null) {
                        // stop() comes before release(), and the field is nulled so a later pass
                        // skips the track.
                        track.stop();
                        audio.audioTrack.release();
                        audio.audioTrack = null;
                    }
                }
                mediaCtx.codecEngine = null;
            }
            mediaCtx.sessionContext = null;
            // Clearing the slot is what removes the session from callManager.b.
            sessions[index] = null;
            AppLogger.getInstance().getClass();
            return;
        }
    }

    public final void sendSystemResume() {
        int appRegHandle = this.settings.getAppRegHandle();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("appRegHandle", appRegHandle);
        this.callState.handleAction(CallAction.SYSTEM_RESUME, hashMap);
    }

    public final void broadcastRefresh() {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this.context);
        broadcastManager.sendBroadcast(new Intent("ContactDetailActivity.Refresh"));
        broadcastManager.sendBroadcast(new Intent("CallLogFragment.Refresh"));
    }

    public final void registerSip() {
        AppLogger logger = AppLogger.getInstance();
        this.callState.getStateName();
        logger.getClass();
        int appRegHandle = this.settings.getAppRegHandle();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("appRegHandle", appRegHandle);
        this.callState.handleAction(CallAction.SIP_REGISTER, hashMap);
    }

    public final void terminateCall(long session, TerminateCallParams terminateCallParams) {
        AppLogger logger = AppLogger.getInstance();
        this.callState.getStateName();
        logger.getClass();
        // -1 means "no handle given", and v() supplies the session to end.
        if (session == -1L)
            session = w_2.l().v();
        int appRegHandle = this.settings.getAppRegHandle();
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("appRegHandle", appRegHandle);
        hashMap.put("sessionHandle", session);
        hashMap.put("terminateCallParams", terminateCallParams);
        this.callState.handleAction(CallAction.TERMINATE_CALL, hashMap);
        // Recorded after the action is dispatched. A terminate reply or state 23 resets it to -2.
        this.terminatingSession = session;
        // removeCallbacks keeps at most one timeout pending, so repeated calls restart the 5000 ms
        // window instead of stacking timeouts.
        if (this.pendingTimeout == null)
            this.pendingTimeout = new SessionStatusTask(this);
        // restart the 5 second termination timeout
        handler.removeCallbacks(pendingTimeout);
        handler.postDelayed(pendingTimeout, 5000L);
    }
}
