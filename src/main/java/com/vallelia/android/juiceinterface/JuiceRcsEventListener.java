/*
 * Callback interface for messaging events: one-to-one and group messages, file transfers,
 * composing indicators, group session lifecycle and remote capabilities.
 * JuiceInterface.JuiceRegisterApp or SetRcsEventtListener stores the implementation, and
 * getRcsEvtListnr returns it. Delivery progress arrives as an ImDeliveryStatus holding one
 * IM_STATE_ code, and request outcomes arrive as an RcsStatusMessage.
 */
package com.vallelia.android.juiceinterface;

public interface JuiceRcsEventListener {
    void On1To1ComposingEvent(int iAppId, String remoteUri, Boolean isComposing);

    void On1To1FTDeliveryStatus(int iAppId, String messageId, String fileNameWithPath,
                                ImDeliveryStatus imDeliveryStatus);

    void On1To1MessageDeliveryStatus(int iAppId, String remoteUri, String messageId,
                                     ImDeliveryStatus imDeliveryStatus);

    void On1To1NewFileRecieved(int iAppId, String remoteUri, String fileId, FtInfo ftInfo);

    void On1To1NewMessageRecieved(int iAppId, String remoteUri, String messageId, String message);

    void OnGroupFTDeliveryStatus(int iAppId, String groupId, String fileNameWithPath,
                                 ImDeliveryStatus imDeliveryStatus);

    void OnGroupMessageDeliveryStatus(int iAppId, String groupId, String messageId,
                                      ImDeliveryStatus imDeliveryStatus);

    void OnGroupNewFileRecieved(int iAppId, String groupId, String fileId, FtInfo ftInfo);

    void OnGroupParticipantUpdate(int iAppId, String groupId, ParticipantList participantList);

    void OnGroupSessionConnected(int iAppId, String groupId, String subject);

    /**
     * Create failure and disconnect both carry a GroupReason plus a free-text description, while
     * OnGroupSessionIncoming instead gives the chairman id and the subject.
     */
    void OnGroupSessionCreateFailed(int iAppId, String groupId, GroupReason reason,
                                    String description);

    void OnGroupSessionDisConnected(int iAppId, String groupId, GroupReason reason,
                                    String description);

    void OnGroupSessionIncoming(int iAppId, String groupId, String chairmanId, String subject);

    void OnRequestFailure(RcsStatusMessage rcsStatusMessage);

    void OnRequestSuccess(RcsStatusMessage rcsStatusMessage);

    /**
     * Unlike On1To1ComposingEvent, the group form adds the groupId after the remote URI and the
     * composing flag.
     */
    void onGroupComposingEvent(int iAppId, String remoteUri, Boolean isComposing, String groupId);

    void onGroupNewMessageRecieved(int iAppId, String groupId, String senderId, String messageId,
                                   String msg);

    void onRemoteCapabilitiesReceived(int iAppId, String remoteUri, RcsCapabilities capabilities);

}
