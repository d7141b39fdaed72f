package app.juice.callback;

import android.os.Handler;
import android.os.HandlerThread;

import app.analytics.AppLogger;

import com.galsavik.jse.data.model.Status;
import com.vallelia.android.juiceinterface.CallStatusMessage;
import com.vallelia.android.juiceinterface.JicConfParticipantList;
import com.vallelia.android.juiceinterface.JicMediaInfo;
import com.vallelia.android.juiceinterface.JuiceCallSessionListener;
import com.vallelia.android.juiceinterface.VoiceMailInfoList;

import java.util.Observable;

/**
 * This class to handle various call session related events.
 */
public final class CallEventDispatcher extends Observable implements JuiceCallSessionListener {
    /**
     * All session callbacks are posted to this handler, so observers are notified on one
     * background thread, one event at a time, in the order the callbacks arrived. Observers that
     * touch views must switch to the main thread themselves.
     */
    public final Handler handler;
    public static CallEventDispatcher instance;

    /**
     * Each instance starts its own HandlerThread, so every dispatcher has its own event thread and
     * its own ordering.
     */
    public CallEventDispatcher() {
        HandlerThread eventThread = new HandlerThread("CallResultHandlerThread");
        eventThread.start();
        // getLooper() is only valid because the thread was started just above. It blocks until the
        // looper is ready and returns null for a thread that was never started.
        handler = new Handler(eventThread.getLooper());
    }

    /**
     * It is an API triggered when all the call status messages are received.
     *
     * @param message Call status message.
     */
    @Override
    public void onRequestSuccess(CallStatusMessage message) {
        // message must be non-null, because it is dereferenced here on the callback thread before
        // anything is posted.
        AppLogger.getInstance().i("Tag Call Id  onCallStatus:"+message.getRespMessage()+":::::::"+message.getSessHandle());
        // Only the log line runs on the caller's thread. The trailing 0 is the only thing that
        // sets this success path apart from the failure path below, which passes 1.
        handler.post(new CallStatusEventRunnable(this,message,0));
    }

    /**
     * It is an API triggered when  call status messages is failed.
     *
     * @param message Call status message.
     */
    @Override
    public void onRequestFailure(CallStatusMessage message) {
        AppLogger.getInstance().i("Tag Call Id  onCallStatus:"+message.getRespMessage()+":::::::"+message.getSessHandle());
        // Same runnable as onRequestSuccess, with 1 in place of 0.
        handler.post(new CallStatusEventRunnable(this,message,1));
    }

    /**
     * It is an API triggered when an call status is received. Only logged.
     *
     * @param message Call status message.
     */
    @Override
    public void onCallStatus(CallStatusMessage message) {
        // Observers are not notified of this event.
        AppLogger.getInstance().i("onCallStatus");
    }

    /**
     * It is an API triggered when an incoming call session is received.
     *
     * @param appRegHandle  Registered application handle.
     * @param sesHandle     Generated handle id for the session.
     * @param calledParty   Phone number of the incoming call.
     * @param callType      Type of the call - spanned/single media call.
     * @param mediaInfo     Media information of the call.
     * @param  blockedContact Value to indicate whether caller is blocked or not.
     */
    @Override
    public void onIncomingCall(int appRegHandle, long sesHandle, String calledParty, int callType, JicMediaInfo mediaInfo, boolean blockedContact) {
        AppLogger.getInstance().i("onIncomingCall:" + appRegHandle + " and sesHandle:" + sesHandle);
        handler.post(()->{
            // Observable skips notification unless the changed flag is set. notifyObservers clears
            // the flag again, so it must be set before every notification.
            setChanged();
            // The Status is built inside the posted runnable from the captured arguments.
            // mediaInfo is passed on as the same reference the callback received.
            notifyObservers(new Status.Builder().setAppRegHandle(appRegHandle).setSessionHandle(sesHandle).setState(17).setCalledParty(calledParty).setCallType(callType).setMediaInfo(mediaInfo).setBlockedContact(blockedContact).build());
        });
    }

    /**
     * It is an API triggered when a rejected call is received.
     *
     * @param appRegHandle  Registered application handle.
     * @param sesHandle     Generated handle id for the session.
     * @param calledParty   Phone number of the incoming call.
     * @param callType      Type of the call - spanned/single media call.
     * @param termReason    Reason for rejected call.
     */
    @Override
    public void onRejectedCall(int appRegHandle, long sesHandle, String calledParty, int callType, int termReason) {
        AppLogger.getInstance().i("onRejectedCall:" + appRegHandle + " and sesHandle:" + sesHandle);
        handler.post(()->{
            setChanged();
            // Only the rejected-call Status carries both calledParty and a terminate reason.
            notifyObservers(new Status.Builder().setAppRegHandle(appRegHandle).setSessionHandle(sesHandle).setState(41).setCalledParty(calledParty).setCallType(callType).setTerminateReason(termReason).build());
        });
    }

    /**
     * It is an API triggered when an alerting/ringing state is received during a call.
     *
     * @param appRegHandle Registered application handle.
     * @param sesHandle    Generated handle id for the session.
     */
    @Override
    public void onRinging(int appRegHandle, long sesHandle) {
        AppLogger.getInstance().i("onRinging:" + appRegHandle + " and sesHandle:" + sesHandle);
        // The trailing int is the only thing that tells ringing (2), forwarded (3), being
        // forwarded (0), joined conference (1) and conference established (4) apart in
        // LongEventRunnable. Each value is used exactly once in this class.
        handler.post(new LongEventRunnable(this, appRegHandle, sesHandle,2));
    }

    /**
     * It is an API triggered when the call is connected.
     *
     * @param appRegHandle   Registered application handle.
     * @param sesHandle      Generated handle id for the session.
     * @param callType       Type of the call - spanned/single media call.
     * @param videoCapable   client video capabilities updated status.
     * @param connectedInfo  Media information of the call holds existing/updated media information.
     */
    @Override
    public void onConnected(int appRegHandle, long sesHandle, int callType, boolean videoCapable, JicMediaInfo connectedInfo) {
        AppLogger.getInstance().i("onConnected:" + appRegHandle + " and sesHandle:" + sesHandle);
        handler.post(()->{
            setChanged();
            notifyObservers(new Status.Builder().setAppRegHandle(appRegHandle).setSessionHandle(sesHandle).setState(22).setMediaInfo(connectedInfo).setCallType(callType).setVideoCapable(videoCapable).build());
        });
    }

    /**
     * It is an API trigger when an termination of a call is received.
     *
     * @param appRegHandle Registered application handle.
     * @param sesHandle    Generated handle id for the session.
     * @param termReason   Reason for call termination.
     */
    @Override
    public void onTerminated(int appRegHandle, long sesHandle, int termReason) {
        AppLogger.getInstance().i("onTerminated:" + appRegHandle + " and sesHandle:" + sesHandle);
        handler.post(()->{
            setChanged();
            notifyObservers(new Status.Builder().setAppRegHandle(appRegHandle).setSessionHandle(sesHandle).setState(23).setTerminateReason(termReason).build());
        });
    }

    /**
     * It is an API triggered when a early media call is received.
     *
     * @param appRegHandle Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     * @param callType     Type of the call - spanned/single media call.
     * @param mediaInfo Media information of the call holds existing/updated media information.
     */
    @Override
    public void onEarlyMedia(int appRegHandle, long sessionHandle, int callType, JicMediaInfo mediaInfo) {
        // This log line needs mediaInfo to be non-null with at least one entry. Otherwise it
        // throws on the callback thread and the event is never posted.
        AppLogger.getInstance().i("onEarlyMedia:" + appRegHandle + " and sesHandle:" +sessionHandle+ " :" + mediaInfo.getMediaInfo().get(0).getmMediaParams().isJtcCall());
        // Here mediaInfo comes before callType, while onModifyCallReq passes them the other way
        // round. The argument order picks the MediaEventRunnable2 constructor, so swapping them
        // changes which event is dispatched.
        handler.post(new MediaEventRunnable2(this, appRegHandle, sessionHandle,mediaInfo,callType));
    }

    /**
     * It is an API triggered when remoteHeld is received.
     *
     * @param appRegHandle Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     * @param remoteHoldMedInfo  Media information holding existing/updated media information.
     */
    @Override
    public void onRemoteHold(int appRegHandle,long sessionHandle,JicMediaInfo remoteHoldMedInfo){
        AppLogger.getInstance().i("onRemoteHold:" + appRegHandle + " and sesHandle:" + sessionHandle);
        // MediaEventRunnable is told apart by its last argument: hold passes 1, resume 0, and the
        // participant list update 2.
        handler.post(new MediaEventRunnable(this, appRegHandle, sessionHandle,remoteHoldMedInfo,1));
    }

    /**
     * It is an API triggered when remoteResumed is received.
     *
     * @param appRegHandle Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     * @param remoteResumeMedInfo   Media information holding existing/updated media information.
     */
    @Override
    public void onRemoteResume(int appRegHandle, long sessionHandle, JicMediaInfo remoteResumeMedInfo) {
        AppLogger.getInstance().i("onRemoteResume:" + appRegHandle + " and sesHandle:" + sessionHandle);
        handler.post(new MediaEventRunnable(this, appRegHandle, sessionHandle,remoteResumeMedInfo,0));
    }

    /**
     * It is an API triggered when modifyCallRequest is received.
     *
     * @param appRegHandle    Registered application handle.
     * @param sessionHandle       Generated handle id for the session.
     * @param callType        Type of the call - spanned/single media call.
     * @param modCallMediaInfo    Media information defines the JicMediaModification reason.
     */
    @Override
    public void onModifyCallReq(int appRegHandle, long sessionHandle, int callType, JicMediaInfo modCallMediaInfo) {
        AppLogger.getInstance().i("onModifyCallReq:" + appRegHandle + " and sesHandle::" + sessionHandle);
        // callType comes before the media info here. This is the reverse of onEarlyMedia, and the
        // order selects the constructor.
        handler.post(new MediaEventRunnable2(this, appRegHandle, sessionHandle,callType,modCallMediaInfo));
    }

    /**
     * It is an API triggered when an call forwaded on progressing stage state/call is received.
     *
     * @param appRegHandle Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     */
    @Override
    public void onForwarded(int appRegHandle, long sessionHandle){
        AppLogger.getInstance().i("onForwarded:" + appRegHandle + " and sesHandle:" + sessionHandle);
        handler.post(new LongEventRunnable(this, appRegHandle, sessionHandle,3));
    }

    /**
     * It is an API triggered when an call being forwaded on progressing stage state is received.
     *
     * @param appRegHandle Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     */
    @Override
    public void onCallIsBeingForwarded(int appRegHandle, long sessionHandle){
        AppLogger.getInstance().i("onCallIsBeingForwarded:" + appRegHandle + " and sesHandle:" + sessionHandle);
        handler.post(new LongEventRunnable(this, appRegHandle, sessionHandle,0));
    }

    /**
     * It is an API triggered when an joinedconference on progressing state/call is received.
     *
     * @param appRegHandle Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     */
    @Override
    public void onJoinedConference(int appRegHandle, long sessionHandle){
        AppLogger.getInstance().i("onJoinedConference:" + appRegHandle + " and sesHandle:" + sessionHandle);
        handler.post(new LongEventRunnable(this, appRegHandle, sessionHandle,1));
    }

    /**
     * It is an API triggered when an conference being established on progressing state/call is received.
     *
     * @param appRegHandle Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     */
    @Override
    public void onConferenceEstablished(int appRegHandle, long sessionHandle){
        AppLogger.getInstance().i("onConferenceEstablished:" + appRegHandle + " and sesHandle:" + sessionHandle);
        handler.post(new LongEventRunnable(this, appRegHandle, sessionHandle,4));

    }

    /**
     * It is an API triggered when an
     * onParticipantListUpdate on progressing state/call is received.
     *
     * @param appRegHandle Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     * @param mJicConfParticipantList Updated conference participant list.
     */
    @Override
    public void onParticipantListUpdate(int appRegHandle, long sessionHandle,
                                        JicConfParticipantList mJicConfParticipantList) {
        AppLogger.getInstance().i("onParticipantListUpdate:" + appRegHandle + " and sesHandle::" + sessionHandle);
        // This uses the JicConfParticipantList overload of MediaEventRunnable, not the
        // JicMediaInfo one.
        handler.post(new MediaEventRunnable(this, appRegHandle, sessionHandle,mJicConfParticipantList,2));
    }

    /**
     * It is an API triggered when an received message/sms on progressing state/call is received.
     *
     * @param appRegHandle Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     * @param message       Message received for the user.
     */
    @Override
    public void onIncomingSms(int appRegHandle, long sessionHandle, String message){
        // Only the handles are logged here.
        AppLogger.getInstance().i("onIncomingSms:" + appRegHandle + " and sesHandle:" + sessionHandle); // Don't log message.
        // A null message is dropped after a debug log and never reaches observers.
        if(null != message){
            // The trailing 1 marks an incoming SMS. onDeliveryReport posts the same runnable with
            // 0.
            handler.post(new StringLongEventRunnable(this,appRegHandle, sessionHandle,message,1));
        }else {
            AppLogger.getInstance().d("onIncomingSms message is null");
        }
    }

    /**
     * Method to notify incoming sms to the UI.
     *
     * @param object          Instance of CallEventDispatcher.
     * @param appRegHandle  Registered application handle.
     * @param session    Generated handle id for the session.
     * @param message       Sms data.
     */
    public static void notifyIncomingSms(CallEventDispatcher object, int appRegHandle, long session, String message){
        // setChanged is protected in Observable, and Observable lives in java.util, so classes
        // outside this one cannot call it. These static helpers let other code mark the instance
        // changed and notify in one step. Observers run on whichever thread calls the helper.
        object.setChanged();
        object.notifyObservers(new Status.Builder().setAppRegHandle(appRegHandle).setSessionHandle(session)
                .setState(50).setSmsData(message).build());
    }

    /**
     * It is an API triggered when an sent message deliveryreport on progressing state/call is received.
     *
     * @param appRegHandle Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     * @param deliveryReport Message deliveryReport sent for the user.
     */
    @Override
    public void onDeliveryReport(int appRegHandle, long sessionHandle, String deliveryReport){
        // Unlike the SMS body, the report text is logged. There is no null check, so a null report
        // is passed on to observers.
        AppLogger.getInstance().i("onDeliveryReport:" + appRegHandle + " and sesHandle:" + sessionHandle + " :" + deliveryReport);
        handler.post(new StringLongEventRunnable(this,appRegHandle, sessionHandle,deliveryReport,0));
    }

    /**
     * Method to notify a received sms delivery report to the UI.
     *
     * @param object          Instance of CallEventDispatcher.
     * @param appRegHandle  Registered application handle.
     * @param session    Generated handle id for the session.
     * @param dlreport Message deliveryReport sent for the user.
     */
    public static void notifyDeliveryReportReceived(CallEventDispatcher object, int appRegHandle, long session, String dlreport) {
        object.setChanged();
        object.notifyObservers(new Status.Builder().setAppRegHandle(appRegHandle).setSessionHandle(session)
                .setState(52).setSmsDeliveryReportData(dlreport).build());
    }

    /**
     * It is an API triggered when voice mails are notified. Only logged.
     *
     * @param mAppHandle Registered application handle.
     * @param mVoiceMailList Notified voice mails.
     */
    @Override
    public void onVoiceMailNotify(int mAppHandle, VoiceMailInfoList mVoiceMailList) {
        AppLogger.getInstance().i("onVoiceMailNotify:" + mAppHandle);
        // A null list, or a list without info, is tolerated and only skips the second log line.
        // Observers are never notified of voice mails.
        if(mVoiceMailList != null && mVoiceMailList.getVoiceMailInfo() != null){
            AppLogger.getInstance().i("VoiceMails: " + mVoiceMailList.getVoiceMailInfo().toString());
        }
    }

    /**
     * Method to notify a failed request's call status message to the UI.
     *
     * @param object          Instance of CallEventDispatcher.
     * @param callStatusMessage Call status message.
     */
    public static void notifyCallStatus(CallEventDispatcher object, CallStatusMessage callStatusMessage) {
        // This Status carries only the state and the message, with no app or session handle.
        // Observers must take any session identity from the CallStatusMessage.
        object.setChanged();
        object.notifyObservers(new Status.Builder().setState(19).setCallStatusMessage(callStatusMessage).build());
    }

    /**
     * Method to notify early media to the UI.
     *
     * @param object          Instance of CallEventDispatcher.
     * @param appRegHandle  Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     * @param callType      Call type call - spanned/single media call.
     * @param mediaInfo     MediaInfo of the call holds existing/updated media information.
     */
    public static void notifyEarlyMedia(CallEventDispatcher object, int appRegHandle, long sessionHandle, int callType, JicMediaInfo mediaInfo) {
        object.setChanged();
        object.notifyObservers(new Status.Builder().setAppRegHandle(appRegHandle).setSessionHandle(sessionHandle).setState(21).setMediaInfo(mediaInfo).setCallType(callType).build());
    }

    /**
     * Method to notify a modify call request to the UI.
     *
     * @param object          Instance of CallEventDispatcher.
     * @param appRegHandle  Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     * @param callType      Call type call - spanned/single media call.
     * @param mediaInfo     MediaInfo of the call holds existing/updated media information.
     */
    public static void notifyModifyCall(CallEventDispatcher object, int appRegHandle, long sessionHandle, int callType, JicMediaInfo mediaInfo) {
        object.setChanged();
        object.notifyObservers(new Status.Builder().setAppRegHandle(appRegHandle).setSessionHandle(sessionHandle).setState(24).setCallType(callType).setMediaInfo(mediaInfo).build());
    }

    /**
     * Method to notify remote hold to the UI.
     *
     * @param object          Instance of CallEventDispatcher.
     * @param appRegHandle  Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     * @param mediaInfo     MediaInfo of the call holds existing/updated media information.
     */
    public static void notifyRemoteHeld(CallEventDispatcher object, int appRegHandle, long sessionHandle, JicMediaInfo mediaInfo) {
        object.setChanged();
        object.notifyObservers(new Status.Builder().setAppRegHandle(appRegHandle).setSessionHandle(sessionHandle).setState(25).setMediaInfo(mediaInfo).build());
    }

    /**
     * Method to notify remote resume to the UI.
     *
     * @param object          Instance of CallEventDispatcher.
     * @param appRegHandle  Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     * @param mediaInfo     MediaInfo of the call holds existing/updated media information.
     */
    public static void notifyRemoteResumed(CallEventDispatcher object, int appRegHandle, long sessionHandle, JicMediaInfo mediaInfo) {
        object.setChanged();
        object.notifyObservers(new Status.Builder().setAppRegHandle(appRegHandle).setSessionHandle(sessionHandle).setState(26).setMediaInfo(mediaInfo).build());
    }

    /**
     * Method to notify a forwarded call to the UI.
     *
     * @param object          Instance of CallEventDispatcher.
     * @param appRegHandle  Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     */
    public static void notifyCallForwarded(CallEventDispatcher object, int appRegHandle, long sessionHandle) {
        object.setChanged();
        object.notifyObservers(new Status.Builder().setAppRegHandle(appRegHandle).setSessionHandle(sessionHandle).setState(28).build());
    }

    /**
     * Method to notify call progress to the UI.
     *
     * @param object          Instance of CallEventDispatcher.
     * @param appRegHandle  Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     */
    public static void notifyCallProgress(CallEventDispatcher object, int appRegHandle, long sessionHandle) {
        object.setChanged();
        object.notifyObservers(new Status.Builder().setAppRegHandle(appRegHandle).setSessionHandle(sessionHandle).setState(27).build());
    }

    /**
     * Method to notify call recovered status to the application UI.
     *
     * @param object          Instance of CallEventDispatcher.
     * @param appRegHandle  Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     */
    public static void notifyCallRecovered(CallEventDispatcher object, int appRegHandle, long sessionHandle) {
        object.setChanged();
        object.notifyObservers(new Status.Builder().setState(34).setAppRegHandle(appRegHandle).setSessionHandle(sessionHandle).build());
    }

    /**
     * Method to notify the ringing state to the UI.
     *
     * @param object          Instance of CallEventDispatcher.
     * @param appRegHandle  Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     */
    public static void notifyCallRinging(CallEventDispatcher object, int appRegHandle, long sessionHandle) {
        object.setChanged();
        object.notifyObservers(new Status.Builder().setAppRegHandle(appRegHandle).setSessionHandle(sessionHandle).setState(20).build());
    }

    /**
     * Method to notify an established conference to the UI.
     *
     * @param object          Instance of CallEventDispatcher.
     * @param appRegHandle  Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     */
    public static void notifyConferenceEstablished(CallEventDispatcher object, int appRegHandle, long sessionHandle) {
        object.setChanged();
        object.notifyObservers(new Status.Builder().setAppRegHandle(appRegHandle).setSessionHandle(sessionHandle).setState(30).build());
    }

    /**
     * Method to notify an updated conference participant list to the UI.
     *
     * @param object          Instance of CallEventDispatcher.
     * @param appRegHandle  Registered application handle.
     * @param sessionHandle    Generated handle id for the session.
     * @param participantList Updated conference participant list.
     */
    public static void notifyParticipantListUpdated(CallEventDispatcher object, int appRegHandle, long sessionHandle, JicConfParticipantList participantList) {
        object.setChanged();
        object.notifyObservers(new Status.Builder().setAppRegHandle(appRegHandle).setSessionHandle(sessionHandle).setState(31).setConfParticipantList(participantList).build());
    }

    /**
     * Method to notify request success status to the UI.
     *
     * @param object          Instance of CallEventDispatcher.
     * @param callStatusMessage Call status message.
     */
    public static void notifyRequestSucceeded(CallEventDispatcher object, CallStatusMessage callStatusMessage) {
        object.setChanged();
        // Like notifyCallStatus, this sets no app or session handle.
        object.notifyObservers(new Status.Builder().setState(18).setCallStatusMessage(callStatusMessage).build());
    }
}
