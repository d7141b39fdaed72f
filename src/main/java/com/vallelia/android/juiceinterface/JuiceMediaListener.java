/*
 * Callback interface for incoming audio and video buffers and PLI notices, stored through
 * JuiceRegisterApp or setMediaListener.
 */
package com.vallelia.android.juiceinterface;

public interface JuiceMediaListener {

    public abstract void receiveAudioData(int iAppId, byte[] data, int length, boolean isMarkerBit, int payloadType);

    public abstract void receiveVideoData(int iAppId, byte[] data, int length, int rotInfo, ExtensionInfo mExtInfo);

    public abstract void notifyOnPLIReceived(int iAppId);
}
