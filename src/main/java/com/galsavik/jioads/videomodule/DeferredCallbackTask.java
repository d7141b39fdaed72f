/*
 * A CommonListener whose run() reports ad start to the owning VideoPlayer's callback, if one is
 * set, and then dispatches the player's pending state at most once per flag. Mode 0 is guarded by
 * the player's firstRunDone flag, and every other mode by secondRunDone. onAdStarted is called on
 * every run, but the pending dispatch happens only while the matching flag is false.
 */
package com.galsavik.jioads.videomodule;

import com.galsavik.jioads.common.CommonListener;
import com.galsavik.jioads.videomodule.callback.VideoAdCallback;

public final class DeferredCallbackTask implements CommonListener {

    public final int mode;

    public final VideoPlayer owner;

    public DeferredCallbackTask(VideoPlayer owner, int mode){
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        int i = mode;
        VideoPlayer videoPlayer = owner;
        switch (i) {
            default: {
                VideoAdCallback callback = videoPlayer.adCallback;
                if (callback != null) callback.onAdStarted();
                if (!videoPlayer.secondRunDone) {
                    VideoPlayer.dispatchPending(videoPlayer, videoPlayer.pendingState);
                    // XOR with true flips the flag. This branch runs only while it is false, so it
                    // becomes true and later runs skip the dispatch.
                    videoPlayer.secondRunDone = true ^ videoPlayer.secondRunDone;
                }
                break;
            }
            case 0: {
                VideoAdCallback callback = videoPlayer.adCallback;
                if (callback != null) {
                    callback.onAdStarted();
                }
                if (!videoPlayer.firstRunDone) {
                    VideoPlayer.dispatchPending(videoPlayer, videoPlayer.pendingState);
                    // Same flip as the other branch: false becomes true, so mode 0 dispatches the
                    // pending state only once.
                    videoPlayer.firstRunDone = true ^ videoPlayer.firstRunDone;
                }
            }
        }
    }
}
