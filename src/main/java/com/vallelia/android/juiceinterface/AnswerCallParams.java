/*
 * Holds the options for answering a call: a feature type, extra SIP headers, a video source
 * profile and a media source. A caller either passes the type and headers to the constructor or
 * sets each field through its setter.
 */
package com.vallelia.android.juiceinterface;

import java.util.Vector;

public class AnswerCallParams {
    /**
     * Meant to hold one of the VVM_FTRTYPE_ values, though nothing enforces it. It stays 0
     * (VVM_FTRTYPE_NONE) after the no-argument constructor.
     */
    private int VVFtrType;
    private Vector<JuiceSipHeader> vCustomSipHeaders;
    /**
     * Has package access, unlike the private fields. Other classes in this package can read and
     * write it directly as well as through the accessors.
     */
    int videoSourceProfile;
    public int getVideoSourceProfile() {
        return videoSourceProfile;
    }
    public void setVideoSourceProfile(int videoSourceProfile) {
        this.videoSourceProfile = videoSourceProfile;
    }
    /**
     * The video call types are numbered from 3 upward, with a portrait and a landscape entry for
     * each resolution.
     */
    public static final int VVM_CALL_TYPE_HDVT_QVGA_PORT =                      3;
    public static final int VVM_CALL_TYPE_HDVT_QVGA_LAND =                      4;
    public static final int VVM_CALL_TYPE_HDVT_VGA_PORT =                       5;
    public static final int VVM_CALL_TYPE_HDVT_VGA_LAND =                       6;
    public static final int VVM_CALL_TYPE_HDVT_720P_PORT =     			        7;
    public static final int VVM_CALL_TYPE_HDVT_720P_LAND =     			        8;


    public static final int VVM_FTRTYPE_NONE =               0;
    public static final int VVM_FTRTYPE_VOICE =              1;
    public static final int VVM_FTRTYPE_VIDEO =              2;
    /**
     * Has package access and is set by no constructor, so it stays null until setMediaSource is
     * called.
     */
    String mediaSource;

    public int getVVFtrType() {
        return VVFtrType;
    }

    public void setVVFtrType(int VVFtrType) {
        this.VVFtrType = VVFtrType;
    }

    public Vector<JuiceSipHeader> getvCustomSipHeaders() {
        return vCustomSipHeaders;
    }

    public void setvCustomSipHeaders(Vector<JuiceSipHeader> vCustomSipHeaders) {
        this.vCustomSipHeaders = vCustomSipHeaders;
    }

    /**
     * Stores the header Vector itself, not a copy. Later changes the caller makes to that Vector
     * show up here.
     */
    public AnswerCallParams(int vVFtrType, Vector<JuiceSipHeader> vCustomSipHeaders) {
        super();
        VVFtrType = vVFtrType;
        this.vCustomSipHeaders = vCustomSipHeaders;
    }
    /**
     * Leaves the headers and media source null and both int fields 0. Callers must fill them
     * through the setters before use.
     */
    public AnswerCallParams() {
        super();
    }
    
    public String getMediaSource() {
        return mediaSource;
    }
    public void setMediaSource(String mediaSource) {
        this.mediaSource = mediaSource;
    }
}
