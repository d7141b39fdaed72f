package app.juice.callback;

import com.vallelia.android.juiceinterface.JicMediaInfo;

/**
 * Posts a call event that carries a call type and media information through CallEventDispatcher.
 * The argument order of the constructor picks the event: media before the call type is early
 * media, the call type before the media is a modify-call request.
 */
public final class MediaEventRunnable2 implements Runnable {
    // Selects which notification run() posts.
    public final int opcode;
    public final CallEventDispatcher dispatcher;
    public final int handle;
    public final long timestamp;
    public final int callType;
    public final JicMediaInfo mediaInfo;

    public MediaEventRunnable2(final CallEventDispatcher dispatcher, final int handle, final long timestamp, final JicMediaInfo mediaInfo, final int callType) {
        this.opcode = 0;
        this.dispatcher = dispatcher;
        this.handle = handle;
        this.timestamp = timestamp;
        this.callType = callType;
        this.mediaInfo = mediaInfo;
    }

    public MediaEventRunnable2(final CallEventDispatcher dispatcher, final int handle, final long timestamp, final int callType, final JicMediaInfo mediaInfo) {
        this.opcode = 1;
        this.dispatcher = dispatcher;
        this.handle = handle;
        this.timestamp = timestamp;
        this.callType = callType;
        this.mediaInfo = mediaInfo;
    }

    @Override
    public final void run() {
        switch (this.opcode) {
            default: {
                CallEventDispatcher.notifyModifyCall(this.dispatcher, this.handle, this.timestamp, this.callType, this.mediaInfo);
                return;
            }
            case 0: {
                CallEventDispatcher.notifyEarlyMedia(this.dispatcher, this.handle, this.timestamp, this.callType, this.mediaInfo);
                return;
            }
        }
    }
}
