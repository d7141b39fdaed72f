package session;

/**
 * The session handle CallController gave the last outgoing call. CallController cycles it through
 * 1000 to 2000; -1 means no call has been placed yet in this process.
 */
public final class SessionIds {
    public static long lastHandle = -1L;

    private SessionIds() {
    }
}
