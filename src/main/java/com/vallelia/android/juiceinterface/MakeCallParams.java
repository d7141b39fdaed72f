/*
 * Mutable bundle of everything needed to place an outgoing call: the destination, preferred local
 * identities, an anonymity choice, call and feature type codes, a video source profile, custom SIP
 * headers, a session handle and a media source string. It can be built empty and filled through
 * setters, or filled at once through the eight-argument constructor. Fields start as null or 0,
 * and none of the setters checks its value.
 */
package com.vallelia.android.juiceinterface;

import java.util.Vector;

public class MakeCallParams {

	Vector <JioImsUri> localPreferredIdentity=null;
	JioImsUri makeCallDestinationUriInfo = null;
	/**
	 * Boxed Boolean, so besides true and false it can stay null until it is set.
	 */
	Boolean bAnnonymity = null;
	
	/**
	 * Starts at VVM_CALLTYPE_NONE (0); the setter stores any int without checking it against the
	 * codes 0 to 8 below.
	 */
	int VvmEnbCallType=0;
	
	public static final int VVM_CALLTYPE_NONE = 0x0000;
	public static final int VVM_CALLTYPE_NORMAL = 0x0001;
	public static final int VVM_CALLTYPE_USSD = 0x0002;
	public static final int VVM_CALL_TYPE_HDVT_QVGA_PORT = 0x0003;
	public static final int VVM_CALL_TYPE_HDVT_QVGA_LAND = 0x0004;
	public static final int VVM_CALL_TYPE_HDVT_VGA_PORT = 0x0005;
	public static final int VVM_CALL_TYPE_HDVT_VGA_LAND = 0x0006;
	public static final int VVM_CALL_TYPE_HDVT_720P_PORT = 0x0007;
	public static final int VVM_CALL_TYPE_HDVT_720P_LAND = 0x0008;
	
	/**
	 * Set only through setVideoSourceProfile; the full constructor does not touch it, so an object
	 * built that way keeps 0 here.
	 */
	int videoSourceProfile = 0x0000;
	
	/**
	 * Starts at VVM_FTRTYPE_NONE (0); the feature codes below are 0, 1 and 2, and the setter
	 * accepts any int.
	 */
	int VVFtrType = 0;

	public static final int VVM_FTRTYPE_NONE = 0x0000;
	public static final int VVM_FTRTYPE_VOICE = 0x0001;
	public static final int VVM_FTRTYPE_VIDEO = 0x0002;

	
	Vector <JuiceSipHeader> vCustomSipHeaders = null;

	long sessionHandle = 0;
	String mediaSource = null;
	
	/***** Getters *******/
	public Vector <JioImsUri> getLocalPreferredIdentity()
	{
		return localPreferredIdentity;
	}
	public JioImsUri getMakeCallDestinationUriInfo() {
		return makeCallDestinationUriInfo;
	}	
	public Boolean getbAnnonymity() {
		return bAnnonymity;
	}
	/**
	 * Returns the stored vector itself, so changes the caller makes to it show up in this object.
	 */
	public Vector<JuiceSipHeader> getvCustomSipHeaders() {
		return vCustomSipHeaders;
	}
	public long getSessionHandle() {
		return sessionHandle;
	}
	public int getVVFtrType(){
		return this.VVFtrType;
	}
	public int getVvmEnbCallType() {
		return VvmEnbCallType;
	}
	public int getVideoSourceProfile() {
		return videoSourceProfile;
	}
	public String getMediaSource() {
		return mediaSource;
	}
	public void setMediaSource(String mediaSource) {
		this.mediaSource = mediaSource;
	}
	/******* Setters *********/
	public void setVvmEnbCallType(int callType){
		this.VvmEnbCallType = callType;
	}
	public void setVVFtrType(int vvFtr){
		this.VVFtrType = vvFtr;
	}
	public void setVideoSourceProfile(int videoSourceProfile) {
		this.videoSourceProfile = videoSourceProfile;
	}
	public void setLocalPreferredIdentity(Vector <JioImsUri> localPreferredIdentity)
	{
		this.localPreferredIdentity = localPreferredIdentity;
	}
	
	public void setbAnnonymity(Boolean bAnnonymity) {
		this.bAnnonymity = bAnnonymity;
	}
	public void setMakeCallDestinationUriInfo(JioImsUri makeCallDestinationUriInfo) {
		this.makeCallDestinationUriInfo = makeCallDestinationUriInfo;
	}
	
	public void setvCustomSipHeaders(Vector<JuiceSipHeader> vCustomSipHeaders) {
		this.vCustomSipHeaders = vCustomSipHeaders;
	}
	
	public void setSessionHandle(long sessionHandle) {
		this.sessionHandle = sessionHandle;
	}
	/**
	 * Leaves every field at its declared default so setters can fill them one at a time.
	 */
	public MakeCallParams()
	{
		
	}
	// constructor
	public MakeCallParams(JioImsUri makeCallDestinationUriInfo,
			Vector <JioImsUri> localPreferredIdentity,
			Boolean bAnnonymity, int callType,int VVFtrType,
			Vector<JuiceSipHeader> vCustomSipHeaders,
			long sessionHandle ,String mediaSource
			) {

		// The parameter order differs from the field order, and callType lands in VvmEnbCallType,
		// so positional arguments must follow the signature exactly.
		this.makeCallDestinationUriInfo = makeCallDestinationUriInfo;
		this.localPreferredIdentity = localPreferredIdentity;
		this.bAnnonymity = bAnnonymity;
		this.VvmEnbCallType = callType;
		this.VVFtrType = VVFtrType;
		this.vCustomSipHeaders = vCustomSipHeaders;
		this.sessionHandle = sessionHandle;
		this.mediaSource = mediaSource;
	}
	
}
