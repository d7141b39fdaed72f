package camera;

import app.analytics.AppLogger;

import java.util.LinkedList;

/**
 * Two lazily created pools: getInstance for audio frames and getNodePool for ExtensionPacket
 * nodes, backed by static arrays of 250 and 150 entries. In the node pool (MediaResultHandler),
 * count is the video handle whose frames are queued in freeNodes, start the next node to fill and
 * enabled is set while a new stream waits for its sync frame.
 */
public final class AudioBufferPool {
    public static LinkedList freeAudioBuffers;
    public static LinkedList freeNodes;
    public static AudioBufferPool nodePool;
    public static AudioBufferPool sharedPool;
    public static final AudioBuffer[] audioBuffers = new AudioBuffer[250];
    public static final ExtensionPacket[] nodeBuffers = new ExtensionPacket[150];
    public int count;
    public boolean enabled;
    public int start;

    /**
     * The first call fills audioBuffers with 250 empty AudioBuffer objects and creates
     * freeAudioBuffers. Later calls return the same pool.
     */
    public static AudioBufferPool getInstance() {
        if (sharedPool == null) {
            AudioBufferPool ap = new AudioBufferPool();
            ap.start = 0;
            ap.count = 0;
            ap.enabled = true;
            sharedPool = ap;
            freeAudioBuffers = new LinkedList();
            for (int i = 0; i < 250; i++) {
                audioBuffers[i] = new AudioBuffer();
            }
        }
        return sharedPool;
    }

    public static AudioBufferPool getNodePool() {
        if (nodePool == null) {
            AudioBufferPool ap = new AudioBufferPool();
            ap.start = 0;
            ap.count = 0;
            ap.enabled = true;
            nodePool = ap;
            freeNodes = new LinkedList();
            for (int i = 0; i < 150; i++) {
                ExtensionPacket node = new ExtensionPacket();
                node.data = null;
                node.offset = 0;
                node.length = 0;
                nodeBuffers[i] = node;
            }
        }
        return nodePool;
    }

    /**
     * getInstance must have run first, since freeAudioBuffers is created there. count is reset but
     * start is kept.
     */
    public void clear() {
        AppLogger.getInstance().getClass();
        freeAudioBuffers.clear();
        this.count = 0;
    }

    /**
     * Returns null instead of waiting when no node is free. Locks this pool instance.
     */
    public synchronized ExtensionPacket pollNode() {
        if (freeNodes.size() <= 0) {
            return null;
        }
        return (ExtensionPacket) freeNodes.poll();
    }
}
