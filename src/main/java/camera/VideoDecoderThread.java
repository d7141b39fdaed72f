/*
 * Feeds queued video packets to the decoder once per display frame. run() is empty; doFrame, first
 * posted by VideoCodecManager.startDecoder, posts itself again while running is true, copies at
 * most one packet from AudioBufferPool's node pool into an input buffer, and releases at most one
 * output buffer to the surface. It shares decoding, formatMap and previewLayout with its owner,
 * whose stopDecoder clears the flags before releasing the codec.
 */
package camera;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;
import android.view.View;

import app.analytics.AppLogger;
import app.analytics.MediaInfoNotifier;
import app.util.GeneralUtils;

import com.vallelia.android.juiceinterface.CVOInfo;
import com.vallelia.android.juiceinterface.JicMediaInfo;

import java.nio.ByteBuffer;

public final class VideoDecoderThread extends Thread implements Choreographer.FrameCallback {
    public final VideoCodecManager owner;
    public MediaCodec decoder;
    public volatile boolean running;
    public long frameCount = 0;
    /**
     * A dequeued input buffer is kept across frames when no packet is ready, so it is not dequeued
     * twice; -1 means none is held.
     */
    public int inputBufferIndex = -1;
    public final JicMediaInfo mediaInfo;
    public int width;
    public int height;
    /**
     * 15 ms for each dequeue call, so one frame can block for up to 30 ms.
     */
    public final long timeoutUs;

    public final int widthOf(JicMediaInfo mediaInfo) {
        return GeneralUtils.getCodecValue(mediaInfo.getMediaInfo().get(1), owner.formatMap).getMimeType().equalsIgnoreCase("MEDIA_CODEC_UNKNOWN") ? 720 : GeneralUtils.getCodecValue(mediaInfo.getMediaInfo().get(1), owner.formatMap).getWidth();
    }

    public final int heightOf(JicMediaInfo mediaInfo) {
        return GeneralUtils.getCodecValue(mediaInfo.getMediaInfo().get(1), owner.formatMap).getMimeType().equalsIgnoreCase("MEDIA_CODEC_UNKNOWN") ? 1280 : GeneralUtils.getCodecValue(mediaInfo.getMediaInfo().get(1), owner.formatMap).getHeight();
    }

    public VideoDecoderThread(VideoCodecManager videoCodecManager, JicMediaInfo jicMediaInfo) {
        this.owner = videoCodecManager;
        AppLogger.getInstance();
        this.mediaInfo = jicMediaInfo;
        setPriority(Thread.MAX_PRIORITY);
        this.timeoutUs = 15000L;
    }

    @Override
    public final void run() {
        // Decoding is driven by the Choreographer through doFrame().
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        final MediaCodec.BufferInfo info;
        // This first check stops the reposting once running is false; the one after the repost
        // skips the work while the codec is not started or is stopped.
        if (!running) {
            return;
        }
        Choreographer.getInstance().postFrameCallback(this);
        if (!running || !owner.decoding) {
            return;
        }
        try {
            if (inputBufferIndex < 0) {
                inputBufferIndex = decoder.dequeueInputBuffer(timeoutUs);
            }
            if (inputBufferIndex >= 0) {
                ExtensionPacket node = AudioBufferPool.getNodePool().pollNode();
                // Packets with a zero offset are skipped, because offset is the byte count that
                // gets copied.
                if (node != null && node.offset > 0) {
                    if (node.extensionInfo != null) {
                        CVOInfo cvoInfo = node.extensionInfo.mCVOInfo;
                        if (cvoInfo != null) {
                            MediaInfoNotifier.getInstance().setCvoInfo(cvoInfo);
                        }
                    }
                    frameCount++;
                    ByteBuffer inputBuffer = decoder.getInputBuffer(inputBufferIndex);
                    if (inputBuffer != null) {
                        inputBuffer.put(node.data, 0, node.offset);
                        // Presentation time from the frame count: 25 fps when a side is 720, else 15 fps
                        decoder.queueInputBuffer(inputBufferIndex, 0, node.offset, 132 + (1000000 * frameCount) / ((720 == width || 720 == height) ? 25 : 15), node.length);
                        // Reset only after a packet has been queued, so a null buffer keeps the
                        // index for the next frame.
                        inputBufferIndex = -1;
                    }
                }
            }
            try {
                info = new MediaCodec.BufferInfo();
                int index = decoder.dequeueOutputBuffer(info, timeoutUs);
                if (index >= 0) {
                    if (owner.previewLayout != null) {
                        // Posted on every output frame while previewLayout is set, since view
                        // changes must run on the main thread.
                        final Handler mainHandler = new Handler(Looper.getMainLooper());
                        // The first decoded frames make the remote video's layout show.
                        mainHandler.post(() -> owner.previewLayout.setVisibility(View.VISIBLE));
                    }
                    decoder.releaseOutputBuffer(index, true);
                } else if (-2 == index) {
                    MediaFormat outFormat = decoder.getOutputFormat();
                    int width = outFormat.getInteger("width");
                    int height = outFormat.getInteger("height");
                    AppLogger.getInstance();
                    VideoCodecManager.notifyFormatChanged(owner, width, height);
                }
            } catch (IllegalStateException e) {
                AppLogger.getInstance();
            } catch (Exception e) {
                AppLogger.getInstance();
            }
        } catch (IllegalStateException e) {
            AppLogger.getInstance();
        } catch (Exception e) {
            kotlin.collections.a_2.t(e);
        }
    }
}
