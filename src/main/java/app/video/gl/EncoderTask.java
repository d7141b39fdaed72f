/*
 * Runs one of three jobs on whichever thread it is posted to, chosen by mode. Mode 0 stops that
 * thread's looper. Mode 1 hands a VideoEncoder's SurfaceTexture to the codec manager, queues a
 * camera action that adds the encoder, and then starts the MediaCodec. Any other mode draws one
 * preview frame through a PreviewRenderer's pipeline and presents it.
 */
package app.video.gl;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.os.Looper;

import androidx.appcompat.widget.w_2;

import app.ads3.MultiRoleHolder;
import app.analytics.AppLogger;
import app.audio.codec.MediaCodecController;

import camera.CameraAction;
import camera.CameraController;
import camera.VideoCodecManager;

public final class EncoderTask implements Runnable
{
    /**
     * Cast according to mode: a VideoEncoder for mode 1 and a PreviewRenderer for any mode above
     * 1. Mode 0 never reads it.
     */
    public final SurfaceTexture.OnFrameAvailableListener target;
    public final int mode;
    public EncoderTask(SurfaceTexture.OnFrameAvailableListener target,int mode) {
        this.mode=mode;
        this.target=target;
    }
    @Override
    public void run() {
        switch (mode) {
            case 0: {
                // myLooper belongs to the thread running this task, so posting mode 0 to a
                // thread's handler ends that thread's loop once the messages already due have run.
                Looper e = Looper.myLooper();
                if (e != null) {
                    e.quitSafely();
                }
            }break;
            case 1: {
                VideoEncoder e = (VideoEncoder) target;
                MultiRoleHolder ll = e.holder;
                SurfaceTexture st = e.surfaceTexture;
                VideoCodecManager m = (VideoCodecManager) ll.delegate;
                m.surfaceTexture = st;
                MediaCodecController c = w_2.l().j(m.sessionId);
                // When the session's codec controller exists and is enabled or released, the self
                // preview is dropped along with adding the encoder. A null controller only adds
                // the encoder.
                if (c != null && (c.enabled || c.released)) {
                    CameraController.getInstance().queueAction(CameraAction.ADD_ENCODER_AND_REMOVE_SELF_PREVIEW, m.surfaceTexture, m.encoderWidth, m.encoderHeight);
                } else {
                    CameraController.getInstance().queueAction(CameraAction.ADD_ENCODER_ONLY, m.surfaceTexture, m.encoderWidth, m.encoderHeight);
                }
                // The codec starts only after the camera action is queued. A null encoder skips
                // the start.
                MediaCodec c2 = m.encoder;
                if (c2 != null) {
                    c2.start();
                }
            }break;
            default: {
                PreviewRenderer p = (PreviewRenderer) target;
                // release clears running, so a draw still queued after release does nothing.
                if (p.running) {
                    try {
                        p.egl.makeCurrent();
                        CameraPreviewListener l = p.pipeline;
                        SurfaceTexture st = p.surfaceTexture;
                        // release sets surfaceTexture to null, so the texture is made again here
                        // before drawing.
                        if (st == null) {
                            AppLogger.getInstance();
                            p.createTexture();
                            st = p.surfaceTexture;
                        }
                        l.onDrawFrame(st);
                        p.egl.swapBuffers();
                    } catch (Exception e) {
                        kotlin.collections.a_2.t(e);
                    }
                }
            }break;
        }
    }
}
