package com.galsavik.jse.util.mediaIntegration.model;

/**
 * The size a video decoder reported for its output, handed from VideoCodecManager through
 * MediaInfoNotifier to the call screen.
 */
public class DecoderFormatChangeInfo {
    public int width;
    public int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
