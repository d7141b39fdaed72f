/*
 * Plain mutable holder for media format values: MIME type, frame size, quality label, codec name,
 * sample rate and a presentation time. Each field has one getter and one setter, and nothing is
 * checked or derived, so any field that was never set reads as null or 0.
 */
package com.galsavik.jse.util.mediaIntegration.model;

public class MediaFormatDetails {
    private String mimeType;

    private int width;

    private int height;

    private String quality;

    private String codecInfoName;

    private int sampleRate;

    /**
     * Uses long rather than int, so values beyond the int range fit; it is 0 until set.
     */
    private long presentationTimeUs;

    public String getCodecInfoName() {
        return codecInfoName;
    }

    public int getHeight() {
        return height;
    }

    public String getMimeType() {
        return mimeType;
    }

    public long getPresentationTimeUs() {
        return presentationTimeUs;
    }

    public String getQuality() {
        return quality;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getWidth() {
        return width;
    }

    public void setCodecInfoName(String codecInfoName) {
        this.codecInfoName = codecInfoName;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public void setPresentationTimeUs(long presentationTimeUs) {
        this.presentationTimeUs = presentationTimeUs;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
