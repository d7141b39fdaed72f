/*
 * Exposes a JNI library, loaded once when the class initializes, whose static native methods drive
 * per-session audio work keyed by an int session ID: an engine, AGC, a recorder and a buffer-queue
 * player. One lazily created instance wraps those natives in instance methods that return void, so
 * callers going through the wrappers never see the native boolean results. The instance also holds
 * one AudioCodec, replaced whenever the engine, player or play-buffer wrappers receive one. Raw
 * audio buffers reaching the two buffer methods are handed to that codec's encodeFrame, and until
 * a codec has been set those buffers reach no codec.
 */
package com.galsavik.jse.androidnative.audionative.interfaces;

import camera.AudioCodec;

import androidx.appcompat.widget.w_2;

import android.util.Log;

import app.analytics.AppLogger;

public final class NativeAudioInterface {
    /**
     * The codec last passed to createEngineInterface, createBufferQueueAudioPlayerInterface or
     * playAudioBufferInterface. It is null until one of them runs, and one value is shared across
     * every session ID, because there is only one instance.
     */
    private AudioCodec audioSession = null;
    /**
     * Lazily created single instance; tested and assigned only while holding the class lock in
     * getInterface.
     */
    private static NativeAudioInterface audioInterface;
    /**
     * Private, so getInterface is the only way to obtain an instance.
     */
    private NativeAudioInterface(){

    }
    /**
     * Creates the instance on the first call. The class lock makes the null check and the
     * assignment one step, so two threads racing on the first call get the same object.
     */
    public static NativeAudioInterface getInterface(){
        synchronized(NativeAudioInterface.class){
            if (audioInterface == null){
                audioInterface = new NativeAudioInterface();
            }
        }
        return audioInterface;
    }
    public static native boolean shutdown(int sessionId, int processId);
    static {
        // If the library can't be found or linked, the error is logged instead of thrown, so the
        // class still loads. Any later call to one of its native methods then throws
        // UnsatisfiedLinkError.
        try {
            System.loadLibrary("audioInterface-jni");
        } catch (UnsatisfiedLinkError e) {
            AppLogger.getInstance().getClass();
            Log.e("NativeAudioInterface", "Failed to load audioInterface-jni", e);
        }
    }


    public native void initJuice();

    public static native boolean sendRawAudioBuffer(int sessionId, byte[] sendBuffer, int bufferLength);

    public static native boolean isAECEnabled(int sessionId);

    public static native boolean createEngine(int sessionId, boolean aecEnable, boolean nREnable);

    public static native boolean shutdownAgc(int sessionId, int processId);

    public static native boolean createAgc(int sessionId, int aecmMode, int agcMode, int agcTarget, boolean agcEnable);

    public static native boolean releaseAgc(int sessionId);

    public static native boolean createAudioRecorder(int sessionId, int sampleRate, int channel, int frameSize, boolean micAgc);

    public static native boolean releaseAudioRecorder(int sessionId);

    public static native boolean createBufferQueueAudioPlayer(int sessionId, int sampleRate, int channel, int frameSize);

    public static native boolean releaseAudioPlayer(int sessionId);

    public static native boolean playAudioBuffer(int sessionId, byte[] speakerBuffer, int bufferLength, boolean stopCurrentBuffer);

    public static native boolean startRecording(int sessionId, boolean recordMic);

    public static native boolean stopRecorder(int sessionId);

    public static native boolean stopAudioPlayer(int sessionId);

    public static native boolean startAudioPlayer(int sessionId);

    // wrappers that call into the native library

    public void nativereceiveAudioMediaData(byte[] sampleBuffer, int encodedLength) {
        // Reads the field once into a local, so the null check and the encodeFrame call act on the
        // same reference even if another thread swaps the codec in between.
        AudioCodec audioSession = this.audioSession;
        if (audioSession != null) {
            audioSession.encodeFrame(sampleBuffer);
        }
    }
    /**
     * Sends the buffer to the native side first and then to the current codec. The native result
     * doesn't gate the encode step, so the codec receives the buffer even when the native send
     * returns false.
     */
    public void agcSendRawAudioBuffertoNative(int sessionId, byte[] sendBuffer, int bufferLength) {
        NativeAudioInterface.sendRawAudioBuffer(sessionId,sendBuffer,bufferLength);
        AudioCodec audioSession = this.audioSession;
        if (audioSession != null) {
            audioSession.encodeFrame(sendBuffer);
        }
    }
    public void initJniInterface() {
        initJuice();
    }
    /**
     * The process ID argument isn't supplied by the caller; it is read from w_2.l().k() at the
     * time of each call, and shutdownAgcInterface does the same.
     */
    public void shutdownInterface(int sessionId) {
        shutdown(sessionId, w_2.l().k());
    }
    public boolean isAecEnable(int sessionId){
        return isAECEnabled(sessionId);
    }
    /**
     * Stores the codec before creating the engine, so buffers arriving from then on are encoded by
     * it. The codec stays stored even if createEngine returns false.
     */
    public void createEngineInterface(AudioCodec session, int sessionId, boolean aecEnable, boolean nREnable){
        audioSession = session;
        createEngine(sessionId,aecEnable,nREnable);
    }

    public void shutdownAgcInterface(int sessionId) {
        shutdownAgc(sessionId,w_2.l().k());
    }

    public void createAgcInterface(int sessionId, int aecmMode, int agcMode, int agcTarget, boolean agcEnable) {
        createAgc(sessionId,aecmMode,agcMode,agcTarget,agcEnable);
    }

    public void releaseAgcInterface(int sessionId) {
        releaseAgc(sessionId);
    }

    public void createAudioRecorderInterface(int sessionId, int sampleRate, int channel, int frameSize, boolean micAgc) {
        createAudioRecorder(sessionId, sampleRate, channel, frameSize, micAgc);
    }

    public void releaseAudioRecorderInterface(int sessionId) {
        releaseAudioRecorder(sessionId);
    }

    /**
     * Overwrites the shared codec set by any earlier engine or player call, for all sessions,
     * before creating the player.
     */
    public void createBufferQueueAudioPlayerInterface(AudioCodec session,int sessionId, int sampleRate, int channel, int frameSize) {
        audioSession = session;
        createBufferQueueAudioPlayer(sessionId,sampleRate,channel,frameSize);
    }

    public void releaseAudioPlayerInterface(int sessionId) {
        releaseAudioPlayer(sessionId);
    }

    public void startAudioPlayerInterface(int sessionId) {
        startAudioPlayer(sessionId);
    }

    /**
     * Swaps the shared codec on every play call, so the codec used by the buffer methods follows
     * whichever session played last.
     */
    public void playAudioBufferInterface(AudioCodec session,int sessionId, byte[] speakerBuffer, int bufferLength, boolean stopCurrentBuffer) {
        audioSession = session;
        playAudioBuffer(sessionId,speakerBuffer,bufferLength,stopCurrentBuffer);
    }

    public void stopAudioPlayerInterface(int sessionId) {
        stopAudioPlayer(sessionId);
    }

    public void startRecordingInterface(int sessionId, boolean recordMic) {
        startRecording(sessionId,recordMic);
    }

    public void stopRecorderInterface(int sessionId) {
        stopRecorder(sessionId);
    }

}
