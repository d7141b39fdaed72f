package app.video.gl;

import app.call.CallController;

/**
 * Follow-ups of the remote-video decoder, by mode: 1 redraws the last frame on the decoder thread
 * (after the window surface was replaced); 3 runs on the screen's handler once the decoder thread
 * has its texture, and hands that texture to the call screen's presenter, which starts the video
 * decoder on it.
 */
public final class LayoutRenderTask implements Runnable {
    public final VideoDecoder decoder;
    public final int mode;

    public LayoutRenderTask(VideoDecoder decoder, int mode) {
        this.decoder = decoder;
        this.mode = mode;
    }

    @Override
    public void run() {
        switch (mode) {
            case 1:
                new FrameTask(decoder, true, 1).run();
                break;
            default: {
                CallController listener = VideoDecoder.listener;
                if (listener != null && VideoDecoder.surfaceTexture != null) {
                    listener.attachSurface(VideoDecoder.surfaceTexture);
                }
                break;
            }
        }
    }
}
