/*
 * Bundles a VideoFmtpParams, an ImageAttr, a frame rate and a cvo flag.
 */
package com.vallelia.android.juiceinterface;

public class VideoParams {

	private Boolean cvo;
	private VideoFmtpParams fmtp;
	private short frameRate;
	private ImageAttr imageAttr;
	
	public VideoParams(VideoFmtpParams fmtp, ImageAttr imageAttr,
			short frameRate, Boolean cvo) {
		// A null fmtp or imageAttr skips its setter, so that field stays null; non-null objects
		// are stored by reference, not copied.
		if(fmtp!=null){
			this.setFmtp(fmtp);
		}
		if(imageAttr!=null){
			this.setImageAttr(imageAttr);
		}
		this.frameRate = frameRate;
		// cvo is a boxed Boolean and may be null.
		this.cvo = cvo;
	}
	
	public Boolean getCvo() {
		return cvo;
	}
	public VideoFmtpParams getFmtp() {
		return fmtp;
	}
	public short getFrameRate() {
		return frameRate;
	}
	public ImageAttr getImageAttr() {
		return imageAttr;
	}
	public void setCvo(Boolean cvo) {
		this.cvo = cvo;
	}
	public void setFmtp(VideoFmtpParams fmtp) {
		this.fmtp = fmtp;
	}
	public void setFrameRate(short frameRate) {
		this.frameRate = frameRate;
	}
	public void setImageAttr(ImageAttr imageAttr) {
		this.imageAttr = imageAttr;
	}
}
