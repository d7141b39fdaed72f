/*
 * Takes the Juice engine's media callbacks and hands them on. Audio buffers become Status objects
 * posted to observers on a private handler thread. Video frames that pass a prefix check are
 * parked in the shared AudioBufferPool, a 150-node ring whose filled nodes are queued on its
 * freeNodes list under the pool's lock. PLI notifications are posted to the same thread as a
 * CallbackRunnable.
 */
package app.juice.callback;

import camera.ExtensionPacket;
import camera.AudioBufferPool;

import android.os.Handler;
import android.os.HandlerThread;

import app.analytics.AppLogger;
import app.core.CallbackRunnable;

import com.galsavik.jse.data.model.Status;
import com.vallelia.android.juiceinterface.ExtensionInfo;
import com.vallelia.android.juiceinterface.JuiceMediaListener;

import java.util.LinkedList;
import java.util.Observable;

public final class MediaResultHandler extends Observable implements JuiceMediaListener {

    /**
     * Created in SysResultHandler.registerApp on first registration and passed to JuiceRegisterApp
     * as the media listener.
     */
    public static MediaResultHandler instance;
    /**
     * Posted work runs in order on the thread started in the constructor, off the caller's thread.
     */
    public final Handler handler;

    public MediaResultHandler() {
        HandlerThread handlerThread = new HandlerThread("MediaResultHandlerThread");
        handlerThread.start();
        this.handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Unlike the audio path, notifies at once on the caller's thread.
     */
    public static void notifyVideoHandleChanged(MediaResultHandler mediaResultHandler, int i) {
        mediaResultHandler.setChanged();
        mediaResultHandler.notifyObservers(new Status.Builder().setState(40).setVideoHandle(i).build());
    }

    @Override
    public final void receiveAudioData(int videoHandle, byte[] audioBuffer, int audioBufferLength, boolean crmStatus, int crmValue) {

        // A null buffer or a length of 1 is dropped; only other input is posted.
        if (audioBuffer == null) {
            AppLogger.getInstance().getClass();
        } else if (audioBufferLength == 1) {
            AppLogger.getInstance().getClass();
        } else {
            this.handler.post(() -> {
                MediaResultHandler.this.setChanged();
                notifyObservers(new Status.Builder()
                        .setState(32)
                        .setAudioBuffer(audioBuffer)
                        .setAudioBufferLength(audioBufferLength)
                        .setAudioHandle(videoHandle)
                        .setCrmStatus(crmStatus)
                        .setCrmValue(crmValue).build());

            });
        }
    }

    @Override
    public final void receiveVideoData(int videoHandle, byte[] videoBuffer, int videoBufferLength, int videoBufferOffset, ExtensionInfo extensionInfo) {
        if (videoBuffer == null) {
            AppLogger.getInstance().getClass();
        } else {
                // An offset of 0 becomes 8, so only a caller offset of exactly 2 can end the wait
                // below.
                int offset = videoBufferOffset == 0 ? 8 : videoBufferOffset;
                // Needs more than 4 bytes starting 0, 0, 1; the array's own length is checked, not
                // videoBufferLength.
                if (videoBuffer.length <= 4 || videoBuffer[0] != 0 || videoBuffer[1] != 0 || videoBuffer[2] != 1) {
                    if (videoBuffer.length > 4) {
                        AppLogger.getInstance().getClass();
                    } else {
                        AppLogger.getInstance().getClass();
                    }
                } else {
                    AudioBufferPool pool = AudioBufferPool.getNodePool();
                    synchronized (pool) {
                        // a new handle restarts the queue and waits for the sync frame again
                        if (pool.count != videoHandle) {
                            AppLogger.getInstance().getClass();
                            pool.count = videoHandle;
                            AppLogger.getInstance().getClass();
                            LinkedList queue = AudioBufferPool.freeNodes;
                            if (queue != null) {
                                queue.clear();
                            }
                            pool.start = 0;
                            pool.enabled = true;
                        }
                        // The frame that ends the wait with offset 2 is the first one queued after
                        // it.
                        if (pool.enabled && offset == 2) {
                            AppLogger.getInstance().getClass();
                            pool.enabled = false;
                        }
                        // Frames are dropped while 150 are queued. After node 149 is filled, start
                        // is 150, so the next frame resets it and reuses node 0; the node keeps
                        // the caller's array, not a copy.
                        if (AudioBufferPool.freeNodes.size() < 150 && !pool.enabled) {
                            if (pool.start == 150) {
                                pool.start = 0;
                            }
                            ExtensionPacket node = AudioBufferPool.nodeBuffers[pool.start];
                            node.data = videoBuffer;
                            node.length = videoBufferLength;
                            node.offset = offset;
                            node.extensionInfo = extensionInfo;
                            AudioBufferPool.freeNodes.add(node);
                            pool.start++;
                        }
                    }
                }
        }
    }

    @Override
    public final void notifyOnPLIReceived(int i) {
        this.handler.post(new CallbackRunnable(i, 3, this));
    }
}
