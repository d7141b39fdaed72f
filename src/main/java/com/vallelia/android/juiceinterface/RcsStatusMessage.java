/*
 * Status report for an RCS request: the app registration that made it, its request type, the
 * contact concerned and an identifier. Unlike the call messages, it does not extend
 * CallStatusMessage and has no session handle.
 */
package com.vallelia.android.juiceinterface;

public class RcsStatusMessage {
	
	private int appRegHndl;
	private int reqType ;
	private String contactId;
	private String Id;
	
	/**
	 * Request type codes 0 to 13 cover one-to-one messaging, group chat actions and remote
	 * capability queries; reqType stores any int.
	 */
	public static final int RequestType_SendMessage = 0;
	public static final int  RequestType_TransferFile = 1;
	public static final int  RequestType_MarkMessageAsRead = 2;
	public static final int  RequestType_MarkFileAsRead = 3;
	public static final int  RequestType_SetComposingStatus = 4;
	public static final int  RequestType_Invalid = 5;
	public static final int  RequestType_GroupCreateChat = 5;
	public static final int  RequestType_GroupAddParticipants = 6;
	public static final int  RequestType_GroupExitChat = 7;
	public static final int  RequestType_GroupSendMessage = 8;
	public static final int  RequestType_GroupTransferFile = 9;
	public static final int  RequestType_GroupMarkMessageAsRead= 10;
	public static final int  RequestType_GroupMarkFileAsRead= 11;
	public static final int  RequestType_GroupSetComposingStatus= 12;
	public static final int  RequestType_GetRemoteCapabilities = 13;

	
	

	/**
	 * The first argument is stored as appRegHndl and read back through getAppRegHandle; null
	 * contactId or id values are kept as given.
	 */
	public RcsStatusMessage(int appHandle, int reqType, String contactId,
			String id) {
		this.appRegHndl = appHandle;
		this.reqType = reqType;
		this.contactId = contactId;
		this.Id = id;
	}

	public int getAppRegHandle() {
		return this.appRegHndl;
	}

	public String getContactId() {
		return this.contactId;
	}

	public String getId() {
		return this.Id;
	}

	public int getReqType() {
		return this.reqType;
	}

	public void setAppRegHandle(int appHandle) {
		this.appRegHndl = appHandle;
	}

	public void setContactId(String contactId) {
		this.contactId = contactId;
	}

	public void setId(String id) {
		this.Id = id;
	}

	public void setReqType(int reqType) {
		this.reqType = reqType;
	}
	

	
	

}
