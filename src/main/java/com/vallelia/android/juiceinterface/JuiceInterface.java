/*
 * Gives app code one entry point to the engine: each instance method unpacks its parameter
 * objects, forwards the values to the matching request on the JuiceInterfaceImpl singleton, and
 * passes the returned code through JuiceStatus.getJicStatus before returning it. Listeners live in
 * public static fields, one per kind, so a single set is shared by the whole process.
 * JuiceSystemStart stores the system listener, and JuiceRegisterApp stores the other four. The
 * static getters return whatever was stored last, which is null until those calls, or the two
 * static setters, have run.
 */
package com.vallelia.android.juiceinterface;

import android.net.ConnectivityManager;

import java.util.Vector;

public class JuiceInterface {
    private static final String TAG = "JuiceInterface";

    /**
     * Created eagerly when the class loads; with the private constructor, getInstance always
     * returns this one object.
     */
    private static final JuiceInterface ourInstance = new JuiceInterface();
    /**
     * These slots are static and shared by every caller and every app id, so a later registration
     * replaces the listeners stored by an earlier one.
     */
    public static JuiceAppRegListener appRegListnr = null;
    public static JuiceCallSessionListener callSessionListnr = null;
    public static JuiceSystemEventListener sysEvtListnr = null;
    public static JuiceMediaListener mediaListnr = null;
    public static JuiceRcsEventListener rcsEvtListnr = null;

    private JuiceInterface() {
    }

    public static JuiceInterface getInstance() {
        return ourInstance;
    }

    /**
     * The 1To1 wrappers address one remote party by remoteUri; the Group wrappers further down
     * take a groupId in its place and otherwise pass their arguments the same way.
     */
    public int Juice1To1MarkFileAsRead(int iAppId, String remoteUri,
                                       String fileId) {
        return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().Juice1To1MarkFileAsReadReq(iAppId, remoteUri, fileId));
    }

    public int Juice1To1MarkMessageAsRead(int iAppId, String remoteUri,
                                          String messageId) {
        return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().Juice1To1MarkMessageAsReadReq(iAppId, remoteUri, messageId));
    }

    /**
     * messageId is chosen by the caller and forwarded unchanged; the RCS listener's
     * On1To1MessageDeliveryStatus also carries a messageId.
     */
    public int Juice1To1SendMessage(int iAppId, String remoteUri,
                                    String message,
                                    String messageId) {
        return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().Juice1To1SendMessageReq(iAppId, remoteUri, message, messageId));
    }

    /**
     * isComposing is a boxed Boolean forwarded as given, so a null value reaches the Impl request
     * unchanged.
     */
    public int Juice1To1SetComposingStatus(int iAppId, String remoteUri,
                                           Boolean isComposing) {
        return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().Juice1To1SetComposingStatusReq(iAppId, remoteUri, isComposing));
    }

    /**
     * localFilePath is handed on as a plain string; nothing in this method checks the path.
     */
    public int Juice1To1TransferFile(int iAppId, String remoteUri,
                                     String localFilePath,
                                     String messageId) {
        return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().Juice1To1TransferFileReq(iAppId, remoteUri, localFilePath, messageId));
    }

    /**
     * sessionIndex and modifyType are forwarded unchanged; onModifyCallReq on the call-session
     * listener delivers the same pair of values.
     */
    public int JuiceAcceptModifyCall(int iAppId, long sessionIndex,
                                     int modifyType) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceAcceptModifyCallReq(iAppId, sessionIndex, modifyType));
    }

    /**
     * The String parameter named modifyType is passed unchanged as the third argument of
     * JuiceAcceptSmsRequest.
     */
    public int JuiceAcceptSms(int iAppId, long sessionIndex,
                              String modifyType) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceAcceptSmsRequest(iAppId, sessionIndex, modifyType));
    }

    /**
     * Participants are added by a numeric participantId, whereas JuiceRemoveParticipant names them
     * by a JioImsUri.
     */
    public int JuiceAddParticipant(int iAppId, long sessionIndex,
                                   long participantId) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceAddParticipantReq(iAppId, sessionIndex, participantId));
    }

    /**
     * answerCallParams must not be null; getVVFtrType, getvCustomSipHeaders, getVideoSourceProfile
     * and getMediaSource are read from it and passed in that order.
     */
    public int JuiceAnswerCall(int iAppId, long sessionIndex,
                               AnswerCallParams answerCallParams) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceAnswerCallRequest(iAppId, sessionIndex, answerCallParams.getVVFtrType(),
                        answerCallParams.getvCustomSipHeaders(), answerCallParams.getVideoSourceProfile(),
                        answerCallParams.getMediaSource()));
    }

    public int JuiceConfigDeWhitelist(int iAppId, String contactUri) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceConfigDeWhitelistRequest(iAppId, contactUri));
    }

    /**
     * The OTP is forwarded to JuiceOtpToWhitelistRequest, whose name differs from this wrapper's.
     */
    public int JuiceConfigOtpToWhitelist(int iAppId, String userOtp) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceOtpToWhitelistRequest(iAppId, userOtp));
    }

    public int JuiceConfigWhitelist(int iAppId, String contactUri) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceConfigWhitelistRequest(iAppId, contactUri));
    }

    public int JuiceContinueCall(int iAppId, long sessionIndex) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceContinueCallRequest(iAppId, sessionIndex));
    }

    /**
     * Only the app id is passed, and the static listener fields are left as they are, so the last
     * registration's listeners stay in place after deregistration.
     */
    public int JuiceDeRegisterApp(int iAppId) {
        return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceAppDeregiRequest(iAppId));
    }

    /**
     * sData goes straight to the Impl's JuiceDiagnosticData; onDiagnosticDataResponse on the
     * registration listener carries a response string.
     */
    public int JuiceDiagnosticData(int iAppId, String sData) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceDiagnosticData(iAppId, sData));
    }

    public int JuiceGetRemoteCapabilities(int iAppId, String remoteUri) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceGetRemoteCapabilitiesReq(iAppId, remoteUri));
    }

    public int JuiceGroupAddParticipants(int iAppId, String groupId,
                                         Vector<String> participantList) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceGroupAddParticipants(iAppId, groupId, participantList));
    }

    /**
     * participantList is a Vector of String identifiers, and pReserved is passed through
     * untouched; only the mapped status code comes back here.
     */
    public int JuiceGroupCreateChat(int iAppId, Vector<String> participantList,
                                    String subject,
                                    String pReserved) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceGroupCreateChat(iAppId, participantList, subject, pReserved));
    }

    public int JuiceGroupExitChat(int iAppId, String groupId) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceGroupExitChat(iAppId, groupId));
    }

    public int JuiceGroupMarkFileAsRead(int iAppId, String groupId,
                                        String fileId) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceGroupMarkFileAsRead(iAppId, groupId, fileId));
    }

    public int JuiceGroupMarkMessageAsRead(int iAppId, String groupId,
                                           String messageId) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceGroupMarkMessageAsRead(iAppId, groupId, messageId));
    }

    public int JuiceGroupSendMessage(int iAppId, String groupId, String message,
                                     String messageId) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceGroupSendMessage(iAppId, groupId, message, messageId));
    }

    public int JuiceGroupSetComposingStatus(int iAppId, String groupId,
                                            Boolean isComposing) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceGroupSetComposingStatus(iAppId, groupId, isComposing));
    }

    public int JuiceGroupTransferFile(int iAppId, String groupId,
                                      String localFilePath,
                                      String messageId) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceGroupTransferFile(iAppId, groupId, localFilePath, messageId));
    }

    /**
     * Hold and resume each take just the session index, and this class keeps no record of which
     * calls are on hold.
     */
    public int JuiceHoldCall(int iAppId, long sessionIndex) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceHoldCallReq(iAppId, sessionIndex));
    }

    /**
     * makeCallParams must not be null; all nine values are read through its getters and passed by
     * position, so their order must match the parameters of JuiceMakeCallRequest.
     */
    public int JuiceMakeCall(int iAppId, MakeCallParams makeCallParams) {
       return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceMakeCallRequest(iAppId,
                        makeCallParams.getMakeCallDestinationUriInfo(),
                        makeCallParams.getLocalPreferredIdentity(),
                        makeCallParams.getbAnnonymity(),
                        makeCallParams.getVvmEnbCallType(),
                        makeCallParams.getVVFtrType(),
                        makeCallParams.getvCustomSipHeaders(),
                        makeCallParams.getSessionHandle(),
                        makeCallParams.getVideoSourceProfile(),
                        makeCallParams.getMediaSource()));
    }

    public int JuiceMakeConfCall(int iAppId, long sessionIndex,
                                 long confCallRequestId) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceMakeConfCallReq(iAppId, sessionIndex, confCallRequestId));
    }

    public int JuiceModifyCall(int iAppId, long sessionIndex, int modifyType) {
        return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceModifyCallReq(iAppId, sessionIndex, modifyType));
    }

    /**
     * Four listeners are stored before the request is issued, so the static getters already return
     * them while JuiceAppRegiRequest runs; the system listener is left as JuiceSystemStart set it.
     * appRegParams, getAppConfigParams() and getAppCapabilities() are all dereferenced, so none of
     * them may be null.
     */
    public int JuiceRegisterApp(String sAppName, JuiceAppRegListener appRegListner,
                                AppRegParams appRegParams, JuiceCallSessionListener juiceCallSessionListener, JuiceMediaListener juiceMediaListener,
                                JuiceRcsEventListener juiceRcsEventListener) {
        Logs.getLogInstance().juiceTestDebugLog("JuiceInterfaceJuiceRegisterApp() ------- 1");
        appRegListnr = appRegListner;
        callSessionListnr = juiceCallSessionListener;
        mediaListnr = juiceMediaListener;
        rcsEvtListnr = juiceRcsEventListener;
        // Both calls below pass the same first fifteen arguments and differ only in the last
        // three, which come from getAppPushParams() when it is non-null.
        if (appRegParams.getAppPushParams() != null) {
            // At registration getCapabilities() supplies the capability value, whereas
            // JuiceUpdateAppCapabilitiy later passes the whole AppCapabilities object.
            return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceAppRegiRequest(sAppName,
                    appRegParams.getConfigFilePath(), appRegParams.getConfigFileName(),
                    appRegParams.getLocalIp(),
                    appRegParams.getLocalIpType(),
                    appRegParams.getnetworkConnType(), appRegParams.getAppConfigParams().getuniqueDevId(),
                    appRegParams.getAppConfigParams().getAlias(), appRegParams.getAppConfigParams().getMsisdn(),
                    appRegParams.getAppConfigParams().getFqdn(),  appRegParams.getAppConfigParams().getdeviceVersion(),
                    appRegParams.getAppConfigParams().getdeviceModelName(), appRegParams.getAppConfigParams().getDeviceVendor(),
                    appRegParams.getAppConfigParams().getPlayStoreVersion(), appRegParams.getAppCapabilities().getCapabilities(),
                    appRegParams.getAppPushParams().getPnprid(),
                    appRegParams.getAppPushParams().getPnprovider(), appRegParams.getAppPushParams().getPnparam()));
        } else {
            // Without push parameters the push fields are passed as null
            return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceAppRegiRequest(sAppName,
                    appRegParams.getConfigFilePath(), appRegParams.getConfigFileName(),
                    appRegParams.getLocalIp(),
                    appRegParams.getLocalIpType(),
                    appRegParams.getnetworkConnType(), appRegParams.getAppConfigParams().getuniqueDevId(),
                    appRegParams.getAppConfigParams().getAlias(), appRegParams.getAppConfigParams().getMsisdn(),
                    appRegParams.getAppConfigParams().getFqdn(), appRegParams.getAppConfigParams().getdeviceVersion(),
                    appRegParams.getAppConfigParams().getdeviceModelName(), appRegParams.getAppConfigParams().getDeviceVendor(),
                    appRegParams.getAppConfigParams().getPlayStoreVersion(), appRegParams.getAppCapabilities().getCapabilities(),
                    null, null, null));
        }
    }

    /**
     * rejectCallParams must not be null; getiStatusCode, getsReason and getvCustomSipHeaders are
     * forwarded in that order.
     */
    public int JuiceRejectCall(int iAppId, long sessionIndex, RejectCallParams rejectCallParams) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceRejectCallRequest(iAppId, sessionIndex, rejectCallParams.getiStatusCode(),
                        rejectCallParams.getsReason(), rejectCallParams.getvCustomSipHeaders()));
    }

    public int JuiceRejectSms(int iAppId, long sessionIndex) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceRejectSmsRequest(iAppId, sessionIndex));
    }

    /**
     * The participant is named by a full JioImsUri here rather than the numeric id used for
     * adding.
     */
    public int JuiceRemoveParticipant(int iAppId, long sessionIndex,
                                      JioImsUri jioImsUri) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceRemoveParticipantReq(iAppId, sessionIndex, jioImsUri));
    }

    public int JuiceResumeCall(int iAppId, long sessionIndex) {
       return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceResumeCallReq(iAppId, sessionIndex));
    }

    /**
     * Character.toString turns the single char key into a one-character String, for example '5'
     * becomes "5", before it goes with getmReserved() to JuiceSendDtmfReq.
     */
    public int JuiceSendDtmf(int iAppId, long sessionIndex,
                             DtmfKeyParams dtmfKeyParams) {
       return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance()
                        .JuiceSendDtmfReq(iAppId,
                                sessionIndex, Character.toString(dtmfKeyParams.getmDtmfKey()),
                        dtmfKeyParams.getmReserved()));
    }

    public int JuiceSendSms(int iAppId, long sessionIndex, String destAddr) {
       return JuiceStatus.getJicStatus(JuiceInterfaceImpl.getInstance().JuiceSendSmsRequest(iAppId,
                        sessionIndex, destAddr));
    }

    /**
     * The request's result is not read: this method returns 0 whatever JuiceSipDeRegiRequest
     * yields, and the value does not go through JuiceStatus.getJicStatus.
     */
    public int JuiceSipDeRegister(int iAppId) {
        JuiceInterfaceImpl.getInstance().JuiceSipDeRegiRequest(iAppId);
        return 0;
    }

    /**
     * Separate from JuiceRegisterApp: only the app id is passed, and no listener is stored.
     */
    public int JuiceSipRegister(int iAppId) {
        return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceSipRegiRequest(iAppId));
    }

    /**
     * Start and stop take the same server address and are independent requests; this class keeps
     * no record of whether a capture is running.
     */
    public int JuiceStartPcap(String sServerIP) {
        return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceStartPcapRequest(sServerIP));
    }

    public int JuiceStopPcap(String sServerIP) {
        return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceStopPcapRequest(sServerIP));
    }

    /**
     * Resume, stop and suspend each read one field from their params object (getresumeReason,
     * getStopReason, getsusReason), so the object must not be null.
     */
    public int JuiceSystemResume(SysResumeParams sysResumeParams) {
        return JuiceStatus.getJicStatus(
               JuiceInterfaceImpl.getInstance().JuiceSysResumeRequest(sysResumeParams.getresumeReason()));
    }

    /**
     * The system listener is stored before the request, so getSysEvtListnr already returns it
     * while JuiceSysStartRequest runs. sysStartParams supplies eleven values: log settings, the
     * root directory path, the key, passphrase and certificate, and the certificate flag.
     * connectivityManager is passed last, unchanged.
     */
    public int JuiceSystemStart(JuiceSystemEventListener juiceSysEvtListnr,
                                SysStartParams sysStartParams,
                                ConnectivityManager connectivityManager) {
        sysEvtListnr = juiceSysEvtListnr;
        return JuiceStatus.getJicStatus(
               JuiceInterfaceImpl.getInstance()
                .JuiceSysStartRequest(sysStartParams.getLogType(),
                        sysStartParams.getLogLevel(), sysStartParams.getBuildType(),
                        sysStartParams.getLogFileName(), sysStartParams.getLogFilePath(),
                        sysStartParams.getLogFileSize(),
                        sysStartParams.getJuiceRootDirPath(),
                        sysStartParams.getEncryptedPrivateKey(), sysStartParams.getPassphrase(),
                        sysStartParams.getCertificate(), sysStartParams.isCertEnabled(),
                        connectivityManager));
    }

    public int JuiceSystemStop(SysStopParams sysStopParams) {
        return JuiceStatus.getJicStatus(
               JuiceInterfaceImpl.getInstance().JuiceSysStopRequest(sysStopParams.getStopReason()));
    }

    public int JuiceSystemSuspend(SysSusParams sysSusParams) {
        return JuiceStatus.getJicStatus(
               JuiceInterfaceImpl.getInstance().JuiceSysSuspendRequest(sysSusParams.getsusReason()));
    }

    /**
     * Unlike JuiceRejectCall, no status code is sent, only getsReason and getvCustomSipHeaders.
     */
    public int JuiceTerminateCall(int iAppId, long sessionIndex,
                                  TerminateCallParams terminateCallParams) {
        return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceTerminateCallRequest(iAppId, sessionIndex,
                        terminateCallParams.getsReason(), terminateCallParams.getvCustomSipHeaders()));
    }

    public int JuiceUpdateAppCapabilitiy(int iAppId, AppCapabilities appCapabilities) {
        return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().JuiceUpdateAppCapability(iAppId, appCapabilities));
    }

    /**
     * The byte array and aInt are passed straight through, with no length check here; incoming
     * audio comes back through JuiceMediaListener.receiveAudioData.
     */
    public int sendAudioData(int iAppId, byte[] aString, int aInt) {
        return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().sendAudioData(iAppId, aString, aInt));
    }

    /**
     * Needs only the app id, just as notifyOnPLIReceived on the media listener carries only an app
     * id.
     */
    public int sendPLIRequest(int iAppId) {
        return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().sendPLIRequest(iAppId));
    }

    /**
     * Passes null as the extension info; sendVideoDataExt makes the same Impl call with
     * caller-supplied extension data.
     */
    public int sendVideoData(int iAppId, byte[] bytes, int rotation) {
        return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().sendVideoData(iAppId, bytes, rotation, null));
    }

    /**
     * extensionInfo is dereferenced on the next line, so a null argument throws before any request
     * is made.
     */
    public int sendVideoDataExt(int iAppId, byte[] bytes, int rotation,
                                ExtensionInfo extensionInfo) {

        CVOInfo mCVOInfo = extensionInfo.mCVOInfo;
        return JuiceStatus.getJicStatus(
                JuiceInterfaceImpl.getInstance().sendVideoData(iAppId, bytes, rotation, extensionInfo));
    }

    /**
     * Replaces only the RCS slot, so the listener can change without a new JuiceRegisterApp call,
     * which would also overwrite the other listeners.
     */
    public static void SetRcsEventtListener(JuiceRcsEventListener juiceRcsEventListener) {
        rcsEvtListnr = juiceRcsEventListener;
    }

    /**
     * Both arguments are ignored: every component and instance name gets the one listener stored
     * by JuiceRegisterApp, or null before that.
     */
    public static JuiceAppRegListener getAppRegListener(int iComponentId, String sInstanceName) {
        return appRegListnr;
    }

    /**
     * As in getAppRegListener, the arguments are not consulted.
     */
    public static JuiceCallSessionListener getCallSessionListener(int iComponentId,
                                                                  String sInstanceName) {
        return callSessionListnr;
    }

    /**
     * Set only by JuiceSystemStart; this class has no separate setter for it.
     */
    public static JuiceSystemEventListener getSysEvtListnr() {
        return sysEvtListnr;
    }

    public static JuiceMediaListener getMediaListener() {
        return mediaListnr;
    }

    /**
     * Like SetRcsEventtListener, this changes only its own slot and leaves the other listeners as
     * they are.
     */
    public static void setMediaListener(JuiceMediaListener juiceMediaListener) {
        mediaListnr = juiceMediaListener;
    }

    public static JuiceRcsEventListener getRcsEvtListnr() {
        return rcsEvtListnr;
    }

}
