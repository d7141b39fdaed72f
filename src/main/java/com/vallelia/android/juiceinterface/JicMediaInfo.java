/*
 * Wraps a Vector of MediaInfo entries handed to the call-session callbacks; the constructor and
 * setter keep the caller's vector itself.
 */
package com.vallelia.android.juiceinterface;

import java.util.Vector;

public class JicMediaInfo {
    Vector<MediaInfo> mediaInfo;
    public JicMediaInfo(Vector<MediaInfo> mediaInfo) {
        this.mediaInfo = mediaInfo;
    }
    public Vector<MediaInfo> getMediaInfo() {
        return mediaInfo;
    }
    public void setMediaInfo(Vector<MediaInfo> mediaInfo) {
        this.mediaInfo = mediaInfo;
    }
}
