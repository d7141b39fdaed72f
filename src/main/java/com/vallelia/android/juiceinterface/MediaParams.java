/*
 * Holds the network side of one media stream: local and remote addresses and RTP ports, an IP
 * mode, a direction, a JTC flag and optional codec details. MediaInfo carries it. The direction
 * and IP type codes are private fields, and ipMode and mediaDirection store whatever int the
 * caller passes.
 */
package com.vallelia.android.juiceinterface;

public class MediaParams {

	private String remoteIpAddress;
	private String localIpAddress;
	private int remoteRtpPort;
	private int localRtpPort; 
	private int ipMode; 
	private boolean isJtcCall;
	private int mediaDirection;
	private CodecInfo mCodecInfo;
	/**
	 * Direction codes: 0 none, 1 send and receive, 2 send only, 3 receive only, 4 inactive.
	 */
	private int MEDIA_DIRECTION_TYPE_NONE=0;
	private int MEDIA_DIRECTION_TYPE_SENDRECV=1;
	private int MEDIA_DIRECTION_TYPE_SENDONLY=2;
	private int MEDIA_DIRECTION_TYPE_RECVONLY=3;
	private int MEDIA_DIRECTION_TYPE_INACTIVE=4;
	
	
	/**
	 * IP type codes for ipMode: 0 none, 1 IPv4, 2 IPv6.
	 */
	private int MEDIA_IP_TYPE_NONE=0;
	private int MEDIA_IP_TYPE_IPV4=1;
	private int MEDIA_IP_TYPE_IPV6=2;

	/**
	 * Argument order as JuiceInterfaceImpl reads the media parameters: local address, IP mode,
	 * remote address, direction, local port, JTC flag, remote port.
	 */
	public MediaParams(String localIpAddress, int ipMode, String remoteIpAddress,
			int mediaDirection, int localRtpPort,
			boolean isJtcCall, int remoteRtpPort, CodecInfo codecInfo) {
		super();
		this.remoteIpAddress = remoteIpAddress;
		this.remoteRtpPort = remoteRtpPort;
		this.localIpAddress = localIpAddress;
		this.localRtpPort = localRtpPort;
		this.ipMode = ipMode;
		this.isJtcCall = isJtcCall;
		this.mediaDirection = mediaDirection;
		// Null codec details are skipped, so mCodecInfo stays null and getmCodecInfo returns null.
		if(codecInfo!=null){
			setmCodecInfo(codecInfo);
		}
	}

	public int getIpMode() {
		return ipMode;
	}

	public String getLocalIpAddress() {
		return localIpAddress;
	}

	public int getLocalRtpPort() {
		return localRtpPort;
	}

	public int getMediaDirection() {
		return mediaDirection;
	}

	public String getRemoteIpAddress() {
		return remoteIpAddress;
	}

	public int getRemoteRtpPort() {
		return remoteRtpPort;
	}

	public CodecInfo getmCodecInfo() {
		return mCodecInfo;
	}

	public boolean isJtcCall() {
		return isJtcCall;
	}

	public void setIpMode(int ipMode) {
		this.ipMode = ipMode;
	}

	public void setJtcCall(boolean isJtcCall) {
		this.isJtcCall = isJtcCall;
	}

	public void setLocalIpAddress(String localIpAddress) {
		this.localIpAddress = localIpAddress;
	}

	/**
	 * Takes a short that widens to int on assignment, while the constructor takes int ports.
	 */
	public void setLocalRtpPort(short localRtpPort) {
		this.localRtpPort = localRtpPort;
	}

	public void setMediaDirection(int mediaDirection) {
		this.mediaDirection = mediaDirection;
	}

	public void setRemoteIpAddress(String remoteIpAddress) {
		this.remoteIpAddress = remoteIpAddress;
	}

	/**
	 * Same short-to-int widening as setLocalRtpPort.
	 */
	public void setRemoteRtpPort(short remoteRtpPort) {
		this.remoteRtpPort = remoteRtpPort;
	}

	public void setmCodecInfo(CodecInfo mCodecInfo) {
		this.mCodecInfo = mCodecInfo;
	}

	
}
