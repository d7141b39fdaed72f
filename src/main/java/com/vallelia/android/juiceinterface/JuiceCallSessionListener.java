/*
 * Callback interface for call and SMS session events, stored by JuiceInterface.JuiceRegisterApp
 * and returned by getCallSessionListener. Most callbacks name the session by iAppId and a long
 * sessionIndex, the same kind of index the JuiceInterface call methods take. Media details arrive
 * as JicMediaInfo.
 */
package com.vallelia.android.juiceinterface;

public interface JuiceCallSessionListener {

    void onCallIsBeingForwarded(int iAppId, long sessionIndex);

    /**
     * Call status, and the request success and failure callbacks below, arrive wrapped in a
     * CallStatusMessage instead of separate app id and session arguments.
     */
    void onCallStatus(CallStatusMessage callStatusMessage);

    void onConferenceEstablished(int iAppId, long sessionIndex);

    void onConnected(int iAppId, long sessionIndex, int callType,
                     boolean isCodecAvailable,
                     JicMediaInfo mediaInfo);

    void onDeliveryReport(int iAppId, long messageId, String status);

    void onEarlyMedia(int iAppId, long sessionIndex, int callType,
                      JicMediaInfo mediaInfo);

    void onForwarded(int iAppId, long sessionIndex);

    void onIncomingCall(int iAppId, long sessionIndex, String calledUri,
                        int callType, JicMediaInfo mediaInfo,
                        boolean isRtpMediaAvailable);

    void onIncomingSms(int iAppId, long sessionIndex, String messageCA);

    void onJoinedConference(int iAppId, long sessionIndex);

    void onModifyCallReq(int iAppId, long sessionIndex, int modifyType,
                         JicMediaInfo mediaInfo);

    void onParticipantListUpdate(int iAppId, long sessionIndex,
                                 JicConfParticipantList participantList);

    /**
     * A rejection carries a text reason alongside two int codes, iReason and iCcellFailCauseEnum;
     * onTerminated reports only the latter.
     */
    void onRejectedCall(int iAppId, long sessionIndex, String usrRejectReason,
                        int iReason,
                        int iCcellFailCauseEnum);

    void onRemoteHold(int iAppId, long sessionIndex, JicMediaInfo mediaInfo);

    void onRemoteResume(int iAppId, long sessionIndex, JicMediaInfo mediaInfo);

    void onRequestFailure(CallStatusMessage callStatusMessage);

    void onRequestSuccess(CallStatusMessage callStatusMessage);

    void onRinging(int iAppId, long sessionIndex);

    void onTerminated(int iAppId, long sessionIndex, int iCcellFailCauseEnum);

    void onVoiceMailNotify(int iAppId, VoiceMailInfoList vmpList);
}
