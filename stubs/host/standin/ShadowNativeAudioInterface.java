package standin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libaudioInterface-jni (NativeAudioInterface) under Robolectric: every native call
 * succeeds and does nothing (no engine, recorder or player exists here). Listed in
 * src/test/resources/robolectric.properties.
 */
@Implements(className = "com.galsavik.jse.androidnative.audionative.interfaces.NativeAudioInterface")
public class ShadowNativeAudioInterface {

    @Implementation
    protected void initJuice() {
    }

    @Implementation
    protected static boolean shutdown(int sessionId, int processId) {
        return true;
    }

    @Implementation
    protected static boolean sendRawAudioBuffer(int sessionId, byte[] sendBuffer, int bufferLength) {
        return true;
    }

    @Implementation
    protected static boolean isAECEnabled(int sessionId) {
        return true;
    }

    @Implementation
    protected static boolean createEngine(int sessionId, boolean aecEnable, boolean nREnable) {
        return true;
    }

    @Implementation
    protected static boolean shutdownAgc(int sessionId, int processId) {
        return true;
    }

    @Implementation
    protected static boolean createAgc(int sessionId, int aecmMode, int agcMode, int agcTarget, boolean agcEnable) {
        return true;
    }

    @Implementation
    protected static boolean releaseAgc(int sessionId) {
        return true;
    }

    @Implementation
    protected static boolean createAudioRecorder(int sessionId, int sampleRate, int channel, int frameSize, boolean micAgc) {
        return true;
    }

    @Implementation
    protected static boolean releaseAudioRecorder(int sessionId) {
        return true;
    }

    @Implementation
    protected static boolean createBufferQueueAudioPlayer(int sessionId, int sampleRate, int channel, int frameSize) {
        return true;
    }

    @Implementation
    protected static boolean releaseAudioPlayer(int sessionId) {
        return true;
    }

    @Implementation
    protected static boolean playAudioBuffer(int sessionId, byte[] speakerBuffer, int bufferLength, boolean stopCurrentBuffer) {
        return true;
    }

    @Implementation
    protected static boolean startRecording(int sessionId, boolean recordMic) {
        return true;
    }

    @Implementation
    protected static boolean stopRecorder(int sessionId) {
        return true;
    }

    @Implementation
    protected static boolean stopAudioPlayer(int sessionId) {
        return true;
    }

    @Implementation
    protected static boolean startAudioPlayer(int sessionId) {
        return true;
    }
}
