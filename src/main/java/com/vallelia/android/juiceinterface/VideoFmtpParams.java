/*
 * Groups the values of one video format-parameter set under a payload type number, exposed through
 * getters and setters that do no checks.
 */
package com.vallelia.android.juiceinterface;

public class VideoFmtpParams 
{
	
	/**
	 * Boxed Boolean, so levelAsym and pMode can be null as well as true or false.
	 */
	private Boolean levelAsym;
	private short levelIdc;
	private int payloadType;
	private short profileIdc;
	private short profileIop;
	private Boolean pMode;
	private String sProp;
			
	/**
	 * Argument order differs from field order: payloadType, profileIdc, profileIop, levelIdc,
	 * sProp, levelAsym, pMode; the three short parameters need explicit casts from int literals,
	 * e.g. (short) 1.
	 */
	public VideoFmtpParams(int payloadType, short profileIdc,
			short profileIop, short levelIdc, String sProp,
			Boolean levelAsym, Boolean pMode) {
		super();
		this.payloadType = payloadType;
		this.profileIop = profileIop;
		this.profileIdc = profileIdc;
		this.sProp = sProp;
		this.levelIdc = levelIdc;
		this.levelAsym = levelAsym;
		this.pMode = pMode;
	}
	
	public Boolean getLevelAsym() {
		return levelAsym;
	}
	public short getLevelIdc() {
		return levelIdc;
	}
	public int getPayloadType() {
		return payloadType;
	}
	public short getProfileIdc() {
		return profileIdc;
	}
	public short getProfileIop() {
		return profileIop;
	}
	public Boolean getpMode() {
		return pMode;
	}
	public String getsProp() {
		return sProp;
	}
	public void setLevelAsym(Boolean levelAsym) {
		this.levelAsym = levelAsym;
	}
	public void setLevelIdc(short levelIdc) {
		this.levelIdc = levelIdc;
	}
	public void setPayloadType(int payloadType) {
		this.payloadType = payloadType;
	}
	public void setProfileIdc(short profileIdc) {
		this.profileIdc = profileIdc;
	}
	public void setProfileIop(short profileIop) {
		this.profileIop = profileIop;
	}
	public void setpMode(Boolean pMode) {
		this.pMode = pMode;
	}
	public void setsProp(String sProp) {
		this.sProp = sProp;
	}

	
}
