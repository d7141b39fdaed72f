/*
 * Describes one media stream: a type code, a handle, optional MediaParams with addresses, ports
 * and codec, and a bit mask of actions to perform on the stream.
 */
package com.vallelia.android.juiceinterface;

public class MediaInfo {
	
	private int mMediaType;
	private MediaParams mMediaParams;
	private int mMediaHandle ;
	private int mediaActions;
	/**
	 * Type codes 0 to 2; these and the action flags below are private instance fields, so other
	 * classes cannot reference them.
	 */
	private int MEDIA_TYPE_UNKNOWN=0;
	private int MEDIA_TYPE_AUDIO=1;
	private int MEDIA_TYPE_VIDEO=2;
	
	private int MEDIA_NONE=0;
	/**
	 * Action flags are distinct powers of two, so several can combine in mediaActions; for
	 * example, create sender plus start sender is 1 | 4 = 5.
	 */
	private int MEDIA_CREATE_SENDER=1;
	private int MEDIA_CREATE_RECEIVER=2;
	private int MEDIA_START_SENDER=4;
	private int MEDIA_START_RECEIVER=8;
	private int MEDIA_ENCODER_RECONFIG=16;
	private int MEDIA_DECODER_RECONFIG=32;
	private int MEDIA_STOP_SENDER=64;
	private int MEDIA_STOP_RECEIVER=128;
	private int MEDIA_DELETE_SENDER=256;
	private int MEDIA_DELETE_RECEIVER=512;
	
	
	
	public MediaInfo(int mMediaType, MediaParams mMediaParams,
			int mediaActions, int mMediaHandle) {
		super();
		this.mMediaType = mMediaType;
		// A null MediaParams is skipped and mMediaParams stays null, so getmMediaParams can return
		// null.
		if(mMediaParams!=null){
			setmMediaParams(mMediaParams);
		}
		this.mediaActions = mediaActions;
		this.mMediaHandle = mMediaHandle;
	}

	public int getMediaActions() {
		return mediaActions;
	}

	public int getMediaHandle() {
		return mMediaHandle;
	}

	

	public MediaParams getmMediaParams() {
		return mMediaParams;
	}

	public int getmMediaType() {
		return mMediaType;
	}

	public void setMediaActions(int mediaActions) {
		this.mediaActions = mediaActions;
	}

	public void setMediaHandle(int mMediaHandle) {
		this.mMediaHandle = mMediaHandle;
	}
	public void setmMediaParams(MediaParams mMediaParams) {
		this.mMediaParams = mMediaParams;
	}
	public void setmMediaType(int mMediaType) {
		this.mMediaType = mMediaType;
	}
	
	

}
