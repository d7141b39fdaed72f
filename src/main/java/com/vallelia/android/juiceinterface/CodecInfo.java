/*
 * Describes one negotiated codec: its name code, payload type, bit rates, channel count and
 * optional audio or video parameter objects. The constructor sets them all, and null audio or
 * video parameters are simply not stored.
 */
package com.vallelia.android.juiceinterface;

public class CodecInfo {
    /**
     * Both have package access and stay null when the constructor receives null.
     */
    AudioParams audioParams;
    VideoParams videoParams;
    private int codecName;
    private int payloadType;
    long bitRate;
    long encBitRate;
    /**
     * Reads mNumChannels, which is declared further down. Field order in the source does not
     * affect access inside methods.
     */
    public int getmNumChannels() {
        return mNumChannels;
    }


    
    public void setmNumChannels(int mNumChannels) {
        this.mNumChannels = mNumChannels;
    }

    int mNumChannels;

    
    /**
     * These codec codes are private instance fields, not static constants. Code outside CodecInfo
     * cannot refer to them, and each object gets its own copy.
     */
    private int MEDIA_CODEC_UNKNOWN = -1;
    private int MEDIA_CODEC_AMR = 0;
    private int MEDIA_CODEC_AMR_ALIGNED = 1;
    private int MEDIA_CODEC_AMRWB = 2;
    private int MEDIA_CODEC_AMRWB_ALIGNED = 3;
    private int MEDIA_CODEC_H264_QVGA_PORT= 4;
    private int MEDIA_CODEC_H264_QVGA_LAND= 5;
    private int MEDIA_CODEC_H264_VGA_PORT= 6;
    private int MEDIA_CODEC_H264_VGA_LAND= 7;
    private int MEDIA_CODEC_H264_720P_PORT = 8;
    private int MEDIA_CODEC_H264_720P_LAND = 9;

    
    /**
     * The channels argument is stored in mNumChannels. The null checks leave audioParams or
     * videoParams null rather than setting them to null through a setter, which ends the same way.
     */
    public CodecInfo(int codecName, int payloadType, long bitRate, long encBitRate,
            int channels, AudioParams audioParams, VideoParams videoParams) {
        super();
        this.codecName = codecName;
        this.payloadType = payloadType;
        this.bitRate = bitRate;
        this.encBitRate = encBitRate;
        this.mNumChannels = channels;
        if(audioParams != null)
            this.setAudioParams(audioParams);
        if(videoParams != null)
            this.setVideoParams(videoParams);
        

    }
    
    public int getCodecName() {
        return codecName;
    }
    public void setCodecName(int codecName) {
        this.codecName = codecName;
    }
    public int getPayloadType() {
        return payloadType;
    }
    public void setPayloadType(int payloadType) {
        this.payloadType = payloadType;
    }
    public AudioParams getAudioParams() {
        return audioParams;
    }
    public void setAudioParams(AudioParams audioParams) {
        this.audioParams = audioParams;
    }
    
    public VideoParams getVideoParams() {
        return videoParams;
    }

    public void setVideoParams(VideoParams videoParams) {
        this.videoParams = videoParams;
    }
    public long getBitRate() {
        return bitRate;
    }
    
    public void setBitRate(long bitRate) {
        this.bitRate = bitRate;
    }
    
    /**
     * Named for the encoder but backed by encBitRate. It is separate from getBitRate, so the two
     * rates can differ.
     */
    public long getEncoderBitRate() {
        return encBitRate;
    }
    
    public void setEncoderBitRate(long encBitRate) {
        this.encBitRate = encBitRate;
    }    
    
}
