package app.mediastream;

/**
 * Marks the screen that shares the phone camera with the set-top box while it is attached to the
 * foreground service, so the service knows a camera session is open.
 */
public interface CallStatusListener {
}
