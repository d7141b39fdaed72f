/*
 * Records whether instant messaging and file transfer are supported, using boxed Booleans so each
 * can also be null.
 */
package com.vallelia.android.juiceinterface;

public class RcsCapabilities {

	
	private Boolean mIsIMSupported;

	private Boolean mIsFTSupported;

	/**
	 * Arguments arrive as IM first and FT second, and each is stored without checks.
	 */
	public RcsCapabilities(Boolean mIsIMSupported, Boolean mIsFTSupported) {
		super();
		this.mIsFTSupported = mIsFTSupported;
		this.mIsIMSupported = mIsIMSupported;
	}

	public Boolean getmIsFTSupported() {
		return mIsFTSupported;
	}

	public Boolean getmIsIMSupported() {
		return mIsIMSupported;
	}

	public void setmIsFTSupported(Boolean mIsFTSupported) {
		this.mIsFTSupported = mIsFTSupported;
	}

	public void setmIsIMSupported(Boolean mIsIMSupported) {
		this.mIsIMSupported = mIsIMSupported;
	}
	
}
